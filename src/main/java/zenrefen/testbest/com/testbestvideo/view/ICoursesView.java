/*
 * Course list callbacks: an error with a numeric code, a dialog built from four caller-supplied
 * texts, and a data refresh.
 */
package zenrefen.testbest.com.testbestvideo.view;

import zenrefen.testbest.com.testbestvideo.base.IBaseView;
import zenrefen.testbest.com.testbestvideo.entity.CoursesEntity;

public interface ICoursesView extends IBaseView<CoursesEntity> {
    void onError(int errorCode);
    void showDialog(String title,String message,String comfirm,String cancel);
    void notifyDataSetChanged();
}
