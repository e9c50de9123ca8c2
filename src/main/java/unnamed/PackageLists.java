package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Static package-name lists grouped by kind. Only the caller ID list is used by the lookup below.
 */
public abstract class PackageLists
{

	/**
	 * Arrays.asList gives fixed-size lists, so add or remove throws UnsupportedOperationException.
	 */
	public static final List CALLER_ID_PACKAGES = Arrays.asList(
			"com.ciamedia.caller.id",
			"com.adaffix.publisher.tr.android",
			"com.ciamedia.arayan.cia.engelle",
			"com.kim.ariyor.arayan.telefon.engelle"
	);

	public static final List BLOCKER_PACKAGES = Arrays.asList(
			"com.sappalodapps.callblocker",
			"embware.phoneblocker",
			"com.cia.android",
			"com.calldorado.cia.glb.android",
			"com.calldorado.publisher.tr.android",
			"com.ciamedia.findmultieclipse",
			"com.ciamedia.finddifferences",
			"com.ciamedia.demo.calldorado",
                "com.sampleapps.speeddialer",
                "com.calldorado.manhattan"
	);

	public static final List RECORDER_PACKAGES = Arrays.asList(
			"com.smsrobot.call.blocker.caller.id.callmaster",
			"com.smsrobot.callu",
			"com.smsrobot.callrecorder",
			"com.smsrobot.call.recorder.callsbox"

	);

	public static final HashSet CALLER_ID_SET;
	static {
			new HashSet<>(BLOCKER_PACKAGES);
			// The caller ID names are copied into a hash set so each lookup is a hash check, not a
			// scan of the list.
			CALLER_ID_SET = new HashSet<>(CALLER_ID_PACKAGES);
	}

	/**
	 * Checks if a given package is a known caller ID app.
	 *
	 * @param packageName The package name to check against already known
	 *                    packages
	 * @return true if the given package name is on the list of caller
	 * ID apps.
	 */
	public static boolean isCallerIdPackage( String packageName )
	{
		// Matches whole names exactly and case-sensitively. A null name returns false.
		return CALLER_ID_SET.contains( packageName );
	}
}
