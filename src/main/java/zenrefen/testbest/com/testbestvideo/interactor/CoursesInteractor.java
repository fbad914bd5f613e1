package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.CoursesEntity;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

/**
 * Fetches the course catalogue with its banner: the user's view when signed in, else the public one.
 */
public class CoursesInteractor extends BaseInteractor {
    private Context mContext;

    public CoursesInteractor(Context context) {
        this.mContext = context;
    }

    @Override
    public void onDestory() {
        mContext = null;
    }

    public void loadData(final RequestListener<CoursesEntity> listener) {
        int userId = MyApplication.getApplication().getUserId();
        String url = userId != -1 ? String.format(UrlConstant.CLASS_PRIMARY, userId) : UrlConstant.CLASS_PRIMARY_WITHOUT_LOGIN;
        HttpClientManager.getmInstance(mContext).requestAsyn(url, HttpClientManager.TYPE_GET, null, new GsonCallBack<CoursesEntity>(CoursesEntity.class, listener) {
            @Override
            public void onFailt(String errmsg, String tag, int code) {
                // The status code goes in the message slot: CoursesPresenter parses it from there.
                listener.onFailt(String.valueOf(code), tag);
            }
        });
    }
}
