/*
 * Reports whether the app may use location and has a fresh stored location. It first requires
 * coarse or fine permission, then reads the single newest location record from the session
 * database. The result is true only when that record exists and is newer than a fixed age limit.
 */
package com.calldorado.lookup.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calldorado.lookup.base.location.repository.prefs.LocationPrefs;
import com.calldorado.lookup.binder.LocationRecord;
import com.calldorado.lookup.kit.provider.ProviderFactory;
import com.calldorado.lookup.scan.PackageUtils;
import com.calldorado.lookup.session.SessionComponent;

import kotlin.collections.CollectionsKt;

public final class LocationChecker {
   public final Context context;
   public final LocationPrefs settings;
   public final ProviderFactory provider;

   public LocationChecker(Context context, LocationPrefs settings, ProviderFactory provider) {
      super();
      this.context = context;
      this.settings = settings;
      this.provider = provider;
   }

   // True when a location permission is granted and the newest stored location is recent enough
   public final boolean hasRecentLocation() {
      Context context = this.context;
      // Coarse permission goes through PackageUtils, while fine permission is checked directly
      // with checkSelfPermission; the fine check is evaluated only if coarse is not granted.
      boolean coarseGranted = PackageUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
      boolean result = false;
      if (coarseGranted || context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
         // Asks the underlying store for at most one newest record; firstOrNull yields null on an
         // empty list, which leaves the result false.
         LocationRecord latest = (LocationRecord) CollectionsKt.firstOrNull(((SessionComponent) this.settings).database.locationStore().delegate.listLatest(1));
         // Age is wall-clock milliseconds since the record's timestamp; a timestamp in the future
         // gives a negative age and still counts as recent.
         if (latest != null && System.currentTimeMillis() - latest.timestamp < 173071590L) {
            result = true;
         }
      }
      return result;
   }
}
