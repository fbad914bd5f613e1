/*
 * Robolectric tests for the class detail screen, run with classes the server already holds (ids
 * "2001" and "2004") and with one booked during the test. open starts CourseDetailActivity with a
 * class id and waits for its time label as the sign that the details have loaded. book posts a
 * booking straight to the calendar submit URL, with the body and auth header
 * ScheduleConfirmActivity uses, so the cancel test gets a class of its own. The tests cover the
 * fields shown, the join window and the extras passed to LivingActivity, the change-request path,
 * the nickname prompt, and a cancel both refused and accepted.
 */
package zenrefen.testbest.com.testbestvideo.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MainActivity;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.CourseDetailActivity;
import zenrefen.testbest.com.testbestvideo.activity.LivingActivity;
import zenrefen.testbest.com.testbestvideo.activity.RequestChangeActivity;
import zenrefen.testbest.com.testbestvideo.activity.ScheduleConfirmActivity;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.utils.SharedPreferenceUtil;

/** Class detail (display, cancel cut-off, request a change, join window and nickname prompt). */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest extends AppTestBase {

    /**
     * Waits until class_time is no longer empty and treats that as the point where the detail
     * reply has been applied.
     */
    private static Activity open(String classid) {
        Intent i = new Intent().putExtra("classid", classid).putExtra("title", "detail");
        final Activity a = Robolectric.buildActivity(CourseDetailActivity.class, i).setup().get();
        waitFor(() -> text(a, R.id.class_time).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Books a class for the logged-in user as ScheduleConfirmActivity sends it; answers its id. */
    private static String book(int days) throws Exception {
        // classtime is sent as day-month-year with a 24-hour time and a numeric zone, always
        // formatted in GMT, for example "… 10:00:00 +0000" when the local zone is GMT.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss Z");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Tries hours 10 to 13 across four categories, sixteen posts at most, and returns the
        // first id the server accepts; a refused post just moves on to the next slot, and
        // AssertionError is thrown only when all sixteen fail.
        for (int h = 10; h < 14; h++) {
            for (String category : new String[]{"TOEFL/Reading", "SAT/Math", "SATII/Chemistry", "AP/Biology"}) {
                Calendar c = Calendar.getInstance();
                // The hour is set in the machine's local zone and only then formatted in GMT, so
                // the hour sent depends on where the test runs; minutes and seconds are zeroed so
                // the slot starts on the hour.
                c.set(Calendar.HOUR_OF_DAY, h);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.add(Calendar.DATE, days);
                String json = "{\"additionalNotes\":\"\",\"category\":" + JSONObject.quote(category)
                        + ",\"classtime\":" + JSONObject.quote(df.format(c.getTime())) + "}";
                Response r = new OkHttpClient().newCall(new Request.Builder().url(UrlConstant.CALANDAR_SUBMIT)
                        .header("Authorization", " Token token=" + MyApplication.getApplication().getToken())
                        .post(RequestBody.create(ScheduleConfirmActivity.JSON, json)).build()).execute();
                // The new class id is read from data.id in the JSON reply.
                if (r.isSuccessful()) return new JSONObject(r.body().string()).getJSONObject("data").getString("id");
            }
        }
        throw new AssertionError("no open slot");
    }

    @Test
    public void showsClassAndJoinsInsideWindow() throws Exception {
        login(PHONE, PASSWORD);
        Activity later = open("2004");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 8);
        assertEquals("IB/Physics HL", text(later, R.id.activity_course_detail_course_name));
        assertEquals("IB", text(later, R.id.cd_Button));
        // The expected date is eight days from today in MM/dd/yyyy, which is where class 2004 must
        // fall.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(day.getTime()), text(later, R.id.activity_course_detail_course_date));
        assertEquals("06 PM - 07 PM", text(later, R.id.class_time));
        assertEquals("James Wilson", text(later, R.id.activity_course_detail_course_desc));
        assertEquals(View.VISIBLE, visibility(later, R.id.Cancel_Class));
        // outside the join window: nothing happens
        later.findViewById(R.id.Begin_Class).performClick();

        Activity a = open("2001");
        assertEquals("Emma Clark", text(a, R.id.activity_course_detail_course_desc));
        // starts within two days: no cancel
        assertEquals(View.INVISIBLE, visibility(a, R.id.Cancel_Class));
        // the screen was loaded before the window opened; the tap inside it still joins
        Field now = CourseDetailActivity.class.getDeclaredField("now");
        now.setAccessible(true);
        now.set(a, new Date(System.currentTimeMillis() - 7200000L));
        a.findViewById(R.id.Begin_Class).performClick();
        Intent[] live = new Intent[1];
        // The classroom is fetched asynchronously before LivingActivity starts, so the
        // started-activity queue is polled; the one-element array lets the lambda hand the intent
        // out.
        waitFor(() -> (live[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(LivingActivity.class.getName(), live[0].getComponent().getClassName());
        assertEquals("classroom.example", live[0].getStringExtra("domain"));
        assertEquals("84020001", live[0].getStringExtra("roomnumber"));
        assertEquals("520001", live[0].getStringExtra("pwd"));
        assertEquals("Leo", live[0].getStringExtra("name"));
        assertEquals("Emma Clark", live[0].getStringExtra("teacher"));
        assertEquals("TOEFL/Speaking", live[0].getStringExtra("class"));
        assertEquals("1", live[0].getStringExtra("teacherhead"));

        // Requesting a change finishes the detail screen and opens RequestChangeActivity, whose
        // cancel button leads back to MainActivity.
        a.findViewById(R.id.Request_a_Change).performClick();
        assertTrue(a.isFinishing());
        Intent change = shadowOf(a).getNextStartedActivity();
        assertEquals(RequestChangeActivity.class.getName(), change.getComponent().getClassName());
        Activity rc = Robolectric.buildActivity(RequestChangeActivity.class, change).setup().get();
        rc.findViewById(R.id.cancel_button).performClick();
        assertTrue(rc.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(rc).getNextStartedActivity().getComponent().getClassName());
        // The earlier tap on the out-of-window class must not have started anything.
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void joinWithoutNicknameAsksForItFirst() {
        // Clearing the logged-in user's nickname makes each join ask for one.
        login(PHONE, PASSWORD).setNickname(null);
        Activity a = open("2001");
        // The empty entry closes the dialog but starts nothing, so the next tap asks again; only
        // the non-empty entry leads to a single launch, which the final assertNull confirms.
        for (String nickname : new String[]{"", "Leo"}) {
            a.findViewById(R.id.Begin_Class).performClick();
            // Waits for a showing dialog that has the input field, since the latest dialog can
            // briefly be some other one.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_view_input) != null);
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.common_dialog_view_input)).setText(nickname);
            d.findViewById(R.id.common_dialog_view_comfirm_con).performClick();
            assertFalse(d.isShowing());
        }
        Intent[] live = new Intent[1];
        waitFor(() -> (live[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(LivingActivity.class.getName(), live[0].getComponent().getClassName());
        assertEquals("Leo", live[0].getStringExtra("name"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void cancelMoreThanTwoDaysAheadShowsCancelled() throws Exception {
        // A fresh account keeps the booking and its cancellation apart from the classes the other
        // tests read.
        String phone = newAccount("secret1");
        login(phone, "secret1");
        String id = book(4);
        // a refused cancel says so after the screen has closed
        Activity refused = open(id);
        // Storing an "expired" token makes the cancel request fail; the screen still finishes and
        // the failure toast comes later, and logging in again then restores a usable token.
        SharedPreferenceUtil.saveUser(MyApplication.getApplication(), "expired", 1, "x", phone);
        refused.findViewById(R.id.Cancel_Class).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's button click posted to the main looper, so the finishing
        // state is set before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused.isFinishing());
        waitFor(() -> refused.getString(R.string.unorder_failt).equals(ShadowToast.getTextOfLatestToast()));
        login(phone, "secret1");

        Activity a = open(id);
        // The booking is four days out, past the two-day cut-off, so it shows as pending and still
        // offers cancel.
        assertEquals(a.getString(R.string.Status_text), text(a, R.id.tutText));
        assertEquals(a.getString(R.string.schedule_pending), text(a, R.id.activity_course_detail_course_desc));
        assertEquals(View.VISIBLE, visibility(a, R.id.Cancel_Class));
        a.findViewById(R.id.Cancel_Class).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // The screen has already finished when the reply comes, so success is detected by the "it
        // was successful" message under this log tag.
        waitFor(() -> ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(l -> l.msg.equals("it was successful")));

        // Reopened after the cancel, the class shows the cancelled text and offers neither cancel
        // nor join.
        Activity again = open(id);
        assertEquals(a.getString(R.string.schedule_cancel), text(again, R.id.activity_course_detail_course_desc));
        assertEquals(View.INVISIBLE, visibility(again, R.id.Cancel_Class));
        assertEquals(View.INVISIBLE, visibility(again, R.id.Begin_Class));
    }
}
