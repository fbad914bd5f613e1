/*
 * Loads the completed classes of one user for a given year and month and keeps them in a local
 * list that the view reads through getData. loadData empties the list and refreshes the view
 * before the request, so old rows disappear while waiting. On success the entity goes to the view
 * and its classes are appended. On failure a tag of 401 asks for a new login; any other tag,
 * including a non-numeric one, shows a general error. The calendar helpers compute month
 * navigation for the same screen.
 */
package zenrefen.testbest.com.testbestvideo.presenter;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.entity.Classes;
import zenrefen.testbest.com.testbestvideo.entity.CompletedCourseEntity;
import zenrefen.testbest.com.testbestvideo.interactor.CompleteCourseInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.view.ICompleteCourseView;

public class CompletedCoursePresenter extends BasePresenter {

    private ICompleteCourseView mView;
    private Context mContext;
    /**
     * Backing list for the view; it is cleared at the start of each loadData and refilled only on
     * success.
     */
    private ArrayList<Classes> mData = new ArrayList<>();
    private CompleteCourseInteractor mInteractor;

    public CompletedCoursePresenter(Context context, ICompleteCourseView iCompleteCourseView) {
        mContext = context;
        this.mView = iCompleteCourseView;
        this.mInteractor = new CompleteCourseInteractor();
    }

    public void performItemClick(int position) {
    }

    public void loadData(int userId, int year, int month) {
        mData.clear();
        mView.notifyDataChange();
        mInteractor.getData(mContext, userId, year, month, new RequestListener<CompletedCourseEntity>() {
            @Override
            public void onSucess(CompletedCourseEntity completedCourseEntity, String tag) {
                mView.initializeDatas(completedCourseEntity);
                mData.addAll(completedCourseEntity.getClasses());
                mView.notifyDataChange();
            }

            @Override
            public void onFailt(String errmsg, String tag) {
                try {
                    // The HTTP-style code is read from tag, not from errmsg; a non-numeric tag
                    // falls into the catch and still ends in onError.
                    int code = Integer.parseInt(tag);
                    if (code == 401)
                        mView.needReLogin();
                    else
                        mView.onError();

                } catch (NumberFormatException e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("Number Format error onFailed.");
                    mView.onError();
                }
            }
        });
    }

    @Override
    public void onPresenterDestroy() {
    }

    public ArrayList<Classes> getData() {
        // Returns a copy, so callers cannot change the presenter's list, and a later clear in
        // loadData does not empty a list already handed out.
        return new ArrayList<>(mData);
    }

    public Calendar getComputCalendar(boolean isLessThanCurretMon, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Fixes the day at 2 so that moving by a month never depends on the current day of month;
        // month is zero-based. For example, month 0 of year Y with isLessThanCurretMon true gives
        // month 11 of year Y-1.
        calendar.set(year, month, 2);
        calendar.add(Calendar.MONTH, isLessThanCurretMon ? -1 : 1);
        return calendar;
    }

    public int getYear(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 2);
        // The lenient Calendar normalises an out-of-range month. For example, month 12 of year Y
        // reads back as year Y+1, and month -1 reads back as Y-1.
        return calendar.get(Calendar.YEAR);
    }

    public Calendar getDefaultCalendar() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        return calendar;
    }
}
