/*
 * Retrofit callback for one report upload that records the outcome on the reporting list and
 * forwards it to the listener. An HTTP 2xx response marks the list DISPATCHED and calls onSuccess.
 * An HTTP error response or a transport failure marks it AVAILABLE and calls onFail. This replaces
 * the IN_DISPATCH status that ReportSender.sendReport sets before sending.
 */
package unnamed;

import android.content.Context;

import com.calldorado.network.db.CustomReportingList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReportCallHandler implements Callback {

    /**
     * May be null; every path checks it before calling.
     */
    public final ReportSender.ReportResultListener listener;
    public final CustomReportingList reportList;
    public final Context context;

    public ReportCallHandler(ReportResultHandler reportResultListener, Context context,
                             CustomReportingList reportingList) {
        this.listener = reportResultListener;
        this.reportList = reportingList;
        this.context = context;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Retrofit counts status codes 200 through 299 as successful.
        boolean successful = response.isSuccessful();
        ReportSender.ReportResultListener listener = this.listener;
        Context context;
        CustomReportingList reportList1 = this.reportList;
        if (successful) {
            context = this.context;
            reportList1.setStatus(context, AdAvailability.DISPATCHED);

            if (listener != null) {
                listener.onSuccess(reportList1);
            }
        } else {
            context = this.context;
            reportList1.setStatus(context, AdAvailability.AVAILABLE);

            if (listener != null) {
                // The code and message come from the raw OkHttp response, so the listener sees the
                // HTTP status line rather than a parsed body.
                okhttp3.Response rawResponse = response.raw();
                listener.onFail(
                        rawResponse.code(), rawResponse.message());
            }
        }
    }


    @Override
    public final void onFailure(Call call, Throwable th) {
        CustomReportingList reportList = this.reportList;
        Context context = this.context;
        AdAvailability adAvailability = AdAvailability.AVAILABLE;
        reportList.setStatus(context, adAvailability);

        if (this.listener != null) {
            // Code 0 tells the listener that no HTTP response was received at all.
            this.listener.onFail(0, "Failed to reach servers");
        }

        Logger2.error("H6x", "onFailure: " + th.toString());
    }
}
