package zenrefen.testbest.com.testbestvideo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.umeng.analytics.MobclickAgent;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BaseActivity;
import zenrefen.testbest.com.testbestvideo.entity.RegisterEntity;
import zenrefen.testbest.com.testbestvideo.presenter.RegisterPresenter;
import zenrefen.testbest.com.testbestvideo.view.IRegisterView;
import zenrefen.testbest.com.testbestvideo.widget.SignInLayout;

/**
 * Register Account required
 * Verify SMS will be sent to phone number
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements IRegisterView, View.OnClickListener,SignInLayout.OnCountryClickListener {

    private SignInLayout mPhone;
    private SignInLayout mPass;
    private SignInLayout mCode;
    private Button mRegisterButton;
    private TextView mCountDown;
    /**
     * This value goes with the SMS and verify requests and is returned to the caller on success.
     * The country picker result replaces it.
     */
    private String code = "86"; // Chinese country code as default
    /**
     * The phone number whose code is being verified; it is the one registered.
     */
    private String verifyPhone;

    @Override
    protected int setContentId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true);
        mLeftBtn.setImageResource(R.mipmap.icon_back_white);
        mPhone = (SignInLayout) findViewById(R.id.activity_register_username);
        mPass = (SignInLayout) findViewById(R.id.activity_register_password);
        mCode = (SignInLayout) findViewById(R.id.activity_register_code);
        mRegisterButton = (Button) findViewById(R.id.activity_register_register_button);
        mCountDown = (TextView) findViewById(R.id.activity_register_time_counter);
        mCode.setEnabled(true);
        mPresenter.initSDK();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new RegisterPresenter(this, this);
    }

    @Override
    protected void initListener() {
        mRegisterButton.setOnClickListener(this);  // submit verify code here
        mCountDown.setOnClickListener(this);  // send verify code here
        mPhone.setOnCountryListener(this);
    }

    @Override
    protected void requestData() {
    }

    @Override
    public void initializeDatas(RegisterEntity data) {

    }

    @Override
    public void needReLogin() {

    }

    @Override
    public void onRegisterSucessful(RegisterEntity entity) {
        // Register successfully, return country code and phone number to the caller
        Toast.makeText(this,R.string.register_sucessfull,Toast.LENGTH_SHORT).show();
        Intent i=new Intent();
        i.putExtra("code",code);
        i.putExtra("phone",entity.getPhone());
        // The caller must check for result code 10086 and read the "code" and "phone" extras.
        setResult(10086,i);
        mRegisterButton.setEnabled(true);
        finish();
    }

    @Override
    public void onRegisterFailt(String reson) {
        mRegisterButton.setEnabled(true);
        showDialog(null, reson, getResources().getText(R.string.dialog_btn_ok).toString(), null);
    }

    /**
     * Registration starts only after the code is verified. It registers the phone number that was
     * verified, with the password field as it reads at this moment.
     */
    @Override
    public void verifyCodeSucessfull() {
        // Keep the register button disabled while registering
        mRegisterButton.setEnabled(false);
        // Register subscriber number if verify code successfully submitted
        mPresenter.register(verifyPhone,mPass.getEditInput());
    }

    @Override
    public void verifyCodeSent() {
        // Send verify code successfully, now start count down
        mPresenter.startCountDown();
    }

    @Override
    public void startCountDown() {
        // The send button stays disabled during the countdown, so a new code can't be requested
        // until countdownfinish.
        mCountDown.setEnabled(false); // Disable count down button
    }

    @Override
    public void countdown(int secs) {
        // Counter message tells user verify code already sent
        mCountDown.setText(String.format(
                getResources().getText(R.string.sending_verify_code).toString()
                , secs));


    }

    @Override
    public void countdownfinish() {
        mCountDown.setEnabled(true);  // Reset count down button
        mCountDown.setText(getResources().getText(R.string.get_verify_code).toString());
    }

    @Override
    public void smserror(String msg) {
        showDialog(null,msg,getResources().getText(R.string.dialog_btn_ok).toString(),null);
        mRegisterButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // The counter view requests an SMS code. The register button verifies that code first, and
        // verifyCodeSucessfull then performs the actual registration.
        switch (v.getId()) {
            case R.id.activity_register_time_counter:
                // Send Verify Code
                mPresenter.setSMS(mPhone.getEditInput(), code);
                break;
            case R.id.activity_register_register_button:
                // User enters verify code, submit it for verification
                if (TextUtils.isEmpty(mCode.getEditInput())) {
                    Toast.makeText(this, R.string.verify_code_empty, Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(mPhone.getEditInput()) || TextUtils.isEmpty(mPass.getEditInput())) {
                        Toast.makeText(this, R.string.phone_pass_is_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        verifyPhone = mPhone.getEditInput();
                        mPresenter.sendCodeVerify(verifyPhone, mCode.getEditInput(), code); // mCode contains verify code submitted by user
                        // This blocks repeat submits while verifying and registering. The button is
                        // re-enabled by onRegisterSucessful, onRegisterFailt or smserror.
                        mRegisterButton.setEnabled(false);
                    }
                }
                break;
            default:
                Crashlytics.log(Log.ERROR,"MyApp","Higgs-Boson detected! error in onclick in register activity");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onPresenterDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 999 comes from the country picker. Without data, the current country code is
        // kept.
        if (resultCode == 999 && data != null) {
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
        // Each onPageStart pairs with the onPageEnd in onPause, so the time on this page is
        // counted per visit.
        MobclickAgent.onPageStart("RegisterActivity"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterActivity");
    }
}
