/*
 * Drives the forgot-password screen: it requests an SMS verification code, runs a 60-second resend
 * countdown, checks a submitted code, and resets the password through ForgetPasswordInteractor.
 * initSDK registers an SMSSDK EventHandler whose results are posted through mHandler to the view.
 * A sent code leads to verifyCodeSent, a verified code to verifyCodeSucessfull, and an error with
 * a JSON detail to smserror. getSms and sendCodeVerify start the SDK requests, and reset validates
 * the fields before sending them. onPresenterDestroy cancels the timer and unregisters the
 * handler.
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

import org.json.JSONException;
import org.json.JSONObject;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.entity.ForgetPassEntity;
import zenrefen.testbest.com.testbestvideo.interactor.ForgetPasswordInteractor;
import zenrefen.testbest.com.testbestvideo.interactor.SMSInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.view.IForgetPassView;

public class ForgetPasswordPresenter extends BasePresenter {

    private Context mContext;
    private IForgetPassView mView;
    private ForgetPasswordInteractor mInteractor;
    /**
     * Created by the first startCountDown and reused by later calls.
     */
    private CountDown mCountdown;
    private SMSInteractor mSMS;
    private EventHandler eventHandler;
    private Handler mHandler = new Handler();


    public ForgetPasswordPresenter(Context context, IForgetPassView view) {
        mContext = context;
        mInteractor = new ForgetPasswordInteractor();
        mView = view;
        mSMS = new SMSInteractor();
    }


    /**
     * Returns true after toasting for the first empty field. When both fields are present it also
     * cancels any running countdown, so a reset attempt stops the resend timer.
     */
    private boolean isEmptyInput(String account, String password) {
        boolean isEmpty = true;
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(mContext, R.string.account_empty_forbidden, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, R.string.password_empty_forbidden, Toast.LENGTH_SHORT).show();
        } else {
            // The countdown only exists once a code has been requested
            if (mCountdown != null)
                mCountdown.cancel();
            isEmpty = false;
        }
        return isEmpty;
    }

    /**
     * Returns true whenever a number is given, which only means the request was handed to the SDK;
     * whether a code was sent is reported later in the EventHandler. The SDK call takes the
     * country code first and the number second.
     */
    public boolean getSms(String number, String code) {
        boolean success;
        if (TextUtils.isEmpty(number)) {
            success = false;
            Toast.makeText(mContext, R.string.account_empty_forbidden, Toast.LENGTH_SHORT).show();
        } else {
            success = true;
            SMSSDK.getVerificationCode(code, number);
        }

        return success;
    }

    public void reset(String account, String password) {
        if (!isEmptyInput(account, password)) {
            mInteractor.loadData(mContext, account, password, new RequestListener<ForgetPassEntity>() {
                @Override
                public void onSucess(ForgetPassEntity forgetPassEntity, String tag) {
                    mView.onResetPassSucessfull(forgetPassEntity);
                }

                @Override
                public void onFailt(String errmsg, String tag) {
                    mView.resetFailt(errmsg);
                }
            });
        }

    }

    /**
     * The view's startCountDown is called right after the timer starts, so its countdown state is
     * set before the first tick can be delivered.
     */
    public void startCountDown() {
        if (mCountdown == null) {
            // Runs 60 * 1000 ms in 1000 ms steps, so the view gets a tick about once a second,
            // counting down from about 60.
            mCountdown = new CountDown(60 * 1000, 1000);
        }
        mCountdown.start();
        mView.startCountDown();
    }

    @Override
    public void onPresenterDestroy() {
        if (mCountdown != null)
            mCountdown.cancel();

        unRegisterEventHandler();
    }

    class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates; for example, 59,400 ms left is shown as 59 seconds.
            int seconds = (int) (millisUntilFinished / 1000);
            mView.countdown(seconds);
        }

        @Override
        public void onFinish() {
            mView.countdownfinish();
        }
    }

    public void initSDK() {
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, final Object data) {
                if (data instanceof Throwable) {
                    try {
                        Throwable throwable = (Throwable) data;
                        Crashlytics.logException(throwable);
                        // The Throwable's message is parsed as JSON; the view gets smserror only
                        // when status is positive and detail is non-empty, otherwise the error is
                        // only logged.
                        JSONObject object = new JSONObject(throwable.getMessage());
                        final String des = object.optString("detail");
                        int status = object.optInt("status");
                        if (status > 0) {
                            if (!TextUtils.isEmpty(des)) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.smserror(des);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        Crashlytics.log("Json exception in on initsdk.");
                        Crashlytics.logException(e);
                    }

                } else {
                    // The result argument is not checked; any non-Throwable data counts as
                    // success. EVENT_GET_VERIFICATION_CODE follows getSms, and
                    // EVENT_SUBMIT_VERIFICATION_CODE follows sendCodeVerify.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.verifyCodeSent();
                            }
                        });
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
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

    /**
     * Parameters come in the order phone, code, country, while the SDK call takes country, phone,
     * code.
     */
    public void sendCodeVerify(String phone, String code,String country) {
        SMSSDK.submitVerificationCode(country, phone, code);
    }

    /**
     * Pairs with the registration in initSDK and also runs from onPresenterDestroy.
     */
    public void unRegisterEventHandler() {
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
