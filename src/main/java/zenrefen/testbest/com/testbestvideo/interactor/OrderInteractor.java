/*
 * Sends an order or unorder request for one class as a form POST and maps the reply to OrderEntity
 * for the listener.
 */
package zenrefen.testbest.com.testbestvideo.interactor;

import android.content.Context;

import java.util.HashMap;

import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.OrderEntity;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

/**
 * Orders (type "1") or unorders (type "2") a class for a student.
 */
public class OrderInteractor extends BaseInteractor {
    @Override
    public void onDestory() {
    }

    /**
     * type is sent as given and not checked here, so any value other than "1" or "2" goes to the
     * server as is.
     */
    public void loadData(String classid, int studentId, String type, Context context, final RequestListener<OrderEntity> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("classid", classid);
        // The form map holds strings only, so the numeric id is converted first.
        map.put("studentId", String.valueOf(studentId));
        map.put("type", type);
        HttpClientManager.getmInstance(context).requestAsyn(UrlConstant.RESERVE_CLASS_URL, HttpClientManager.TYPE_POST_FORM, map, new GsonCallBack<>(OrderEntity.class, listener));
    }
}
