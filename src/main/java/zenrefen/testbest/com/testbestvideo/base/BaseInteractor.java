package zenrefen.testbest.com.testbestvideo.base;

public abstract class BaseInteractor {

    public abstract void onDestory();

}
