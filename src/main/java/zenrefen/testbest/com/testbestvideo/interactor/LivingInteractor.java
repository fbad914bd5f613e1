package zenrefen.testbest.com.testbestvideo.interactor;

import zenrefen.testbest.com.testbestvideo.base.BaseInteractor;

/**
 * The live classroom talks to the classroom SDK directly, so this interactor sends no requests.
 */
public class LivingInteractor extends BaseInteractor {
    @Override
    public void onDestory() {
    }
}
