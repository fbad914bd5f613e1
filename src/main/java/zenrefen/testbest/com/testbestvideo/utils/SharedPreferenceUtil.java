/*
 * Stores notification settings and the logged-in user's details in two private SharedPreferences
 * files, setting and user. Save methods put all their keys in one editor and commit them
 * synchronously. The getters read single keys and return fixed defaults when a key is absent,
 * which is also the state after logoff clears the user file.
 */
package zenrefen.testbest.com.testbestvideo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {

    private static String SETTINGTAG = "setting";
    /**
     * Stores three on/off flags under ispush, iswechat and isphonemsg; the getters below default
     * them to true, false and true when nothing has been saved.
     */
    public static void saveQuestionLevel(Context context,boolean ispush,boolean iswechat,boolean isphonemsg){
        SharedPreferences sh = context.getSharedPreferences(SETTINGTAG, context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean("ispush", ispush);
        editor.putBoolean("iswechat", iswechat);
        editor.putBoolean("isphonemsg", isphonemsg);
        editor.commit();
    }


    public static void logoff(Context context){
        SharedPreferences sh = context.getSharedPreferences("user",context.MODE_PRIVATE);

        SharedPreferences.Editor e = sh.edit();
        // Removes every key in the user file, so afterwards getUserToken, getUserName and
        // getUserPhone return an empty string and getUserID returns -1.
        e.clear();
        e.commit();
    }

    public static void saveUser(Context context,String token,int id,String name, String phone){
        SharedPreferences sh = context.getSharedPreferences("user", context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sh.edit();
        editor.putString("token",token);
        editor.putString("name",name);
        editor.putString("phone",phone);
        editor.putInt("id",id);
        editor.commit();
    }

    public static String getUserToken(Context context){
        return context.getSharedPreferences("user",context.MODE_PRIVATE).getString("token","");
    }

    public static int getUserID(Context context){
        return context.getSharedPreferences("user",context.MODE_PRIVATE).getInt("id",-1);
    }
    public static String getUserPhone(Context context){
        return context.getSharedPreferences("user",context.MODE_PRIVATE).getString("phone","");
    }
    public static String getUserName(Context context){
        return context.getSharedPreferences("user",context.MODE_PRIVATE).getString("name","");
    }
    public static boolean ispush(Context context){
        return context.getSharedPreferences(SETTINGTAG,context.MODE_PRIVATE).getBoolean("ispush",true);
    }
    public static boolean iswechat(Context context){
        return context.getSharedPreferences(SETTINGTAG,context.MODE_PRIVATE).getBoolean("iswechat",false);
    }
    public static boolean isphonemsg(Context context){
        return context.getSharedPreferences(SETTINGTAG,context.MODE_PRIVATE).getBoolean("isphonemsg",true);
    }
}
