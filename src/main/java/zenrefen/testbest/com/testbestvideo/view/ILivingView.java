/*
 * Adds no methods; it only sets IBaseView's type parameter to LivingEntity.
 */
package zenrefen.testbest.com.testbestvideo.view;

import zenrefen.testbest.com.testbestvideo.base.IBaseView;
import zenrefen.testbest.com.testbestvideo.entity.LivingEntity;

public interface ILivingView extends IBaseView<LivingEntity> {
}
