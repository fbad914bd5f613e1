/*
 * Runs phone registration: input checks, sending and checking SMS verification codes through
 * SMSSDK, a 60-second resend countdown, and the register request. initSDK must run before setSMS
 * or sendCodeVerify, or the SMS results have no registered EventHandler to reach. That handler
 * routes every view update through mHandler. A successful registration logs an Answers sign-up
 * event and saves the token, student id, name and phone with SharedPreferenceUtil.
 * onPresenterDestroy cancels the countdown and unregisters the handler.
 */
package zenrefen.testbest.com.testbestvideo.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;

import org.json.JSONException;
import org.json.JSONObject;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.entity.RegisterEntity;
import zenrefen.testbest.com.testbestvideo.interactor.RegisterInteractor;
import zenrefen.testbest.com.testbestvideo.interactor.SMSInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.utils.SharedPreferenceUtil;
import zenrefen.testbest.com.testbestvideo.view.IRegisterView;

public class RegisterPresenter extends BasePresenter {
    private Context mContext;
    private RegisterInteractor mInteractor;
    private IRegisterView mView;
    private SMSInteractor mSms;
    /**
     * Set only by initSDK, so it stays null until that runs.
     */
    private EventHandler eventHandler;
    public RegisterPresenter(Context context,IRegisterView view){
        this.mContext = context;
        this.mInteractor = new RegisterInteractor();
        this.mSms = new SMSInteractor();
        this.mView = view;
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter; that thread must be the UI thread for the posted view calls.
     */
    private Handler mHandler = new Handler();
    /**
     * Created on the first startCountDown and reused after that.
     */
    private CountDown mCountdown;

    class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Converts the remaining milliseconds to whole seconds by integer division, so 59400
            // shows as 59.
            mView.countdown((int)(l/1000));
        }

        @Override
        public void onFinish() {
            mView.countdownfinish();
        }
    }

    /**
     * Checks the phone first, so when both fields are empty only the account toast shows.
     */
    private boolean isEmptyInput(String phone,String pass){
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(mContext,R.string.account_empty_forbidden,Toast.LENGTH_SHORT).show();
            return true;
        }else if (TextUtils.isEmpty(pass)){
            Toast.makeText(mContext,R.string.password_empty_forbidden,Toast.LENGTH_SHORT).show();
            return true;
        }else {
            return false;
        }
    }

    public void setSMS(String phone,String country){

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, R.string.account_empty_forbidden, Toast.LENGTH_SHORT).show();
        } else {
            // country is passed first and phone second. The result comes back later in the
            // EventHandler as EVENT_GET_VERIFICATION_CODE, or as a Throwable on error.
            SMSSDK.getVerificationCode(country, phone);//发送短信
        }
    }

    public void register(String phone,String pass){
        if (!isEmptyInput(phone,pass)){
            mInteractor.loadData(mContext, phone, pass, new RequestListener<RegisterEntity>() {
                @Override
                public void onSucess(RegisterEntity registerEntity, String tag) {
                    mView.onRegisterSucessful(registerEntity);
                    Answers.getInstance().logSignUp(new SignUpEvent().putMethod("PhoneNumber").putSuccess(true));
                    // Saved after the view is told; the stored values are the token, student id,
                    // name and phone from the response.
                    SharedPreferenceUtil.saveUser(mContext,
                            registerEntity.getToken(),
                            registerEntity.getStudentId(),
                            registerEntity.getName(),
                            registerEntity.getPhone());
                }

                @Override
                public void onFailt(String errmsg, String tag) {
                    Answers.getInstance().logSignUp(new SignUpEvent().putMethod("PhoneNumber").putSuccess(false));
                    mView.onRegisterFailt(errmsg);
                }
            });
        }
    }

    public void startCountDown(){
        if (mCountdown == null){
            // 60000 ms in total with a tick every 1000 ms gives the view one countdown value per
            // second.
            mCountdown = new CountDown(60000, 1000);
        }
        mCountdown.start();
        mView.startCountDown();
    }


    @Override
    public void onPresenterDestroy() {
        // The timer is null if startCountDown was never called, so it is only cancelled when it
        // exists.
        if (mCountdown != null){
            mCountdown.cancel();
        }
        unRegisterEventHandler();
    }

    public void initSDK(){
        eventHandler = new EventHandler(){
            public void afterEvent(int event, int result, Object data) {
                // afterEvent会在子线程被调用，因此如果后续有UI相关操作，需要将数据发送到UI线程
                // 解析返回结果

                if ( data instanceof Throwable) {
                    try {
                        Throwable throwable = ((Throwable)data);
                        Crashlytics.logException(throwable);
                        JSONObject json = new JSONObject(throwable.getMessage());

                        final String des = json.optString("detail");
                        int status = json.optInt("status");
                        // Example: a message {"status":1,"detail":"x"} shows "x" through smserror,
                        // while status 0 or an empty detail is only logged.
                        if(status > 0 && !TextUtils.isEmpty(des)) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.smserror(des);
                                    Answers.getInstance().logSignUp(new SignUpEvent().putMethod("PhoneNumber").putSuccess(false));
                                }
                            });
                        }
                    } catch (JSONException e) {
                        Crashlytics.log("Json exception in on initSDK.");
                        Crashlytics.logException(e);
                    }

                } else {
                    // Only these two events reach the view; successful results for any other event
                    // are ignored.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.verifyCodeSent();
                            }
                        });

                    }else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.verifyCodeSucessfull();
                            }
                        });

                    }
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    public void sendCodeVerify(String phone,String vericode,String country){
        // The outcome arrives in the EventHandler as EVENT_SUBMIT_VERIFICATION_CODE, or as a
        // Throwable on error.
        SMSSDK.submitVerificationCode(country, phone, vericode);
    }

    public void unRegisterEventHandler(){
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
