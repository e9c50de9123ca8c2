/*
 * Holds one analytics event row: its database id, event name, timestamp, ad unit and version text.
 * The fields are final, so a model never changes after construction.
 */
package unnamed;

public class StatModel {
    public final long rowId;
    public final String event;
    public final long timestamp;
    public final String adUnit;
    public final String cdoVersion;

    @Override
    public final String toString() {
        // The closing value and quote are passed to StringHelper.appendTwo together with the
        // partly built text.
        return StringHelper.appendTwo(new StringBuilder("StatModel{rowId=").append(this.rowId).append(", event='").append(this.event).append("', timestamp=").append(this.timestamp).append(", adUnit='").append(this.adUnit).append("', cdoVersion='"), this.cdoVersion, "'}");
    }

    /**
     * Sets rowId to -1 for events that have no database row. Its parameter order differs from the
     * full constructor, with the timestamp first and then event, ad unit and version.
     */
    public StatModel(long timestamp, String str, String str2, String str3) {
        this(str, str2, -1L, str3, timestamp);
    }
    public StatModel(String event, String adUnit, long rowId, String cdoVersion, long timestamp) {
        this.rowId = rowId;
        this.event = event;
        this.timestamp = timestamp;
        this.adUnit = adUnit;
        this.cdoVersion = cdoVersion;
    }
}
