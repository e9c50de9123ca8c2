/*
 * Holds one call log record: caller name, state code, number, duration text, and the call time
 * kept both as epoch milliseconds and as a java.sql.Date.
 */
package unnamed;

import java.sql.Date;

public class CallLogEntry {
    public String name;
    public int callState;
    public String number;
    public String durationinSeconds;

    public long longDate;
    public Date date;

    public CallLogEntry(String name, int callState, String number, long longDate, String durationinSeconds) {
        this.name = name;
        this.callState = callState;
        this.number = number;

        // The Date is built from the same milliseconds stored in longDate, so the two agree unless
        // a field is later reassigned.
        date = new Date(longDate);

        this.longDate = longDate;
        this.durationinSeconds = durationinSeconds;
    }

    /**
     * Leaves every field at its default, with date null.
     */
    public CallLogEntry() {

    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }


    @Override
    public String toString() {
        return "CardCallLogHolder{" +
                "name='" + name + '\'' +
                ", callState=" + callState +
                ", number='" + number + '\'' +
                ", duration='" + durationinSeconds + '\'' +
                ", selected=false" +
                ", date=" + date +
                ", viewHolder=null" +
                ", longDate=" + longDate +
                '}';
    }
}
