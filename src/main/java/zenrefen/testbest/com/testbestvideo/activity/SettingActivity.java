/*
 * Settings screen: keeps two notification toggles in step with SharedPreferenceUtil and links to
 * password change, about-us and logout. BaseActivity supplies the lifecycle hooks. setContentId
 * gives the layout, initView binds the views and sets the toggles from stored values, and
 * initListener attaches the change and click handlers. Logout ends the session in MyApplication,
 * signs out of Umeng analytics and returns RESULT_OK to the caller that used invoke. onResume and
 * onPause report page start and end to Umeng under "SettingsActivity".
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.crashlytics.android.Crashlytics;
import com.umeng.analytics.MobclickAgent;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BaseActivity;
import zenrefen.testbest.com.testbestvideo.utils.LogUtil;
import zenrefen.testbest.com.testbestvideo.utils.SharedPreferenceUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * mwechat is declared but never bound from the layout here, which is why onCheckedChanged
     * null-checks it.
     */
    private ToggleButton mpush, mwechat, mphonemsg;
    private RelativeLayout mChanagePassword, mAboutus;

    @Override
    protected int setContentId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true);
        mCenterTitle.setText(R.string.setting);
        mpush = findViewById(R.id.activity_setting_switch_push);
        mphonemsg = findViewById(R.id.activity_setting_switch_phonemessage_notify);
        mChanagePassword = findViewById(R.id.activity_setting_chanage_pwd);
        mAboutus = findViewById(R.id.activity_setting_aboutus);
        // Toggles open showing the saved preference values rather than the layout defaults.
        mpush.setChecked(SharedPreferenceUtil.ispush(this));
        mphonemsg.setChecked(SharedPreferenceUtil.isphonemsg(this));

        LogUtil.d("");
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListener() {
        mpush.setOnCheckedChangeListener(this);
        mphonemsg.setOnCheckedChangeListener(this);
        mChanagePassword.setOnClickListener(this);
        mAboutus.setOnClickListener(this);
        findViewById(R.id.activity_setting_logout).setOnClickListener(this);
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id not listed only logs an error to
        // Crashlytics.
        switch (v.getId()) {
            case R.id.activity_setting_chanage_pwd:         //修改密码
                ChangePasswordActivity.invoke(this);
                break;
            case R.id.activity_setting_aboutus:             //关于我们
                AboutUsActivity.invoke(this);
                break;
            case R.id.activity_setting_logout:              //退出登录
                MyApplication.getApplication().logoff();
                MobclickAgent.onProfileSignOff();
                // RESULT_OK lets the activity that launched this screen with request code 10000
                // react to the logout.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                Crashlytics.log(Log.ERROR, "MyApp", "Higgs-Boson detected! error in onCheckedChange");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // the wechat toggle is never bound, so treat it as unchecked
        boolean wechat = mwechat != null && mwechat.isChecked();
        // Every save writes all three flags together: the toggle that changed supplies isChecked,
        // and the other keeps its current state.
        if(mpush.equals(buttonView))
            SharedPreferenceUtil.saveQuestionLevel(this, isChecked, wechat, mphonemsg.isChecked());
        else if(mphonemsg.equals(buttonView))
            SharedPreferenceUtil.saveQuestionLevel(this, mpush.isChecked(), wechat, isChecked);

    }

    /**
     * Starts the screen for a result with request code 10000, which the logout branch answers.
     */
    public static void invoke(Activity context){
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivityForResult(intent, 10000);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page name reported to Umeng; onPause closes it with the same string.
        MobclickAgent.onPageStart("SettingsActivity");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingsActivity");
    }
}
