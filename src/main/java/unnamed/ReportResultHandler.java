/*
 * Report result listener: on success it hands the list given at construction to
 * CustomReportingUtils.handleDispatched with a new DispatchedListCallback, and on failure it only
 * logs the code and message.
 */
package unnamed;

import android.content.Context;

import com.calldorado.network.db.CustomReportingList;
import com.calldorado.network.db.CustomReportingUtils;

public class ReportResultHandler implements ReportSender.ReportResultListener {

    public final Context context;
    public final CustomReportingList reportList;

    public ReportResultHandler(Context context, CustomReportingList reportingList) {
        this.context = context;
        this.reportList = reportingList;
    }

    @Override
    public final void onSuccess(CustomReportingList reportList) {
        Logger2.debug("H6x", "onSuccess: list is " + reportList.toString());
        DispatchedListCallback callback = new DispatchedListCallback();
        // The constructor's list is the one handled; the callback argument is used only for
        // logging.
        CustomReportingUtils.handleDispatched(this.context, this.reportList, callback);
    }

    @Override
    public final void onFail(int responseCode, String message) {
        Logger2.error("H6x", "onFail: response code = " + responseCode + ", message = " + message);
    }

}
