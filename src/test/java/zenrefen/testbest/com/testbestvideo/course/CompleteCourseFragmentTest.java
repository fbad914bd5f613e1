/*
 * Robolectric tests for the completed-classes tab of the main screen. open logs in, builds
 * MainActivity, taps the completed tab, polls until the fragment tagged "tab2" exists, and then
 * waits for its first load. Every other helper reads views through that fragment's root view, so
 * open must run before any of them. click and loaded pair each tap with a wait for the swipe
 * spinner to stop, so assertions only see a finished reload. The two tests step the month header
 * back and forth and check the month labels, the year, the list titles and the empty view.
 */
package zenrefen.testbest.com.testbestvideo.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MainActivity;
import zenrefen.testbest.com.testbestvideo.R;

/** Completed classes by month (tab 3 of the main screen). */
@RunWith(RobolectricTestRunner.class)
public class CompleteCourseFragmentTest extends AppTestBase {
    /**
     * Set only inside open's polling lambda; the view helpers dereference it, so they throw until
     * open has found the fragment.
     */
    private Fragment f;

    private void open() {
        login(PHONE, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_tab_completed).performClick();
        // The assignment inside the condition stores the fragment as a side effect, so when the
        // poll ends f already holds it.
        waitFor(() -> (f = main.getSupportFragmentManager().findFragmentByTag("tab2")) != null);
        loaded();
    }

    private View view(int id) {
        return f.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        loaded();
    }

    /**
     * A month change starts a reload, and the spinner stopping is the only sign here that the list
     * and labels are final.
     */
    private void loaded() {
        waitFor(() -> !((SwipeRefreshLayout) view(R.id.fragment_complete_courses_swipelayout)).isRefreshing());
    }

    /**
     * Inflates every row through the adapter instead of reading on-screen children, so rows that
     * would sit off screen are counted too.
     */
    private List<String> titles() {
        ListView list = (ListView) view(R.id.fragment_completed_course_lsitview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.item_completed_course_name)).getText().toString());
        }
        return titles;
    }

    /**
     * Moves to the 1st before adding months so the day cannot roll over: from the 31st of January,
     * adding one month would end in March, but from the 1st it gives February and the label "Feb".
     * US short names match the fragment's labels in the assertions.
     */
    private static String month(Calendar c, int add) {
        Calendar m = (Calendar) c.clone();
        m.set(Calendar.DAY_OF_MONTH, 1);
        m.add(Calendar.MONTH, add);
        return m.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
    }

    @Test
    public void monthsOfCompletedClasses() {
        open();
        Calendar now = Calendar.getInstance();
        assertEquals(month(now, 0), text(R.id.fragment_completed_course_cmonthmonth));
        assertEquals(month(now, -1), text(R.id.fragment_completed_course_leftmonth));
        assertEquals(month(now, 1), text(R.id.fragment_completed_course_rightmonth));
        // seeded class 2005 ended three hours ago
        Calendar past = Calendar.getInstance();
        // 185 minutes gives a small margin past the three hours. The title is expected only when
        // that moment is in the current month: a run at 01:00 on the 1st puts the class in the
        // previous month, so the title must be absent.
        past.add(Calendar.MINUTE, -185);
        assertEquals(past.get(Calendar.MONTH) == now.get(Calendar.MONTH), titles().contains("TOEFL Reading"));

        click(R.id.fragment_completed_course_leftmonth);
        assertEquals(month(now, -1), text(R.id.fragment_completed_course_cmonthmonth));
        assertTrue(titles().containsAll(java.util.Arrays.asList("ACT Science", "AP Calculus BC")));

        // Two steps right from the previous month pass the current month and land on the next one.
        click(R.id.fragment_completed_course_rightmonth);
        click(R.id.fragment_completed_course_rightmonth);
        assertEquals(month(now, 1), text(R.id.fragment_completed_course_cmonthmonth));
        // The next month has no classes, so the empty view replaces the swipe layout.
        assertEquals(View.VISIBLE, view(R.id.completed_course_empty_view).getVisibility());
        assertEquals(View.GONE, view(R.id.fragment_complete_courses_swipelayout).getVisibility());
        // retry: reloads and comes back to the empty view
        view(R.id.completed_course_empty_view).performClick();
        // The tap hides the empty view at once while the reload runs; after the load it is shown
        // again because the month is still empty.
        assertEquals(View.GONE, view(R.id.completed_course_empty_view).getVisibility());
        loaded();
        assertEquals(View.VISIBLE, view(R.id.completed_course_empty_view).getVisibility());
    }

    @Test
    public void monthStepsCrossYearEnds() {
        open();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The do-while steps at least once, so the loop ends on a January of the next year in
        // every case. Starting in December it stops after one step; starting in January it goes
        // round all twelve months.
        do {
            click(R.id.fragment_completed_course_rightmonth);
        } while (!text(R.id.fragment_completed_course_cmonthmonth).equals("Jan"));
        assertEquals(String.valueOf(year + 1), text(R.id.fragment_completed_course_year));
        assertEquals("Dec", text(R.id.fragment_completed_course_leftmonth));
        assertEquals("Feb", text(R.id.fragment_completed_course_rightmonth));

        // One step left from January goes back into December, which also brings the year label
        // back.
        click(R.id.fragment_completed_course_leftmonth);
        assertEquals(String.valueOf(year), text(R.id.fragment_completed_course_year));
        assertEquals("Nov", text(R.id.fragment_completed_course_leftmonth));
        assertEquals("Dec", text(R.id.fragment_completed_course_cmonthmonth));
        assertEquals("Jan", text(R.id.fragment_completed_course_rightmonth));
    }
}
