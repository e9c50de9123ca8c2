/*
 * Checks whether a bundled ad SDK's version equals the one version this code expects, and returns
 * false on a mismatch or when the version cannot be read. checkVersion picks the SDK by type: type
 * 0 reads a "version" property from a classpath properties resource, and type 1 reads a
 * VERSION_NAME constant by reflection. Any other type fails at once. Every false result is also
 * logged together with the type.
 */
package unnamed;

import android.content.Context;

import com.calldorado.ad.data_models.AdProfileModel;

import java.io.IOException;
import java.util.Properties;

public class AdProviderVersionChecker {

    /**
     * The ad profile is accepted but not stored; only the context is kept.
     */
    public AdProviderVersionChecker(Context context, AdProfileModel adProfile) {
        this.context = context;
    }

    public final Context context;

    public final boolean checkVersion(int type) {
        boolean returnValue = true;
        String version = null;
        switch (type) {

            case 0:
                // If the resource is absent, load receives null and throws NullPointerException.
                // If the "version" key is absent, toString on null throws the same. Both are
                // caught and leave version null, which then fails the check.
                Properties properties = new Properties();
                try {
                    properties.load(getClass()
                            .getClassLoader()
                            .getResourceAsStream("play-services-ads-lite.properties"));
                    version = properties.get("version").toString();
                    Logger2.debug("S5c", "Reading properties file. Version is: " + version);
                } catch (IOException e) {
                    Logger2.debug("S5c", "Property file read exception: ");
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (version != null) {
                    // Letter case is ignored but nothing else, so "22.1.1" or "22.1" fails.
                    if (!"22.1.0".equalsIgnoreCase(version)) {
                        Logger2.error("S5c", "DFP google version for Calldorado does not match. Used version is:" + version + " Calldorado needs:22.1.0");
                        returnValue = false;
                    }
                } else {
                    returnValue = false;
                }
                break;
            case 1:
                // Reflection failures (class absent, field absent, access refused) are caught and
                // leave version null, which the comparison below treats as a mismatch.
                ClassLoader cl = getClass().getClassLoader();
                final Class<?> BuildConfigClassExternal;
                try {
                    BuildConfigClassExternal = cl.loadClass("com.facebook.ads.BuildConfig");
                    version = String.valueOf(BuildConfigClassExternal.getField("VERSION_NAME")
                            .get(null));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Logger2.error("S5c", e.toString());
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    Logger2.error("S5c", e.toString());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Logger2.error("S5c", e.toString());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    Logger2.error("S5c", e.toString());
                }
                // equalsIgnoreCase returns false for a null argument, so an unread version also
                // fails here and is logged as "null".
                if (!"6.12.0".equalsIgnoreCase(version)) {
                    Logger2.error("S5c", "Facebook version for Calldorado does not match. Used" +
                            " version is:" + version + " Calldorado needs:6.12.0");
                    returnValue = false;
                }

                Logger2.info("S5c", "Current facebook version detected is=" + version);

                break;

            // Any type other than 0 or 1 fails without any lookup.
            default:
                returnValue = false;
        }
        // This runs for every false result, including the null-version path of type 0, which has
        // no log of its own.
        if (!returnValue) {
            Logger2.error("S5c", "The ad providers(" + type + ") version does not match the " +
                    "version used in CDO, this can lead to unexpected behaviour");
        }
        return returnValue;
    }
}
