package zenrefen.testbest.com.testbestvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BaseActivity;

/**
 * In-app browser: loads the "url" extra, titled by the "title" extra or, when that is empty, by
 * the page's own title. Links load in place; back walks the page history first.
 */
public class CommonBrowseActivity extends BaseActivity {

    private WebView mWebView;
    private String mTitle;

    @Override
    protected int setContentId() {
        return R.layout.activity_common_browse;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        showTitleBar(true, true);
        mTitle = getIntent().getStringExtra("title");
        mCenterTitle.setText(mTitle);
        mWebView = findViewById(R.id.activity_common_browse_webview);
    }

    @Override
    protected void initListener() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(mTitle)) {
                    mCenterTitle.setText(title);
                }
            }
        });
    }

    @Override
    protected void requestData() {
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public static void invoke(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonBrowseActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
