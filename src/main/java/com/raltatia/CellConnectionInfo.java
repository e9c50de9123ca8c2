/*
 * Builds a snapshot of the serving cellular connection on top of a ConnectionInformation record.
 * The constructor first seeds every field with -16384, "-16384", "[]" or a NOT_PERFORMED code,
 * then queries the TelephonyManager and ConnectionInformation2 helpers and overwrites fields as
 * results arrive. Multi-SIM devices below API 24 take the operator and network type from the SIM
 * config and the active NetworkInfo; all others ask the TelephonyManager directly. Cell details
 * come from one CellMetrics record built by buildCellRecord, and a failure leaves whichever fields
 * were already set.
 */
package com.raltatia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.List;

public final class CellConnectionInfo extends ConnectionInformation {
   public String operatorName;
   public long id;
   public int locationAreaCode;
   public String mcc;
   public String mnc;
   public int rsrp;
   public int networkType;
   public int rssnr;
   public int cqi;
   public int timingAdvance;
   public int rsrq;
   public int rssi;
   public NetworkGeneration networkGeneration;
   public String cellOperator;
   public String pci;
   public String cellsJson;
   public String neighborsJson;
   public String equivalentHomePlmns;
   public int mobileDataAllowed;
   public String mobileDataDisabledReasons;
   public int testStatus;
   public int throughputStatus;
   public int preferredNetworkMode;

   /**
    * Passing false makes the superclass also query network capabilities, metered state and network
    * types.
    */
   public CellConnectionInfo(Context androidContext, long timestamp, ConnectionType connectionType) {
      super(timestamp, connectionType, false);
      this.operatorName = "-16384";
      this.id = -16384;
      this.locationAreaCode = -16384;
      this.mcc = "-16384";
      this.mnc = "-16384";
      this.rsrp = -16384;
      this.networkType = NetworkType.UNKNOWN.getValue();
      this.rssnr = -16384;
      this.cqi = -16384;
      this.timingAdvance = -16384;
      this.rsrq = -16384;
      this.rssi = -16384;
      this.networkGeneration = NetworkGeneration.UNKNOWN;
      this.cellOperator = "-16384";
      this.pci = "-16384";
      this.cellsJson = "[]";
      this.neighborsJson = "[]";
      this.equivalentHomePlmns = "[]";
      this.mobileDataAllowed = MobileDataStatus.NOT_PERFORMED.getValue();
      this.mobileDataDisabledReasons = "[]";
      this.testStatus = ConnectionType2.NOT_PERFORMED.getValue();
      this.throughputStatus = TestStatus2.NOT_PERFORMED.getValue();
      this.preferredNetworkMode = NetworkModeStatus.NOT_PERFORMED.getValue();

      TelephonyManager telephonyManager;
      // Without a TelephonyManager the object keeps all of its seeded values.
      try {
         telephonyManager = TelephonyProvider.getInstance().getTelephonyManager();
         if (telephonyManager == null) {
            return;
         }
      } catch (TelephonyException e) {
         return;
      }

      try {
         boolean locationPermissionUsable = TUUtilityFunctions.isLocationPermissionUsable(androidContext, true);
         boolean multiSim;
         // More than one active SIM switches the lookups below to their SIM-specific variants and
         // passes the slot index and SIM count to buildCellRecord.
         if (SdkPreferences.getManager(androidContext).activeSimCount > 1) {
            multiSim = true;
         } else {
            multiSim = false;
         }

         int subtype;
         if (multiSim && Build.VERSION.SDK_INT < 24) {
            SimConfig simConfig = SdkPreferences.getCoreConfig(androidContext);
            this.operatorName = ConnectionInformation2.getOperatorName(androidContext, telephonyManager, simConfig);
            ConnectivityManager connectivityManager = (ConnectivityManager) androidContext.getSystemService("connectivity");
            if (connectivityManager == null) {
               // Returning here keeps the operator name just read but leaves every cell field at
               // its seed.
               return;
            }

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Only an active mobile network (type 0) supplies a subtype; Wi-Fi or no network gives
            // 0, which then falls back to the SIM's own network type.
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == 0) {
               subtype = activeNetworkInfo.getSubtype();
            } else {
               subtype = 0;
            }

            if (subtype == 0) {
               subtype = ConnectionInformation2.getNetworkTypeForSim(telephonyManager, simConfig);
            }
         } else {
            subtype = ConnectionInformation2.getNetworkType(androidContext, telephonyManager);
            String networkOperatorName = telephonyManager.getNetworkOperatorName();
            // An empty operator name is stored as "-32768" rather than as an empty string.
            this.operatorName = networkOperatorName.equals("") ? "-32768" : networkOperatorName;
         }

         NetworkType legacyNetworkType = NetworkType.fromLegacyCode(subtype);
         List cellInfos = null;
         String[] mccMnc = ConnectionInformation2.getMccMnc(telephonyManager, locationPermissionUsable, legacyNetworkType, multiSim,
                 multiSim ? SdkPreferences.getCoreConfig(androidContext) : null);
         CellularStateInfo cellularStateInfo;
         // Cell lists and cellular state are read only with usable location permission; otherwise
         // buildCellRecord receives null for both.
         if (locationPermissionUsable) {
            cellInfos = ConnectionInformation2.getAllCellInfo(androidContext, telephonyManager);
            cellularStateInfo = ConnectionInformation2.getCellularStateInfo(androidContext);
         } else {
            cellularStateInfo = null;
         }

         // Single-SIM devices report slot 0 and a SIM count of 1.
         CellMetrics cellMetrics = ConnectionInformation2.buildCellRecord(cellInfos, telephonyManager, cellularStateInfo, locationPermissionUsable,
                 mccMnc[0], mccMnc[1], NetworkType.fromLegacyCode(subtype),
                 multiSim ? SdkPreferences.getCoreConfig(androidContext).slotIndex : 0,
                 multiSim ? SdkPreferences.getManager(androidContext).activeSimCount : 1);
         this.id = cellMetrics.cid;
         this.locationAreaCode = cellMetrics.lac;
         this.rsrp = cellMetrics.rsrp;
         this.rsrq = cellMetrics.rsrq;
         this.rssi = cellMetrics.rssi;
         this.timingAdvance = cellMetrics.timingAdvance;
         this.rssnr = cellMetrics.rssnr;
         this.cqi = cellMetrics.cqi;
         this.mcc = cellMetrics.mcc;
         this.mnc = cellMetrics.mnc;
         NetworkGeneration generation = this.networkGeneration = cellMetrics.networkType;
         this.cellOperator = cellMetrics.operator;
         this.pci = cellMetrics.pci;
         this.cellsJson = cellMetrics.cellsJson;
         this.neighborsJson = cellMetrics.neighborsJson;
         this.equivalentHomePlmns = ConnectionInformation2.getEquivalentHomePlmns2(androidContext);
         // The stored type combines the legacy subtype with the generation from the cell record
         // instead of using the subtype alone.
         this.networkType = ConnectionInformation2.normalizeCellType(NetworkType.fromLegacyCode(subtype).getValue(), generation);
         // Disabled reasons are fetched only when mobile data is NOT_ALLOWED; any other status
         // leaves "[]".
         if ((this.mobileDataAllowed = ConnectionInformation2.getMobileDataAllowed(androidContext, telephonyManager)) == MobileDataStatus.NOT_ALLOWED.getValue()) {
            this.mobileDataDisabledReasons = ConnectionInformation2.getMobileDataDisabledReasons(androidContext, telephonyManager);
         }

         this.testStatus = cellMetrics.testStatus;
         this.preferredNetworkMode = ConnectionInformation2.getPreferredNetworkMode(androidContext);
         this.throughputStatus = cellMetrics.throughputStatus;
      } catch (Exception e) {
         LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUConnection_Cell_Info",
                 "Could not retrieve cell info when creating TUCell_Connection_Info object", e);
      }
   }
}
