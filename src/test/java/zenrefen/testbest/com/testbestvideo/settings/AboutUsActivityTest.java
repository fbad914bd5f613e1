/*
 * Checks the about screen under Robolectric: it reads the version text, clicks the about row, and
 * follows the intent that click started into the browse activity. The browse activity is then
 * built from that same intent, and the shadow of its web view is used to replay a page title from
 * the chrome client and a link through the web view client.
 */
package zenrefen.testbest.com.testbestvideo.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.AboutUsActivity;
import zenrefen.testbest.com.testbestvideo.activity.CommonBrowseActivity;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;

/** The about screen shows the version and opens the about page in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest extends AppTestBase {

    @Test
    public void versionAndAboutPage() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The expected version is a fixed literal, so any change to the displayed version text
        // must be matched here.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.activity_about_us_appversion)).getText().toString());

        about.findViewById(R.id.activity_aboutus_abouttestbest_con).performClick();
        // Robolectric only records started intents and this call takes the next one off that
        // record; nothing is launched, which is why the browser is built by hand next.
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonBrowseActivity.class.getName(), next.getComponent().getClassName());
        // Building with the captured intent gives the browser the same extras the about screen put
        // in, as a real launch would.
        Activity browser = Robolectric.buildActivity(CommonBrowseActivity.class, next).setup().get();
        WebView page = browser.findViewById(R.id.activity_common_browse_webview);
        // getLastLoadedUrl reports the last loadUrl call on the shadow, so no network access is
        // needed.
        assertEquals(UrlConstant.ABOUT_TESTBEST_URL, shadowOf(page).getLastLoadedUrl());
        String title = about.getString(R.string.about_testbest);
        // The title bar must already hold the about string before any page title arrives.
        assertEquals(title, ((TextView) browser.findViewById(R.id.title_bar_center_title)).getText().toString());
        // a given title stays; links load in place
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Other");
        assertEquals(title, ((TextView) browser.findViewById(R.id.title_bar_center_title)).getText().toString());
        // Calling the client directly stands in for a tap; the outcome is read from the shadow's
        // last loaded URL, not from the return value.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, UrlConstant.BASE_URL + "/team.html");
        assertEquals(UrlConstant.BASE_URL + "/team.html", shadowOf(page).getLastLoadedUrl());
    }
}
