/*
 * Declares an empty utility class that holds no fields or methods.
 */
package zenrefen.testbest.com.testbestvideo.utils;

public class JsonUtils {
}
