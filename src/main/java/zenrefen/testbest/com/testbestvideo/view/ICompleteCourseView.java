/*
 * Completed-course view contract, told to refresh the data it shows or to show an error.
 */
package zenrefen.testbest.com.testbestvideo.view;

import zenrefen.testbest.com.testbestvideo.base.IBaseView;
import zenrefen.testbest.com.testbestvideo.entity.CompletedCourseEntity;

public interface ICompleteCourseView extends IBaseView<CompletedCourseEntity> {
    void notifyDataChange();
    void onError();
}
