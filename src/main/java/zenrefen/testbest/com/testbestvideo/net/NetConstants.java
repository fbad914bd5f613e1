/*
 * Shared okhttp3 media type for UTF-8 JSON request bodies.
 */
package zenrefen.testbest.com.testbestvideo.net;

import okhttp3.MediaType;

public class NetConstants {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}
