package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.CompletedCourseEntity;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

/**
 * Fetches the completed classes of a user in one month (1-12).
 */
public class CompleteCourseInteractor extends BaseInteractor {
    @Override
    public void onDestory() {
    }

    public void getData(Context context, int userId, int year, int month, final RequestListener<CompletedCourseEntity> listener) {
        HttpClientManager.getmInstance(context).requestAsyn(String.format(UrlConstant.COMPLETED_COURSE_URL, userId, year, month), 0, null, new IRequestCallBack() {
            @Override
            public void onSucess(String json, String tag, int code) {
                try {
                    listener.onSucess(new Gson().fromJson(json, CompletedCourseEntity.class), tag);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    listener.onFailt(e.getMessage(), tag);
                }
            }

            @Override
            public void onFailt(String errmsg, String tag, int code) {
                // The status code goes in the tag slot: CompletedCoursePresenter reads 401 from it.
                listener.onFailt(errmsg, String.valueOf(code));
            }
        });
    }
}
