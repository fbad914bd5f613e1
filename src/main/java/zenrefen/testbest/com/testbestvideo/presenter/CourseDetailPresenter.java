/*
 * Loads one course's details by class id through CourseDetailInteractor and shows them in
 * ICourseDetailView. getData shows a loading indicator before the request and dismisses it on both
 * success and failure. On failure nothing else is shown to the user.
 */
package zenrefen.testbest.com.testbestvideo.presenter;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;
import zenrefen.testbest.com.testbestvideo.interactor.CourseDetailInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.view.ICourseDetailView;

public class CourseDetailPresenter extends BasePresenter {

    private ICourseDetailView mView;
    private Context mContext;
    private CourseDetailInteractor mInteractor;

    public CourseDetailPresenter(Context context, ICourseDetailView iCourseDetailView) {
        this.mView = iCourseDetailView;
        this.mContext = context;
        mInteractor = new CourseDetailInteractor();
    }

    @Override
    public void onPresenterDestroy() {
    }

    public void getData(String classid) {
        mView.showLoading("");
        mInteractor.loadData(classid, mContext, new RequestListener<CurrentClassListEntity>() {
            @Override
            public void onSucess(CurrentClassListEntity courseDetailEnity, String tag) {
                // Any exception thrown while the view hides loading or binds the data is caught
                // and sent to Crashlytics, so the callback never propagates it. If dismissLoading
                // itself throws, initializeDatas is skipped.
                try {
                    mView.dismissLoading();
                    mView.initializeDatas(courseDetailEnity);
                } catch (Exception e) {
                    Crashlytics.log(1, "exception thrown on success in course detail pres", e.getMessage());
                    Crashlytics.logException(e);

                }
            }

            @Override
            public void onFailt(String errmsg, String tag) {
                mView.dismissLoading();
            }
        });
    }
}
