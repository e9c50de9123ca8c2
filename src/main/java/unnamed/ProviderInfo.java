/*
 * Holds one provider record parsed from JSON, stamped with the time it was parsed.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderInfo implements Serializable
{
	public String name, clientId, appId;
	public long timestamp = 0;
	public boolean pacemaker;

	/**
	 * Reads name, clid, apid and pacemaker; org.json throws JSONException when any of them is
	 * missing.
	 */
	public static ProviderInfo fromJson( JSONObject json ) throws JSONException
	{
		ProviderInfo info = new ProviderInfo();
		info.name = json.getString("name");
		info.clientId = json.getString("clid");
		info.appId = json.getString("apid");
		info.pacemaker = json.getBoolean("pacemaker");
		info.timestamp = System.currentTimeMillis();
		return info;
	}


}
