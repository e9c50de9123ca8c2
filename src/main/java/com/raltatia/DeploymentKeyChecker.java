/*
 * Obtains and validates the SDK's deployment key. A registration POST fetches a key from a
 * response header. An offline check confirms that the middle part of the key matches a hash of its
 * outer parts and the app package, and an online GET asks a verification server to confirm it.
 * Static fields hold the shared state: the last key that passed online verification, an expiration
 * time in seconds cached from preferences, and an error-code string that failure paths extend
 * through recordErrorCode. runDkCheckAsync queues an OfflineDkCheckTask, which runs the offline
 * check and then checkDeploymentKey, stores or removes the key, and may broadcast the
 * RegistrationRequest; isDkExpired starts such a check once the cached expiration has passed.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;
import com.raltatia.sdk.framework.TUException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeploymentKeyChecker {
    /**
     * Key that last passed checkDeploymentKey. While the cached expiration is still in the future,
     * a later check of the same key returns true without a network request. It is empty until the
     * first success, so no non-empty key takes that shortcut before then.
     */
    public static String verifiedDeploymentKey = "";
    /**
     * Expiration time in epoch seconds. getDkExpirationTime loads it lazily, and a passing online
     * check overwrites it.
     */
    public static long cachedDkExpirationTime;
    /**
     * Failure codes accumulate: callers pass errorCode followed by a new number, so two failures
     * in a row leave both numbers joined in one string. A successful fetch or verification resets
     * it to empty.
     */
    public static String errorCode;

    static {
        TTQoSTestSize constants = Constants3.defaultConfig;
        // -16384 marks the expiration time as not yet loaded from preferences
        cachedDkExpirationTime = -16384;
        errorCode = "";
    }

    /**
     * recordErrorCode compares this limit with the length of the current string, before replacing
     * it.
     */
    public static final int MAX_ERROR_CODE_LENGTH = 41;
    /**
     * isDkExpired sets this when it launches a background check. While it is true, the next
     * isDkExpired call returns false without launching anything and clears it again.
     */
    public static boolean checkInProgress;

    /**
     * Stores the time of the last successful verification; checkDeploymentKey passes a value in
     * seconds. Preference errors are logged and not rethrown.
     */
    public static void storeLastDkTime(Context context, long j) {
        try {
            SdkPreferences.setPrefLong(context, "DK_LAST_TIME", j);
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.ERROR.low, "TURegistration", e.getMessage(), e);
        }
    }

    /**
     * A stored value of 0 counts as unset. Zero, or a preference error, makes the method return
     * -32768.
     */
    public static long loadLastDkTime(Context context) {
        try {
            long prefLong = SdkPreferences.getPrefLong(context, "DK_LAST_TIME");
            if (prefLong != 0) {
                return prefLong;
            }
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.ERROR.low, "TURegistration", e.getMessage(), e);
        }
        TTQoSTestSize constants = Constants3.defaultConfig;
        return -32768L;
    }

    /**
     * Persists the flag as the string "true" or "false". checkDeploymentKey writes false after a
     * pass and true after a 4xx rejection.
     */
    public static void storeDkExpired(Context context, boolean z) {
        try {
            SdkPreferences.setPrefString(context, null, "GetDKExpired", String.valueOf(z));
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.ERROR.low, "TURegistration", e.getMessage(), e);
        }
    }

    /**
     * Reads the string preference only while the field still holds the not-loaded marker; after
     * that it serves the cached value. A missing, empty or unparsable value becomes 0. For
     * example, "abc" throws NumberFormatException, 0 is cached, and preferences are not read again
     * until checkDeploymentKey stores a new value. A cached 0 compares as already expired in
     * isDkExpired.
     */
    public static long getDkExpirationTime(Context context) {
        TTQoSTestSize constants = Constants3.defaultConfig;
        if (cachedDkExpirationTime == -16384) {
            long j;
            try {
                String prefString = SdkPreferences.getPrefString(context, null, "GetDKExpirationTime");
                if (prefString == null || prefString.equals("")) {
                    j = 0;
                } else {
                    j = Long.parseLong(prefString);
                }
            } catch (Exception e) {
                LogHelper.logIfEnabled(LogLevel.ERROR.low, "TURegistration", e.getMessage(), e);
                j = 0;
            }
            cachedDkExpirationTime = j;
        }
        return cachedDkExpirationTime;
    }

    /**
     * The three flags go into the RegistrationRequest constructor; OfflineDkCheckTask later reads
     * request.broadcastResult from it. If scheduling throws, the exception is swallowed, no task
     * runs and nothing is broadcast.
     */
    public static void runDkCheckAsync(Context context, String str, boolean z, boolean z2, boolean z3) {
        RegistrationRequest registrationRequest = new RegistrationRequest(context, str, null, z, null, z2, z3);
        try {
            AppContext.getExecutor().execute(new OfflineDkCheckTask(registrationRequest));
        } catch (Exception e) {
        }
    }

    public static void registerWithReferrer(Context context, String str, String str2) {
        // Runs the network request synchronously on the calling thread, unlike runDkCheckAsync.
        // The request carries the referrer and, on success, the fetched key.
        RegistrationRequest registrationRequest = new RegistrationRequest(context, null, str, false, str2, true, false);
        try {
            String fetchDeploymentKey = fetchDeploymentKey(context, str, str2);
            TTQoSTestSize constants = Constants3.defaultConfig;
            // fetchDeploymentKey returns "-32768" on every failure path, so this string comparison
            // is how failure is detected here.
            if (fetchDeploymentKey.equals("-32768")) {
                registrationRequest.result = false;
            } else {
                registrationRequest.result = true;
                registrationRequest.deploymentKey = fetchDeploymentKey;
            }
            // The broadcast stays inside the app; receivers find the request under the extra
            // "tusdk_15".
            Intent intent = new Intent("tusdk_14");
            intent.putExtra("tusdk_15", registrationRequest);
            LocalBroadcaster.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Posts a form to the configured registration URL and returns the key taken from a response
     * header, or "-32768". When str2 is null, str is sent as registrationKey; otherwise str is
     * sent as apiKey together with the package name and str2 as referrer. z becomes true early,
     * and every failure branch sets it back to false.
     */
    public static String fetchDeploymentKey(Context context, String str, String str2) {
        String str3 = "";
        OutputStream outputStream = null;
        BufferedWriter writer = null;
        HttpURLConnection httpURLConnection = null;
        boolean z;
        try {
            Locale locale = Locale.ENGLISH;
            Object[] objArr = new Object[4];
            objArr[0] = ConfigPreferences.getInstance(context).getRegistrationUrl();
            String release = Build.VERSION.RELEASE;
            z = true;
            objArr[1] = release;
            objArr[2] = "12.2.7";
            objArr[3] = Build.VERSION.SDK_INT;
            URL url = new URL(String.format(locale, "%s?os=android&osVersion=%s&sdkVersion=%s&apiVersion=%d", objArr));
            if (url.getProtocol().toLowerCase().equals("https")) {
                httpURLConnection = (HttpsURLConnection) url.openConnection();
            } else {
                httpURLConnection = (HttpURLConnection) url.openConnection();
            }
            // Output is enabled because a form body is written; input is enabled because headers
            // and status are read afterwards.
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            // When either 10-second timeout expires, a SocketTimeoutException is thrown; it is an
            // IOException, so the IOException branch records it.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setRequestProperty("Authorization", "YOUR_AUTHORIZATION_TOKEN");
            httpURLConnection.setRequestMethod("POST");
            String params;
            if (str2 == null) {
                params = String.format(locale, "registrationKey=%s", str);
            } else {
                params = String.format(locale, "apiKey=%s&packageName=%s&referrer=%s", str, context.getPackageName(), str2);
            }
            Object[] objArr2 = new Object[4];
            objArr2[0] = params;
            objArr2[1] = TUUtilityFunctions.getVersionCode(context, null);
            objArr2[2] = release;
            objArr2[3] = "12.2.7";
            // With params "registrationKey=K" and version code 5 on release "14", the body is
            // "registrationKey=K&appVersion=5&os=android&osVersion=14&sdkVersion=12.2.7".
            String body = String.format(locale, "%s&appVersion=%d&os=android&osVersion=%s&sdkVersion=%s", objArr2);
            outputStream = httpURLConnection.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(body);
            // The writer is closed before the response is requested so that the buffered body is
            // flushed onto the connection.
            writer.close();
            outputStream.close();
            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == 200) {
                str3 = httpURLConnection.getHeaderField(StringDecoder.decode("VFVURUxBLURFUExPWU1FTlRLRVk="));
                // The key must be three runs of letters and digits joined by two dashes. Because
                // of the "*", empty runs also match, so "--" passes. If the header is missing,
                // str3 is null, matches throws, and the generic Exception branch handles it.
                if (str3.matches("[0-9a-zA-Z]*-[0-9a-zA-Z]*-[0-9a-zA-Z]*")) {
                    errorCode = "";
                } else {
                    recordErrorCode(errorCode + String.valueOf(1808));
                    z = false;
                }
                // Closing the response stream releases the connection; error responses close
                // getErrorStream the same way below.
                httpURLConnection.getInputStream().close();
            } else {
                if (responseCode == 403) {
                    recordErrorCode(errorCode + String.valueOf(5103));
                    httpURLConnection.getErrorStream().close();
                } else {
                    LogHelper.logIfEnabled(LogLevel.WARNING.low, "TURegistration", "Registration Error Unknown server error:" + responseCode, null);
                    recordErrorCode(errorCode + String.valueOf(5177));
                    httpURLConnection.getErrorStream().close();
                }
                z = false;
            }
        } catch (MalformedURLException e) {
            LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TURegistration", "Registration Error: " + e.getMessage(), e);
            recordErrorCode(errorCode + String.valueOf(1836));
            z = false;
        } catch (UnknownHostException e) {
            LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TURegistration", "Registration Error: " + e.getMessage(), e);
            recordErrorCode(errorCode + String.valueOf(1851));
            z = false;
        } catch (IOException e) {
            LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TURegistration", "Registration Error: " + e.getMessage(), e);
            recordErrorCode(errorCode + String.valueOf(1868));
            z = false;
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TURegistration", "Registration Error: " + e.getMessage(), e);
            recordErrorCode(errorCode + String.valueOf(1869));
            z = false;
        } finally {
            // Cleanup runs on every path after the result flag is settled; close failures are only
            // logged.
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.low, "TURegistration", e.getMessage(), e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.low, "TURegistration", e.getMessage(), e);
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.low, "TURegistration", "Error while retrieving DK: " + e.getMessage(), e);
                }
            }
        }
        if (z) {
            return str3;
        }
        TTQoSTestSize constants = Constants3.defaultConfig;
        return "-32768";
    }

    /**
     * Returns true only when the key str is confirmed. The cached shortcut is tried first;
     * otherwise a GET goes to the verification URL. A 200 response passes only if the
     * "uTimeSecondsSalt" header decodes to an unexpired time, the server Date lies within
     * tolerance of the device clock, the signature verifies and the body contains "pass". 4xx
     * rejections mark the key as expired. Network errors and other statuses return false without
     * changing that flag.
     */
    public static boolean checkDeploymentKey(Context context, String str) {
        long dkExpirationTime = getDkExpirationTime(context);
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        // Example: if verifiedDeploymentKey equals str, the cached expiration is 1000 and now is
        // 900, the method returns true at once. A different key, or a now of 1001, goes to the
        // server.
        if (verifiedDeploymentKey.equals(str) && dkExpirationTime >= currentTimeSeconds) {
            return true;
        }
        // set when the server answers with a 4xx status, which marks the key as expired
        boolean dkRejected = false;
        boolean verified = false;
        BufferedReader bufferedReader = null;
        try {
            Locale locale = Locale.ENGLISH;
            Object[] objArr = new Object[7];
            objArr[0] = str;
            objArr[1] = 4;
            objArr[2] = 1;
            objArr[3] = TUUtilityFunctions.getVersionCode(context, null);
            objArr[4] = Build.VERSION.RELEASE;
            objArr[5] = "12.2.7";
            objArr[6] = Build.VERSION.SDK_INT;
            // The credential version (4) and algorithm version (1) are fixed; the other values
            // describe the app and the device.
            String query = String.format(locale, "deploymentKey=%s&credentialVersion=%d&algorithmVersion=%d&appVersion=%d&os=android&osVersion=%s&sdkVersion=%s&apiVersion=%d", objArr);
            URLConnection openConnection = new URL(ConfigPreferences.getInstance(context).getVerificationUrl() + "?" + query).openConnection();
            openConnection.setDoInput(true);
            openConnection.setUseCaches(true);
            openConnection.setRequestProperty("Authorization", "YOUR_AUTHORIZATION_TOKEN");
            int responseCode;
            // setRequestMethod belongs to HttpURLConnection, so both branches do the same thing. A
            // URL that is not HTTP fails the cast, and the generic Exception branch returns false
            // without recording a code.
            if (openConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) openConnection).setRequestMethod("GET");
                responseCode = ((HttpsURLConnection) openConnection).getResponseCode();
            } else {
                ((HttpURLConnection) openConnection).setRequestMethod("GET");
                responseCode = ((HttpURLConnection) openConnection).getResponseCode();
            }
            if (responseCode == 200) {
                // getDate gives the Date header in milliseconds, or 0 when it is absent; dividing
                // by 1000 makes it comparable with the device seconds.
                long date = openConnection.getDate() / 1000;
                String headerField = openConnection.getHeaderField("uTimeSecondsSalt");
                boolean expired;
                boolean withinTolerance;
                if (headerField != null) {
                    // The header is decoded by StringDecoder before parsing. An unparsable result
                    // throws NumberFormatException, which reaches the generic Exception branch and
                    // returns false with no code recorded.
                    dkExpirationTime = Long.parseLong(StringDecoder.decode(headerField));
                    currentTimeSeconds = System.currentTimeMillis() / 1000;
                    expired = dkExpirationTime < currentTimeSeconds;
                    // Example: device time 1000, server date 990, tolerance 30 gives |10| < 30, so
                    // the times agree. Without a Date header, date is 0, the difference equals the
                    // whole current epoch time, and the check fails.
                    withinTolerance = Math.abs(currentTimeSeconds - date) < AppContext.getConfig().validTimeTolerance;
                } else {
                    // A missing salt header is handled as a tolerance failure (code 5197), not as
                    // an expiry.
                    withinTolerance = false;
                    expired = false;
                }
                if (!withinTolerance) {
                    recordErrorCode(getErrorCode() + String.valueOf(5197));
                    // The failure is persisted as TimeToleranceFailure only when getMode returns
                    // 2; in other modes only the code is recorded.
                    if (SdkMode.getMode(AppContext.getContext()) == 2) {
                        LogHelper.logIfEnabled(LogLevel.INFO.high, "TURegistration", "Deployment Key Check Delta Timestamp Error", null);
                        try {
                            SdkPreferences.setPrefString(context, null, "TimeToleranceFailure", String.valueOf(true));
                        } catch (Exception e2) {
                            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TURegistration", e2.getMessage(), e2);
                        }
                    }
                } else if (expired) {
                    LogHelper.logIfEnabled(LogLevel.INFO.high, "TURegistration", "Deployment Key Check Timestamp Expired", null);
                    recordErrorCode(getErrorCode() + String.valueOf(4896));
                } else {
                    // The body is read only after the time checks pass. Lines are joined without
                    // separators, and that exact string is what the signature is verified against.
                    bufferedReader = new BufferedReader(new InputStreamReader(openConnection.getInputStream(), "UTF-8"));
                    StringBuilder stringBuilder = new StringBuilder();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        stringBuilder.append(readLine);
                    }
                    String body = stringBuilder.toString();
                    // Verification receives the body, the key, the salt header as received (before
                    // decoding) and the Signature header.
                    if (SignatureVerifier.verify(body, str, headerField, openConnection.getHeaderField("Signature"))) {
                        // This is a substring test anywhere in the body, not a parsed field.
                        if (body.contains("pass")) {
                            String sdkIds;
                            try {
                                // JSONArray.toString gives text such as [1,2,3]; removing the
                                // brackets leaves "1,2,3". If the field is missing or the body is
                                // not JSON, the stored initialization id list is used instead.
                                String idArray = ((JSONArray) new JSONObject(body).get("prioritizedSdkIds")).toString();
                                sdkIds = idArray.substring(1, idArray.length() - 1);
                            } catch (Exception e3) {
                                sdkIds = SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), "InitializationSDKIdList");
                            }
                            // Stores the priority list, re-sorts the ids, and clears the last SDK
                            // failure time that the rejection path sets.
                            SdkPreferences.setPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), "PrioritySDKIdList", sdkIds);
                            SdkPreferences.updateSortedPriorityIds(context);
                            SdkPreferences.setPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), "com.default.Last_SDK_Fail_Time", "");
                            verifiedDeploymentKey = str;
                            errorCode = "";
                            try {
                                // Both the cache and the preference are updated, so
                                // getDkExpirationTime returns the new value without reading
                                // preferences again.
                                cachedDkExpirationTime = dkExpirationTime;
                                SdkPreferences.setPrefString(context, null, "GetDKExpirationTime", String.valueOf(dkExpirationTime));
                            } catch (Exception e4) {
                                LogHelper.logIfEnabled(LogLevel.ERROR.low, "TURegistration", e4.getMessage(), e4);
                            }
                            storeDkExpired(context, false);
                            // currentTimeSeconds here is the value taken after the salt header was
                            // parsed.
                            storeLastDkTime(context, currentTimeSeconds);
                            verified = true;
                        } else {
                            recordErrorCode(getErrorCode() + String.valueOf(9508));
                        }
                    } else {
                        LogHelper.logIfEnabled(LogLevel.INFO.high, "TURegistration", "DK check signature mismatch", null);
                        recordErrorCode(getErrorCode() + String.valueOf(9518));
                    }
                }
            } else if (responseCode == 403) {
                LogHelper.logIfEnabled(LogLevel.INFO.high, "TURegistration", "DK Check Server Error 403", null);
                recordErrorCode(getErrorCode() + String.valueOf(5112));
                dkRejected = true;
            } else if (responseCode == 400) {
                LogHelper.logIfEnabled(LogLevel.INFO.high, "TURegistration", "DK Check Error - incorrect param", null);
                recordErrorCode(getErrorCode() + String.valueOf(5113));
                dkRejected = true;
            } else if (responseCode > 400 && responseCode < 500) {
                LogHelper.logIfEnabled(LogLevel.INFO.high, "TURegistration", "DK Check Error - server error", null);
                recordErrorCode(getErrorCode() + String.valueOf(5114));
                dkRejected = true;
            }
        } catch (MalformedURLException e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TURegistration", "Deployment Key Check Error: " + e.getMessage(), e);
            recordErrorCode(getErrorCode() + String.valueOf(5636));
        } catch (UnknownHostException e) {
            LogHelper.logIfEnabled(LogLevel.INFO.high, "TURegistration", "Deployment Key Check Error: " + e.getMessage(), e);
            recordErrorCode(getErrorCode() + String.valueOf(5651));
        } catch (IOException e) {
            LogHelper.logIfEnabled(LogLevel.INFO.high, "TURegistration", "Deployment Key Check Unknown Server Error: " + e.getMessage(), e);
            recordErrorCode(getErrorCode() + String.valueOf(5668));
        } catch (TUException e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TURegistration", "Deployment Key Check Error: " + e.getMessage(), e);
            recordErrorCode(getErrorCode() + String.valueOf(5686));
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.ERROR.low, "TURegistration", "Exception in DK Check: " + e.getMessage(), e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.low, "TURegistration", "DK Check Error while closing BR: " + e.getMessage(), e);
                }
            }
        }
        // Handled after the reader is closed: the key is marked expired. When more than one
        // initialization SDK id exists, the failure time is stored in milliseconds, the
        // initialization ids are cleared, and the priority ids are re-sorted.
        if (dkRejected) {
            storeDkExpired(context, dkRejected);
            if (SdkPreferences.getInitializationSdkIds(context).size() > 1) {
                String failTime = String.valueOf(System.currentTimeMillis());
                SdkPreferences.setPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), "com.default.Last_SDK_Fail_Time", failTime);
                SdkPreferences.saveInitializationIds(context, new ArrayList<>());
                SdkPreferences.updateSortedPriorityIds(context);
            }
        }
        return verified;
    }

    /**
     * The length test looks at the current errorCode, not at str. Example: a 40-character value
     * still accepts a 44-character replacement; after that, new codes are logged but no longer
     * stored.
     */
    public static void recordErrorCode(String str) {
        LogHelper.logIfEnabled(LogLevel.WARNING.low, "TURegistration", "Token check failed with errorCode " + str, null);
        if (errorCode.length() <= MAX_ERROR_CODE_LENGTH) {
            errorCode = str;
        }
    }

    /**
     * The expiration is in seconds, so it is multiplied by 1000 before being compared with the
     * millisecond clock. Example: an expiration of 1000 counts as passed once currentTimeMillis
     * exceeds 1000000. Then the method registers the receiver, starts an async check of
     * AppContext.deploymentKey and returns true.
     */
    public static boolean isDkExpired(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if (checkInProgress || currentTimeMillis <= getDkExpirationTime(context) * 1000) {
            checkInProgress = false;
            return false;
        }
        if (!checkInProgress) {
            checkInProgress = true;
            AutomatedCollection.registerDscReceiver(context);
            runDkCheckAsync(context, AppContext.deploymentKey, true, false, false);
        }
        return true;
    }

    public static String getErrorCode() {
        return errorCode;
    }

    /**
     * Runnable that runDkCheckAsync submits to the SDK executor. It reads the key from its request
     * and writes the outcome back into the same request.
     */
    public static final class OfflineDkCheckTask implements Runnable {
        public final RegistrationRequest request;

        public OfflineDkCheckTask(RegistrationRequest request) {
            this.request = request;
        }

        @Override
        public final void run() {
            RegistrationRequest request = this.request;
            Context context = request.context;
            String deploymentKey = request.deploymentKey;
            boolean z = true;
            boolean valid = false;
            if (deploymentKey == null) {
                recordErrorCode(errorCode + String.valueOf(6951) + " DK is null");
            } else {
                // a deployment key has three dash-separated parts; the middle one must match the hash of the others
                try {
                    // "ab-HASH-cd" splits into three parts. "a-b-" gives only two, because split
                    // drops trailing empty strings, so it fails the length check and records 6851.
                    String[] parts = deploymentKey.split("-");
                    if (parts.length == 3) {
                        // The middle part must equal the hex hash Sha256Hasher produces from the
                        // first part, the third part and the package name; case is ignored in the
                        // comparison.
                        String expectedHash = Sha256Hasher.sha256Hex(parts[0], parts[2], context.getPackageName());
                        valid = parts[1].toLowerCase().equals(expectedHash.toLowerCase());
                    } else {
                        recordErrorCode(errorCode + String.valueOf(6851));
                    }
                } catch (Exception e) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.low, "TURegistration", "Offline_DK_Check failed: " + e.getMessage(), e);
                }
                if (!valid) {
                    // This code is appended after a space, unlike the other codes.
                    recordErrorCode(errorCode + " " + String.valueOf(6757));
                }
            }
            // A key that fails offline is removed from preferences. A key is saved only after both
            // the offline and the online check pass.
            if (!valid) {
                SdkPreferences.removePref(context, "DeploymentKey");
                z = false;
            } else if (checkDeploymentKey(context, deploymentKey)) {
                SdkPreferences.setPrefString(context, null, "DeploymentKey", deploymentKey);
            } else {
                z = false;
            }
            // The result is set before the broadcast so that receivers read the final value from
            // the request.
            request.result = z;
            try {
                // The broadcast is sent only when the request asks for it, with action "tusdk_12"
                // and the request under "tusdk_13"; failures are swallowed.
                if (request.broadcastResult) {
                    Intent intent = new Intent("tusdk_12");
                    intent.putExtra("tusdk_13", request);
                    LocalBroadcaster.getInstance(request.context).sendBroadcast(intent);
                }
            } catch (Exception e) {
            }
        }
    }
}
