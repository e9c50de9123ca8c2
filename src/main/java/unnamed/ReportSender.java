/*
 * Sends a reporting list to the ad report server through one Retrofit service shared by all calls.
 * sendReport marks the list IN_DISPATCH, builds the client on first use, and enqueues the request
 * asynchronously. ReportCallHandler later moves the list to its final status.
 */
package unnamed;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.network.db.CustomReportingList;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ReportSender {

    /**
     * Built once on the first send, so the base URL and interceptor are those from that first
     * call's context and config.
     */
    public static ReportingApi reportApi = null;

    public interface ReportResultListener {
        void onSuccess(CustomReportingList list);

        void onFail(int responseCode, String message);
    }


    public static void sendReport(ReportResultHandler listener, final Context context,
                                  final CustomReportingList reportingList) {
        // The status changes before the request is made, so it stays IN_DISPATCH until the
        // callback runs.
        reportingList.setStatus(context, AdAvailability.IN_DISPATCH);

        if (reportApi == null) {
            synchronized (ReportSender.class) {
                // Checked again inside the lock so two first calls racing here build only one
                // client.
                if (reportApi == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .addInterceptor(new NetworkLoggingInterceptor(context)).build();

                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(CalldoradoApplication.getInstance(context).configs.getAdConfig().adReportServerUrl)
                            .addConverterFactory(GsonConverterFactory.create(new Gson()))
                            .client(client)
                            .build();

                    reportApi = retrofit.create(ReportingApi.class);
                }
            }
        }

        Call reportCall = reportApi.sendReport(reportingList);
        // enqueue returns at once; the handler runs later on Retrofit's callback executor.
        reportCall.enqueue(new ReportCallHandler(listener, context, reportingList));
    }
}
