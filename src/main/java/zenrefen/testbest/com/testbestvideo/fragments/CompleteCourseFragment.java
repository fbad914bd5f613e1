/*
 * Lists the completed classes for one month and lets the user step through months with the labels
 * either side of the current one. onCreateView builds the views, creates the presenter with this
 * fragment as its view and an adapter built on that presenter, fills year and month from the
 * presenter's default calendar, then loads data for the user, year and centre month. The presenter
 * answers through notifyDataChange or onError, which stop the spinner and swap between list and
 * empty view. Pulling, tapping the empty view or changing month all reload with the current year
 * and centre month.
 */
package zenrefen.testbest.com.testbestvideo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Locale;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.LoginActivity;
import zenrefen.testbest.com.testbestvideo.adapter.CompleteCourseAdatper;
import zenrefen.testbest.com.testbestvideo.base.BaseFragment;
import zenrefen.testbest.com.testbestvideo.entity.CompletedCourseEntity;
import zenrefen.testbest.com.testbestvideo.presenter.CompletedCoursePresenter;
import zenrefen.testbest.com.testbestvideo.view.ICompleteCourseView;

/**
 * 上完课程
 */
public class CompleteCourseFragment extends BaseFragment implements
        ICompleteCourseView, AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private CompletedCoursePresenter mPresenter;
    private CompleteCourseAdatper mAdatper;


    private ListView mListView;
    private TextView mLeftMoth;
    private TextView mCenterMoth;
    private TextView mRrightMonth;

    /**
     * the left months , center month and right month
     */
    private int[] month = new int[3];
    /**
     * Year of the centre month, taken from the same Calendar as month[1] so the two stay in step.
     */
    private int year;
    private TextView mYear;
    private SwipeRefreshLayout mSwipeLayout;
    private View mEmptyView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_completed_course, null);
        mListView = (ListView) rootView.findViewById(R.id.fragment_completed_course_lsitview);
        mLeftMoth = (TextView) rootView.findViewById(R.id.fragment_completed_course_leftmonth);
        mCenterMoth = (TextView) rootView.findViewById(R.id.fragment_completed_course_cmonthmonth);
        mRrightMonth = (TextView) rootView.findViewById(R.id.fragment_completed_course_rightmonth);
        mYear = (TextView) rootView.findViewById(R.id.fragment_completed_course_year);
        mLeftMoth.setOnClickListener(this);
        mRrightMonth.setOnClickListener(this);

        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_complete_courses_swipelayout);
        mEmptyView = rootView.findViewById(R.id.completed_course_empty_view);
        mEmptyView.setOnClickListener(this);

        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The end offset is 24dp converted to pixels, for example 48 px at density 2.0, so the
        // spinner settles 24dp below the top.
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        mSwipeLayout.setOnRefreshListener(this);

        // The presenter must exist before setMonthYear asks it for calendars, and the adapter
        // shares the same presenter.
        mPresenter = new CompletedCoursePresenter(getActivity(), this);
        mAdatper = new CompleteCourseAdatper(getActivity(), mPresenter);
        mListView.setAdapter(mAdatper);
        mListView.setOnItemClickListener(this);

        // Fills year and month[] before loadData reads them; the true flag takes the presenter's
        // default calendar.
        setMonthYear(true, false);

        mPresenter.loadData(MyApplication.getApplication().getUserId(), year, month[1]);
        // The spinner is switched on by hand for this first load, since only a pull gesture turns
        // it on by itself.
        mSwipeLayout.setRefreshing(true);
        return rootView;
    }

    /**
     * Months are stored 1-based (Calendar.MONTH + 1, so January is 1), and each call into
     * getComputCalendar subtracts 1 to pass the 0-based index. The default path takes the centre
     * from getDefaultCalendar, while a click steps the centre with the left (true) or right
     * (false) flag. Both paths then derive month[0] and month[2] from the new centre and redraw
     * the year and the three labels.
     */
    private void setMonthYear(boolean isDefault, boolean leftclick) {
        if (isDefault) {
            Calendar c = mPresenter.getDefaultCalendar();
            month[1] = c.get(Calendar.MONTH) + 1;
            year = c.get(Calendar.YEAR);

            /* left to the center month of the new month should minus 1 if the center month is Jan */
            month[0] = mPresenter.getComputCalendar(true, month[1] - 1, year).get(Calendar.MONTH) + 1;
            month[2] = mPresenter.getComputCalendar(false, month[1] - 1, year).get(Calendar.MONTH) + 1;
        } else {
            if (leftclick) {
                Calendar c = mPresenter.getComputCalendar(true, month[1] - 1, year);
                month[1] = c.get(Calendar.MONTH) + 1;
                year = c.get(Calendar.YEAR);
            } else {
                Calendar c = mPresenter.getComputCalendar(false, month[1] - 1, year);
                month[1] = c.get(Calendar.MONTH) + 1;
                year = c.get(Calendar.YEAR);
            }

            /* left to the center month of the new month should minus 1 if the center month is Jan */
            month[0] = mPresenter.getComputCalendar(true, month[1] - 1, year).get(Calendar.MONTH) + 1;
            month[2] = mPresenter.getComputCalendar(false, month[1] - 1, year).get(Calendar.MONTH) + 1;
        }

        // In Chinese locales the year and month numbers get localized suffixes; otherwise the year
        // stays a bare number and months use short English names from the calendar returned for
        // the stored value with the left flag.
        mYear.setText(year + (isChineseLocal() ? getResources().getText(R.string.year).toString() : ""));
        mLeftMoth.setText(isChineseLocal() ? month[0] + getResources().getText(R.string.month).toString() : mPresenter.getComputCalendar(true, month[0], year).getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US));
        mCenterMoth.setText(isChineseLocal() ? month[1] + getResources().getText(R.string.month).toString() : mPresenter.getComputCalendar(true, month[1], year).getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US));
        mRrightMonth.setText(isChineseLocal() ? month[2] + getResources().getText(R.string.month).toString() : mPresenter.getComputCalendar(true, month[2], year).getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US));
    }

    /**
     * True for any default locale whose language is zh or tw, whatever its country; for example
     * zh_TW and zh_CN give true and en_US gives false.
     */
    private boolean isChineseLocal() {
        String local = java.util.Locale.getDefault().getLanguage();
        return java.util.Locale.getDefault().getCountry().equals(java.util.Locale.CHINA.toString()) ||
                Locale.getDefault().getLanguage().equals(Locale.CHINESE.toString()) ||
                Locale.getDefault().getLanguage().equals(Locale.TAIWAN.toString()) ||
                Locale.getDefault().getLanguage().equals(Locale.TRADITIONAL_CHINESE.toString()) ||
                Locale.getDefault().getLanguage().equals(Locale.SIMPLIFIED_CHINESE.toString()) ||
                Locale.getDefault().getCountry().equals(Locale.CHINESE.toString()) ||
                local.equals("zh") || local.equals("tw");
    }

    /**
     * This callback and the three below are empty; the screen shows progress only through the
     * swipe spinner and results only through notifyDataChange and onError.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void initializeDatas(CompletedCourseEntity data) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Clears the session, opens the login screen and finishes the host activity so back navigation
     * does not return here.
     */
    @Override
    public void needReLogin() {
        MyApplication.getApplication().logoff();
        LoginActivity.invoke(getActivity());
        getActivity().finish();
    }

    /**
     * Touches views directly, so it must run on the UI thread, unlike onError, which posts itself.
     * A count of 0 hides the whole swipe layout and shows the empty view, which doubles as a retry
     * button.
     */
    @Override
    public void notifyDataChange() {
        mAdatper.notifyDataSetChanged();
        mSwipeLayout.setRefreshing(false);
        if (mAdatper.getCount() <= 0) {
            mSwipeLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mSwipeLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts to the UI thread so the presenter can call it from a background callback; rows the
     * adapter still reports stay visible, otherwise the empty view appears.
     */
    @Override
    public void onError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(false);
                if (mAdatper.getCount() <= 0) {
                    mSwipeLayout.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mSwipeLayout.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * position indexes mAdatper's rows, and that adapter was built on the same presenter that
     * handles the click.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPresenter.performItemClick(position);
    }


    /**
     * The left and right labels step the centre month before reloading, so loadData sees the new
     * year and month. The empty view reloads the same month and restores the swipe layout first,
     * so its spinner can be seen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_completed_course_leftmonth:
                setMonthYear(false, true);
                mPresenter.loadData(MyApplication.getApplication().getUserId(), year, month[1]);
                mSwipeLayout.setRefreshing(true);
                break;
            case R.id.fragment_completed_course_rightmonth:
                setMonthYear(false, false);
                mPresenter.loadData(MyApplication.getApplication().getUserId(), year, month[1]);
                mSwipeLayout.setRefreshing(true);
                break;
            case R.id.completed_course_empty_view:
                // retry the network
                mPresenter.loadData(MyApplication.getApplication().getUserId(), year, month[1]);
                mSwipeLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mSwipeLayout.setRefreshing(true);
                break;
            default:
                Crashlytics.log(Log.ERROR, "MyApp", "Error in onClick");
                break;
        }
    }

    /**
     * Pull-to-refresh already shows the spinner, so this only reloads the current year and centre
     * month.
     */
    @Override
    public void onRefresh() {
        mPresenter.loadData(MyApplication.getApplication().getUserId(), year, month[1]);
    }

    /**
     * The analytics page name is reported in matching pairs on resume and pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CourseCompleteFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CourseCompleteFragment");
    }
}
