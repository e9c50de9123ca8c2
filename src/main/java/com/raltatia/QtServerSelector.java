/*
 * Chooses the download, upload and server-response hosts for a QoS test. It parses the qtServers
 * list from the test configuration and picks the server nearest the device's last known rounded
 * location. Each slot is filled from that server or, when the server lacks the value or no server
 * qualifies, from the configured URLs.
 */
package com.raltatia;

import android.location.Location;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QtServerSelector {

   public static boolean initialized;

   /**
    * Returns three hosts in a fixed order: download, upload, server response.
    */
   public static String[] selectServerHosts(DynamicTestConfig config) {
      String[] hosts = new String[3];
      JSONObject configJson = config.qtServers;
      QtServerParser.QtServer nearestServer = null;
      ArrayList servers;
      try {
         // A missing key or any parse failure leaves servers null, so the configured URLs are
         // used.
         if (configJson.has("qtServers")) {
            JSONArray serversJson = configJson.getJSONArray("qtServers");
            if (serversJson != null) {
               servers = QtServerParser.parseServers(serversJson);
            } else {
               servers = null;
            }
         } else {
            servers = null;
         }
      } catch (Exception e) {
         servers = null;
      }

      try {
         // Distance is considered only when the location service is connected or has a known
         // location.
         if (servers != null && (GoogleLocationService.connected || GoogleLocationService.hasKnownLocation())) {
            Location deviceLocation = new Location("LastDevLoc");
            deviceLocation.setLatitude(GoogleLocationService.roundedLat);
            deviceLocation.setLongitude(GoogleLocationService.roundedLng);
            double missingValue = -32768;
            // Device or server coordinates equal to -32768 are skipped, and both locations must
            // also pass isValidCoordinate.
            if (deviceLocation.getLatitude() != missingValue && deviceLocation.getLongitude() != missingValue) {
               Iterator iterator = servers.iterator();
               double shortestDistance = Double.MAX_VALUE;
               while (iterator.hasNext()) {
                  QtServerParser.QtServer server = (QtServerParser.QtServer) iterator.next();
                  if (server.latitude != missingValue && server.longitude != missingValue) {
                     Location serverLocation = new Location("Server Loc");
                     serverLocation.setLatitude(server.latitude);
                     serverLocation.setLongitude(server.longitude);
                     if (GoogleLocationService.isValidCoordinate(serverLocation.getLatitude(), serverLocation.getLongitude())
                             && GoogleLocationService.isValidCoordinate(deviceLocation.getLatitude(), deviceLocation.getLongitude())) {
                        double distance = serverLocation.distanceTo(deviceLocation);
                        // The strict comparison keeps the earlier server when two are equally far.
                        if (distance < shortestDistance) {
                           nearestServer = server;
                           shortestDistance = distance;
                        }
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         // A failure while measuring keeps whichever nearest server was found so far.
         LogHelper.logIfEnabled(LogLevel.ERROR.low, "TTQoSTestConfiguration", "Failure to obtain QTServers for location", e);
      }

      String serverResponseHost = config.serverResponseUrl;
      String uploadUrl = config.uploadUrl;
      String downloadUrl = config.downloadUrl;
      if (nearestServer == null) {
         hosts[0] = downloadUrl;
         hosts[1] = uploadUrl;
         hosts[2] = serverResponseHost;
      } else {
         // Each slot falls back on its own; e.g. a nearest server with only a "server" host still
         // uses the configured download and upload URLs.
         String downloadThroughput = nearestServer.downloadThroughput;
         if (downloadThroughput != null) {
            hosts[0] = downloadThroughput;
         } else {
            hosts[0] = downloadUrl;
         }

         String uploadThroughput = nearestServer.uploadThroughput;
         if (uploadThroughput != null) {
            hosts[1] = uploadThroughput;
         } else {
            hosts[1] = uploadUrl;
         }

         String server = nearestServer.server;
         if (server != null) {
            hosts[2] = server;
         } else {
            hosts[2] = serverResponseHost;
         }
      }
      return hosts;
   }
}
