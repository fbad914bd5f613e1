/*
 * Drives the logged-in main screen through Robolectric on one MainActivity and its ShadowActivity:
 * a launch intent with a toast extra, every tab in turn, the messages and settings entries, and a
 * log out done inside the settings screen. The settings result is passed back to the main screen.
 * The steps must run in this order. The settings intent is captured from the shadow before
 * SettingActivity is built from it. Its result code is delivered before the test looks for the
 * login start.
 */
package zenrefen.testbest.com.testbestvideo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MainActivity;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.DisplayMessageCenter;
import zenrefen.testbest.com.testbestvideo.activity.LoginActivity;
import zenrefen.testbest.com.testbestvideo.activity.SettingActivity;
import zenrefen.testbest.com.testbestvideo.fragments.ArticleFragment;
import zenrefen.testbest.com.testbestvideo.fragments.CompleteCourseFragment;
import zenrefen.testbest.com.testbestvideo.fragments.CoursesFragment;
import zenrefen.testbest.com.testbestvideo.fragments.MainCourseFragment;
import zenrefen.testbest.com.testbestvideo.utils.SharedPreferenceUtil;

/** The main screen's tabs, messages and settings entries, log out, booking toast. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void tabsEntriesLogoutAndToast() {
        // The stored login must exist before MainActivity is built, so the screen has a user to
        // load.
        login(PHONE, PASSWORD);
        // The extra carries the raw value "saved", but the next assertion expects the
        // booking-confirmed string resource, so the screen shows its own text for this extra
        // rather than echoing the value.
        Intent booked = new Intent(MyApplication.getApplication(), MainActivity.class).putExtra("toast", "saved");
        // setup() runs create, start and resume, so the toast is already posted when checked on
        // the next line, before any waiting.
        final FragmentActivity main = Robolectric.buildActivity(MainActivity.class, booked).setup().get();
        assertEquals(main.getString(R.string.booking_confirmed), ShadowToast.getTextOfLatestToast());
        // The title is filled in after an asynchronous user load, so it is polled rather than read
        // at once.
        waitFor(() -> "Li Lei".equals(((TextView) main.findViewById(R.id.activity_main_title)).getText().toString()));

        // tabs and fragments are parallel arrays: tab i pairs with fragment class i and with the
        // fragment tag "tab" + i.
        int[] tabs = {R.id.activity_main_tab_maincourse, R.id.activity_main_tab_courses,
                R.id.activity_main_tab_completed, R.id.activity_main_tab_article};
        Class<?>[] fragments = {MainCourseFragment.class, CoursesFragment.class, CompleteCourseFragment.class, ArticleFragment.class};
        // Walks from the last tab to the first, so the first tab, shown on launch, is selected
        // last after being hidden. For example, with i = 3 the article tab must be visible while
        // tabs 0 to 2 are hidden or not yet created.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            // Runs the click's fragment transaction now, so findFragmentByTag sees its result.
            main.getSupportFragmentManager().executePendingTransactions();
            for (int j = 0; j < tabs.length; j++) {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + j);
                // A tab never selected may have no fragment yet, so null counts as not shown.
                if (j == i) assertTrue(fragments[i].isInstance(f) && f.isVisible());
                else assertTrue(f == null || f.isHidden());
            }
        }

        // The same shadow serves both launches below; each getNext call takes the next queued
        // intent from it.
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.activity_main_messages).performClick();
        assertEquals(DisplayMessageCenter.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.activity_main_setting).performClick();
        // Settings is started for a result, and that result is how the log out reaches the main
        // screen.
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());

        // Builds the real settings screen from the captured intent so its log out button can be
        // pressed.
        Activity setting = Robolectric.buildActivity(SettingActivity.class, settings.intent).setup().get();
        setting.findViewById(R.id.activity_setting_logout).performClick();
        // Hands the settings screen's result code to the main screen as its activity result, with
        // no data intent.
        shadow.receiveResult(settings.intent, shadowOf(setting).getResultCode(), null);
        // The log out result makes the main screen start login, finish itself and reset the stored
        // user id to -1.
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(-1, SharedPreferenceUtil.getUserID(main));
    }
}
