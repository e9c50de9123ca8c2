/*
 * Value holder for one call-log entry (number, duration, type, date) plus mutable daily, weekly
 * and monthly call counts and durations that callers fill in. toString prints them all.
 */
package unnamed;

public class CallLogStats {

    public int dailyCounter = 0;
    public int weeklyCounter = 0;
    public int monthlyCounter = 0;

    public int dailyDuration = 0;
    public int weeklyDuration = 0;
    public int monthlyDuration = 0;

    /**
     * Stays -1 until a caller assigns a span.
     */
    public int timeSpanIndicator = -1;
    public String number;

    public final int duration;
    public final int type;
    public final long date;

    /**
     * The no-argument form sets the final duration, type and date to -1 and leaves number null.
     */
    public CallLogStats() {
        this.duration = -1;
        this.type = -1;
        this.date = -1;
    }

    public CallLogStats(String number, int duration, int type, long date) {
        this.number = number;
        this.duration = duration;
        this.type = type;
        this.date = date;
    }

    @Override
    public final String toString() {
        // restCounter has no backing field and always prints 0.
        return "CallLogObject{" +
                "dailyCounter=" + dailyCounter +
                ", weeklyCounter=" + weeklyCounter +
                ", monthlyCounter=" + monthlyCounter +
                ", restCounter=" + 0 +
                ", dailyDuration=" + dailyDuration +
                ", weeklyDuration=" + weeklyDuration +
                ", monthlyDuration=" + monthlyDuration +
                ", timeSpanIndicator=" + timeSpanIndicator +
                ", number='" + number + '\'' +
                ", duration=" + duration +
                ", type=" + type +
                ", date=" + date +
                '}';
    }
}
