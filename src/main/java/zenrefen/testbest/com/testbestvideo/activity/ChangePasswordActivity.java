/*
 * Lets a user change their password. The screen prefills the stored user's phone number, and the
 * reset button hands the phone, new password and old password to a ChangePasswordPresenter. The
 * presenter reports back through the IChangePassView callbacks. A success or failure result is
 * shown in a dialog with only an OK button. The presenter is built in initPresenter and released
 * in onDestroy, and page visits are reported to analytics.
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.umeng.analytics.MobclickAgent;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BaseActivity;
import zenrefen.testbest.com.testbestvideo.entity.ForgetPassEntity;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.presenter.ChangePasswordPresenter;
import zenrefen.testbest.com.testbestvideo.view.IChangePassView;
import zenrefen.testbest.com.testbestvideo.widget.SignInLayout;

public class ChangePasswordActivity extends BaseActivity<ChangePasswordPresenter> implements IChangePassView,View.OnClickListener {


	/**
	 * Input rows for the phone, new password and old password; they stay null until initView looks
	 * them up.
	 */
	private SignInLayout mPhone=null,
			mPassword =null ,
			mOldPassword=null;
	private Button mResetButton=null;



	public static void invoke(Context context) {
		Intent i = new Intent();
		i.setClass(context, ChangePasswordActivity.class);
		context.startActivity(i);
	}
	@Override
	protected int setContentId() {
		return R.layout.activity_change_password;
	}
	@Override
	protected void initView() {
		showTitleBar(true, true);
		mCenterTitle.setText(R.string.change_password);

		mPhone = (SignInLayout) findViewById(R.id.activity_forgetpassword_phone);

		User u = MyApplication.getApplication().getmUser();
		// The phone is prefilled only when a user is stored; otherwise the field is left for the
		// user to type.
		if(u!=null && !TextUtils.isEmpty(String.valueOf(u.getPhone()))){
			mPhone.getEditor().setText(String.valueOf(u.getPhone()));
		}
		mPassword = (SignInLayout) findViewById(R.id.activity_change_password_password);
		mResetButton = (Button) findViewById(R.id.activity_change_password_reset_button);
		mOldPassword = (SignInLayout) findViewById(R.id.activity_change_password_oldpassword);
	}
	@Override
	protected void initPresenter() {
		// The activity itself serves as both constructor arguments.
		mPresenter = new ChangePasswordPresenter(this, this);
	}
	@Override
	protected void initListener() {
		mResetButton.setOnClickListener(this);
	}
	@Override
	protected void requestData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.activity_change_password_reset_button:
				// No input is checked here; the raw text of the three fields is passed in the
				// order phone, new password, old password.
				mPresenter.reset(mPhone.getEditInput(),mPassword.getEditInput(),mOldPassword.getEditInput());
				break;
			default:
				Crashlytics.log(Log.ERROR,"MyApp","Error in on onClick");
				break;
		}

	}

	@Override
	public void initializeDatas(ForgetPassEntity data) {

	}
	@Override
	public void needReLogin() {

	}
	@Override
	public void onResetPassSucessfull(ForgetPassEntity entity) {
		// No title and a single OK button, built from localized strings.
		showDialog(null, getResources().getString(R.string.change_password_sucessfull).toString(), getResources().getText(R.string.dialog_btn_ok).toString(), null);
	}

	@Override
	public void resetFailt(String msg) {
		// The presenter's failure message is shown as is.
		showDialog(null,msg, getResources().getText(R.string.dialog_btn_ok).toString(), null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the presenter clean up once the activity is gone.
		mPresenter.onPresenterDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangePasswordActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangePasswordActivity");
	}
}
