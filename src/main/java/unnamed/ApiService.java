/*
 * Retrofit call that posts a ClientsRequest body to a fixed absolute URL.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {
    @POST("https://clients-api.example/")
    Call<ApiResponse> sendRequest(@Body ClientsRequest request);
}
