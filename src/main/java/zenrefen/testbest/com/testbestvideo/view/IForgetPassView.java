/*
 * Callbacks for the forgotten-password flow, covering SMS code sending, countdown ticks, code
 * verification and the reset result.
 */
package zenrefen.testbest.com.testbestvideo.view;

import zenrefen.testbest.com.testbestvideo.base.IBaseView;
import zenrefen.testbest.com.testbestvideo.entity.ForgetPassEntity;

public interface IForgetPassView extends IBaseView<ForgetPassEntity> {


    void startCountDown();

    void verifyCodeSent();

    /**
     * Receives the remaining whole seconds; countdownfinish is the separate
     * end-of-countdown callback.
     */
    void countdown(int secondsUntilFinished);

    void countdownfinish();

    void verifyCodeSucessfull();

    void onResetPassSucessfull(ForgetPassEntity entity);

    void resetFailt(String s);

    /**
     * Reports an SMS failure with its message text, kept apart from resetFailt.
     */
    void smserror(String msg);

}
