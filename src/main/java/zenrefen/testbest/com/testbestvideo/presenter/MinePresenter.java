/*
 * Fetches a user's profile by id, stores it through MyApplication.updateOrInsertUser and passes it
 * to the IMineView. On failure the view is involved only when the tag parses to 401, which asks it
 * to log in again. Other statuses change nothing on screen, and a tag that is not a number is only
 * logged to Crashlytics.
 */
package zenrefen.testbest.com.testbestvideo.presenter;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.interactor.MineInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.view.IMineView;

public class MinePresenter extends BasePresenter {

    private Context mContext;
    private IMineView mView;
    private MineInteractor mInteractor;

    public MinePresenter(Context context,IMineView vioew){
        this.mContext = context;
        this.mView = vioew;
        this.mInteractor = new MineInteractor();
    }

    public void loadData(int userid){
        mInteractor.loadData(mContext,userid,new RequestListener<User>() {
            @Override
            public void onSucess(User userr, String tag) {
                // The profile is stored before the view shows it.
                MyApplication.getApplication().updateOrInsertUser(userr);
                mView.initializeDatas(userr);
            }

            @Override
            public void onFailt(String errmsg, String tag) {
                try {
                int i = Integer.parseInt(tag);
                    // Example: tag "401" calls needReLogin, while "404" has no visible effect.
                    if (i == 401){
                        mView.needReLogin();
                    }

                } catch (NumberFormatException e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("Number Format error onFailed.");
                }
            }
        });
    }

    @Override
    public void onPresenterDestroy() {

    }
}
