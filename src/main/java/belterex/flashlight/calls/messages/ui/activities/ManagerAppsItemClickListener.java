/*
 * Works directly on ManagerAppsActivity's public lists, adapter and preferences editor. After the
 * tapped row changes, the saved selection under "apps_list2" is recomputed from every row and
 * committed, so the stored list always matches the check marks shown.
 */
package belterex.flashlight.calls.messages.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;

import belterex.flashlight.calls.messages.model.ApplicationInfo;
import belterex.flashlight.calls.messages.model.ApplicationInfoToShow;
import belterex.flashlight.calls.messages.services.NotificationService;

import java.util.ArrayList;

/**
 * Toggles the tapped row and mirrors the change into NotificationService.monitoredApps while the service
 * runs. Then it rebuilds and saves the whole selection from shownApps.
 */
class ManagerAppsItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Owner whose shownApps, selectedApps, appAdapter and prefsEditor are read and changed on each
     * tap.
     */
    public final ManagerAppsActivity activity;

    /**
     * position indexes shownApps directly, which holds because the adapter shows that same list in
     * the same order. An out-of-range position throws before anything changes and is caught below.
     */
    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        ManagerAppsActivity activity = this.activity;
        try {
            boolean selected = ((ApplicationInfoToShow) activity.shownApps.get(position)).selected;
            if (selected) {
                // The running service's list is edited in place so the change applies at once;
                // when the service is not running, only the saved list changes.
                if (NotificationService.serviceRunning) {
                    ApplicationInfoToShow app = (ApplicationInfoToShow) activity.shownApps.get(position);
                    try {
                        ArrayList apps = NotificationService.monitoredApps;
                        if (apps != null) {
                            // remove matches by equals, so the service list drops an entry equal
                            // to a new ApplicationInfo with this row's name and package.
                            apps.remove(new ApplicationInfo(app.name, app.packageName));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((ApplicationInfoToShow) activity.shownApps.get(position)).selected = false;
            } else {

                for (ApplicationInfoToShow info : (ArrayList<ApplicationInfoToShow>) activity.shownApps) {
                    boolean s = info.selected;
                }
                ((ApplicationInfoToShow) activity.shownApps.get(position)).selected = true;

                if (NotificationService.serviceRunning) {
                    ApplicationInfoToShow app = (ApplicationInfoToShow) activity.shownApps.get(position);
                    try {
                        ArrayList apps = NotificationService.monitoredApps;
                        if (apps != null) {
                            apps.add(new ApplicationInfo(app.name, app.packageName));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            activity.appAdapter.notifyDataSetChanged();
            // Rebuilding from all rows keeps selectedApps in display order; for example, rows [A✓,
            // B, C✓] give [A, C].
            activity.selectedApps.clear();
            for (ApplicationInfoToShow info : (ArrayList<ApplicationInfoToShow>) activity.shownApps) {
                if (info.selected) {

                    activity.selectedApps.add(new ApplicationInfo(info.name, info.packageName));
                }
            }
            ManagerAppsActivity.updateCount(activity);
            // Follows the loader's storage rule: a JSON array when something is selected,
            // otherwise an empty string.
            if (!activity.selectedApps.isEmpty()) {
                activity.prefsEditor.putString("apps_list2", new Gson().toJson(activity.selectedApps));
                activity.prefsEditor.commit();
            } else {
                activity.prefsEditor.putString("apps_list2", "");
                activity.prefsEditor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ManagerAppsItemClickListener(ManagerAppsActivity activity) {
        super();
        this.activity = activity;
    }
}
