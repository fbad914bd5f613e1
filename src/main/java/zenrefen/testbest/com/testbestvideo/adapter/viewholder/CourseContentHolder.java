/*
 * Holder whose constructor only hands its context and item view to BaseViewHolder.
 */
package zenrefen.testbest.com.testbestvideo.adapter.viewholder;

import android.content.Context;
import android.view.View;

public class CourseContentHolder extends BaseViewHolder {



    public CourseContentHolder(Context context, View itemView) {
        super(context, itemView);

    }
}
