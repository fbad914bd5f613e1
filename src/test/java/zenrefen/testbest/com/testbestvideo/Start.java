/*
 * Runs the app from its first screen under Robolectric and prints what the user would see. start()
 * prints the base URL of the local server that AppTestBase provides, builds SplashActivity, and
 * hands it to afterSplash. That helper waits for the Lottie composition to load, then advances the
 * main looper until the splash starts another activity. The intent's target class is built as an
 * activity from that same intent, and print walks its decor view, writing out each visible text.
 */
package zenrefen.testbest.com.testbestvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import zenrefen.testbest.com.testbestvideo.activity.SplashActivity;

/**
 * The program's start: the API server replacement on 127.0.0.1, then SplashActivity under
 * Robolectric; once the splash animation ends it prints the screen reached and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTestBase {

    @Test
    public void start() {
        System.out.println("API server replacement at " + server().baseUrl());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = afterSplash(splash);
        // Without a started activity there is nothing to build, so the run fails here instead of
        // at a null component inside classOf.
        if (next == null) throw new AssertionError("the splash did not move on");
        // Passing the splash's intent along keeps its extras available to the next screen's
        // onCreate.
        Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    /** Lets the splash animation load and play; answers the screen it starts, or null. */
    static Intent afterSplash(Activity splash) {
        LottieAnimationView animation = splash.findViewById(R.id.activity_splash_animation);
        waitFor(() -> animation.getComposition() != null); // Lottie loads the asset on a worker thread
        Intent next = null;
        // A hundred 100 ms steps give the splash at most ten seconds of simulated time. The loop
        // stops at the first started activity, so a splash that moves on after 2.5 s costs 25
        // steps.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The component holds the fully qualified class name, which Class.forName resolves on
            // the test classpath; the cast is unchecked.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void print(View v, String indent) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            // An empty EditText is printed by its hint in brackets. An empty field with hint
            // "Phone" prints "EditText: [Phone]", while other empty TextViews print nothing.
            if (text.isEmpty() && v instanceof EditText && t.getHint() != null) text = "[" + t.getHint() + "]";
            if (!text.isEmpty()) System.out.println(indent + v.getClass().getSimpleName() + ": " + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children get the same indent, so the output is a flat list, not nested by depth.
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent);
        }
    }
}
