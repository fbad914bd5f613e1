package zenrefen.testbest.com.testbestvideo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.CommonBrowseActivity;
import zenrefen.testbest.com.testbestvideo.fragments.ArticleFragment;

/** Job 16: the resources tab shows the materials page; a tapped link opens the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest extends AppTestBase {

    @Test
    public void materialsPageLinkOpensBrowser() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ArticleFragment()).commitNow();
        assertEquals(host.getString(R.string.resources), ((TextView) host.findViewById(R.id.title_bar_center_title)).getText().toString());
        ShadowWebView page = shadowOf((WebView) host.findViewById(R.id.fragment_article_webview));
        assertEquals("http://materials.example/h5/index.html", page.getLastLoadedUrl());

        String link = "http://materials.example/h5/toefl.html";
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading((WebView) host.findViewById(R.id.fragment_article_webview), link));
        assertEquals("http://materials.example/h5/index.html", page.getLastLoadedUrl());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonBrowseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("url"));

        // the browser loads the link and, given no title, takes the page's own
        CommonBrowseActivity browser = Robolectric.buildActivity(CommonBrowseActivity.class, next).setup().get();
        WebView view = browser.findViewById(R.id.activity_common_browse_webview);
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "TOEFL reading");
        assertEquals("TOEFL reading", ((TextView) browser.findViewById(R.id.title_bar_center_title)).getText().toString());
    }
}
