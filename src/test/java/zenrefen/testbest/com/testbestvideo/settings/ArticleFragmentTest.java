/*
 * Hosts the article fragment in a bare FragmentActivity and checks its title and the URL it loads.
 * It then fetches that page over the network and resolves its first href against the index URL.
 * The link goes to the fragment's web view client, and the activity intent that produces is used
 * to build the browse activity. Finally the browse activity is given the fetched page's own title
 * and must show it. Both the link and the title come from what server() returns rather than from
 * literals, so the test follows the served pages.
 */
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.CommonBrowseActivity;
import zenrefen.testbest.com.testbestvideo.fragments.ArticleFragment;

/** The resources tab shows the materials page; a tapped link opens the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest extends AppTestBase {

    @Test
    public void materialsPageLinkOpensBrowser() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist for the
        // findViewById calls that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ArticleFragment()).commitNow();
        assertEquals(host.getString(R.string.resources), ((TextView) host.findViewById(R.id.title_bar_center_title)).getText().toString());
        ShadowWebView page = shadowOf((WebView) host.findViewById(R.id.fragment_article_webview));
        String index = page.getLastLoadedUrl();
        assertEquals(server().baseUrl() + "/h5/index.html", index);

        // the replacement serves the page; its first link is tapped
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(index));
        assertTrue(href.find());
        // The href is resolved against the index URL, so a relative "a/b.html" under
        // …/h5/index.html becomes …/h5/a/b.html, while an absolute href is kept as is.
        String link = new URL(new URL(index), href.group(1)).toString();
        // A true return means the fragment handled the link itself, and the next check shows its
        // own web view stayed on the index.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading((WebView) host.findViewById(R.id.fragment_article_webview), link));
        assertEquals(index, page.getLastLoadedUrl());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonBrowseActivity.class.getName(), next.getComponent().getClassName());
        // The browse activity must read the link from the extra key "url".
        assertEquals(link, next.getStringExtra("url"));

        // the browser loads the link and, given no title, takes the page's own
        CommonBrowseActivity browser = Robolectric.buildActivity(CommonBrowseActivity.class, next).setup().get();
        WebView view = browser.findViewById(R.id.activity_common_browse_webview);
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        // The title is the text between the first title tags, up to the first '<'.
        Matcher title = Pattern.compile("<title>([^<]+)</title>").matcher(fetch(link));
        assertTrue(title.find());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title.group(1));
        assertEquals(title.group(1), ((TextView) browser.findViewById(R.id.title_bar_center_title)).getText().toString());
    }

    /**
     * Reads the whole response as UTF-8; a failed connection throws and fails the test.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
