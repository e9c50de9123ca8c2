/*
 * Serializable pair of references, settings and config, each null until assigned.
 */
package unnamed;

import java.io.Serializable;

public class SettingsHolder implements Serializable{
    public AppSettings settings = null;
    public PackageGroup config = null;
}
