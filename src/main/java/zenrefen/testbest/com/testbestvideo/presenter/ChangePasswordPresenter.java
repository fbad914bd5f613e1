/*
 * Validates a password-change form and sends it to the server through ChangePasswordInteractor,
 * then reports the outcome to IChangePassView. reset first runs isEmptyInput, which shows a toast
 * and stops the request when a field is blank. Only non-blank input reaches the interactor. Its
 * RequestListener forwards either the parsed entity or the error message to the view.
 */
package zenrefen.testbest.com.testbestvideo.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.entity.ForgetPassEntity;
import zenrefen.testbest.com.testbestvideo.interactor.ChangePasswordInteractor;
import zenrefen.testbest.com.testbestvideo.interactor.SMSInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.view.IChangePassView;

public class ChangePasswordPresenter extends BasePresenter {

    private Context mContext;
    private IChangePassView mView;
    private ChangePasswordInteractor mInteractor;
    private SMSInteractor mSMS;


    public ChangePasswordPresenter(Context context, IChangePassView view) {
        mContext = context;
        mInteractor = new ChangePasswordInteractor();
        mView = view;
        mSMS = new SMSInteractor();
    }

    @Override
    public void onPresenterDestroy() {
    }

    /**
     * Returns true when a field is empty and shows a toast for the first empty one only; account
     * is checked before password, so with both empty only the account message appears.
     */
    private boolean isEmptyInput(String account, String password) {
        boolean isEmpty = true;
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(mContext, R.string.account_empty_forbidden, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, R.string.password_empty_forbidden, Toast.LENGTH_SHORT).show();
        } else isEmpty = false;
        return isEmpty;
    }

    /**
     * oldPassword is not checked for emptiness; it is passed to the interactor as given, between
     * the account and the new password.
     */
    public void reset(String account, String password, String oldPassword) {
        if (!isEmptyInput(account, password)) {
            mInteractor.loadData(mContext, account, oldPassword, password, new RequestListener<ForgetPassEntity>() {
                @Override
                public void onSucess(ForgetPassEntity forgetPassEntity, String tag) {
                    mView.onResetPassSucessfull(forgetPassEntity);
                }

                @Override
                public void onFailt(String errmsg, String tag) {
                    mView.resetFailt(errmsg);
                }
            });
        }
    }
}
