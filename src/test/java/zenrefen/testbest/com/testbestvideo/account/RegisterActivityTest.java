/*
 * Exercises RegisterActivity as reached from LoginActivity, with the SMS code read from the log by
 * the LoginActivityTest helpers. The first test registers a fresh number, checks the countdown
 * text and the result the screen returns. It then feeds that result back into the login screen
 * through receiveResult to see the phone and country code filled in. The second test covers an
 * empty phone, a wrong code and an already registered phone, each shown as a toast or a dialog
 * with the screen kept open.
 */
package zenrefen.testbest.com.testbestvideo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenrefen.testbest.com.testbestvideo.account.LoginActivityTest.dialogText;
import static zenrefen.testbest.com.testbestvideo.account.LoginActivityTest.settle;
import static zenrefen.testbest.com.testbestvideo.account.LoginActivityTest.smsCode;
import static zenrefen.testbest.com.testbestvideo.account.LoginActivityTest.started;
import static zenrefen.testbest.com.testbestvideo.account.LoginActivityTest.type;

import android.app.Activity;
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

import java.time.Duration;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.LoginActivity;
import zenrefen.testbest.com.testbestvideo.activity.RegisterActivity;
import zenrefen.testbest.com.testbestvideo.widget.SignInLayout;

/** Sign up with an SMS code; the phone and country code go back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTestBase {

    @Test
    public void registerHandsPhoneBackToLogin() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_register).performClick();
        // The intent is kept so the register screen's result can later be delivered to login as
        // the reply to this start.
        Intent toRegister = started(login);
        Activity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        // "137" plus the last eight digits of nanoTime gives an 11-digit number. A nanoTime ending
        // in 123456789 gives 13723456789, and %08d zero-pads smaller remainders.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
        type(register, R.id.activity_register_username, phone);
        type(register, R.id.activity_register_password, "secret1");
        TextView counter = register.findViewById(R.id.activity_register_time_counter);
        counter.performClick();
        String code = smsCode(phone);
        waitFor(() -> !counter.isEnabled());
        // After 5 more simulated seconds the counter must read 50 to 59 seconds left, as the
        // pattern "5\d" allows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(counter.getText().toString(), counter.getText().toString().matches("Resend in 5\\d s"));

        type(register, R.id.activity_register_code, code);
        register.findViewById(R.id.activity_register_register_button).performClick();
        // an edit while the code is being verified does not change the number registered
        type(register, R.id.activity_register_username, "136" + phone.substring(3));
        waitFor(register::isFinishing);
        // The screen returns result code 10086 with the number as it was when submitted and the
        // country code "86".
        assertEquals(10086, shadowOf(register).getResultCode());
        Intent back = shadowOf(register).getResultIntent();
        assertEquals(phone, back.getStringExtra("phone"));
        assertEquals("86", back.getStringExtra("code"));
        // The new account accepts the password given at sign-up.
        login(phone, "secret1");

        // Delivering the result to login fills its phone field and its country view from the
        // extras.
        shadowOf(login).receiveResult(toRegister, 10086, back);
        SignInLayout field = login.findViewById(R.id.activity_login_username);
        assertEquals(phone, field.getEditInput());
        assertEquals("86", ((TextView) field.findViewById(R.id.sign_in_editor_countrytv)).getText().toString());
    }

    @Test
    public void emptyPhoneWrongCodeAndTakenPhone() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.activity_register_time_counter).performClick();
        // An empty phone is rejected with a toast before any request. The empty "SMSSDK" log after
        // settle shows no code was sent.
        assertEquals(register.getString(R.string.account_empty_forbidden), ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());

        type(register, R.id.activity_register_username, PHONE);
        type(register, R.id.activity_register_password, "another1");
        register.findViewById(R.id.activity_register_time_counter).performClick();
        String code = smsCode(PHONE);
        // The typed code is chosen to differ from the one delivered: "111111" if the real one is
        // "000000", else "000000".
        type(register, R.id.activity_register_code, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.activity_register_register_button).performClick();
        waitFor(() -> dialogText() != null);
        assertEquals("the verification code is wrong", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        type(register, R.id.activity_register_code, code);
        register.findViewById(R.id.activity_register_register_button).performClick();
        waitFor(() -> dialogText() != null);
        // PHONE is already registered, so even the right code ends in this dialog and the screen
        // stays open.
        assertEquals("this phone number is already registered", dialogText());
        assertFalse(register.isFinishing());
    }
}
