package belterex.flashlight.calls.messages;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Drawer links of the main and settings screens: mail to the app's address, open a web page, and
 * the store page of the maker's other apps. A missing handler app only shows a toast.
 */
public final class UtilsApp {

    public static void sendText(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        start(context, intent);
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openOtherApps(Context context) {
        openUrl(context, context.getString(R.string.our_other_apps_url));
    }

    private static void start(Context context, Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, intent.getDataString(), Toast.LENGTH_SHORT).show();
        }
    }
}
