/*
 * Exercises the class list fragment inside MainActivity against the test server: row names, status
 * labels, course button and date, opening the detail screen, the empty view with tap-to-retry and
 * pull to refresh, the name and email prompts a fresh account gets, and the unauthorized path.
 * Bookings are made directly through OrderPresenter, so the list must pick up changes made outside
 * the screen. The private helpers at the end make asynchronous calls look synchronous by polling,
 * and find and fill the text field of a prompt dialog.
 */
package zenrefen.testbest.com.testbestvideo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MainActivity;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.CourseDetailActivity;
import zenrefen.testbest.com.testbestvideo.activity.LoginActivity;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.fragments.MainCourseFragment;
import zenrefen.testbest.com.testbestvideo.interactor.MineInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.presenter.OrderPresenter;
import zenrefen.testbest.com.testbestvideo.utils.SharedPreferenceUtil;
import zenrefen.testbest.com.testbestvideo.view.IOrderView;

/** My classes — rows, detail, empty view with retry, pull to refresh, profile prompts, 401. */
@RunWith(RobolectricTestRunner.class)
public class MainCourseFragmentTest extends AppTestBase {

    @Test
    public void classesListedWithStatusAndOpenDetail() {
        login(PHONE, PASSWORD);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = main.findViewById(R.id.fragment_maincourse_listview);
        // The seeded account has at least four classes, and the rows arrive asynchronously.
        waitFor(() -> list.getAdapter().getCount() >= 4);
        View first = null;
        boolean pending = false, cancelled = false;
        // getView with a null convert view inflates a fresh row for each position, independent of
        // which rows the ListView has attached.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = text(row, R.id.item_maincourse_list_name), status = text(row, R.id.item_maincourse_list_reserv_button);
            if (i == 0) first = row;
            // The flags are OR-ed across all rows, so the pending and cancelled classes may sit at
            // any position.
            pending |= name.equals("IELTS/Writing") && status.equals("Pending");
            cancelled |= name.equals("SAT/Math") && status.equals("Cancelled");
        }
        assertTrue(pending && cancelled);
        // 2001, the first class, starts a minute after the server: TOEFL, confirmed, today.
        assertEquals("TOEFL/Speaking", text(first, R.id.item_maincourse_list_name));
        assertEquals("TOEFL", text(first, R.id.class_button));
        // Reads the colour filter tinting the course button's background drawable; the expected
        // colour belongs to the TOEFL course.
        assertEquals(0xFF006699, ((PorterDuffColorFilter) first.findViewById(R.id.class_button).getBackground().getCurrent().getColorFilter()).getColor());
        assertEquals("Confirmed", text(first, R.id.item_maincourse_list_reserv_button));
        // Compared with today's date in month/day/year form on the test machine.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), text(first, R.id.item_main_course_list_date));
        // The hour is in two-digit 12-hour form, for example "09:30 AM".
        assertTrue(text(first, R.id.item_main_course_list_date_hour).matches("\\d\\d:\\d\\d [AP]M"));

        // Tapping a row opens the detail screen and passes the class id as the string extra
        // "classid".
        first.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", detail.getStringExtra("classid"));
    }

    @Test
    public void emptyViewRetryRefreshAndProfilePrompts() throws Exception {
        // A freshly made account has no classes, name or email, which is what brings up the empty
        // view and both prompts.
        String phone = newAccount("secret1");
        final User user = login(phone, "secret1");
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View empty = main.findViewById(R.id.fragment_maincourse_emptyview);
        final SwipeRefreshLayout swipe = main.findViewById(R.id.fragment_maincourses_swipelayout);
        final ListView list = main.findViewById(R.id.fragment_maincourse_listview);
        // Waits until loading has finished and the empty view is showing.
        waitFor(() -> empty.getVisibility() == View.VISIBLE && !swipe.isRefreshing());
        // While the list is empty, the whole swipe layout is hidden, not only the list.
        assertEquals(View.GONE, swipe.getVisibility());

        // Both prompts are open: the email one on top of the name one.
        AlertDialog email = (AlertDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        AlertDialog name = (AlertDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals(main.getString(R.string.enter_your_email), text(email.getWindow().getDecorView(), android.R.id.message));
        assertEquals("Please enter your full name.", text(name.getWindow().getDecorView(), android.R.id.message));
        waitFor(() -> MyApplication.getApplication().getmUser() != user);   // the main screen's reload
        // Submitting the name prompt updates the server, so the server copy is polled until it
        // carries the new name.
        fill(name, "Ann Lee");
        waitFor(() -> "Ann Lee".equals(profile(user).getName()));
        fill(email, "ann@mail.example");
        waitFor(() -> "ann@mail.example".equals(profile(user).getEmail()));
        // Saving the email afterwards leaves the name already saved unchanged.
        assertEquals("Ann Lee", profile(user).getName());

        // A class reserved meanwhile shows after a tap on the empty view.
        final String[] ordered = new String[1];
        // The observer records the order type of each success; a failure throws, which fails the
        // test.
        OrderPresenter order = new OrderPresenter(main, new IOrderView() {
            @Override
            public void orderSucessfull(String orderNo, String orderType) {
                ordered[0] = orderType;
            }

            @Override
            public void orderFailt(String s) {
                throw new AssertionError(s);
            }
        });
        // Reserves catalogue class 1001 for this account outside the screen; a reserve reports the
        // type "1".
        order.loadData("1001", (int) user.getId(), IOrderView.ORDER_TYPE_RESERVE);
        waitFor(() -> "1".equals(ordered[0]));
        // A tap on the empty view starts the reload at once: the spinner is on and the empty view
        // is hidden before any reply.
        empty.performClick();
        assertTrue(swipe.isRefreshing() && empty.getVisibility() == View.GONE);
        // The single reserved class now appears and refreshing stops.
        waitFor(() -> list.getAdapter().getCount() == 1 && !swipe.isRefreshing());
        assertEquals(View.VISIBLE, swipe.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("TOEFL/Speaking", text(list.getAdapter().getView(0, null, list), R.id.item_maincourse_list_name));

        // Pull to refresh after unreserving: the list empties and the empty view returns.
        order.loadData("1001", (int) user.getId(), IOrderView.ORDER_TYPE_UNRESERVE);
        waitFor(() -> "2".equals(ordered[0]));
        // Reflection reads SwipeRefreshLayout's private listener and calls it directly, as a pull
        // gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // With the class unreserved, the refresh returns no rows and the empty view shows again.
        waitFor(() -> list.getAdapter().getCount() == 0 && empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void unauthorizedLogsOffAndOpensLogin() {
        User user = login(PHONE, PASSWORD);
        // Keeps the id, name and phone but stores the token "expired", so the fragment's first
        // request is refused.
        SharedPreferenceUtil.saveUser(MyApplication.getApplication(), "expired", (int) user.getId(), user.getName(), user.getPhone());
        // A bare FragmentActivity hosts the fragment alone, without MainActivity's own loading.
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its load starts before the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainCourseFragment()).commitNow();
        // The refusal makes the fragment finish its host, start login and reset the application's
        // user id to -1.
        waitFor(() -> host.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, MyApplication.getApplication().getUserId());
    }

    /**
     * Fetches the account's profile from the server and blocks by polling until the callback
     * stores it. A failed fetch throws an AssertionError.
     */
    private static User profile(User user) {
        // A one-element array lets the anonymous listener hand the result back to this method.
        final User[] found = new User[1];
        new MineInteractor().loadData(MyApplication.getApplication(), (int) user.getId(), new RequestListener<User>() {
            @Override
            public void onSucess(User result, String tag) {
                found[0] = result;
            }

            @Override
            public void onFailt(String errorMsg, String tag) {
                throw new AssertionError(errorMsg);
            }
        });
        waitFor(() -> found[0] != null);
        return found[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of a view tree that returns the first EditText met, or null when there is
     * none.
     */
    private static EditText input(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = input(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /**
     * Types the value into the dialog's first text field and presses the positive button, which
     * submits the prompt.
     */
    private static void fill(AlertDialog dialog, String value) {
        input(dialog.getWindow().getDecorView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
