/*
 * Base class for presenter-backed screens. onCreate sets the layout from setContentId, then calls
 * initPresenter, initView, initListener and requestData in that order, so views exist before
 * listeners attach and data is requested last. It also checks runtime permissions, sending answers
 * to request code 111 into success or reject hooks. It sets up an optional title bar and shares
 * one loading dialog across calls. On destroy it releases the presenter and the dialog; resume and
 * pause are reported to MobclickAgent.
 */
package zenrefen.testbest.com.testbestvideo.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.helper.PremissionHelper;
import zenrefen.testbest.com.testbestvideo.utils.KeyboardUtil;
import zenrefen.testbest.com.testbestvideo.utils.ToastUtil;
import zenrefen.testbest.com.testbestvideo.widget.LoadingDialog;
import zenrefen.testbest.com.testbestvideo.widget.MaterialDialog;

public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity {

    protected TextView mCenterTitle;
    protected ImageButton mLeftBtn;
    private LoadingDialog mLoadingDialog;
    protected RelativeLayout mTitlebarLayout;
    /**
     * Set by subclasses in initPresenter and may stay null, so onDestroy checks it before calling
     * onPresenterDestroy.
     */
    protected P mPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or lookups made by subclasses there would find
        // no views.
        setContentView(setContentId());
        initPresenter();
        initView();
        initListener();
        requestData();
    }

    protected abstract void initPresenter();

    protected abstract void initView();

    protected abstract int setContentId();

    protected abstract void initListener();

    protected abstract void requestData();

    /**
     * 检查权限，未授予的权限会发起请求
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected boolean premissionIsGrant(List<String> premissions) {
        // requests holds the permissions PremissionHelper says still need asking; when it is empty
        // the method returns true at once.
        List<String> requests = PremissionHelper.checkRequestPremissions(this, premissions);
        if(requests.isEmpty()){
            return true;
        }else {
            // The request goes out with code 111 and the method returns false, so the caller must
            // wait for onRequestPermissionsResult to learn the outcome.
            requestPermissions(requests.toArray(new String[requests.size()]),111);
            return false;
        }
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 111, the one premissionIsGrant uses, is handled; any other code falls to
        // default and is ignored here.
        switch (requestCode){
            case 111:
                // A cancelled request delivers empty arrays, which grants nothing.
                boolean requestSuccess = grantResults.length > 0;
                // A single denial fails the whole request, e.g. results GRANTED then DENIED lead
                // to onRequestPermissionsReject; the loop reads grantResults by the length of
                // permissions.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] ==  PackageManager.PERMISSION_DENIED) {
                        requestSuccess = false;
                    }
                }
                if (requestSuccess) {
                    onRequestPermissionsSuccess();
                }else {
                    onRequestPermissionsReject();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 权限请求成功回调
     */
    protected  void onRequestPermissionsSuccess(){
    }

    /**
     * 权限请求的失败回调
     */
    protected void onRequestPermissionsReject() {
    }

    //初始化title的方法
    protected void showTitleBar(boolean showLeftBtn, boolean showCenterTitle){
        // Views are looked up on every call; a layout without the title bar leaves them null, and
        // the checks below skip them.
        mTitlebarLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
        mLeftBtn = (ImageButton) findViewById(R.id.title_bar_left_btn);
        mCenterTitle = (TextView) findViewById(R.id.title_bar_center_title);

        if(mLeftBtn != null)
            mLeftBtn.setVisibility(showLeftBtn ? View.VISIBLE : View.INVISIBLE);

        if(mLeftBtn != null)
            mLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before going back, so it does not stay open over the
                    // previous screen.
                    KeyboardUtil.hideKeyboard(BaseActivity.this);
                    onBackPressed();
                }
            });

        if(mCenterTitle != null)
            mCenterTitle.setVisibility(showCenterTitle ? View.VISIBLE : View.INVISIBLE);
    }


    public void showLoading(String tip){
        // The dialog is built once with the first tip; later calls reuse it and ignore a new tip
        // until dismissLoading clears the field.
        if (mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(this, tip);
        }
        // This overload blocks only touch-outside dismissal, while the two-argument one sets
        // cancelable instead.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    public void showLoading(String tip, boolean isCancle){
        if (mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(this, tip);
        }
        mLoadingDialog.setCancelable(isCancle);
        mLoadingDialog.show();
    }

    public void dismissLoading(){
        if (mLoadingDialog != null){
            mLoadingDialog.dismiss();
            // Clearing the field makes the next showLoading build a fresh dialog that shows its
            // new tip.
            mLoadingDialog = null;
        }
    }

    public void showToast(String msg){
        ToastUtil.show(this, msg);
    }

    public void showDialog(String title, String content, String positiveBtnName, String nagativeBtnName){
        // Both buttons only close the dialog; no choice is reported back to the caller.
        final MaterialDialog materialDialog = new MaterialDialog(BaseActivity.this);
        materialDialog.setTitle(title)
                .setMessage(content)
                .setPositiveButton(positiveBtnName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                })
                .setNegativeButton(nagativeBtnName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(false)
                .show();
    }

    @Override
    protected void onDestroy() {

        if (mPresenter != null) {
            mPresenter.onPresenterDestroy();
        }
        // The presenter and the loading dialog are released before super.onDestroy, so no dialog
        // window outlives the activity.
        dismissLoading();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent calls in onResume and onPause are paired so each visible period of the
        // screen is tracked.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
}
