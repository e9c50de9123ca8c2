/*
 * Decides whether an incoming call is blocked, using the blocking settings in the app
 * configuration, and then hangs the call up or mutes it. applyBlockingRules stores the phone state
 * in the static callback field and derives the local calling code into numberPrefix. It then runs
 * the hidden-caller and international checks, followed by either the whitelist checks or the
 * block-database check, and each of these calls blockCall on a match. blockCall reads callback on
 * its hang-up path, so applyBlockingRules must run first. cleanPhoneNo strips an international
 * prefix so that numbers can be compared with the stored lists.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.blocking.BlockDbHandler;
import com.calldorado.configs.Configs;
import com.calldorado.configs.CallConfig;
import com.calldorado.search.contact.ContactApi;
import com.calldorado.search.data_models.Contact;
import com.calldorado.util.TelephonyUtil;
import com.calldorado.util.constants.PhoneCountryCodeHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Performs all type of operations to block a call
 * or mute a call.
 */

public abstract class CallBlocker {

    /**
     * Phone state from the latest applyBlockingRules call; blockCall dereferences it when hanging
     * up, so it must be set before that.
     */
    public static PhoneStateData callback = null;
    /**
     * Calling code of the network country, or of the locale country, recomputed on each
     * applyBlockingRules call and passed to the list lookups.
     */
    public static String numberPrefix = null;

    /**
     * Strips the country calling code from a phone number.
     *
     * @return the number unchanged if it has no international prefix, the number without
     * its country code if a known code matches, otherwise null
     */
    public static String cleanPhoneNo(String phone) {
        // Null or one-character input goes straight to the log and returns null; two characters
        // are needed for the "00" check.
        if (phone != null && phone.length() > 1) {
            // Only numbers starting with '+', "00" or '(' are treated as international; anything
            // else, such as "5551234", is returned unchanged.
            if (phone.charAt(0) != '+'
                    && !phone.substring(0, 2).equals("00")
                    && phone.charAt(0) != '(') {
                return phone;
            }
            // Tries the known country codes in the map's iteration order and returns on the first
            // match, so when one code is a prefix of another, the result depends on that order.
            Iterator it = new PhoneCountryCodeHolder().countryCodes.entrySet().iterator();
            while (it.hasNext()) {
                String pref = "" + ((Map.Entry) it.next()).getValue();
                // For "+4412345" and an entry value of 44, characters 1 to 2 equal "44", so
                // "12345" is returned.
                if (phone.charAt(0) == '+' && phone.length() > pref.length()
                        && phone.substring(1, pref.length() + 1).equals(pref)) {
                    return phone.substring(pref.length() + 1);
                }
                // The same test for the 00 form: "004412345" with 44 yields "12345".
                if (phone.substring(0, 2).equals("00") && phone.length() > (pref.length() + 1)
                        && phone.substring(2, 2 + pref.length()).equals(pref)) {
                    return phone.substring(2 + pref.length());
                }
                // In the bracket form the code only has to appear somewhere before ')', so
                // "(44)12345" with 44 yields "12345".
                if (phone.charAt(0) == '(' && phone.contains(")") && phone.length() > phone.indexOf(')')
                        && phone.substring(0, phone.indexOf(')')).contains(pref)) {
                    return phone.substring(phone.indexOf(')') + 1);
                }
            }
        }
        // Reached when the input is too short, or when an international-looking number matches no
        // known code.
        Logger2.debug("eeE", "getCleanPhoneNo()   phone = " + phone);
        return null;
    }

    /**
     * checks for blocked numbers in db , whitelist db and also no contact no.
     */
    public static void applyBlockingRules(Context context, PhoneStateData phoneState, String number) {
        CallBlocker.callback = phoneState;
        // Each call starts unblocked; only the hang-up path of blockCall sets the state back to
        // true.
        phoneState.setBlocked2(false);

        Configs configs = CalldoradoApplication.getInstance(context).configs;
        // With blocking disabled the state stays unblocked, and numberPrefix keeps its value from
        // the previous call.
        if (configs.getBlockingConfig().blockingDisabled) {
            return;
        }

        boolean blockHidden = configs.getBlockingConfig().blockHidden;
        boolean blockInternationals = configs.getBlockingConfig().blockInternationals;
        String blockMethod = configs.getBlockingConfig().blockMethod;

        Logger2.debug("eeE",
                "CDO Blocking activated  -number: " + number
                        + ",    blockHidden: " + blockHidden + ",    blockInternationals: "
                        + blockInternationals + ",     blockMethod: " + blockMethod);

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String countryCode = null;

        // The network country takes priority; the locale country is used only when the telephony
        // service or its ISO value is null.
        if (telMgr != null && telMgr.getNetworkCountryIso() != null) {
            countryCode = telMgr.getNetworkCountryIso().toUpperCase();
        }

        if (countryCode == null) {
            countryCode = context.getResources().getConfiguration().locale.getCountry().toUpperCase();

            if (countryCode == null) {
                countryCode = "US";
            }
        }

        // The ISO code is upper-cased above and lower-cased here for the lookup, so "GB" is looked
        // up as "gb".
        numberPrefix = TelephonyUtil.getCountryCallingCode(countryCode.toLowerCase());

        Logger2.debug("eeE", "numberPrefix = " + numberPrefix);


        if (blockHidden) {
            Logger2.debug("eeE", "BLOCK Hidden 1");
            // A null or empty number and the -1 and -2 markers, with or without brackets, all
            // count as a hidden caller.
            boolean numberBool = number == null || number.length() == 0 || number.compareTo("-1") == 0 || number.compareTo("(-1)") == 0 || number.compareTo("-2") == 0 || number.compareTo("(-2)") == 0;

            if (numberBool) {
                Logger2.debug("eeE", "BLOCK Hidden 2");
                // This does not return, so later rules still run and may call blockCall again for
                // the same call.
                blockCall(context, "HangUp".equals(blockMethod));
            }
        }

        // A null number skips all of the list-based rules below.
        if (number != null) {
            if (blockInternationals) {
                boolean shouldBlock = true;

                // The local code in bare, '+' and "00" forms; a number starting with any of them
                // is treated as domestic.
                ArrayList<String> internationalCodes = new ArrayList<>();
                internationalCodes.add(numberPrefix);
                internationalCodes.add("+" + numberPrefix);
                internationalCodes.add("00" + numberPrefix);

                // Blocks only when the number starts with '+' or "00" and with none of the three
                // forms. With numberPrefix 44, "+15551234" matches no form and is blocked.
                // "+447700" matches "+44" and is kept. "5551234" stops at the first form because
                // it has no international prefix.
                for (String ownCountryPrefix : internationalCodes) {
                    Logger2.debug("eeE", "ownCountryPrefix " + ownCountryPrefix + ", number " + number);
                    if ((number.startsWith("+") || number.startsWith("00"))
                            && !(ownCountryPrefix != null
                            && number.startsWith(ownCountryPrefix))) {
                        shouldBlock = true;
                    } else {
                        shouldBlock = false;
                        break;
                    }
                }

                if (shouldBlock) {
                    blockCall(context, "HangUp".equals(blockMethod));

                    Logger2.debug("eeE", "BLOCK International shouldBlock" + shouldBlock);

                }
                Logger2.debug("eeE", "BLOCK International");
            }

            boolean blockAllButWhitelistActivated = configs.getBlockingConfig().blockAllButWhitelist;
            boolean blockAllButContactsAndWhitelistActivated = configs.getBlockingConfig().blockAllButContactsAndWhitelist;
            boolean whitelistBlocking = configs.getBlockingConfig().whitelistBlocking;
            Logger2.debug("eeE",
                    "blockAllButWhitelistActivated = " + blockAllButWhitelistActivated
                            + ",    blockAllButContactsAndWhitelistActivated = "
                            + blockAllButContactsAndWhitelistActivated
                            + ",     whitelistBlockingActivated = "
                            + whitelistBlocking);

            // Only one of the two paths runs: whitelistBlocking selects the whitelist handler, and
            // otherwise the block database is consulted.
            if (whitelistBlocking) {
                // The whitelist handler is created lazily once, and the check is repeated under
                // the class lock so concurrent callers share one instance.
                if (WhitelistDbHandler.instance == null) {
                    synchronized (WhitelistDbHandler.class) {
                        if (WhitelistDbHandler.instance == null) {
                            WhitelistDbHandler.instance = new WhitelistDbHandler(context);
                        }
                    }
                }
                WhitelistDbHandler manager = WhitelistDbHandler.instance;

                if (blockAllButContactsAndWhitelistActivated) {
                    Logger2.debug("eeE",
                            "Blocking: Whitelist or contact       numberPrefix = "
                                    + numberPrefix + ",     number = "
                                    + number + ",      cleanNumber = "
                                    + cleanPhoneNo(number));

                    // A true result leads on to the contact lookup; a false result lets the call
                    // through as whitelisted.
                    if (manager.checkNumber(context,
                            numberPrefix, cleanPhoneNo(number), true)) {

                        Logger2.debug("eeE", "Blocking number not in whitelist, checking for "
                                + "contact");

                        Contact contact = null;
                        String cleanNumber = null;
                        // If TelephonyUtil.splitNumber returns null, the indexing throws. The exception is
                        // swallowed and the lookup falls back to the raw number below.
                        try {
                            cleanNumber = TelephonyUtil.splitNumber(context, number)[0];
                            Logger2.debug("eeE", "cleanNumber = " + cleanNumber);
                            contact = ContactApi.getInstance().findContact(context, cleanNumber);

                        } catch (NullPointerException ignored) {

                        }
                        boolean hasContact;
                        // A contact counts only when its name is non-null and non-empty.
                        if (contact != null && contact.name != null && !contact.name.isEmpty()) {
                            hasContact = true;
                        } else {
                            // Falls back to the raw number, which also covers a failed split and a
                            // contact found with an empty name.
                            contact = ContactApi.getInstance().findContact(context, number);

                            hasContact = contact != null && contact.name != null && !contact.name.isEmpty();
                        }
                        // In this mode, only a caller that is neither whitelisted nor a named
                        // contact is blocked.
                        if (!hasContact) {
                            Logger2.debug("eeE", "Blocking number not whitelisted and not contact");

                            blockCall(context, "HangUp".equals(blockMethod));
                        } else {
                            Logger2.debug("eeE", "Not blocking contact");
                        }
                    } else {
                        Logger2.debug("eeE", "Not blocking as number is in whitelist");
                    }
                } else if (blockAllButWhitelistActivated) {
                    Logger2.debug("eeE",
                            "Blocking: Whitelist     numberPrefix = "
                                    + numberPrefix + ",     number = "
                                    + number + ",      cleanNumber = "
                                    + cleanPhoneNo(number));

                    // Contacts get no exemption here; any number for which checkNumber returns
                    // true is blocked.
                    if (manager.checkNumber(context,
                            numberPrefix, cleanPhoneNo(number), true)) {

                        Logger2.debug("eeE", "Blocking number as not whitelisted");

                        blockCall(context, "HangUp".equals(blockMethod));
                    }
                } else {
                    Logger2.debug("eeE",
                            "Blocking: Blacklist with white activated    numberPrefix = "
                                    + numberPrefix + ",     number = "
                                    + number + ",      cleanNumber = "
                                    + cleanPhoneNo(number));

                    // Passes false as the last flag, unlike the two modes above, and blocks when
                    // the result is true.
                    if (manager.checkNumber(context,
                            numberPrefix, cleanPhoneNo(number), false)) {

                        Logger2.debug("eeE", "Blocking number as blacklisted in whiteDb");

                        blockCall(context, "HangUp".equals(blockMethod));
                    }
                }
            } else {
                BlockDbHandler blockDb = BlockDbHandler.getInstance(context);
                Logger2.debug("eeE", "checkForBlockedNumbers: number to block = " + number);
                String calldoradoValue = Calldorado.TAG;

                String[] contactName;
                String cleanNumber = "";
                String cleanPrefix = "";
                String prefixToCheck, numberToCheck = "";

                // splitNumber is skipped for an empty number, and a null result also leaves both
                // parts empty.
                if (number.length() > 0) {
                    if ((contactName = TelephonyUtil.splitNumber(context, number)) != null) {
                        cleanNumber = contactName[0];
                        cleanPrefix = contactName[1];
                    }
                }

                contactName = new String[]{cleanNumber, cleanPrefix};
                numberToCheck = contactName[0];
                prefixToCheck = contactName[1];
                // A number without its own prefix is checked under the local code, so a split of
                // {"5551234", ""} is looked up with numberPrefix and "5551234".
                if (prefixToCheck.isEmpty()) {
                    prefixToCheck = numberPrefix;
                }
                if (blockDb.isBlocked(prefixToCheck, numberToCheck)) {
                    Logger2.debug("eeE", "Blocking: Number based on DB entry       numberPrefix = "
                            + prefixToCheck + ",     number = "
                            + numberToCheck + ",      cleanNumber = "
                            + cleanPhoneNo(number));

                    blockCall(context, "HangUp".equals(blockMethod));
                }
            }
        }
    }

    /**
     * Hangs up the call when blockTypeHangup is set, otherwise mutes it.
     */
    public static void blockCall(Context context, boolean blockTypeHangup) {
        Logger2.debug("eeE", "Blocking,     blockTypeHangup=" + blockTypeHangup);

        // The helper supplies the context used for telephony access and performs the actual
        // hang-up or mute.
        CallDurationHelper callDurationHelper = CallDurationHelper.getInstance(context);

        if (blockTypeHangup) {

            CallConfig callConfig = CalldoradoApplication.getInstance(context).configs.getCallConfig();
            // The flag is set on the in-memory config and also persisted through saveSetting
            // before any hang-up is attempted.
            callConfig.preventAcIfBlocked = true;
            boolean success = false;
            callConfig.saveSetting("preventAcIfBlocked", Boolean.TRUE, true, false);

            Logger2.debug("f3Z", "ignoreCall()");

            // Models that need the headset-hook broadcast instead of the telephony hang-up
            String[] test = new String[]{"DROIDX", "P500", "LW690", "MS690", "LS670", "P509", "US670", "VM670", "P505", "VS660"};
            // c becomes true as soon as Build.MODEL contains any listed name, and the loop stops
            // at that point.
            boolean c = false;
            for (int i = 0; i < test.length && !c; i++) {
                if (Build.MODEL.contains(test[i])) {
                    c = true;
                }
            }
            Context helperContext = callDurationHelper.context;
            // An exception from either path is printed and swallowed, so the state is still marked
            // blocked afterwards.
            try {
                if (!c) {
                    Logger2.debug("f3Z", "hangUpMethod 2");
                    TelephonyManager tm = (TelephonyManager) helperContext.getSystemService(Context.TELEPHONY_SERVICE);
                    Class c2 = Class.forName(tm.getClass().getName());
                    Method m = c2.getDeclaredMethod("getITelephony");
                    m.setAccessible(true);
                    // success is only logged; the state is marked blocked whether or not hangUp
                    // succeeded.
                    success = callDurationHelper.hangUp();
                } else {
                    // Sends a long-press headset-hook key event as an ordered media-button
                    // broadcast, delivered only to receivers that hold CALL_PRIVILEGED.
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                    KeyEvent keyEventUp = KeyEvent.changeFlags(keyEvent, KeyEvent.FLAG_LONG_PRESS);
                    KeyEvent newKeyEvent = KeyEvent.changeTimeRepeat(keyEventUp,
                            0L, 1);
                    Intent intentKeyDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    intentKeyDown.putExtra(Intent.EXTRA_KEY_EVENT, newKeyEvent);
                    helperContext.getApplicationContext().sendOrderedBroadcast(intentKeyDown,
                            "android.permission.CALL_PRIVILEGED");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.debug("eeE", "determineBlockMethod()    test hangup = " + success);
            // This is the only place the state is marked blocked, and it relies on callback having
            // been set by applyBlockingRules.
            callback.setBlocked2(true);
        } else {
            // Muting leaves callback unblocked and records the mute on the application's shared
            // phone state instead.
            CalldoradoApplication.getInstance(context).getPhoneStateData().setMutePressed(true);
            callDurationHelper.muteCall2(true);
        }
    }
}
