package belterex.flashlight.calls.messages.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the app picker: the launcher entry's label, package and icon, and whether it is picked.
 */
public class ApplicationInfoToShow {
    public String name;
    public String packageName;
    public Drawable icon;
    public boolean selected;
}
