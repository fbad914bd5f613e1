/*
 * App-wide constants: the WX app id, server response codes, the project name, and invitation types
 * 1 to 3 for audio, video or both.
 */
package zenrefen.testbest.com.testbestvideo.constant;

public class Constant {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final int CODE_OK = 200;
    public static final int ERROR_CODE_COURSE_NOT_EXSIT = 501;
    public static final int ERROR_CODE_AUTH_FAILT = 201;
    public static final int ERROR_CODE_NOT_FOUND = 201;

    public static final String PROJECT_NAME = "testbest_edu";
    //邀请类型定义
    public static final int INVITED_TYPE_AUDIO = 1;
    public static final int INVITED_TYPE_VIDEO = 2;
    public static final int INVITED_TYPE_VIDEO_AND_AUDIO = 3;

}
