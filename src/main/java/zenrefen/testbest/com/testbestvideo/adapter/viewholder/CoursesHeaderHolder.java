/*
 * Holder that only forwards its context and item view to BaseViewHolder.
 */
package zenrefen.testbest.com.testbestvideo.adapter.viewholder;

import android.content.Context;
import android.view.View;

public class CoursesHeaderHolder extends BaseViewHolder {

    public CoursesHeaderHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
