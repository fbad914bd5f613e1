package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

/**
 * Fetches one class as seen by the signed-in user; the reply data is the class itself.
 */
public class CourseDetailInteractor extends BaseInteractor {
    @Override
    public void onDestory() {
    }

    public void loadData(String classid, Context context, final RequestListener<CurrentClassListEntity> listener) {
        HttpClientManager.getmInstance(context).requestAsyn(String.format(UrlConstant.CLASS_DETAIL, classid, MyApplication.getApplication().getUserId()), 0, null, new IRequestCallBack() {
            @Override
            public void onSucess(String json, String tag, int code) {
                try {
                    listener.onSucess(new Gson().fromJson(json, CurrentClassListEntity.class), tag);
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
