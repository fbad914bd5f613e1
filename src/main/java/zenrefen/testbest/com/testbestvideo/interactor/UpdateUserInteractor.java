/*
 * Sends profile edits and avatar images to the server via the shared HttpClientManager, returning
 * results to a RequestListener. updateUser flattens a User into string form fields and posts them
 * to the update URL. It maps the JSON reply back into a User. uploadImg sends a local file with
 * requestPutFile and treats a JSON reply carrying an "id" as success. Both paths route transport
 * errors straight to the listener's onFailt.
 */
package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

public class UpdateUserInteractor extends BaseInteractor {
    @Override
    public void onDestory() {

    }

    public void updateUser(User user, Context context, final RequestListener<User> listener) {
        HashMap<String, String> map = new HashMap<>();
        // Non-string properties are turned into text with String.valueOf, so every value in the
        // form is a string.
        map.put("test_data", String.valueOf(user.getTest_date()));
        map.put("targetscore", String.valueOf(user.getTargetscore()));
        map.put("country", user.getCountry());
        map.put("province", user.getProvince());
        map.put("city", user.getCity());
        map.put("test_type", user.getTest_type());
        map.put("username", user.getUsername());
        map.put("name", user.getName());
        map.put("nickname", user.getNickname());
        map.put("school", user.getSchool());
        map.put("sex", String.valueOf(user.getSex()));
        map.put("birthday", String.valueOf(user.getBirthday()));
        map.put("age", String.valueOf(user.getAge()));
        map.put("grade", String.valueOf(user.getGrade()));
        map.put("avatar", user.getAvatar());
        map.put("email", user.getEmail());
        HttpClientManager.getmInstance(context)
                .requestAsyn(UrlConstant.USER_UPDATE_URL, HttpClientManager.TYPE_POST_FORM, map, new IRequestCallBack() {
                    @Override
                    public void onSucess(String json, String tag, int code) {
                        // The whole body, not a nested key, is mapped to User; Gson returns null
                        // for an empty body, which the else branch reports as "get user failt".
                        User u = new Gson().fromJson(json, User.class);
                        if (u != null) {
                            listener.onSucess(u, tag);
                            // The tag is logged to Crashlytics only after the listener has been
                            // notified, on both branches.
                            Crashlytics.log(tag);
                        } else {
                            listener.onFailt("get user failt", tag);
                            Crashlytics.log(tag);
                        }
                    }

                    @Override
                    public void onFailt(String errmsg, String tag, int code) {
                        listener.onFailt(errmsg, tag);
                        // The transport error text, rather than the tag, is what gets logged here.
                        Crashlytics.log(errmsg);
                    }
                });
    }

    public void uploadImg(String filePath, Context context, final RequestListener<String> listener) {
        HttpClientManager.getmInstance(context)
                .requestPutFile(filePath, UrlConstant.UPLOAD_IMG_URL, null, new IRequestCallBack() {
                    @Override
                    public void onSucess(String json, String tag, int code) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // An upload counts as successful only when the reply has an "id" key.
                            // The listener then receives the re-serialized JSON object rather than
                            // the raw body.
                            if (jsonObject.has("id")) {
                                listener.onSucess(jsonObject.toString(), tag);
                            } else {
                                // Without an "id", the raw response body is passed as the failure
                                // message so the caller can inspect what the server returned.
                                listener.onFailt(json, tag);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures are recorded as exceptions in Crashlytics before the
                            // listener gets the error message.
                            Crashlytics.logException(e);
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
