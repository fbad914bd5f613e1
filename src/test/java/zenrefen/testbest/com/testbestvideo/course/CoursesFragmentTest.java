/*
 * Robolectric tests for the courses tab of the main screen and its presenter. The list test opens
 * tab "tab1" inside MainActivity and checks the banner header, the grouping of classes into
 * expanded day groups, the group order, and the activities started by taps. The other two tests
 * put CoursesFragment in a bare FragmentActivity so the presenter teardown and the failed-load
 * path can be checked on their own. loaded uses the swipe spinner stopping as the signal that a
 * load has finished.
 */
package zenrefen.testbest.com.testbestvideo.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MainActivity;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.AboutUsActivity;
import zenrefen.testbest.com.testbestvideo.activity.ClassTypeActivity;
import zenrefen.testbest.com.testbestvideo.activity.CourseDetailActivity;
import zenrefen.testbest.com.testbestvideo.entity.Classes;
import zenrefen.testbest.com.testbestvideo.entity.CoursesEntity;
import zenrefen.testbest.com.testbestvideo.fragments.CoursesFragment;
import zenrefen.testbest.com.testbestvideo.presenter.CoursesPresenter;
import zenrefen.testbest.com.testbestvideo.utils.SharedPreferenceUtil;
import zenrefen.testbest.com.testbestvideo.utils.TimeUtils;

/** The course list (tab 2 of the main screen). */
@RunWith(RobolectricTestRunner.class)
public class CoursesFragmentTest extends AppTestBase {

    /**
     * Reads and removes the next queued started activity; it throws NullPointerException if
     * nothing was started.
     */
    private static String started(FragmentActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void loaded(Fragment f) {
        SwipeRefreshLayout swipe = f.getView().findViewById(R.id.fragment_courses_swipelayout);
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void listsClassesByDayUnderBanner() {
        login(PHONE, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_tab_courses).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab1") != null);
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab1");
        loaded(f);
        ExpandableListView list = f.getView().findViewById(R.id.fragment_courses_listview);
        assertEquals("One-to-one classes with expert tutors\nBook a class, learn from anywhere",
                text(f.getView(), R.id.courses_headerview_textview));

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> labels = new ArrayList<>(), titles = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Each group view is inflated fresh from the adapter, and its day label becomes the
            // group's key; every group must already be expanded.
            labels.add(text(adapter.getGroupView(g, true, null, list), R.id.item_courses_group_date));
            assertTrue(list.isGroupExpanded(g));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Each child's start time, run through TimeUtils.getDateAndWeek, must give its own
                // group's label, so the groups are keyed by that same formatted day string.
                assertEquals(labels.get(g), TimeUtils.getDateAndWeek(((Classes) adapter.getChild(g, c)).getStart_at()));
                titles.add(text(adapter.getChildView(g, c, false, null, list), R.id.item_courses_child_title));
            }
        }
        // Compares the shown order with a plain string sort of the same labels, so the check also
        // depends on how the label format sorts.
        List<String> sorted = new ArrayList<>(labels);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, labels);
        assertTrue(titles.contains("TOEFL Speaking Bootcamp") && titles.contains("AP Biology Review"));

        while (shadowOf(main).getNextStartedActivity() != null) ;
        Classes first = (Classes) adapter.getChild(0, 0);
        // The packed group 0, child 0 position is turned into a flat row index, which also counts
        // the header view, before the click is sent.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getId(), detail.getStringExtra("classid"));

        // The reservation and about buttons both sit in the list header.
        f.getView().findViewById(R.id.courses_headerview_reservation).performClick();
        assertEquals(ClassTypeActivity.class.getName(), started(main));
        f.getView().findViewById(R.id.item_courses_headerview_about).performClick();
        assertEquals(AboutUsActivity.class.getName(), started(main));
    }

    @Test
    public void repliesAfterThePresenterIsDestroyedAreDropped() throws Exception {
        login(PHONE, PASSWORD);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CoursesFragment f = new CoursesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        loaded(f);
        // a list, then a 401 whose code goes to onError
        for (String token : new String[]{MyApplication.getApplication().getToken(), "expired"}) {
            // Replaces the stored token so that the presenter built next sends its request with
            // it.
            SharedPreferenceUtil.saveUser(MyApplication.getApplication(), token, 1, "Li Lei", PHONE);
            CoursesPresenter presenter = new CoursesPresenter(host, f);
            presenter.loadCourses(true);
            // The presenter is destroyed right after the request goes out, so the reply can only
            // arrive afterwards.
            presenter.onPresenterDestroy();
            // the reply is posted to the main looper; running it must neither crash nor keep the classes
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            main.idle();
            // Polls every 20 ms until the reply is posted to the main looper (the looper is no
            // longer idle), failing with "no reply" after 15 seconds; the next idle then runs it.
            for (long end = System.currentTimeMillis() + 15000; main.isIdle(); Thread.sleep(20))
                assertTrue("no reply", System.currentTimeMillis() < end);
            main.idle();
            // An empty list shows the reply was dropped, not stored, after destroy.
            assertTrue(presenter.getDatas().isEmpty());
        }
    }

    @Test
    public void failedLoadStopsSpinnerAndShowsHeader() {
        login(PHONE, PASSWORD);
        // The "expired" token makes the fragment's first load fail.
        SharedPreferenceUtil.saveUser(MyApplication.getApplication(), "expired", 1, "Li Lei", PHONE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CoursesFragment f = new CoursesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        loaded(f);
        ExpandableListView list = f.getView().findViewById(R.id.fragment_courses_listview);
        // Even after a failed load the list has its one header view, no groups and an empty slogan
        // line.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        TextView slogans = f.getView().findViewById(R.id.courses_headerview_textview);
        assertEquals("", slogans.getText().toString());

        // no classes: the header text stands in for the slogans
        f.initializeDatas(new Gson().fromJson("{\"banner\":{\"slogans\":[\"a\",\"b\"]},\"classes\":[]}", CoursesEntity.class));
        assertEquals(host.getString(R.string.listview_header_text), slogans.getText().toString());
        // initializeDatas also has to stop the spinner, or the tab would keep showing a refresh.
        assertFalse(((SwipeRefreshLayout) f.getView().findViewById(R.id.fragment_courses_swipelayout)).isRefreshing());
    }
}
