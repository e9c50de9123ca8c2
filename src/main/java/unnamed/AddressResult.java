/*
 * Holds a return code, a spoken text and a list of addresses, and converts them to and from JSON
 * under the keys ret, said and addresses.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressResult implements Serializable {

    public String returnCode;
    public String spokenText;
    public final ArrayList<String> addresses;

    /**
     * Instantiates a new address result.
     */
    public AddressResult() {
        // fromJson starts from this constructor, so a missing ret or said leaves that field null
        // and missing addresses leave the list empty.
        addresses = new ArrayList<String>();
        returnCode = null;
        spokenText = null;
    }

    /**
     * Instantiates a new address result.
     *
     * @param addresses         the addresses
     */
    public AddressResult(ArrayList<String> addresses) {
        // Sets both codes to the string 0 and stores the given list itself as the address list.
        this.returnCode = "0";
        this.addresses = addresses;
        this.spokenText = "0";
    }

    /**
     * Converts the given result to JSON.
     */
    public static JSONObject toJson(AddressResult result) {
        // Each put sits in its own try, so a failure on one key still lets the other keys be
        // written.
        JSONObject json_obj = new JSONObject();
        try {
            json_obj.put("ret", result.returnCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json_obj.put("said", result.spokenText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray Json_array = new JSONArray();
        for (String address : result.addresses) {
            Json_array.put(address);
        }

        try {
            json_obj.put("addresses", Json_array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json_obj;
    }

    public static AddressResult fromJson(JSONObject obj) {
        AddressResult result = new AddressResult();
        try {
            result.returnCode = obj.getString("ret");
        } catch (JSONException e) {
        }
        try {
            result.spokenText = obj.getString("said");
        } catch (JSONException e) {
        }
        try {
            JSONArray Json_array = obj.getJSONArray("addresses");

            int index = 0;
            // Reading stops at the first null entry or past the end, since isNull is true for
            // both; for [a, null, b] only a is kept.
            while (!Json_array.isNull(index)) {
                result.addresses.add(Json_array.getString(index));
                index += 1;
            }
        } catch (JSONException e) {
        }
        return result;
    }

}
