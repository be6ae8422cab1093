package vulture.debug;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Debug settings kept in the app's shared preferences.
 */
public class DebuggingPreferences {
    private static final String FILE_SUFFIX = "_debugging_preferences";
    private static final String ENABLE_NEW_FC = "enable_new_fc";
    private static final String AUTO_ANSWER = "auto_answer";

    private final SharedPreferences preferences;

    public DebuggingPreferences(Context ctx) {
        preferences = ctx.getSharedPreferences(ctx.getPackageName().concat(FILE_SUFFIX), 0);
    }

    public void setEnableNewFc(boolean enable) {
        preferences.edit().putBoolean(ENABLE_NEW_FC, enable).apply();
    }

    public boolean isAutoAnswer() {
        return preferences.getBoolean(AUTO_ANSWER, false);
    }
}
