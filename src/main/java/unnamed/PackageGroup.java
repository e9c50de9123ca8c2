/*
 * Serializable group of ProviderInfo entries with an id and a creation value, converted to and
 * from org.json objects. fromJson and toJson handle each key separately and swallow JSONException
 * per key, so a bad or missing field keeps its default instead of aborting the whole conversion.
 * getPackages creates the list on first use, and findPackage looks an entry up by client id.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageGroup implements Serializable {

    public static PackageGroup fromJson(JSONObject object) {
        PackageGroup packageGroup = new PackageGroup();
        // A missing "pkid" leaves pkid null, and a missing "created" leaves created at "0".
        try {
            packageGroup.pkid = object.getString("pkid");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        try {
            packageGroup.created = object.getString("created");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        // A single JSONException, such as a non-object element, ends the loop: entries already
        // added are kept and the rest are dropped.
        try {
            JSONArray providers = object.getJSONArray("package");
            for (int j = 0; j < providers.length(); j++) {
                JSONObject provider;
                provider = providers.getJSONObject(j);
                packageGroup.getPackages().add(ProviderInfo.fromJson(provider));
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        return packageGroup;
    }

    public static JSONObject toJson(PackageGroup packageGroup) {

        if (packageGroup == null) {
            return null;
        }

        JSONObject json = new JSONObject();

        try {
            // org.json drops a key whose value is null, so a null pkid produces no "pkid" key.
            json.put("pkid", packageGroup.pkid);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        try {
            json.put("created", packageGroup.created);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        JSONArray packageArray = new JSONArray();

        for (ProviderInfo provider : packageGroup.getPackages()) {
            JSONObject providerJson;
            // A null provider is written as a null array element, so array positions stay aligned
            // with the list.
            if (provider == null) {
                providerJson = null;
            } else {
                providerJson = new JSONObject();
                try {
                    // Field names map to short keys: clientId is written as "clid" and appId as
                    // "apid".
                    providerJson.put("name", provider.name);
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
                try {
                    providerJson.put("clid", provider.clientId);
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
                try {
                    providerJson.put("apid", provider.appId);
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
                try {
                    providerJson.put("pacemaker", provider.pacemaker);
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
                try {
                    providerJson.put("timestamp", provider.timestamp);
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
            }
            packageArray.put(providerJson);
        }

        try {
            json.put("package", packageArray);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        return json;
    }

    public String pkid;
    public String created = "0";
    public ArrayList<ProviderInfo> packages;

    /**
     * Created on first use, so callers, fromJson among them, can add entries without a null check.
     */
    public final ArrayList<ProviderInfo> getPackages() {
        if (packages == null) {
            packages = new ArrayList<>();
        }
        return packages;
    }

    /**
     * Reads the field directly, so a group whose list was never created returns null without
     * creating one. The first entry with an equal clientId wins.
     */
    public final ProviderInfo findPackage(String clientId) {

        if (packages != null) {
            for (ProviderInfo pi : packages) {
                if (pi.clientId.equals(clientId)) {
                    return pi;
                }
            }
        }
        return null;
    }
}
