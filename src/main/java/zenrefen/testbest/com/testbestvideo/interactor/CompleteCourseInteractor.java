/*
 * Asks the server for one user's completed classes in a given year and month, mapped to
 * CompletedCourseEntity.
 */
package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.CompletedCourseEntity;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

/**
 * Fetches the completed classes of a user in one month (1-12).
 */
public class CompleteCourseInteractor extends BaseInteractor {
    @Override
    public void onDestory() {
    }

    /**
     * The arguments fill COMPLETED_COURSE_URL in the order userId, year, month, so that order must
     * match its placeholders.
     */
    public void getData(Context context, int userId, int year, int month, final RequestListener<CompletedCourseEntity> listener) {
        HttpClientManager.getmInstance(context).requestAsyn(String.format(UrlConstant.COMPLETED_COURSE_URL, userId, year, month), HttpClientManager.TYPE_GET, null, new GsonCallBack<CompletedCourseEntity>(CompletedCourseEntity.class, listener) {
            // The callback's own tag is discarded and the error message passes through unchanged,
            // so a 401 arrives as onFailt(errmsg, "401").
            @Override
            public void onFailt(String errmsg, String tag, int code) {
                // The status code goes in the tag slot: CompletedCoursePresenter reads 401 from it.
                listener.onFailt(errmsg, String.valueOf(code));
            }
        });
    }
}
