/*
 * Sends a new password for an account as a form POST and maps the reply to ForgetPassEntity for
 * the listener.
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
 * Sets a new password for an account whose SMS code was verified.
 */
public class ForgetPasswordInteractor extends BaseInteractor {
    @Override
    public void onDestory() {
    }

    /**
     * Only the phone and the new password travel in this request; no SMS code is included, so the
     * verification has to be done before this call.
     */
    public void loadData(Context context, String account, String password, final RequestListener<ForgetPassEntity> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", account);
        map.put("password", password);
        HttpClientManager.getmInstance(context).requestAsyn(UrlConstant.FORGET_PASSWORD, HttpClientManager.TYPE_POST_FORM, map, new GsonCallBack<>(ForgetPassEntity.class, listener));
    }
}
