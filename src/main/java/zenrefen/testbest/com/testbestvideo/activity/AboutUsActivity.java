/*
 * Shows the app's about screen. It puts a title bar and the app version on screen, opens an in-app
 * browser page when its one wired row is tapped, and reports page start and end to analytics while
 * the screen is visible.
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.umeng.analytics.MobclickAgent;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BaseActivity;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{


	@Override
	protected int setContentId() {
		return R.layout.activity_about_us;
	}
	@Override
	protected void initView() {
		showTitleBar(true, true);
		mCenterTitle.setText(R.string.about);

		TextView version = (TextView)findViewById(R.id.activity_about_us_appversion);
		// Shows element 1 of the array from getVersionInfo; concatenating it with an empty string
		// turns whatever type that element is into text.
		version.setText(""+ MyApplication.getApplication().getVersionInfo()[1]);


	}
	@Override
	protected void initPresenter() {

	}
	@Override
	protected void initListener() {
		// Only this row gets a click listener, so onClick's default branch only logs.
		findViewById(R.id.activity_aboutus_abouttestbest_con).setOnClickListener(this);
	}
	@Override
	protected void requestData() {

	}
	public static void invoke(Context context){
		Intent i = new Intent();
		i.setClass(context,AboutUsActivity.class);
		context.startActivity(i);
	}

	@Override
	public void onClick(View v){
		switch (v.getId()){
			case R.id.activity_aboutus_abouttestbest_con:
				// Opens the browser screen with the fixed about URL and the localized about string
				// as its title.
				CommonBrowseActivity.invoke(this,UrlConstant.ABOUT_TESTBEST_URL,
						getResources().getText(R.string.about_testbest).toString());
				break;
			default:
				Crashlytics.log(Log.ERROR,"MyApp","Error in on onClick");
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the two calls pair
		// up.
		MobclickAgent.onPageStart("AboutUsActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AboutUsActivity");
	}
}
