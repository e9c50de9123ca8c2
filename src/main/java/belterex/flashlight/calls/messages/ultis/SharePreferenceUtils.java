/*
 * Process-wide wrapper over the private data_app preferences file that reads and writes a few
 * typed settings, a Gson-encoded app list and a one-shot first-run flag. getInstance creates the
 * shared object lazily. Every setter writes through one reused editor and commits synchronously,
 * so the value has been written to disk when the setter returns.
 */
package belterex.flashlight.calls.messages.ultis;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import belterex.flashlight.calls.messages.model.ApplicationInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SharePreferenceUtils {
    /**
     * Set lazily by getInstance and never reset, so the Context from the first call is kept for
     * the life of the process.
     */
    public static SharePreferenceUtils instance;
    public final Context context;
    public final SharedPreferences.Editor editor;
    public final SharedPreferences preferences;

    public final int getLanguageIndex() {
        return this.preferences.getInt("languageindex", 0);
    }

    public final boolean isNotificationEnabled() {
        return this.preferences.getBoolean("notification", false);
    }

    public final boolean isSmsEnabled() {
        return this.preferences.getBoolean("sms", false);
    }

    public final void setLanguageIndex(int index) {
        this.editor.putInt("languageindex", index);
        this.editor.commit();
    }

    public final void setNotificationEnabled(boolean enabled) {
        this.editor.putBoolean("notification", enabled);
        this.editor.commit();
    }

    public final void setSmsEnabled(boolean enabled) {
        this.editor.putBoolean("sms", enabled);
        this.editor.commit();
    }

    public SharePreferenceUtils(Context context) {
        this.context = context;
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("data_app", 0);
        this.preferences = sharedPreferences;
        this.editor = sharedPreferences.edit();
    }

    public static SharePreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreferenceUtils(context);
        }
        return instance;
    }

    public final ArrayList getAppsList() {
        ArrayList arrayList = new ArrayList();
        String string = this.preferences.getString("apps_list2", null);
        Type type = new TypeToken<ArrayList<ApplicationInfo>>() {
        }.getType();
        // An absent key yields a new empty list. Otherwise Gson uses the TypeToken to build
        // ApplicationInfo elements rather than generic maps.
        if (string != null) {
            return (ArrayList) new Gson().fromJson(string, type);
        }
        return arrayList;
    }

    public final boolean checkAndClearFirstRun() {
        boolean firstRun = this.preferences.getBoolean("first_run_app", true);
        // Example: the first call reads the default true, stores false and returns true; every
        // later call returns false.
        if (firstRun) {
            this.editor.putBoolean("first_run_app", false);
            this.editor.commit();
        }
        return firstRun;
    }
}
