/*
 * Builds an ActionSet from a JSON object by reading a name and an array of actions, each turned
 * into a CardAction with a type, name and payload. Every read has its own try block, so a missing
 * or mistyped key keeps the default value and the parse carries on.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionSet implements Serializable {
    public String name = "search";
    public ArrayList actions = new ArrayList();


    public static ActionSet fromJson(JSONObject jsonObject) {

        ActionSet actionArray = new ActionSet();
        try {
            actionArray.name = jsonObject.getString("name");
        } catch (JSONException e) {
        }


        // The list is assigned only after the whole loop ends, so if any element is not an object,
        // actions keeps its empty default list.
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("actions");
            ArrayList<CardAction> list = new ArrayList<>();

            for (int a = 0; a < jsonArray.length(); a++) {
                JSONObject jsonAction = jsonArray.getJSONObject(a);

                CardAction cardConfig = new CardAction();
                try {
                    cardConfig.type = jsonAction.getString("type");
                } catch (JSONException e) {
                }

                try {
                    cardConfig.name = jsonAction.getString("name");
                } catch (JSONException e) {
                }
                try {
                    // The payload is read from the "topic-id" key.
                    cardConfig.payload = jsonAction.getString("topic-id");
                } catch (JSONException e) {
                }


                list.add(cardConfig);
            }
            actionArray.actions = list;

        } catch (JSONException e) {
        }


        return actionArray;
    }

}
