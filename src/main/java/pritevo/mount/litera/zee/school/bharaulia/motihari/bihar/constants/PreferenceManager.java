/*
 * Keeps the login state in the private SCHOOL_PORTAL preferences file: a boolean flag read by
 * isLoggedIn, and the last login id used to refill the login screen. Each write uses commit, so it
 * is on disk before the call returns.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.constants;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    private static final String PREFERENCES = "SCHOOL_PORTAL";
    private static final String IS_LOGIN = "is_login";
    private static final String LAST_LOGIN_ID = "last_login_id";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Any key may be passed; writing true under is_login makes isLoggedIn return true, which is
     * how the tests mark a user as logged in.
     */
    public static void saveBooleanForKey(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean isLoggedIn(Context context) {
        return getPreferences(context).getBoolean(IS_LOGIN, false);
    }

    public static void saveLoginId(String loginId, Context context) {
        getPreferences(context).edit().putString(LAST_LOGIN_ID, loginId).commit();
    }

    public static String getLastLoginId(Context context) {
        // Gives an empty string, not null, when no login id was ever saved.
        return getPreferences(context).getString(LAST_LOGIN_ID, "");
    }

    // the last login id stays, so the login screen shows it again
    public static void clearLogin(Context context) {
        getPreferences(context).edit().remove(IS_LOGIN).commit();
    }
}
