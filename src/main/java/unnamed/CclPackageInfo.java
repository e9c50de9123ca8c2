/*
 * Holds an id and a list of package names, and converts them to and from JSON as cclid plus a
 * package array whose items are objects with a single packet field.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CclPackageInfo implements Serializable {

    public ArrayList<String> packages;
    public int cclId;

    public CclPackageInfo() {
        packages = new ArrayList<String>();
        cclId = 0;
    }

    public static JSONObject toJson(CclPackageInfo data) {
        // A null input yields null rather than an empty object.
        if (data == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("cclid", data.cclId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray array = new JSONArray();
            for (String s : data.packages) {
                JSONObject test = new JSONObject();
                test.put("packet", s);
                array.put(test);
            }
            result.put("package", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static CclPackageInfo fromJson(JSONObject object) {
        CclPackageInfo result = new CclPackageInfo();

        try {
            // If cclid is missing or not an int, the id stays 0 from the constructor.
            result.cclId = object.getInt("cclid");
        } catch (JSONException e) {
        }

        try {
            JSONArray array = object.getJSONArray("package");
            // An entry without a packet string throws and ends the loop, keeping the entries read
            // before it: for [{packet:a}, {}, {packet:b}] only a is kept.
            for (int i = 0; i < array.length(); i++) {
                result.packages.add(array.getJSONObject(i).getString("packet"));
            }
        } catch (JSONException e) {
        }

        return result;
    }


}
