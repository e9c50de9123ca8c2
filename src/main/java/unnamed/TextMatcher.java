/*
 * Wraps a string that may be null and reports substring matches, with null text matching nothing.
 */
package unnamed;

public class TextMatcher {
    public String text;

    public TextMatcher(String str) {
        this.text = str;
    }

    public final boolean contains(String str) {
        String str2 = this.text;
        return str2 == null ? false : str2.contains(str);
    }
}
