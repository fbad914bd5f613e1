/*
 * Presenter base whose single duty, onPresenterDestroy, BaseActivity calls during onDestroy.
 */
package zenrefen.testbest.com.testbestvideo.base;

public abstract class BasePresenter {

    public abstract void onPresenterDestroy();

}
