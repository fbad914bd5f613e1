package zenrefen.testbest.com.testbestvideo.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PremissionHelper {

    /**
     * Returns the permissions that are not granted yet; an empty list means all are granted.
     */
    public static List<String> checkRequestPremissions(Context context, List<String> premissions) {
        List<String> requests = new ArrayList<>();
        if (premissions == null) {
            return requests;
        }
        for (String p : premissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                requests.add(p);
            }
        }
        return requests;
    }
}
