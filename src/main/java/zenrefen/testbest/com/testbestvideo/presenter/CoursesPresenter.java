/*
 * Loads the user's courses and groups the classes under a date-and-weekday label derived from each
 * start time, for an expandable list. The groups live in a TreeMap, so keys iterate in the label's
 * text order. getKeyArray, getGroup and getChildItem use that map to address an item by group key
 * and child index. A fresh load clears the groups and shows loading, while a load-more keeps them
 * and appends. onPresenterDestroy nulls the view and context, and each callback returns early once
 * the view is gone.
 */
package zenrefen.testbest.com.testbestvideo.presenter;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.CourseDetailActivity;
import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.entity.Classes;
import zenrefen.testbest.com.testbestvideo.entity.CoursesEntity;
import zenrefen.testbest.com.testbestvideo.interactor.CoursesInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.utils.TimeUtils;
import zenrefen.testbest.com.testbestvideo.view.ICoursesView;

public class CoursesPresenter extends BasePresenter {
    private ICoursesView mView;
    private CoursesInteractor mInteractor;
    private Context mContext;
    /**
     * Keyed by the label from TimeUtils.getDateAndWeek and ordered by that label's text.
     */
    private Map<String, ArrayList<Classes>> entities = new TreeMap<>();


    public CoursesPresenter(Context context, ICoursesView iCoursesView) {
        this.mContext = context;
        this.mView = iCoursesView;
        this.mInteractor = new CoursesInteractor(context);
    }


    public void loadCourses(boolean isLoadMore) {
        // With isLoadMore true the existing groups stay, so a newly loaded class whose label
        // matches an existing key joins that group.
        if (!isLoadMore) {
            mView.showLoading("");
            entities.clear();
        }
        mInteractor.loadData(new RequestListener<CoursesEntity>() {
            @Override
            public void onSucess(CoursesEntity courses, String tag) {
                // A reply that arrives after onPresenterDestroy is dropped.
                if (mView == null) {
                    return;
                }
                mView.dismissLoading();
                ArrayList<Classes> crs = courses.getClasses();
                if (crs != null && !crs.isEmpty()) {
                    int size = crs.size();
                    for (int i = 0; i < size; i++) {
                        Classes course = crs.get(i);
                        // Classes whose start times map to the same label share one group; within
                        // a group they keep the order of the reply.
                        String key = TimeUtils.getDateAndWeek(course.getStart_at());
                        if (entities.containsKey(key)) {
                            entities.get(key).add(course);
                        } else {
                            ArrayList<Classes> group = new ArrayList<>();
                            group.add(course);
                            entities.put(key, group);
                        }
                    }
                }
                mView.initializeDatas(courses);
                mView.notifyDataSetChanged();
            }

            @Override
            public void onFailt(String errmsg, String tag) {
                if (mView == null) {
                    return;
                }
                try {
                    // The error text itself is parsed as a numeric code. When it is not a number
                    // the view gets no onError, but the generic dialog below is shown in both
                    // cases.
                    int code = Integer.parseInt(errmsg);
                    mView.onError(code);
                } catch (NumberFormatException e) {
                    Crashlytics.logException(e);
                    Crashlytics.log(Log.ERROR, errmsg, "Error on CoursesPresenter");
                }
                // Hides loading and shows an OK dialog with an empty message.
                onReceiveError("");
            }
        });
    }

    public Object[] getKeyArray() {
        return entities.keySet().toArray();
    }


    @Override
    public void onPresenterDestroy() {
        mView = null;
        mContext = null;
    }

    private void onReceiveError(String errorMsg) {
        if (mView != null) {
            mView.dismissLoading();
            mView.showDialog(null, errorMsg, mContext.getString(R.string.dialog_btn_ok), null);
            Crashlytics.log(Log.ERROR, errorMsg, "Error on CoursesPresenter");
        }
    }

    public Map<String, ArrayList<Classes>> getDatas() {
        // Returns the live map rather than a copy, so callers see later loads and any change they
        // make affects the presenter.
        return entities;
    }

    /**
     * groupPosition is a group key as returned by getKeyArray, not a numeric index.
     */
    public void onItemClicked(String groupPosition, int childPosition) {
        Classes course = getChildItem(groupPosition, childPosition);
        if (course != null)
            CourseDetailActivity.invoke(mContext, course.getId(), course.getTitle());
    }

    public ArrayList<Classes> getGroup(String groupPosition) {
        return entities.get(groupPosition);
    }

    public Classes getChildItem(String groupPosition, int childPosition) {
        // childPosition indexes the group's list, so it must be below that group's size.
        return getGroup(groupPosition).get(childPosition);
    }
}
