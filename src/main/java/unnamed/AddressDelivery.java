/*
 * A Runnable that hands an Address to a LocationHelper.AddressCallback when run, so the delivery
 * can be posted to another thread; a null callback makes run do nothing.
 */
package unnamed;

import android.location.Address;
import android.location.Location;

public final class AddressDelivery implements Runnable {
    public final Address address;
    public final LocationHelper.AddressCallback callback;

    @Override
    public void run() {
        LocationHelper.AddressCallback callback = this.callback;
        if (callback != null) {
            callback.onAddressResult(address);
        }
    }

    public AddressDelivery(LocationHelper.AddressCallback callback, Address address, Location location) {
        this.callback = callback;
        this.address = address;
    }
}
