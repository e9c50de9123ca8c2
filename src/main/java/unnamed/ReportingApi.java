/*
 * Retrofit call that posts a CustomReportingList body to /v1 at the host root.
 */
package unnamed;

import com.calldorado.network.db.CustomReportingList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportingApi {
    @POST("/v1")
    Call<JSONObject> sendReport(@Body CustomReportingList customReportingList);
}
