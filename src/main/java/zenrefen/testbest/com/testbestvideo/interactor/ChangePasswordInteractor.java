/*
 * Sends a password change for one account as a form POST and hands the parsed reply to the
 * caller's listener. The Context is used only for the call and is not kept.
 */
package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import java.util.HashMap;

import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.ForgetPassEntity;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

/**
 * Changes the password of an account after the server checks the old one.
 */
public class ChangePasswordInteractor extends BaseInteractor {
    /**
     * The interactor holds no state, so there is nothing to release.
     */
    @Override
    public void onDestory() {
    }

    public void loadData(Context context, String account, String oldPassword, String newPassword, final RequestListener<ForgetPassEntity> listener) {
        // The server reads the fields "phone", "oldpassword" and "password"; the old password is
        // checked there, not here.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", account);
        map.put("oldpassword", oldPassword);
        map.put("password", newPassword);
        HttpClientManager.getmInstance(context).requestAsyn(UrlConstant.CHANGE_PASSWORD, HttpClientManager.TYPE_POST_FORM, map, new GsonCallBack<>(ForgetPassEntity.class, listener));
    }
}
