/*
 * Shows the given text as a short-duration Android toast.
 */
package zenrefen.testbest.com.testbestvideo.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public final static void show(Context context, String str){
        Toast.makeText(context, str,Toast.LENGTH_SHORT).show();
    }
}
