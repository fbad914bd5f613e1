/*
 * Adds no methods; it only sets IBaseView's type parameter to CurrentClassListEntity.
 */
package zenrefen.testbest.com.testbestvideo.view;

import zenrefen.testbest.com.testbestvideo.base.IBaseView;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;

public interface ICourseDetailView extends IBaseView<CurrentClassListEntity> {
}
