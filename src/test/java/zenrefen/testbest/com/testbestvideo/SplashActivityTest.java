/*
 * Robolectric test that builds the splash screen and checks its animation length, the screen it
 * opens next and that the splash closes itself.
 */
package zenrefen.testbest.com.testbestvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenrefen.testbest.com.testbestvideo.activity.LoginActivity;
import zenrefen.testbest.com.testbestvideo.activity.SplashActivity;

/** The splash plays its animation and opens the login screen at its end. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    @Test
    public void animationEndOpensLogin() {
        // setup() drives the activity through its normal startup lifecycle before the checks.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Start.afterSplash returns the Intent the splash opened, which the last checks use.
        Intent next = Start.afterSplash(splash);
        LottieAnimationView animation = splash.findViewById(R.id.activity_splash_animation);
        // The animation must last 2000 ms, with 10 ms of tolerance.
        assertEquals(2000, animation.getDuration(), 10);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash must have called finish() once it opened the login screen.
        assertTrue(splash.isFinishing());
    }
}
