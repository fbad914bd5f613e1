package zenrefen.testbest.com.testbestvideo.view;

import zenrefen.testbest.com.testbestvideo.base.IBaseView;
import zenrefen.testbest.com.testbestvideo.entity.RegisterEntity;

public interface IRegisterView extends IBaseView<RegisterEntity> {


    /**
     * Registration callbacks cover SMS code sending, verification and countdown ticks in
     * whole seconds.
     */
    void countdown(int secondsUntilFinished);

    void countdownfinish();


    void onRegisterSucessful(RegisterEntity entity);

    void onRegisterFailt(String s);



    void startCountDown();

    void verifyCodeSent();

    void smserror(String msg);

    void verifyCodeSucessfull();
}
