/*
 * Main course view bound to CurrentCompletedEntity, told to refresh its adapter, show an error or
 * ask for a new login.
 */
package zenrefen.testbest.com.testbestvideo.view;

import zenrefen.testbest.com.testbestvideo.base.IBaseView;
import zenrefen.testbest.com.testbestvideo.entity.CurrentCompletedEntity;

public interface IMainCourseView extends IBaseView<CurrentCompletedEntity> {
    void notifyAdapterChange();
    void onError();
    //当前用户需要重新登录
    void needRelogin();
}
