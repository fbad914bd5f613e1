/*
 * Loads the booked classes of the signed-in user and maps the reply to CurrentCompletedEntity.
 */
package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.CurrentCompletedEntity;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

/**
 * Fetches the signed-in user's booked classes.
 */
public class MainCourseInteractor extends BaseInteractor {
    @Override
    public void onDestory() {
    }

    /**
     * The user id is read from MyApplication at call time and fills the only placeholder of
     * RESERVERED_CLASSES.
     */
    public void loaddata(Context context, final RequestListener<CurrentCompletedEntity> listener) {
        HttpClientManager.getmInstance(context).requestAsyn(String.format(UrlConstant.RESERVERED_CLASSES, MyApplication.getApplication().getUserId()), HttpClientManager.TYPE_GET, null, new GsonCallBack<CurrentCompletedEntity>(CurrentCompletedEntity.class, listener) {
            // The callback's own tag is discarded and errmsg passes unchanged, so a 401 reaches
            // the listener as onFailt(errmsg, "401") rather than as the original tag.
            @Override
            public void onFailt(String errmsg, String tag, int code) {
                // The status code goes in the tag slot: MainCoursePresenter reads 401 from it.
                listener.onFailt(errmsg, String.valueOf(code));
            }
        });
    }
}
