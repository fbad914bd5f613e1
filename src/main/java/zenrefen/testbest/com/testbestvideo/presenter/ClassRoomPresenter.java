/*
 * Fetches class-room details by posting the token and the current user's student id as form fields
 * to CLASS_ROOM_URL. The raw JSON reply is parsed with Gson into ClassRoomEntity. It is handed to
 * IClassRoomView together with the CurrentClassListEntity the caller passed in, so the view knows
 * which class the reply belongs to. Failures go to the view and are logged to Crashlytics.
 */
package zenrefen.testbest.com.testbestvideo.presenter;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.HashMap;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.ClassRoomEntity;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;
import zenrefen.testbest.com.testbestvideo.view.IClassRoomView;

public class ClassRoomPresenter extends BasePresenter {

    private IClassRoomView mView;


    public ClassRoomPresenter(Context context, IClassRoomView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void onPresenterDestroy() {
    }

    private Context mContext;

    /**
     * c is never sent to the server; it is final so the anonymous callback can hand it back
     * unchanged next to the parsed reply.
     */
    public void getClassRoom(String token, final CurrentClassListEntity c) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // The student id is read from the application singleton rather than passed in, so a user
        // id must be set there before this request.
        params.put("studentId", String.valueOf(MyApplication.getApplication().getUserId()));
        HttpClientManager.getmInstance(mContext).requestAsyn(UrlConstant.CLASS_ROOM_URL, HttpClientManager.TYPE_POST_FORM, params, new IRequestCallBack() {
            @Override
            public void onSucess(String result, String tag, int returnCode) {
                ClassRoomEntity entity = new Gson().fromJson(result, ClassRoomEntity.class);
                mView.getClassRoomSucessfull(entity, c);
            }

            @Override
            public void onFailt(String errmsg, String tag, int returnCode) {
                mView.getClassRoomFailt(errmsg);
                Crashlytics.log(Log.ERROR, errmsg, "Error on getClassRoom");
            }
        });
    }
}
