/*
 * OkHttp interceptor that throws NoNetworkException when the device has no connected network and
 * otherwise passes the request on. When the app's debug config is enabled, it also logs the URL,
 * request body, timing, headers and response body. Logging reads the whole response body, so the
 * response is rebuilt with a new body holding that text before it is returned.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calldorado.CalldoradoApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class NetworkLoggingInterceptor implements Interceptor {

    public final Context context;

    public NetworkLoggingInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            if (CalldoradoApplication.getInstance(context).configs.getDebugConfig().isDebugEnabled()) {
                Request request = chain.request();
                Response response = null;
                try {
                    long t2 = System.nanoTime();
                    Logger2.debug("EKZ", String.format("--> Sending request %s", request.url()));
                    Buffer requestBuffer = new Buffer();
                    // The body is copied into a buffer only so it can be logged; the request
                    // itself is sent unchanged.
                    request.body().writeTo(requestBuffer);
                    Logger2.debug("EKZ", "Req body " + requestBuffer.readUtf8());
                    response = chain.proceed(request);
                    long t4 = System.nanoTime();
                    // Elapsed nanoseconds are divided by 1e6, so 2,500,000 ns logs as 2.5ms.
                    Logger2.debug("EKZ", String.format("<-- Received response for %s in %.1fms%n%s", response.request().url(), (t4 - t2) / 1e6d, response.headers()));
                    MediaType contentType = response.body().contentType();
                    String content = response.body().string();
                    Logger2.debug("EKZ", "Res body: " + content + ", code: " + response.code());
                    if (response.isSuccessful()) {
                    }
                    // string() consumes the original body, so a new body with the same media type
                    // and text replaces it; otherwise the caller would get a body that has already
                    // been read.
                    ResponseBody wrappedBody = ResponseBody.create(contentType, content);
                    return response.newBuilder().body(wrappedBody).build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    // The request was already sent: its response is returned unlogged, not sent again.
                    return response;
                }
                // Reached only when an exception came before any response, so the request is sent
                // once here without logging.
                try {
                    return chain.proceed(chain.request().newBuilder().build());
                } catch (Exception f) {
                    throw f;
                }
            } else {
                try {
                    return chain.proceed(chain.request().newBuilder().build());
                } catch (Exception g) {
                    throw g;
                }
            }
        } else {
            throw new NoNetworkException();
        }
    }
}
