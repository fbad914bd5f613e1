/*
 * Login screen that accepts a phone number and password, or a WeChat auth code, and sends users
 * with a stored token straight to MainActivity. Button taps go to LoginPresenter, which reports
 * back through loginSucessfull, loginFailt or onLoginResultStatus. On success the user is saved,
 * MainActivity opens, login analytics and the Crashlytics user are recorded, and this screen
 * finishes. Results from other screens fill in the country code, or the code and phone number
 * together. The receiver for the WeChat broadcast is registered in initView and unregistered in
 * onDestroy.
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;

import java.util.ArrayList;
import java.util.List;

import zenrefen.testbest.com.testbestvideo.MainActivity;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BaseActivity;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.presenter.LoginPresenter;
import zenrefen.testbest.com.testbestvideo.view.ILoginView;
import zenrefen.testbest.com.testbestvideo.widget.SignInLayout;

public class LoginActivity extends BaseActivity<LoginPresenter> implements ILoginView, View.OnClickListener, SignInLayout.OnCountryClickListener{

    private SignInLayout mPhonenumber;
    private SignInLayout mPassword;
    private Button mLogin;
    private TextView mRegister;
    private Button mWechatLogin;
    private boolean isExit;
    private WechatLoginReciver mReciver;
    private TextView mForgetPassword;
    @Override
    protected int setContentId() {
        // The token check runs when the layout is requested. MainActivity starts and finish is
        // called, but the layout is still returned so the base activity can finish its setup.
        if (!TextUtils.isEmpty(MyApplication.getApplication().getToken())){
            MainActivity.invoke(LoginActivity.this);
            finish();
        }
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {

        mPhonenumber = (SignInLayout)findViewById(R.id.activity_login_username);
        mPassword = (SignInLayout)findViewById(R.id.activity_login_password);
        mLogin = (Button)findViewById(R.id.activity_login_login_button);
        mRegister = (TextView)findViewById(R.id.activity_login_register);
        mForgetPassword = (TextView)findViewById(R.id.activity_login_forgetpassword);
        IntentFilter i=new IntentFilter();
        i.addAction("wechat_login_sucessful");
        registerReceiver(mReciver,i);

        // From API 23 onward these permissions are passed to premissionIsGrant for checking at
        // runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        List<String> premiss=new ArrayList<String>();
                       premiss.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        premiss.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        premiss.add(Manifest.permission.RECORD_AUDIO);
                       premiss.add(Manifest.permission.INTERNET);
                       premiss.add(Manifest.permission.READ_PHONE_STATE);
                       premiss.add(Manifest.permission.CAMERA);
                       premissionIsGrant(premiss);
                    }

        // A non-empty "code" extra in the launching intent is taken as a WeChat auth code and
        // starts the WeChat login.
        if (getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("code")))
        mPresenter.loginWX(getIntent().getStringExtra("code"));


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super .onNewIntent(intent);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LoginPresenter(this,this);
    }

    @Override
    protected void initListener() {
        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
        mPhonenumber.setOnCountryListener(this);
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void initializeDatas(User data) {

    }

    @Override
    public void needReLogin() {

    }






    @Override
    public void onBackPressed() {
        // The first back press only sets isExit and shows the quit_app toast. Any later press
        // calls finishAffinity, which finishes this activity and those below it in the task with
        // the same affinity.
        if (!isExit){
            isExit = true;
            Toast.makeText(this,R.string.quit_app,Toast.LENGTH_SHORT).show();
        }else{
            finishAffinity();
        }
    }

    public static void invoke(Context context){
        Intent i = new Intent();
        i.setClass(context,LoginActivity.class);
        context.startActivity(i);
    }

    @Override
    public void loginSucessfull(User entity) {
        //Switch to MainScreen
        MyApplication.getApplication().updateOrInsertUser(entity);
        MainActivity.invoke(this);
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("PhoneNumber")
                .putSuccess(true));
        // Crashlytics reports are tagged with the user's numeric id and name.
        Crashlytics.setUserIdentifier(Long.toString(entity.getId()));
        Crashlytics.setUserName(entity.getName());
        finish();
    }

    @Override
    public void loginFailt(String reason) {
        showDialog(null,reason,getResources().getText(R.string.dialog_btn_ok).toString(),null);

        Crashlytics.log("Login failed due to: " + reason);
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("PhoneNumber")
                .putSuccess(false));
    }

    @Override
    public void onLoginResultStatus(boolean isSuccess, boolean newUser) {

        // MainActivity opens only on success, but loading is dismissed and this screen finishes in
        // both cases.
        if (isSuccess)
            MainActivity.invoke(this);

        dismissLoading();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_login_forgetpassword:
                mPresenter.forgetPassword();
                break;
            case R.id.activity_login_login_button:

                mPresenter.login(mPhonenumber.getEditInput(),mPassword.getEditInput());

                break;
            case R.id.activity_login_register:
                mPresenter.register();
                break;

            default:
                Crashlytics.log(Log.ERROR, "MyApp","Higgs-Boson detected! error in onCheckedChange");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10086 carries both a country code and a phone number; 999 carries only the
        // country code.
        if (resultCode==10086){
            if (data!=null) {
                String code = data.getStringExtra("code");
                String phone =  data.getStringExtra("phone");
                this.mPhonenumber.setCountryCode(code);
                this.mPhonenumber.getEditor().setText(phone);
            }
        }else if (resultCode==999&&data!=null){
            String code = data.getStringExtra("code");
            this.mPhonenumber.setCountryCode(code);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initView; the null check skips this when no
        // receiver object exists.
        if (mReciver!=null)
        unregisterReceiver(mReciver);
        super.onDestroy();
    }

    @Override
    public void onCountryClick() {
        SupportCountryActivity.invoke(LoginActivity.this);
    }

    public class WechatLoginReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "wechat_login_sucessful" action logs a successful WeChat login and closes this
            // screen; any other non-null action logs a failed WeChat login.
            if (intent !=null){
                String action = intent.getAction();
                if (action!=null&&action.equals("wechat_login_sucessful")){
                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("WeChat")
                            .putSuccess(true));
                    finish();
                }else{

                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("WeChat")
                            .putSuccess(false));
                }

            }
        }
    }
}
