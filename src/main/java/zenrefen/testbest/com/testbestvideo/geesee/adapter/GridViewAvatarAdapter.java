package zenrefen.testbest.com.testbestvideo.geesee.adapter;

import android.graphics.drawable.Drawable;

/**
 * Emoticon picking in the live room chat; only the selection callback is used.
 */
public class GridViewAvatarAdapter {

    public interface SelectAvatarInterface {
        void selectAvatar(String name, Drawable drawable);
    }
}
