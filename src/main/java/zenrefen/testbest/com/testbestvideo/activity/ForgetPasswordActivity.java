/*
 * Resets a forgotten password in two steps, handled through ForgetPasswordPresenter callbacks.
 * Tapping the counter asks for an SMS code for the phone number and dialing code; verifyCodeSent
 * then starts the presenter countdown, which drives countdown and countdownfinish. Tapping reset
 * sends the phone number and code for verification. Only verifyCodeSucessfull then sends the new
 * password through reset, and success shows a toast and closes the screen. The dialing code starts
 * as "86" and is replaced by the result of SupportCountryActivity.
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.umeng.analytics.MobclickAgent;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BaseActivity;
import zenrefen.testbest.com.testbestvideo.entity.ForgetPassEntity;
import zenrefen.testbest.com.testbestvideo.presenter.ForgetPasswordPresenter;
import zenrefen.testbest.com.testbestvideo.view.IForgetPassView;
import zenrefen.testbest.com.testbestvideo.widget.SignInLayout;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordPresenter> implements IForgetPassView,View.OnClickListener, SignInLayout.OnCountryClickListener{

    private SignInLayout mPhone;
    private SignInLayout mCode;
    private SignInLayout mPassword;
    private TextView mCountDown;
    private Button mResetButton;
    /**
     * Dialing code passed with both the SMS request and the verification.
     */
    private String code = "86";

    @Override
    protected int setContentId() {
        return R.layout.activity_forget_password;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        showTitleBar(true,true);
        mCenterTitle.setText(R.string.reset_password);
        // initView calls into the presenter, so initPresenter must have run first or this call
        // fails.
        mPresenter.initSDK();

        mPhone = (SignInLayout) findViewById(R.id.activity_forgetpassword_phone);
        mCode = (SignInLayout) findViewById(R.id.activity_forget_password_code);
        mPassword = (SignInLayout) findViewById(R.id.activity_forget_password_password);
        mCountDown = (TextView) findViewById(R.id.activity_forget_password_time_counter);
        mResetButton = (Button) findViewById(R.id.activity_forget_password_reset_button);

    }

    @Override
    protected void initPresenter() {
        mPresenter =new ForgetPasswordPresenter(this, this);

    }

    @Override
    protected void initListener() {
        mCountDown.setOnClickListener(this);
        mResetButton.setOnClickListener(this);
        mPhone.setOnCountryListener(this);
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_forget_password_reset_button:
                // The reset button only checks the code; the password is sent later, from
                // verifyCodeSucessfull.
                mPresenter.sendCodeVerify(mPhone.getEditInput(),mCode.getEditInput(),code);
                break;
            case R.id.activity_forget_password_time_counter:
                // The boolean from getSms changes nothing here; the outcome arrives through
                // verifyCodeSent or smserror.
                if (mPresenter.getSms(mPhone.getEditInput(), code)){

                }
                break;
            default:
                Crashlytics.log(Log.ERROR, "MyApp","Higgs-Boson detected! error in onCheckedChange");
                break;
        }
    }

    @Override
    public void initializeDatas(ForgetPassEntity data) {

    }

    @Override
    public void needReLogin() {

    }

    @Override
    public void onResetPassSucessfull(ForgetPassEntity entity) {
        Toast.makeText(this,R.string.reset_password_sucessfull,Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void verifyCodeSucessfull() {
        mPresenter.reset(mPhone.getEditInput(),mPassword.getEditInput());
    }

    @Override
    public void verifyCodeSent() {
        Toast.makeText(this,"sms sent",Toast.LENGTH_SHORT).show();
        mPresenter.startCountDown();
    }

    @Override
    public void startCountDown() {
        // The counter stays disabled for the whole countdown, so no second SMS can be requested
        // until countdownfinish enables it again.
        mCountDown.setEnabled(false);
    }

    @Override
    public void countdown(int secs) {
        // The sending_verify_code string is formatted with the seconds left.
        mCountDown.setText(String.format(getResources().getText(R.string.sending_verify_code).toString(),secs));
    }

    @Override
    public void countdownfinish() {
        mCountDown.setEnabled(true);
        mCountDown.setText(getResources().getText(R.string.get_verify_code).toString());
    }

    @Override
    public void smserror(String msg) {
        showDialog(null,msg,getResources().getText(R.string.dialog_btn_ok).toString(),null);
    }

    @Override
    public void resetFailt(String msg) {
        showDialog(null,msg,getResources().getText(R.string.dialog_btn_ok).toString(),null);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the activity is destroyed.
        mPresenter.onPresenterDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The country picker returns result code 999 with a "code" extra, which updates both the
        // stored code and the one shown in the phone field.
        if (resultCode==999&&data!=null){
            code = data.getStringExtra("code");
            mPhone.setCountryCode(code);
        }
    }

    @Override
    public void onCountryClick() {
        SupportCountryActivity.invoke(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("ForgetPasswordActivity"); //统计页面
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ForgetPasswordActivity");
    }


}
