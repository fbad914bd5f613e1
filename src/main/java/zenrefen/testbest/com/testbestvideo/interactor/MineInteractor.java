package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

/**
 * Fetches the profile of a user; the reply data is the user itself.
 */
public class MineInteractor extends BaseInteractor {
    @Override
    public void onDestory() {
    }

    public void loadData(Context context, int userId, final RequestListener<User> listener) {
        HttpClientManager.getmInstance(context).requestAsyn(String.format(UrlConstant.USER_INFO, userId), HttpClientManager.TYPE_GET, null, new GsonCallBack<User>(User.class, listener) {
            @Override
            public void onFailt(String errmsg, String tag, int code) {
                // The status code goes in the tag slot: MinePresenter reads 401 from it.
                listener.onFailt(errmsg, String.valueOf(code));
            }
        });
    }
}
