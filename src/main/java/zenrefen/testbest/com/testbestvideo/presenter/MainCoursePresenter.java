/*
 * Loads the student's current course data for a view and caches its class list. Each successful
 * load replaces the cache and hands the full entity to the view before asking it to refresh its
 * adapter. A failure tag that parses to 401 asks the view to log in again; any other number, or a
 * tag that is not a number, is reported as an error. getData returns a copy of the cache.
 */
package zenrefen.testbest.com.testbestvideo.presenter;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;
import zenrefen.testbest.com.testbestvideo.entity.CurrentCompletedEntity;
import zenrefen.testbest.com.testbestvideo.interactor.MainCourseInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.view.IMainCourseView;

public class MainCoursePresenter extends BasePresenter {
    private Context mContext;
    private IMainCourseView mView;
    private MainCourseInteractor mInteractor;
    /**
     * Filled only by the success callback of loadData.
     */
    private ArrayList<CurrentClassListEntity> mData = new ArrayList<>();

    public MainCoursePresenter(Context context,IMainCourseView view){
        this.mContext = context;
        this.mView = view;
        this.mInteractor = new MainCourseInteractor();
    }

    @Override
    public void onPresenterDestroy() {

    }

    public void loadData(Context context,boolean isloadMore){
        // On success the list is cleared again and refilled, so after any successful load, with or
        // without isloadMore, it holds only the classes of the latest response.
        if (!isloadMore)mData.clear();
        mInteractor.loaddata(context,new RequestListener<CurrentCompletedEntity>() {
            @Override
            public void onSucess(CurrentCompletedEntity mainCourseEntity, String tag) {
                mData.clear();
                mData.addAll(mainCourseEntity.getClasses());
                mView.initializeDatas(mainCourseEntity);
                mView.notifyAdapterChange();

            }

            @Override
            public void onFailt(String errmsg, String tag) {
                try {
                    // The tag is read as a numeric status. For example, "401" calls needRelogin,
                    // "500" calls onError, and "timeout" lands in the catch, which also calls
                    // onError and logs errmsg.
                    int i = Integer.parseInt(tag);
                    if (i == 401) {
                        mView.needRelogin();
                    } else {
                        mView.onError();
                    }
                } catch (NumberFormatException e) {
                    Crashlytics.logException(e);
                    mView.onError();
                    Crashlytics.log(Log.ERROR, errmsg, "Error on MainCoursePresenter");
                }
            }
        });
    }


    public ArrayList<CurrentClassListEntity> getData(){
        // A new list is returned, so callers can change it without touching the cache.
        return new ArrayList<CurrentClassListEntity>(mData);
    }
}
