/*
 * Holds a single shared boxed Float constant equal to 100.
 */
package belterex.flashlight.calls.messages.ultis;

public class Constants {
    public static final Float MAX_PERCENT = 100.0F;
}
