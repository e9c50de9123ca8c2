/*
 * Immutable holder for a reminder's title, date, color and id, all set once in the constructor and
 * read through public final fields.
 */
package unnamed;

/**
 * A missed-call reminder as ReminderList stores it.
 */
public class Reminder {
    public final String title;
    public final long date;
    public final int color;
    public final int id;

    public Reminder(String title, long date, int color, int id) {
        this.title = title;
        this.date = date;
        this.color = color;
        this.id = id;
    }
}
