package zenrefen.testbest.com.testbestvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import zenrefen.testbest.com.testbestvideo.activity.DisplayMessageCenter;
import zenrefen.testbest.com.testbestvideo.activity.LoginActivity;
import zenrefen.testbest.com.testbestvideo.activity.SettingActivity;
import zenrefen.testbest.com.testbestvideo.base.BaseActivity;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.UnreadEntity;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.fragments.ArticleFragment;
import zenrefen.testbest.com.testbestvideo.fragments.CompleteCourseFragment;
import zenrefen.testbest.com.testbestvideo.fragments.CoursesFragment;
import zenrefen.testbest.com.testbestvideo.fragments.MainCourseFragment;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;
import zenrefen.testbest.com.testbestvideo.presenter.MinePresenter;
import zenrefen.testbest.com.testbestvideo.view.IMineView;

/**
 * Hosts the four tabs, the messages entry (with the unread text) and the settings entry.
 */
public class MainActivity extends BaseActivity<MinePresenter> implements IMineView, View.OnClickListener {

    private static final Class<?>[] TAB_FRAGMENTS = {MainCourseFragment.class, CoursesFragment.class,
            CompleteCourseFragment.class, ArticleFragment.class};

    protected String push;
    private TextView mTitle;
    private TextView mMessages;
    private TextView[] mTabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBookingToast(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showBookingToast(intent);
    }

    private void showBookingToast(Intent intent) {
        if (intent != null && intent.getStringExtra("toast") != null) {
            showToast(getString(R.string.booking_confirmed));
        }
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MinePresenter(this, this);
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.activity_main_title);
        mMessages = findViewById(R.id.activity_main_messages);
        mTabs = new TextView[]{findViewById(R.id.activity_main_tab_maincourse), findViewById(R.id.activity_main_tab_courses),
                findViewById(R.id.activity_main_tab_completed), findViewById(R.id.activity_main_tab_article)};
        showTab(0);
    }

    @Override
    protected void initListener() {
        mMessages.setOnClickListener(this);
        findViewById(R.id.activity_main_setting).setOnClickListener(this);
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void requestData() {
        mPresenter.loadData(MyApplication.getApplication().getUserId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_messages:
                startActivity(new Intent(this, DisplayMessageCenter.class));
                break;
            case R.id.activity_main_setting:
                SettingActivity.invoke(this);
                break;
            default:
                for (int i = 0; i < mTabs.length; i++) {
                    if (mTabs[i] == v) {
                        showTab(i);
                    }
                }
                break;
        }
    }

    /**
     * Shows the fragment of tab index (added on first use) and hides the others.
     */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            Fragment f = fm.findFragmentByTag("tab" + i);
            if (i == index) {
                if (f == null) {
                    ft.add(R.id.activity_main_content, Fragment.instantiate(this, TAB_FRAGMENTS[i].getName()), "tab" + i);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
            mTabs[i].setSelected(i == index);
            mTabs[i].setTextColor(i == index ? getResources().getColor(R.color.color_43baa6) : 0xFF999999);
        }
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings answers RESULT_OK after logging out.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            LoginActivity.invoke(this);
            finish();
        }
    }

    /**
     * Fetches the unread count; above zero, push becomes "N new messages" and notifyUser shows it.
     */
    public void nCount() {
        HttpClientManager.getmInstance(this).requestAsyn(UrlConstant.CHAT_BADGE, HttpClientManager.TYPE_GET, null, new IRequestCallBack() {
            @Override
            public void onSucess(String result, String tag, int code) {
                UnreadEntity unread = new Gson().fromJson(result, UnreadEntity.class);
                try {
                    int count = Integer.parseInt(unread.getUnread());
                    if (count > 0) {
                        push = getString(R.string.new_messages, count);
                        notifyUser();
                    } else {
                        push = null;
                        mMessages.setText(R.string.messages);
                    }
                } catch (NumberFormatException e) {
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailt(String message, String tag, int code) {
                Crashlytics.log("Error thrown when calling badge endpoint" + message);
            }
        });
    }

    public void notifyUser() {
        mMessages.setText(push);
    }

    @Override
    public void initializeDatas(User user) {
        if (!TextUtils.isEmpty(user.getName())) {
            mTitle.setText(user.getName());
        }
    }

    @Override
    public void needReLogin() {
        MyApplication.getApplication().logoff();
        LoginActivity.invoke(this);
        finish();
    }

    public static void invoke(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
}
