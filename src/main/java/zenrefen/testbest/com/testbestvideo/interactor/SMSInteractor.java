/*
 * Asks the server to send an SMS to a phone number through a signed GET request. The response body
 * and any error pass to the listener unparsed, together with the request tag.
 */
package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import java.util.HashMap;

import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.utils.Utils;

public class SMSInteractor extends BaseInteractor {
    @Override
    public void onDestory() {
    }


    public void sendsms(Context context, String phoneNumber, final RequestListener<String> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phoneNumber);
        // The current time in milliseconds goes into "qt", so each request is signed over a
        // different parameter set.
        String qt = String.valueOf(System.currentTimeMillis());
        map.put("qt", qt);
        // The signature is computed over the map while it holds only "phone" and "qt". Adding
        // "signature" afterwards keeps it out of its own input, so reordering these lines would
        // change the signed value.
        String sign = Utils.encrypt(map);
        map.put("signature",sign);
        HttpClientManager.getmInstance(context).requestAsyn(UrlConstant.SMS_URL, HttpClientManager.TYPE_GET, map, new IRequestCallBack() {
            @Override
            public void onSucess(String json, String tag, int code) {
                listener.onSucess(json, tag);
            }

            @Override
            public void onFailt(String errmsg, String tag, int code) {
                listener.onFailt(errmsg, tag);
            }
        });
    }
}
