/*
 * Fetches the Google Play services advertising ID info on a background thread and passes it to a
 * callback on the main thread. doInBackground makes the blocking lookup, and onPostExecute hands
 * its result, which may be null, to the callback given at construction.
 */
package unnamed;

import android.content.Context;
import android.content.ReceiverCallNotAllowedException;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdTask extends AsyncTask<Void, Void, Info> {

    public final Context context;
    public final AdIdCallback callback;

    /**
     * The from string is used only in the debug log line.
     */
    public AdvertisingIdTask(Context context, String from, AdIdCallback callback) {
        this.context = context;
        this.callback = callback;

        Logger2.debug("DFx", "contstructed from = ".concat(from));
    }

    public interface AdIdCallback {
        void onAdIdLoaded(Info info);
    }

    @Override
    public Info doInBackground(Void... params) {
        Logger2.debug("DFx", "doInBackground()");
        Info info = null;
        // Each listed failure is printed and swallowed, so the callback receives null instead of
        // an exception.
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch(ReceiverCallNotAllowedException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public void onPostExecute(Info info) {
        Logger2.debug("DFx", "onPostExecute()");
        super.onPostExecute(info);

        // callback must be non-null; it is called even when info is null.
        callback.onAdIdLoaded(info);
    }
}
