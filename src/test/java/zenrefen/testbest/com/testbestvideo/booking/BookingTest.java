/*
 * Books a class through ClassTypeActivity, ScheduleActivity and ScheduleConfirmActivity, and reads
 * the booking back with MainCourseInteractor. next() steps between screens by taking the started
 * intent, checking its target class and building that activity from it. Other tests compare the
 * slot rows with the raw calendar reply fetched through OkHttp and count the hour entries for
 * chosen start and end times. They also cover an empty month, the name and email prompts, and an
 * expired token that must lead to LoginActivity. SERVER parses the server's time strings, and HOUR
 * turns a spinner position into a millisecond offset.
 */
package zenrefen.testbest.com.testbestvideo.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MainActivity;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.ClassTypeActivity;
import zenrefen.testbest.com.testbestvideo.activity.LoginActivity;
import zenrefen.testbest.com.testbestvideo.activity.RequestChangeActivity;
import zenrefen.testbest.com.testbestvideo.activity.ScheduleActivity;
import zenrefen.testbest.com.testbestvideo.activity.ScheduleConfirmActivity;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;
import zenrefen.testbest.com.testbestvideo.entity.CurrentCompletedEntity;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.interactor.MainCourseInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

/** Exam type → subject and slot → hour, notes and save → a PENDING class in "my classes". */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTestBase {
    /**
     * One hour in milliseconds; position p in the hour spinner stands for start + p * HOUR.
     */
    private static final long HOUR = 3600000;
    /**
     * The pattern of the server's classtime, startTime and endTime strings: day-month-year,
     * 24-hour time and a numeric zone.
     */
    private static final SimpleDateFormat SERVER = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss Z");

    private static Activity next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Unchecked cast: the class was checked against the intent's component just above.
        return (Activity) Robolectric.buildActivity((Class<Activity>) expected, intent).setup().get();
    }

    private static List<String> texts(LinearLayout list) {
        List<String> out = new ArrayList<>();
        // Every child of these lists is assumed to be a TextView.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i)).getText().toString());
        return out;
    }

    @Test
    public void bookAClass() throws Exception {
        login(newAccount("secret1"), "secret1");
        User user = MyApplication.getApplication().getmUser();
        // With a name and email on the stored user, ClassTypeActivity shows no prompt; the
        // assertNull below relies on it.
        user.setName("Ann Lee");
        user.setEmail("ann@example.com");
        Activity types = Robolectric.buildActivity(ClassTypeActivity.class).setup().get();
        LinearLayout typeList = types.findViewById(R.id.cListview);
        // The type list fills asynchronously; it must end with eight exam types.
        waitFor(() -> typeList.getChildCount() == 8);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("[TOEFL, IELTS, SAT, ACT, SATII, SSAT, AP, IB]", texts(typeList).toString());
        typeList.getChildAt(0).performClick();

        Activity schedule = next(types, ScheduleActivity.class);
        Spinner subjects = schedule.findViewById(R.id.spinner2);
        LinearLayout slots = schedule.findViewById(R.id.dlistview);
        // For TOEFL the subject spinner holds two entries and at least one slot row must be
        // present.
        waitFor(() -> subjects.getCount() == 2 && slots.getChildCount() > 0);
        assertEquals("Reading", subjects.getSelectedItem());
        String row = texts(slots).get(0);
        // A row reads start time, " - ", end time, then the end's month, day and year, all in
        // 12-hour form.
        assertTrue(row, row.matches("\\d\\d:\\d\\d [AP]M - \\d\\d:\\d\\d [AP]M \\w{3} \\d\\d, \\d{4}"));
        assertNotNull(((TextView) slots.getChildAt(0)).getCompoundDrawables()[0]);
        slots.getChildAt(0).performClick();

        Activity confirm = next(schedule, ScheduleConfirmActivity.class);
        Date start = (Date) confirm.getIntent().getSerializableExtra("startTime");
        // The confirm title joins type, subject and the slot's date as passed in the "startTime"
        // extra.
        assertEquals("TOEFL Reading " + new SimpleDateFormat("dd-MM-yyyy").format(start),
                ((TextView) confirm.findViewById(R.id.Selected_Course)).getText().toString());
        Spinner hours = confirm.findViewById(R.id.selectedCourseSpinner);
        // The first hour entry is the start's own hour, as in "9 AM".
        assertEquals(new SimpleDateFormat("h a", Locale.ENGLISH).format(start), hours.getItemAtPosition(0));
        int last = hours.getCount() - 1;
        hours.setSelection(last);
        // Idling runs the selection callback before the reserve click reads the chosen hour.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) confirm.findViewById(R.id.comments)).setText("Mock test, please");
        confirm.findViewById(R.id.reserve).performClick();
        // peek waits without consuming, so getNextStartedActivity can still take the intent.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent main = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNotNull(main.getStringExtra("toast"));

        final CurrentCompletedEntity[] mine = new CurrentCompletedEntity[1];
        // Reading "my classes" through the interactor shows what the server actually stored.
        new MainCourseInteractor().loaddata(confirm, new RequestListener<CurrentCompletedEntity>() {
            public void onSucess(CurrentCompletedEntity result, String url) { mine[0] = result; }
            public void onFailt(String errorMsg, String url) { throw new AssertionError(errorMsg); }
        });
        waitFor(() -> mine[0] != null);
        // The account is new, so its first class is the one just booked.
        CurrentClassListEntity booked = mine[0].getClasses().get(0);
        assertEquals("TOEFL/Reading", booked.getCategory());
        assertEquals("PENDING", String.valueOf(booked.getStatus()));
        assertEquals("Mock test, please", booked.getAdditionalNotes());
        // The booked time is the start plus the chosen position in hours: with last = 1 it is one
        // hour after the slot's start.
        assertEquals(start.getTime() + last * HOUR, SERVER.parse(booked.getClasstime()).getTime());
    }

    /** Opens ScheduleActivity for TOEFL as ClassTypeActivity does and waits for the month's first slots. */
    private static ScheduleActivity toeflSchedule() {
        login(PHONE, PASSWORD);
        // Set here as ClassTypeActivity would before opening ScheduleActivity without an intent.
        ClassTypeActivity.cSelection = 1;
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        waitFor(() -> ((LinearLayout) schedule.findViewById(R.id.dlistview)).getChildCount() > 0);
        return schedule;
    }

    @Test
    public void oneRowPerStartTimeAndOneHourEntryPerWholeHour() throws Exception {
        ScheduleActivity schedule = toeflSchedule();
        LinearLayout slots = schedule.findViewById(R.id.dlistview);
        // Month in the URL is 1-based while Calendar.MONTH is 0-based, hence the +1. The header
        // carries the token the app stored at login.
        Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(UrlConstant.CALANDAR_SELECTION + "1/101/" + (Calendar.getInstance().get(Calendar.MONTH) + 1))
                .header("Authorization", " Token token=" + MyApplication.getApplication().getToken()).build()).execute();
        JSONArray raw = new JSONObject(r.body().string()).getJSONArray("data");
        Map<String, String> firstEnds = new LinkedHashMap<>();
        for (int i = 0; i < raw.length(); i++)
            firstEnds.putIfAbsent(raw.getJSONObject(i).getString("startTime"), raw.getJSONObject(i).getString("endTime"));
        assertTrue(raw.length() > firstEnds.size());
        List<String> rows = new ArrayList<>();
        for (Map.Entry<String, String> e : firstEnds.entrySet())
            rows.add(new SimpleDateFormat("hh:mm a").format(SERVER.parse(e.getKey())) + " - "
                    + new SimpleDateFormat("hh:mm a MMM dd, yyyy").format(SERVER.parse(e.getValue())));
        // The expected rows follow the reply's order because LinkedHashMap keeps insertion order.
        waitFor(() -> slots.getChildCount() >= rows.size());
        assertEquals(rows, texts(slots));

        slots.getChildAt(0).performClick();
        Intent intent = shadowOf(schedule).getNextStartedActivity();
        Calendar at = Calendar.getInstance();
        // Start 9:00 plus 150 minutes ends at 11:30. Only 9 and 10 AM leave a full hour before the
        // end, so two entries.
        at.set(2030, Calendar.JANUARY, 7, 9, 0, 0);
        intent.putExtra("startTime", at.getTime());
        at.add(Calendar.MINUTE, 150);
        intent.putExtra("endTime", at.getTime());
        Spinner hours = Robolectric.buildActivity(ScheduleConfirmActivity.class, intent).setup().get().findViewById(R.id.selectedCourseSpinner);
        assertEquals(2, hours.getCount());
        assertEquals("9 AM 10 AM", hours.getItemAtPosition(0) + " " + hours.getItemAtPosition(1));
        // With end equal to start no whole hour fits, so the spinner is empty.
        intent.putExtra("endTime", intent.getSerializableExtra("startTime"));
        Activity confirm = Robolectric.buildActivity(ScheduleConfirmActivity.class, intent).setup().get();
        assertEquals(0, ((Spinner) confirm.findViewById(R.id.selectedCourseSpinner)).getCount());
        // Cancel simply closes the confirm screen.
        confirm.findViewById(R.id.cancel_sch).performClick();
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void emptyMonthSaysSoAndContactOpensRequestChange() {
        ScheduleActivity schedule = toeflSchedule();
        // (MONTH + 3) % 12 + 1 is two months ahead, wrapping: MONTH 10 gives 13 % 12 + 1 = 2.
        schedule.buttonLoadData(1, 101, (Calendar.getInstance().get(Calendar.MONTH) + 3) % 12 + 1);
        waitFor(() -> "No classes available for this time.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((LinearLayout) schedule.findViewById(R.id.dlistview)).getChildCount());
        // An empty month hides the slot list's border along with showing the toast.
        assertEquals(View.GONE, schedule.findViewById(R.id.border_blk).getVisibility());
        schedule.findViewById(R.id.ContactUs).performClick();
        assertEquals(RequestChangeActivity.class.getName(), shadowOf(schedule).getNextStartedActivity().getComponent().getClassName());
        // Contact opens RequestChangeActivity and closes the schedule.
        assertTrue(schedule.isFinishing());
    }

    @Test
    public void userWithoutNameOrEmailIsAskedFirst() {
        login(newAccount("secret1"), "secret1");
        Activity types = Robolectric.buildActivity(ClassTypeActivity.class).setup().get();
        List<String> asked = new ArrayList<>();
        // A fresh account has neither name nor email, so two dialogs are shown, name first, then
        // email.
        for (Dialog d : ShadowDialog.getShownDialogs()) asked.add(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertEquals(Arrays.asList(types.getString(R.string.enter_real_name), types.getString(R.string.enter_your_email)), asked);
    }

    @Test
    public void expiredTokenLogsOffAndOpensLogin() {
        // Each screen gets a fresh login whose token is replaced by "expired" and saved. The
        // screen's first request is rejected, so it must open LoginActivity and reset the user id
        // to -1.
        for (Class<? extends Activity> screen : Arrays.asList(ClassTypeActivity.class, ScheduleActivity.class)) {
            User user = login(PHONE, PASSWORD);
            user.setToken("expired");
            MyApplication.getApplication().updateOrInsertUser(user);
            Activity a = Robolectric.buildActivity(screen).setup().get();
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertEquals(-1, MyApplication.getApplication().getUserId());
        }
    }
}
