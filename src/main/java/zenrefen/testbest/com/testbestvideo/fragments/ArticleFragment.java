/*
 * Shows a web page of learning materials inside the tab and hands every link the user follows to a
 * separate browser screen. onCreateView hides the title bar's left button, sets the title, wires
 * the two web clients and loads UrlConstant.MATERIALS_URL; the client then toggles mPb while pages
 * load. onResume and onPause report page time to the analytics agent.
 */
package zenrefen.testbest.com.testbestvideo.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.CommonBrowseActivity;
import zenrefen.testbest.com.testbestvideo.base.BaseFragment;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;

public class ArticleFragment extends BaseFragment {
    private WebView mWebView;
    private ProgressBar mPb;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article, null);

        rootView.findViewById(R.id.title_bar_left_btn).setVisibility(View.GONE);
        TextView titleView = ((TextView) rootView.findViewById(R.id.title_bar_center_title));
        titleView.setText(R.string.resources);
        titleView.setTextColor(getResources().getColor(R.color.color_43baa6));

        mPb = (ProgressBar) rootView.findViewById(R.id.fragment_article_progress);
        mWebView = (WebView) rootView.findViewById(R.id.fragment_article_webview);
        mWebView.setWebChromeClient(new CWebChrome());
        mWebView.setWebViewClient(new CWebClient());
        mWebView.loadUrl(UrlConstant.MATERIALS_URL);
        return rootView;
    }

    private class CWebClient extends WebViewClient {
        /**
         * Returning true stops the WebView from navigating itself, so this view stays on the
         * materials page while CommonBrowseActivity opens the link with an empty third argument.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // links open in a separate browser screen
            CommonBrowseActivity.invoke(getActivity(), url, "");
            return true;
        }

        /**
         * Shows the spinner at the start of every navigation, including the first load.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mPb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mPb.setVisibility(View.GONE);
        }

        /**
         * Hides the spinner on a load error so it does not stay up; the platform calls this
         * overload from API level 23.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            mPb.setVisibility(View.GONE);
        }
    }

    /**
     * Only defers to the base class; progress numbers are not shown, and mPb just toggles
     * visibility.
     */
    private class CWebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }
    }

    /**
     * Start and end are reported under the same page name so the analytics agent can pair them;
     * both calls must keep matching names.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MaterialsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MaterialsFragment");
    }
}
