/*
 * Drives the login screen. Account login runs only after both fields pass an emptiness check that
 * toasts the first missing one; loginWX wraps its request in a loading indicator. Both paths store
 * the returned User through MyApplication.updateOrInsertUser on success and report failures to the
 * ILoginView. register and forgetPassword only start their activities, and destroying the
 * presenter calls the interactor's onDestory.
 */
package zenrefen.testbest.com.testbestvideo.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.ForgetPasswordActivity;
import zenrefen.testbest.com.testbestvideo.activity.RegisterActivity;
import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.interactor.LoginInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.view.ILoginView;

public class LoginPresenter extends BasePresenter {

    private Activity mContext;
    private ILoginView mView;
    private LoginInteractor mInterator;

    public LoginPresenter(Activity activity,ILoginView view){
        this.mContext = activity;
        this.mView = view;
        mInterator = new LoginInteractor();
    }

    public void login(String account,String password){
        // If either field is empty, no request is made and no view callback runs; only the toast
        // appears.
        if (!isInputEmpty(account,password)) {
            mInterator.loadData(mContext,account, password, new RequestListener<User>() {
                @Override
                public void onSucess(User result,String tag) {
                    // The user is stored before the view is told that login succeeded.
                    MyApplication.getApplication().updateOrInsertUser(result);
                    mView.loginSucessfull(result);
                }

                @Override
                public void onFailt(String errmsg,String tag) {
                    mView.loginFailt(errmsg);
                }
            });
        }
    }

    public void loginWX(String code){
        mView.showLoading("");
        mInterator.loginWX(code, new RequestListener<User>() {
            @Override
            public void onSucess(User user, String tag) {
                // Here the view gets the status first, the user is stored next, and loading is
                // dismissed last. On failure loading is dismissed before the error dialog opens.
                mView.onLoginResultStatus(true, false);
                MyApplication.getApplication().updateOrInsertUser(user);
                mView.dismissLoading();
            }

            @Override
            public void onFailt(String errmsg, String tag) {
                mView.dismissLoading();
                mView.showDialog(mContext.getString(R.string.login_fail_dialog_title),errmsg, null,mContext.getString(R.string.dialog_btn_ok));
            }
        },mContext);
    }

    public void register(){
        Intent i = new Intent();
        i.setClass(mContext, RegisterActivity.class);
        // Request code 10086 is the value that comes back to this activity's onActivityResult when
        // RegisterActivity returns.
        mContext.startActivityForResult(i, 10086);
    }

    public void forgetPassword(){
        Intent i = new Intent();
        i.setClass(mContext, ForgetPasswordActivity.class);
        mContext.startActivity(i);
    }

    private boolean isInputEmpty(String account,String password){
         // The account is checked first, so when both fields are empty only the account toast
         // shows.
         if (TextUtils.isEmpty(account)){
             Toast.makeText(mContext, R.string.account_empty_forbidden,Toast.LENGTH_SHORT).show();
             return true;
         } else if (TextUtils.isEmpty(password)) {
             Toast.makeText(mContext, R.string.password_empty_forbidden,Toast.LENGTH_SHORT).show();
             return true;
         }else {
             return false;
         }
    }

    @Override
    public void onPresenterDestroy() {
        mInterator.onDestory();
    }
}
