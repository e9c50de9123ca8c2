/*
 * Ad event report that is both a Room row in table custom_tb and a Gson payload, with each
 * persisted field mapped to a column name and a JSON key. The constructor fixes the app and SDK
 * metadata and stamps the local creation time. Room assigns reportId on insert, and the getters
 * and setters let Room and callers read and restore the stored values.
 */
package unnamed;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

@Entity(tableName = "custom_tb")
public class CustomAdReport implements Serializable {

    public CustomAdReport(String clid, String cdoVersion, String appVersion, AdEvent ad, Integer mcc, String appId) {
        this.clid = clid;
        this.cdoVersion = cdoVersion;
        this.appVersion = appVersion;
        this.ad = ad;
        this.mcc = mcc;
        this.appId = appId;
        // Formatted in the device's default time zone and locale as year-month-day and 24-hour
        // hours:minutes:seconds, and kept as a string.
        this.localTimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * A boxed Integer, so a report not yet inserted holds null, which Room's autoGenerate treats
     * as "assign a new key".
     */
    @Expose
    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    private Integer reportId;

    @Expose
    @SerializedName("clid")
    @ColumnInfo(name = "clid")
    private String clid;

    @Expose
    @SerializedName("cdo-version")
    @ColumnInfo(name = "cdo_version")
    private String cdoVersion;

    @Expose
    @SerializedName("app-version")
    @ColumnInfo(name = "app_version")
    private String appVersion;

    @Expose
    @SerializedName("ad")
    @Embedded
    private AdEvent ad;

    @Expose
    @SerializedName("mcc")
    @ColumnInfo(name = "mcc")
    private Integer mcc;

    @Expose
    @SerializedName("app-id")
    @ColumnInfo(name = "app_id")
    private String appId;

    @Expose
    @SerializedName("local-timestamp")
    @ColumnInfo(name = "local_timestamp")
    private String localTimestamp;

    public AdAvailability availability = AdAvailability.AVAILABLE;

    @Override
    public final String toString() {
        return "CustomAdReporting{" +
                "id='" + reportId + '\'' +
                ", clid='" + clid + '\'' +
                ", cdoVersion='" + cdoVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", ad=" + ad +
                ", mcc=" + mcc +
                ", appId='" + appId + '\'' +
                ", localTimestamp='" + localTimestamp + '\'' +
                '}';
    }

    public final String getAppId() {
        return appId;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final String getClid() {
        return clid;
    }

    public final String getCdoVersion() {
        return cdoVersion;
    }

    public final AdEvent getAd() {
        return ad;
    }

    public final Integer getMcc() {
        return mcc;
    }

    public final void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public final String getLocalTimestamp() {
        return localTimestamp;
    }

    /**
     * Lets a stored timestamp replace the one stamped at construction.
     */
    public final void setLocalTimestamp(String localTimestamp) {
        this.localTimestamp = localTimestamp;
    }

    public final Integer getReportId() {
        return reportId;
    }

}
