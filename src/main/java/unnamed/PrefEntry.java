/*
 * Mutable holder for an enabled flag, a value and a name; the value starts as an empty string.
 */
package unnamed;

public class PrefEntry {
    public boolean enabled;
    public String value;
    public String name;

    public PrefEntry(){
        value = "";
    }
}
