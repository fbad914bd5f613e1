/*
 * Drives LoginActivity through its UI and holds static helpers that the other account tests
 * import. dialogText reads the showing dialog's message, and smsCode scans Robolectric's log for a
 * code written under the tag "SMSSDK". type fills a SignInLayout's editor, and started drains the
 * activity's started intents. tryLogin and waitForStart poll those helpers until a dialog or a
 * next screen appears. settle backs checks that nothing happened, letting late replies land before
 * the main looper runs. The tests cover password login, empty fields, a stored token and the
 * "code" extra.
 */
package zenrefen.testbest.com.testbestvideo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MainActivity;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.LoginActivity;
import zenrefen.testbest.com.testbestvideo.widget.SignInLayout;

/** Phone login, a stored token skipping login, WeChat-code login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    /** The message of the dialog showing now, or null. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing is checked; without it a message
        // from a closed dialog would be returned. The message sits in the platform's
        // android.R.id.message view.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the SMS stand-in to "deliver" a code to this phone and answers it. */
    static String smsCode(final String phone) {
        final String[] code = new String[1];
        waitFor(() -> {
            // Every "SMSSDK" entry is rescanned on each pass. The last one containing " <phone>: "
            // wins, and the code is the text after its final space: a message ending "
            // 13700000000: 482913" gives "482913".
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
            for (ShadowLog.LogItem l : logs)
                if (l.msg.contains(" " + phone + ": ")) code[0] = l.msg.substring(l.msg.lastIndexOf(' ') + 1);
            return code[0] != null;
        });
        return code[0];
    }

    static void type(Activity a, int field, String text) {
        ((SignInLayout) a.findViewById(field)).getEditor().setText(text);
    }

    /** The next screen the activity started (the runtime permission request aside), or null. */
    static Intent started(Activity a) {
        // Intents without a component, such as the runtime permission request, are consumed and
        // skipped. Each call removes what it reads, so a later call sees only later starts.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null) return i;
        return null;
    }

    /** Logs in on the login screen: null when MainActivity opens, else the dialog's message. */
    static String tryLogin(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.activity_login_username, phone);
        type(login, R.id.activity_login_password, password);
        login.findViewById(R.id.activity_login_login_button).performClick();
        final Intent[] main = new Intent[1];
        // The assignment inside the condition keeps the intent, because started consumes it and a
        // second call would return null. If the dialog shows first, started is never called and
        // the result is the dialog's message.
        waitFor(() -> dialogText() != null || (main[0] = started(login)) != null);
        return main[0] != null ? null : dialogText();
    }

    /** Gives requests that should not have been sent time to answer, then runs the main looper. */
    static void settle() {
        try {
            // 300 ms of real time lets background replies post to the main looper, whose queued
            // work idle() then runs.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent waitForStart(Activity a) {
        final Intent[] next = new Intent[1];
        // The intent is captured inside the condition because started consumes it.
        waitFor(() -> (next[0] = started(a)) != null);
        return next[0];
    }

    @Test
    public void phoneLogin() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.activity_login_username, PHONE);
        type(login, R.id.activity_login_password, "wrong-password");
        login.findViewById(R.id.activity_login_login_button).performClick();
        // A wrong password shows the server's message in a dialog, and the stored token stays the
        // empty string.
        waitFor(() -> dialogText() != null);
        assertEquals("wrong phone number or password", dialogText());
        assertEquals("", MyApplication.getApplication().getToken());

        type(login, R.id.activity_login_password, PASSWORD);
        login.findViewById(R.id.activity_login_login_button).performClick();
        // On success the login screen starts MainActivity and finishes. The stored user is the
        // PHONE account with id 1.
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(MyApplication.getApplication().getToken().isEmpty());
        assertEquals(1, MyApplication.getApplication().getmUser().getId());
        assertEquals(PHONE, MyApplication.getApplication().getmUser().getPhone());
    }

    @Test
    public void emptyFieldsToastAndSendNothing() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.activity_login_password, PASSWORD);
        login.findViewById(R.id.activity_login_login_button).performClick();
        // With both fields empty the account check fires first; the password toast appears only
        // once a phone is entered.
        assertEquals(login.getString(R.string.account_empty_forbidden), ShadowToast.getTextOfLatestToast());
        type(login, R.id.activity_login_username, PHONE);
        type(login, R.id.activity_login_password, "");
        login.findViewById(R.id.activity_login_login_button).performClick();
        assertEquals(login.getString(R.string.password_empty_forbidden), ShadowToast.getTextOfLatestToast());
        // After both toasts, settle confirms no request went out: no next screen and no dialog.
        settle();
        assertNull(started(login));
        assertNull(dialogText());
    }

    @Test
    public void storedTokenSkipsLogin() {
        // Once login() has stored a token, a fresh LoginActivity starts MainActivity during setup,
        // so started needs no wait here.
        login(PHONE, PASSWORD);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wechatCodeLogsIn() {
        // An empty "code" extra does not count as a WeChat code: nothing starts and the screen
        // stays open.
        Activity none = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("code", "")).setup().get();
        settle();
        assertNull(started(none));
        assertFalse(none.isFinishing());

        // nanoTime makes the code new each run, so the server creates a new user; an id above 1
        // shows it is not the PHONE account.
        Intent i = new Intent().putExtra("code", "wx-" + System.nanoTime());
        Activity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The token may be stored only after MainActivity has been started, hence the separate
        // wait.
        waitFor(() -> !MyApplication.getApplication().getToken().isEmpty());
        assertTrue(MyApplication.getApplication().getUserId() > 1);
    }
}
