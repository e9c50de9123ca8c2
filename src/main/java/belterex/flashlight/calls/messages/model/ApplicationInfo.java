package belterex.flashlight.calls.messages.model;

import java.util.Objects;

/**
 * An app chosen in the picker, saved as JSON under "apps_list2". Two entries are equal when their
 * label and package name are.
 */
public class ApplicationInfo {
    public String name;
    public String packageName;

    public ApplicationInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ApplicationInfo)) return false;
        ApplicationInfo info = (ApplicationInfo) other;
        return Objects.equals(name, info.name) && Objects.equals(packageName, info.packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, packageName);
    }
}
