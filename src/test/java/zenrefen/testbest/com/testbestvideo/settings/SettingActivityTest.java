/*
 * Holds two Robolectric tests of the settings screen. The first logs in and saves preference flags
 * before opening the screen. It checks that the two toggles reflect those flags and that each
 * click saves only its own flag. It then checks that the password and about rows start their
 * activities, and that log out clears the user in MyApplication and finishes with RESULT_OK. The
 * second opens the screen with nothing saved and checks that both toggles start on and that the
 * "setting" preferences are still empty.
 */
package zenrefen.testbest.com.testbestvideo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.AboutUsActivity;
import zenrefen.testbest.com.testbestvideo.activity.ChangePasswordActivity;
import zenrefen.testbest.com.testbestvideo.activity.SettingActivity;
import zenrefen.testbest.com.testbestvideo.utils.SharedPreferenceUtil;

/** Notification toggles kept in the preferences, the password and about rows, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestBase {

    @Test
    public void togglesRowsAndLogout() {
        MyApplication app = MyApplication.getApplication();
        login(PHONE, PASSWORD);
        // Of the three flags only the last is true, and the screen must show push off and SMS on,
        // so the argument order decides which toggle each flag drives.
        SharedPreferenceUtil.saveQuestionLevel(app, false, false, true);
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton push = setting.findViewById(R.id.activity_setting_switch_push);
        ToggleButton sms = setting.findViewById(R.id.activity_setting_switch_phonemessage_notify);
        assertFalse(push.isChecked());
        assertTrue(sms.isChecked());

        // The checks read the preferences, not the view, so each click must save at once.
        push.performClick();
        assertTrue(SharedPreferenceUtil.ispush(app));
        assertTrue(SharedPreferenceUtil.isphonemsg(app));
        sms.performClick();
        assertTrue(SharedPreferenceUtil.ispush(app));
        assertFalse(SharedPreferenceUtil.isphonemsg(app));
        // The wechat flag, saved false above, must stay untouched by both toggle clicks.
        assertFalse(SharedPreferenceUtil.iswechat(app));

        setting.findViewById(R.id.activity_setting_chanage_pwd).performClick();
        // Each getNextStartedActivity call consumes one recorded intent, so the next call sees
        // only the about row's intent.
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.activity_setting_aboutus).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        setting.findViewById(R.id.activity_setting_logout).performClick();
        // After log out the token is empty, the user id is -1 and the user object is null.
        assertEquals("", app.getToken());
        assertEquals(-1, app.getUserId());
        assertNull(app.getmUser());
        // getResultCode reads what setResult stored, and isFinishing shows finish() was called.
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void defaultsOnAndOpeningSavesNothing() {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((ToggleButton) setting.findViewById(R.id.activity_setting_switch_push)).isChecked());
        assertTrue(((ToggleButton) setting.findViewById(R.id.activity_setting_switch_phonemessage_notify)).isChecked());
        SharedPreferences saved = setting.getSharedPreferences("setting", Activity.MODE_PRIVATE);
        // An empty map shows that opening the screen writes no keys, so both toggles being on
        // comes from defaults on read, not from saved values.
        assertTrue(saved.getAll().isEmpty());
    }
}
