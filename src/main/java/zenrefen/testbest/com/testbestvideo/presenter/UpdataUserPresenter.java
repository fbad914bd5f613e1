/*
 * Sends profile edits and avatar uploads for the current user and reports each to the
 * IUpdateUserView. A successful upload returns a JSON string whose id becomes the avatar of the
 * user held by MyApplication, and that user then goes through updateUser. A good upload therefore
 * produces two view callbacks: the image result first, then the update result. A successful update
 * is stored through MyApplication.updateOrInsertUser after the view has been told.
 */
package zenrefen.testbest.com.testbestvideo.presenter;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.interactor.UpdateUserInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.view.IUpdateUserView;

public class UpdataUserPresenter extends BasePresenter {

    private Context mContext;
    private IUpdateUserView mView;
    private UpdateUserInteractor minteractor;

    public UpdataUserPresenter(Context context,IUpdateUserView view){
        this.mContext = context;
        this.mView = view;
        this.minteractor = new UpdateUserInteractor();
    }
    @Override
    public void onPresenterDestroy() {

    }

    public void updateUser(User user){
        minteractor.updateUser(user, mContext, new RequestListener<User>() {
            @Override
            public void onSucess(User user, String tag) {
                mView.updateSucessfull(user);
                MyApplication.getApplication().updateOrInsertUser(user);
            }

            @Override
            public void onFailt(String errmsg, String tag) {
                mView.updateFailt(errmsg);
            }
        });
    }

    public void uploadImg(String filepath){
        minteractor.uploadImg(filepath, mContext, new RequestListener<String>() {
            @Override
            public void onSucess(String result, String tag) {

                try {
                    // The upload result must be a JSON object. With no id, the view gets no
                    // callback at all; a body that is not JSON, or that has an id but no downUrl,
                    // throws before the success callback and ends in updateUserImageFailed.
                    JSONObject j = new JSONObject(result);
                    if (j != null && j.has("id")){
                        mView.updateUserImageSucessfull(j.getString("id"),j.getString("downUrl"));
                        User user = MyApplication.getApplication().getmUser();
                        // Example: {"id":"a1","downUrl":"u"} shows image a1 with url u, sets the
                        // avatar to "a1", and sends the whole user again.
                        user.setAvatar(j.getString("id"));
                        updateUser(user);
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                    // The exception's cause is shown when there is one; otherwise its message is
                    // shown.
                    mView.updateUserImageFailed(e.getCause() != null ? e.getCause().toString() : e.getMessage());
                }
            }

            @Override
            public void onFailt(String errmsg, String tag) {
                mView.updateUserImageFailed(errmsg);
            }
        });
    }
}
