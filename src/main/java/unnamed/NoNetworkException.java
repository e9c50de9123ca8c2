/*
 * An IOException with a fixed message, so code that catches IOException also catches the
 * no-network case.
 */
package unnamed;

import java.io.IOException;

/**
 * Thrown by NetworkLoggingInterceptor when the device has no connected network.
 */
public class NoNetworkException extends IOException {
    public NoNetworkException() {
        super("No network connection");
    }
}
