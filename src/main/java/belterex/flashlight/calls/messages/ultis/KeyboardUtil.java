/*
 * Empty class that declares no fields or methods of its own.
 */
package belterex.flashlight.calls.messages.ultis;

public class KeyboardUtil {
}
