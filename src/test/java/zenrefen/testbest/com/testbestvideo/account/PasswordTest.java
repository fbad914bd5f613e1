/*
 * Walks the two password flows end to end, using the static helpers from LoginActivityTest. Each
 * test creates its own account with newAccount, so the shared PHONE account keeps its password.
 * Each test proves its result by logging in: the old password must yield the error dialog and the
 * new one must open MainActivity. Dialogs left by tryLogin are dismissed before the next attempt,
 * since dialogText reads only the latest dialog while it shows.
 */
package zenrefen.testbest.com.testbestvideo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static zenrefen.testbest.com.testbestvideo.account.LoginActivityTest.dialogText;
import static zenrefen.testbest.com.testbestvideo.account.LoginActivityTest.smsCode;
import static zenrefen.testbest.com.testbestvideo.account.LoginActivityTest.started;
import static zenrefen.testbest.com.testbestvideo.account.LoginActivityTest.tryLogin;
import static zenrefen.testbest.com.testbestvideo.account.LoginActivityTest.type;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.ChangePasswordActivity;
import zenrefen.testbest.com.testbestvideo.activity.ForgetPasswordActivity;
import zenrefen.testbest.com.testbestvideo.activity.LoginActivity;
import zenrefen.testbest.com.testbestvideo.activity.SettingActivity;

/** A forgotten password reset by SMS code, and a password change from the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTestBase {

    @Test
    public void forgottenPasswordReset() {
        String phone = newAccount("old-pass1");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_forgetpassword).performClick();
        // started(login) returns the intent fired by the forget-password link, so the reset screen
        // is built with the same extras.
        Activity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, started(login)).setup().get();
        type(reset, R.id.activity_forgetpassword_phone, phone);
        TextView counter = reset.findViewById(R.id.activity_forget_password_time_counter);
        // Tapping the counter requests an SMS code for the typed phone; smsCode then reads it from
        // the log.
        counter.performClick();
        String code = smsCode(phone);
        // The counter turns disabled once its countdown starts; the test waits for that before
        // entering the code.
        waitFor(() -> !counter.isEnabled());
        type(reset, R.id.activity_forget_password_code, code);
        type(reset, R.id.activity_forget_password_password, "new-pass1");
        reset.findViewById(R.id.activity_forget_password_reset_button).performClick();
        // The reset screen finishes on success, and only then is the toast read.
        waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.reset_password_sucessfull), ShadowToast.getTextOfLatestToast());

        assertEquals("wrong phone number or password", tryLogin(phone, "old-pass1"));
        // Dismissing the error dialog keeps the next tryLogin from seeing it at once and returning
        // the old message.
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(tryLogin(phone, "new-pass1"));
    }

    @Test
    public void changePasswordFromSettings() {
        String phone = newAccount("old-pass2");
        login(phone, "old-pass2");
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.activity_setting_chanage_pwd).performClick();
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class, started(setting)).setup().get();
        // The change screen fills the phone field from the logged-in user. Its EditText is found
        // inside the SignInLayout by sign_in_editor_edit.
        assertEquals(phone, ((TextView) change.findViewById(R.id.activity_forgetpassword_phone).findViewById(R.id.sign_in_editor_edit)).getText().toString());
        type(change, R.id.activity_change_password_oldpassword, "not-it");
        type(change, R.id.activity_change_password_password, "new-pass2");
        change.findViewById(R.id.activity_change_password_reset_button).performClick();
        waitFor(() -> dialogText() != null);
        assertEquals("the old password is wrong", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        type(change, R.id.activity_change_password_oldpassword, "old-pass2");
        change.findViewById(R.id.activity_change_password_reset_button).performClick();
        waitFor(() -> dialogText() != null);
        // Here success is shown as a dialog, unlike the reset flow's toast.
        assertEquals(change.getString(R.string.change_password_sucessfull), dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        // Logging off clears the stored token; otherwise tryLogin's LoginActivity would forward to
        // MainActivity without checking the password.
        MyApplication.getApplication().logoff();
        assertEquals("wrong phone number or password", tryLogin(phone, "old-pass2"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(tryLogin(phone, "new-pass2"));
    }
}
