package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.ForgetPassEntity;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

/**
 * Changes the password of an account after the server checks the old one.
 */
public class ChangePasswordInteractor extends BaseInteractor {
    @Override
    public void onDestory() {
    }

    public void loadData(Context context, String account, String oldPassword, String newPassword, final RequestListener<ForgetPassEntity> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", account);
        map.put("oldpassword", oldPassword);
        map.put("password", newPassword);
        HttpClientManager.getmInstance(context).requestAsyn(UrlConstant.CHANGE_PASSWORD, 2, map, new IRequestCallBack() {
            @Override
            public void onSucess(String json, String tag, int code) {
                try {
                    listener.onSucess(new Gson().fromJson(json, ForgetPassEntity.class), tag);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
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
