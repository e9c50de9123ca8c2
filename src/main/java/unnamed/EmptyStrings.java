/*
 * Strings table that assigns nothing, so every AppSettings.StringsBase value stays as the base
 * sets it.
 */
package unnamed;

class EmptyStrings extends AppSettings.StringsBase {
    public EmptyStrings() {
    }
}
