/*
 * Gson request body that wraps one client key and serializes as an object whose "clients" array
 * holds a single entry with a "client_key" field.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClientsRequest {
    @SerializedName("clients")
    private final ClientEntry[] clients;

    public ClientsRequest(String clientKey) {
        this.clients = new ClientEntry[] {
                new ClientEntry(clientKey)
        };
    }

    public static class ClientEntry {
        @SerializedName("client_key")
        private final String clientKey;

        public ClientEntry(String clientKey) {
            this.clientKey = clientKey;
        }
    }
}
