/*
 * Base record describing the current network connection. It stores the timestamp, connection type
 * and local time zone offset and, unless told to skip, queries Android's ConnectivityManager for
 * the active network's capabilities, its metered state and the set of network types. Each query
 * has its own fallback, so one failing lookup changes only its own field. CellConnectionInfo
 * passes false to get these network queries.
 */
package com.raltatia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.raltatia.sdk.framework.AppContext;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;

public class ConnectionInformation {
   public long timestamp;
   public final ConnectionType connectionType;
   public int timezoneOffsetSeconds;
   public int carrierType;
   public String capabilities;
   public String networkTypes;

   /**
    * Fields start at NOT_PERFORMED defaults; when skipNetworkQuery is true, only the timestamp,
    * connection type and time zone offset are filled in.
    */
   public ConnectionInformation(long timestamp, ConnectionType connectionType, boolean skipNetworkQuery) {
      this.timestamp = 0L;
      this.timezoneOffsetSeconds = 0;
      this.carrierType = MeteredState.NOT_PERFORMED.getValue();
      String capabilitiesJson = "[]";
      this.capabilities = "[]";
      this.networkTypes = Constants3.buildList(1, String.valueOf(NetworkType2.NOT_PERFORMED.getValue()));
      this.connectionType = connectionType;
      this.timestamp = timestamp;
      int offsetSeconds = -1;
      try {
         // The offset in seconds includes daylight saving at the current instant; e.g. a zone at
         // UTC+5:30 gives 19800. A failure stores -1.
         offsetSeconds = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
      } catch (Exception e) {
         // Keep -1 when the time zone offset is unavailable
      }
      this.timezoneOffsetSeconds = offsetSeconds;
      if (skipNetworkQuery) {
         return;
      }

      // A null application context leaves capabilities at "[]", but the later queries still run.
      Context context = AppContext.getContext();
      if (context == null) {
         LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUConnectionInformation", "Null Context passed to getNetworkCapabilities", null);
      } else if (Build.VERSION.SDK_INT > 30) {
         try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
               NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
               if (networkCapabilities != null) {
                  capabilitiesJson = TUUtilityFunctions.intArrayToString(networkCapabilities.getCapabilities());
               }
            }
         } catch (Exception e) {
            LogHelper.logException("TUConnectionInformation", e, "getNetworkCapabilities");
         }
      }

      this.capabilities = capabilitiesJson;
      this.carrierType = ConnectionInformation2.getMeteredState(AppContext.getContext());
      Context networkContext = AppContext.getContext();
      String networkTypesJson;
      // The labeled block yields networkTypesJson on every path; each break supplies a fallback
      // value instead of throwing.
      networkTypeLookup: {
         ConnectivityManager connectivityManager;
         try {
            // A null context makes this call throw; the catch below reports that as ERROR, the
            // same as a missing ConnectivityManager.
            connectivityManager = (ConnectivityManager) networkContext.getSystemService("connectivity");
            if (connectivityManager == null) {
               networkTypesJson = Constants3.buildList(1, String.valueOf(NetworkType2.ERROR.getValue()));
               break networkTypeLookup;
            }
         } catch (Exception e) {
            int level = LogLevel.WARNING.low;
            ExceptionLogger.logError(e, StringBuilderFactory.create("Exception getting connection network type "), level, "TUConnectionInformation", e);
            networkTypesJson = Constants3.buildList(1, String.valueOf(NetworkType2.ERROR.getValue()));
            break networkTypeLookup;
         }

         // LinkedHashSet drops duplicates and keeps insertion order, so a Wi-Fi active network
         // that also reports the Wi-Fi transport yields TYPE_WIFI once, followed by any other
         // transports.
         Set<Integer> types = new LinkedHashSet<>();
         NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
         // No active network records ERROR, but transports from the capabilities below can still
         // be appended after it.
         if (activeNetworkInfo == null) {
            types.add(NetworkType2.ERROR.getValue());
         } else {
            int type = activeNetworkInfo.getType();
            NetworkType2 networkType;
            // Type 17 maps to TYPE_VPN; codes 0 to 13 map onto the matching NetworkType2
            // constants, and any other code maps to UNKNOWN.
            if (type != 17) {
               switch (type) {
                  case 0:
                     networkType = NetworkType2.TYPE_MOBILE;
                     break;
                  case 1:
                     networkType = NetworkType2.TYPE_WIFI;
                     break;
                  case 2:
                     networkType = NetworkType2.TYPE_MOBILE_MMS;
                     break;
                  case 3:
                     networkType = NetworkType2.TYPE_MOBILE_SUPL;
                     break;
                  case 4:
                     networkType = NetworkType2.TYPE_MOBILE_DUN;
                     break;
                  case 5:
                     networkType = NetworkType2.TYPE_MOBILE_HIPRI;
                     break;
                  case 6:
                     networkType = NetworkType2.TYPE_WIMAX;
                     break;
                  case 7:
                     networkType = NetworkType2.TYPE_BLUETOOTH;
                     break;
                  case 8:
                     networkType = NetworkType2.TYPE_DUMMY;
                     break;
                  case 9:
                     networkType = NetworkType2.TYPE_ETHERNET;
                     break;
                  case 10:
                     networkType = NetworkType2.TYPE_MOBILE_FOTA;
                     break;
                  case 11:
                     networkType = NetworkType2.TYPE_MOBILE_IMS;
                     break;
                  case 12:
                     networkType = NetworkType2.TYPE_MOBILE_CBS;
                     break;
                  case 13:
                     networkType = NetworkType2.TYPE_WIFI_P2P;
                     break;
                  default:
                     networkType = NetworkType2.UNKNOWN;
                     break;
               }
            } else {
               networkType = NetworkType2.TYPE_VPN;
            }
            types.add(networkType.getValue());
         }

         NetworkCapabilities networkCapabilities;
         try {
            networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
         } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUConnectionInformation",
                    StringBuilderFactory.create("Exception getting getNetworkCapabilities ").append(e.getMessage()).toString(), e);
            // If the capabilities cannot be read, the list keeps only the active network's entry.
            networkTypesJson = TUUtilityFunctions.setToString(types);
            break networkTypeLookup;
         }

         if (networkCapabilities == null) {
            networkTypesJson = TUUtilityFunctions.setToString(types);
         } else {
            // Transports are checked in this fixed order, which is also their order in the
            // serialized list; VPN (4) is checked before Ethernet (3).
            if (networkCapabilities.hasTransport(0)) {
               types.add(NetworkType2.TYPE_MOBILE.getValue());
            }
            if (networkCapabilities.hasTransport(1)) {
               types.add(NetworkType2.TYPE_WIFI.getValue());
            }
            if (networkCapabilities.hasTransport(2)) {
               types.add(NetworkType2.TYPE_BLUETOOTH.getValue());
            }
            if (networkCapabilities.hasTransport(4)) {
               types.add(NetworkType2.TYPE_VPN.getValue());
            }
            if (networkCapabilities.hasTransport(3)) {
               types.add(NetworkType2.TYPE_ETHERNET.getValue());
            }
            if (networkCapabilities.hasTransport(5)) {
               types.add(NetworkType2.TYPE_WIFI_AWARE.getValue());
            }
            if (networkCapabilities.hasTransport(6)) {
               types.add(NetworkType2.TYPE_LOWPAN.getValue());
            }
            if (networkCapabilities.hasTransport(8)) {
               types.add(NetworkType2.TYPE_USB.getValue());
            }
            networkTypesJson = TUUtilityFunctions.setToString(types);
         }
      }
      this.networkTypes = networkTypesJson;
   }
}
