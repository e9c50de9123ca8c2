/*
 * Static helpers for config lookup and location targeting. getConfigByName and getAllInOneToken
 * read the application's config entries; when the entry is absent, the first returns a new
 * ConfigEntry and the second returns null. refreshLocation, when location is enabled, stores the
 * last known location and the time it was fetched in AdTargeting's static fields. It does so at
 * most once per 900000 ms, or 15 minutes, and picks a coarse provider before a fine one according
 * to the granted permissions.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.calldorado.CalldoradoApplication;

public abstract class LocationHelper2
{

    /**
     * Never returns null. A missing entry list or entry name yields a new ConfigEntry.
     */
    public static ConfigEntry getConfigByName(Context context, String string)
    {
        if (CalldoradoApplication.getInstance(context).getConfigEntries() != null)
        {
            ConfigEntry entry = CalldoradoApplication.getInstance(context).getConfigEntries().getEntry(string);
            if (entry != null)
            {
                return entry;
            }
        }
        return new ConfigEntry();
    }


    public static void refreshLocation(Context context)
    {
        // When location is disabled in ConfigManager nothing below runs, including the copy at the
        // end.
        if (ConfigManager.getInstance(context).isLocationEnabled()) {
            final String s = "YI2";

            // The application context serves both as the null guard and as the lock below, so
            // every caller that shares it is serialized.
            Context localContext = context.getApplicationContext ();
            Logger2.debug( s,"Trying to refresh location" );
            // Every exit from the labeled block, whether by normal flow or by break refresh,
            // continues at the Location copy after it.
            refresh:
            {
                if( localContext == null )
                {
                    Logger2.debug( s,"Context not set - quit location refresh" );

                } else if( (com.calldorado.ad.AdTargeting.lastLocationTime + 900000L) >
                        System.currentTimeMillis() )
                {
                    // A refresh at time T blocks later calls until T plus 900000 ms, so a call at
                    // T plus 10 minutes ends here.
                    Logger2.debug( s,
                            "It's not time yet for refreshing the location" );

                } else {
                    // The 15-minute check is repeated under the lock, so when two threads pass the
                    // first check together, only the first one queries a provider.
                    synchronized( localContext )
                    {
                        if( (com.calldorado.ad.AdTargeting.lastLocationTime + 900000L) >
                                System.currentTimeMillis() )
                        {
                            Logger2.debug( s,
                                    "Another thread updated the loation already" );
                        } else {
                            boolean dontAllowCoarseLocation;
                            boolean dontAllowFineLocation;
                            try
                            {

                                dontAllowCoarseLocation =
                                        localContext.checkCallingOrSelfPermission(
                                                Manifest.permission.ACCESS_COARSE_LOCATION
                                        ) != PackageManager.PERMISSION_GRANTED;

                                dontAllowFineLocation =
                                        localContext.checkCallingOrSelfPermission(
                                                Manifest.permission.ACCESS_FINE_LOCATION
                                        ) != PackageManager.PERMISSION_GRANTED;

                            } catch( Exception e )
                            {
                                // A throwing permission check ends the refresh without touching
                                // the stored location or time.
                                break refresh;
                            }

                            // Either permission is enough; the refresh stops only when both are
                            // denied.
                            if( dontAllowCoarseLocation && dontAllowFineLocation )
                            {
                                Logger2.debug( s,
                                        "No permissions for requesting the location" );

                            } else {
                                LocationManager locationManager =
                                        (LocationManager) localContext.getSystemService(
                                                Context.LOCATION_SERVICE );
                                if( locationManager == null )
                                {
                                    Logger2.debug( s,
                                            "Unable to fetch a location manager" );

                                } else {
                                    Criteria criteria = new Criteria();
                                    // Providers that may incur monetary cost are excluded from the
                                    // choice.
                                    criteria.setCostAllowed( false );

                                    String bestProvider = null;

                                    try
                                    {
                                        // Coarse is tried first when granted; fine is tried only
                                        // if coarse is denied or yields no enabled provider.
                                        if( !dontAllowCoarseLocation )
                                        {
                                            criteria.setAccuracy(
                                                    Criteria.ACCURACY_COARSE );
                                            bestProvider =
                                                    locationManager
                                                            .getBestProvider( criteria,
                                                                    true ); // this can result in NPE
                                        }
                                        if( bestProvider == null && !dontAllowFineLocation )
                                        {
                                            criteria.setAccuracy( Criteria.ACCURACY_FINE );
                                            bestProvider = locationManager.getBestProvider(
                                                    criteria, true );
                                        }
                                    } catch( NullPointerException npe )
                                    {
                                        // A NullPointerException from getBestProvider ends the
                                        // refresh and keeps the previous location and time.
                                        break refresh;
                                    }

                                    if( bestProvider == null )
                                    {
                                        Logger2.debug( s,
                                                "Unable to fetch a location provider" );

                                    } else {
                                        // The time is stamped before the read, so a null
                                        // last-known location still starts a new 15-minute wait.
                                        com.calldorado.ad.AdTargeting.lastLocationTime =
                                                System
                                                        .currentTimeMillis();

                                        // getLastKnownLocation can return null, and that null
                                        // replaces any earlier stored location.
                                        com.calldorado.ad.AdTargeting.lastLocation =
                                                locationManager.getLastKnownLocation(
                                                        bestProvider );

                                        if( com.calldorado.ad.AdTargeting.lastLocation != null )
                                        {
                                            Logger2.debug( s,
                                                    "Latitude = " + com.calldorado.ad.AdTargeting.lastLocation
                                                            .getLatitude() );

                                            Logger2.debug( s,
                                                    "Longtitude = " + com.calldorado.ad.AdTargeting.lastLocation
                                                            .getLongitude() );

                                        }

                                    }

                                }
                            }
                        }

                    }
                }
            }

            // Copies only latitude and longitude into a new Location with an empty provider and a
            // fixed 100 m accuracy; with no stored location it stays null.
            Location cmLocation = null;
            if( com.calldorado.ad.AdTargeting.lastLocation != null )
            {
                cmLocation = new Location( "" );
                cmLocation.setLatitude(
                        com.calldorado.ad.AdTargeting.lastLocation.getLatitude() );
                cmLocation.setLongitude(
                        com.calldorado.ad.AdTargeting.lastLocation.getLongitude() );
                cmLocation.setAccuracy( 100.0f );
            }
        }

    }


    public static String getAllInOneToken(Context context)
    {
        // Returns the allInOne entry's targetingValue, or null when that entry is absent.
        ConfigEntry allInOne = CalldoradoApplication.getInstance(context).getConfigEntries().getEntry("allInOne");
        if (allInOne != null)
        {
            return allInOne.targetingValue;
        }
        return null;
    }
}
