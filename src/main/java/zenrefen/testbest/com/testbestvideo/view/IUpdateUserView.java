/*
 * Profile update callbacks: the updated User or a message, and for image updates the id and URL or
 * a message.
 */
package zenrefen.testbest.com.testbestvideo.view;

import zenrefen.testbest.com.testbestvideo.entity.User;

public interface IUpdateUserView {
    void updateSucessfull(User user);
    void updateFailt(String s);
    void updateUserImageSucessfull(String id, String url);
    void updateUserImageFailed(String s);
}
