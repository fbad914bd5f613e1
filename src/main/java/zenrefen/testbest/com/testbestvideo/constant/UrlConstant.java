package zenrefen.testbest.com.testbestvideo.constant;

public class UrlConstant {
    public static final String BASE_URL = System.getProperty("testbest.base_url", "https://api-class.example");
    public static final String BASE_URL_FAKE = "http://192.168.10.12:3000";
    //about page
    public static final String ABOUT_TESTBEST_URL = BASE_URL + "/online-html/index.html";
    //materials page
    public static final String MATERIALS_URL = BASE_URL + "/h5/index.html";

    //login
    public static final String LOGIN_URL = BASE_URL+"/api/login";
    //register
    public static final String USER_REGISTER_URL = BASE_URL+"/api/user";
    //class room
    public static final String CLASS_ROOM_URL = BASE_URL+"/api/classes/learn";
    //Reserved classes
    public static final String RESERVERED_CLASSES = BASE_URL + "/api/user/%d/classes";
    //Completed classes
    public static final String COMPLETED_COURSE_URL = BASE_URL+"/api/user/%1$d/classes/%2$d/%3$d";
    //Classes list(logged)
    public static final String CLASS_PRIMARY = BASE_URL + "/api/classes/primary/%d";
    //Classes list(unlogged)
    public static final String CLASS_PRIMARY_WITHOUT_LOGIN = BASE_URL + "/api/classesget/primary";
    //Class detail
    public static final String CLASS_DETAIL = BASE_URL + "/api/classes/%1$s/%2$d";
    //Class reserve
    public static final String RESERVE_CLASS_URL = BASE_URL + "/api/classes/order";
    //User info
    public static final String USER_INFO = BASE_URL + "/api/user/%d";
    //Update user info
    public static final String USER_UPDATE_URL = BASE_URL + "/api/user/update";
    //Reset password
    public static final String RESET_PASSWORD = BASE_URL + "/api/user/password";
    //Retrieve password
    public static final String FORGET_PASSWORD = BASE_URL + "/api/user/resetpassword";
    //Change password
    public static final String CHANGE_PASSWORD = BASE_URL + "/api/user/updatepassword";
    //Messages
    public static final String CHAT_CENTER_URL = BASE_URL + "/api/messages/";
    //Submit message
    public static final String CHAT_SUBMIT = BASE_URL + "/api/messages/";
    //sms
    public static final String SMS_URL = BASE_URL + "/api/sms";
    //upload image
    public static final String UPLOAD_IMG_URL = BASE_URL + "/classes/resource/up";
    //wx start
    public static final String WX_START_URL= BASE_URL + "/api/wxstart";
    //wx login
    public static final String WX_LOGIN_URL= BASE_URL + "/api/wxlogin";
    //get message badge
    public static final String CHAT_BADGE = BASE_URL + "/api/messages/unread";
    //unread message notify
    public static final String CHAT_PUSH_NOTIFY = BASE_URL + "/api/messages/notify";
    //get classes info by type
    public static final String CALENDAR_CLASSTYPE = BASE_URL + "/api/assessments/";
    //apply calendar selection
    public static final String CALANDAR_SELECTION = BASE_URL + "/api/schedule/";
    //get submit calendar result
    public static final String CALANDAR_SUBMIT = BASE_URL + "/api/schedule/save";
}
