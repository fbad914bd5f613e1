/*
 * Fetches one class for the signed-in user and passes the parsed CurrentClassListEntity to the
 * listener.
 */
package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

/**
 * Fetches one class as seen by the signed-in user; the reply data is the class itself.
 */
public class CourseDetailInteractor extends BaseInteractor {
    @Override
    public void onDestory() {
    }

    /**
     * The class id fills the first placeholder and the user id the second; the id is read at call
     * time, so a user who is not signed in is sent as whatever getUserId returns
     * (CoursesInteractor treats -1 as signed out).
     */
    public void loadData(String classid, Context context, final RequestListener<CurrentClassListEntity> listener) {
        HttpClientManager.getmInstance(context).requestAsyn(String.format(UrlConstant.CLASS_DETAIL, classid, MyApplication.getApplication().getUserId()), HttpClientManager.TYPE_GET, null, new GsonCallBack<>(CurrentClassListEntity.class, listener));
    }
}
