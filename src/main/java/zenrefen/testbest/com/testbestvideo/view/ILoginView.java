/*
 * Login callbacks: the User on success, a message on failure, a dialog built from four texts, and
 * two status flags.
 */
package zenrefen.testbest.com.testbestvideo.view;

import zenrefen.testbest.com.testbestvideo.base.IBaseView;
import zenrefen.testbest.com.testbestvideo.entity.User;

public interface ILoginView extends IBaseView<User> {
    void loginSucessfull(User entity);
    /**
     * The first flag tells whether sign-in succeeded; the second marks a social account.
     */
    void onLoginResultStatus(boolean isSignSucess,boolean isSocialAccount);
    void loginFailt(String s);
    void showDialog(String title,String message,String confirm,String cancel);
}
