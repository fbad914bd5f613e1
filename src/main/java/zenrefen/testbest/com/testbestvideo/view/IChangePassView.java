/*
 * Password-change callbacks: the result entity on success, a message string on failure.
 */
package zenrefen.testbest.com.testbestvideo.view;

import zenrefen.testbest.com.testbestvideo.base.IBaseView;
import zenrefen.testbest.com.testbestvideo.entity.ForgetPassEntity;

public interface IChangePassView extends IBaseView<ForgetPassEntity> {
    void onResetPassSucessfull(ForgetPassEntity entity);
    void resetFailt(String s);
}
