/*
 * Logs a user in by phone and password or by a WeChat code, both as form POSTs. The two requests
 * share one callback that takes the "user" object from the JSON handed to onSucess, maps it to
 * User with Gson, and reports it or any failure to the listener.
 */
package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

/**
 * Logs in by phone and password, or by a WeChat code. Both replies hold the user, token included,
 * under data.user.
 */
public class LoginInteractor extends BaseInteractor {
    /**
     * No fields are kept, so there is nothing to release.
     */
    @Override
    public void onDestory() {
    }

    public void loadData(Context context, String account, String password, RequestListener<User> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", account);
        map.put("password", password);
        // The device's JPush registration id goes along with the credentials.
        map.put("registrationId", JPushInterface.getRegistrationID(context));
        HttpClientManager.getmInstance(context).requestAsyn(UrlConstant.LOGIN_URL, HttpClientManager.TYPE_POST_FORM, map, userCallBack(listener));
    }

    /**
     * The WeChat path sends only the code, with no push registration id.
     */
    public void loginWX(String code, RequestListener<User> listener, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        HttpClientManager.getmInstance(context).requestAsyn(UrlConstant.WX_LOGIN_URL, HttpClientManager.TYPE_POST_FORM, map, userCallBack(listener));
    }

    /**
     * Turns the raw JSON callback into a typed User result; the HTTP code is never passed on.
     */
    private IRequestCallBack userCallBack(final RequestListener<User> listener) {
        return new IRequestCallBack() {
            @Override
            public void onSucess(String json, String tag, int code) {
                try {
                    JSONObject object = new JSONObject(json);
                    // A reply without a "user" key is a failure with the message "empty user", not
                    // a null success.
                    if (object.has("user")) {
                        // The nested object is turned back into text so Gson can map it to User.
                        listener.onSucess(new Gson().fromJson(object.get("user").toString(), User.class), tag);
                    } else {
                        listener.onFailt("empty user", tag);
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                    listener.onFailt(e.getMessage(), tag);
                }
            }

            @Override
            public void onFailt(String errmsg, String tag, int code) {
                // The status code is dropped; only the message and tag reach the listener.
                listener.onFailt(errmsg, tag);
            }
        };
    }
}
