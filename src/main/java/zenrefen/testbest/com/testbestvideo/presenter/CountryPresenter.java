/*
 * Uses SMSSDK events to fetch the list of countries the SMS service supports. initSDK must run
 * first: it tells the view that loading has started and registers an EventHandler.
 * getSupportedCountry then triggers the request, and its result arrives in that handler. Each view
 * call from the handler is posted through mHandler. Errors become getCountryFailt and are logged
 * to Crashlytics, and the country list goes to getCountrySucess. unRegisterEventHandler detaches
 * the handler again.
 */
package zenrefen.testbest.com.testbestvideo.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.view.ICountryView;

public class CountryPresenter extends BasePresenter {

    private ICountryView mView;
    private Context mContext;
    private EventHandler eventHandler;
    /**
     * Bound to the Looper of the thread that constructs the presenter; the runnables posted from
     * afterEvent run on that thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onPresenterDestroy() {
    }

    public CountryPresenter(Context context, ICountryView view) {
        this.mContext = context;
        this.mView = view;
    }

    public void initSDK() {
        mView.start();
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(final int event, final int result, final Object data) {
                // With a Throwable the failure is posted to the view first, and the message is
                // then parsed as JSON only for logging; a JSON parse failure posts getCountryFailt
                // again.
                if (data instanceof Throwable) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.getCountryFailt("");
                        }
                    });
                    try {
                        Throwable throwable = (Throwable) data;
                        Crashlytics.logException(throwable);
                        // String.valueOf turns a null message into the text "null", which is not a
                        // JSON object, so it ends in the JSONException branch instead of throwing
                        // on null.
                        JSONObject object = new JSONObject(String.valueOf(throwable.getMessage()));
                        final String des = object.optString("detail");
                        int status = object.optInt("status");
                        if (status > 0) {
                            TextUtils.isEmpty(des);
                        }
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        Crashlytics.log("Json error in afterEvent");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.getCountryFailt("");
                            }
                        });
                    }

                } else {
                    // Only the supported-countries event reaches the view; any other successful
                    // event, such as a submitted verification code, produces no view call.
                    if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The cast takes the SDK's data for this event as the country
                                // list, with each country held as a map of fields.
                                mView.getCountrySucess((ArrayList<HashMap<String, Object>>) data);
                            }
                        });
                    }
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    public void getSupportedCountry() {
        SMSSDK.getSupportedCountries();
    }

    /**
     * The country number is sent as its decimal text; the outcome comes back through the
     * registered EventHandler.
     */
    public void sendCodeVerify(int country, String phone, String code) {
        SMSSDK.submitVerificationCode(String.valueOf(country), phone, code);
    }

    public void unRegisterEventHandler() {
        SMSSDK.unregisterEventHandler(eventHandler);
    }

}
