/*
 * Registers a user by posting the phone, the password and this device's JPush registration id as a
 * form to the register URL. The shared HttpClientManager answers asynchronously, and the response
 * body is read for a "user" object. That object is mapped to a RegisterEntity and handed to the
 * listener. A missing object, an unparsable body or a transport error all reach the listener's
 * onFailt with the request tag.
 */
package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.RegisterEntity;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

public class RegisterInteractor extends BaseInteractor {
    @Override
    public void onDestory() {
    }

    public void loadData(final Context context, String phone, String password, final RequestListener<RegisterEntity> listener) {

        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        // The JPush id lets the server link the new account to this device's push registration; it
        // is read from the given context at call time.
        map.put("registrationId", JPushInterface.getRegistrationID(context));
        HttpClientManager.getmInstance(context).requestAsyn(UrlConstant.USER_REGISTER_URL, HttpClientManager.TYPE_POST_FORM, map, new IRequestCallBack() {
            @Override
            public void onSucess(String json, String tag, int code) {
                try {
                    JSONObject object = new JSONObject(json);
                    // Success needs a top-level "user" key; a valid body without it is reported as
                    // "empty user" instead.
                    if (object != null && object.has("user")) {
                        listener.onSucess(new Gson().fromJson(object.get("user").toString(), RegisterEntity.class), tag);
                    } else {
                        listener.onFailt("empty user", tag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON becomes a failure whose message is the parser's error text,
                    // so the listener always gets exactly one callback.
                    listener.onFailt(e.getMessage(), tag);
                }
            }

            @Override
            public void onFailt(String errmsg, String tag, int code) {
                listener.onFailt(errmsg, tag);
            }
        });
    }

}
