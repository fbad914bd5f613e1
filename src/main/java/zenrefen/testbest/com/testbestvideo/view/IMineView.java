/*
 * Adds no methods; it only sets IBaseView's type parameter to User.
 */
package zenrefen.testbest.com.testbestvideo.view;

import zenrefen.testbest.com.testbestvideo.base.IBaseView;
import zenrefen.testbest.com.testbestvideo.entity.User;

public interface IMineView extends IBaseView<User> {
}
