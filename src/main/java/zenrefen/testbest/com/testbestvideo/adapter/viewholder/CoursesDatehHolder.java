/*
 * Holder that hands its context and item view to BaseViewHolder and exposes a no-argument render
 * method.
 */
package zenrefen.testbest.com.testbestvideo.adapter.viewholder;

import android.content.Context;
import android.view.View;

public class CoursesDatehHolder extends BaseViewHolder {

    public CoursesDatehHolder(Context context, View itemView) {
        super(context, itemView);

    }

    public void render(){

    }
}
