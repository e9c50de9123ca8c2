/*
 * Screen where the user picks launcher apps; the choice is saved as a JSON list under "apps_list2"
 * in the "data_app" preferences. onCreate wires the views and an adapter over shownApps, then
 * starts AppLoader. AppLoader runs in the background: it removes uninstalled packages from the
 * saved selection and writes it back, then publishes every launcher app in label order, leaving
 * out the default SMS app. On the UI thread, each published row is placed so that saved selections
 * gather at the top. ManagerAppsItemClickListener handles taps, editing shownApps, selectedApps
 * and the same preferences through the shared prefsEditor.
 */
package belterex.flashlight.calls.messages.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import belterex.flashlight.calls.messages.R;
import belterex.flashlight.calls.messages.model.ApplicationInfo;
import belterex.flashlight.calls.messages.model.ApplicationInfoToShow;
import belterex.flashlight.calls.messages.ui.adapter.ApplicationAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class ManagerAppsActivity
        extends
        Activity
{

    /**
     * Shows how many apps are selected; refreshed through updateCount.
     */
    public TextView countView;

    public ListView appListView;
    public ApplicationAdapter appAdapter;

    public Dialog loadingDialog;
    /**
     * Rows behind the adapter, in display order; the adapter holds this same list, so edits appear
     * after notifyDataSetChanged.
     */
    public final ArrayList shownApps = new ArrayList();
    /**
     * Holds ApplicationInfo entries for the saved selection; AppLoader replaces it with the
     * deserialized list, and each tap rebuilds it.
     */
    public ArrayList selectedApps = new ArrayList();

    public SharedPreferences.Editor prefsEditor;
    /**
     * Static and assigned in each onCreate; AppLoader reads the saved selection through it.
     */
    public static SharedPreferences dataPrefs;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_manager_apps);

        this.findViewById(R.id.toolbar_back).setOnClickListener(new ManagerAppsBackListener(this));

        try {

            dataPrefs = getSharedPreferences("data_app",
                    Context.MODE_PRIVATE);
            prefsEditor = dataPrefs.edit();

            // Shown by onPreExecute and dismissed by onPostExecute; touches outside it do not
            // close it.
            loadingDialog = new Dialog(ManagerAppsActivity.this);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
            countView = (TextView) this.findViewById(R.id.count_selected);

            appListView = (ListView) this.findViewById(R.id.list_app);
            // Must exist before the loader starts, because onProgressUpdate calls
            // notifyDataSetChanged on it.
            appAdapter = new ApplicationAdapter(ManagerAppsActivity.this, shownApps);
            appListView.setAdapter(appAdapter);

            // Called on the UI thread, so onPreExecute shows the dialog at once; rows then arrive
            // one by one while loading goes on.
            new AppLoader().execute();

            appListView.setOnItemClickListener(new ManagerAppsItemClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

    }

    //    Data for list view
    public class AppLoader
            extends
            AsyncTask<Void, ApplicationInfoToShow, Void>
    {

        /**
         * Runs off the UI thread. It cleans the saved selection first, so onProgressUpdate matches
         * rows only against installed apps, and then lists the launcher activities. Any exception
         * ends the task early, but onPostExecute still runs and dismisses the dialog.
         */
        @Override
        public final Void doInBackground(final Void[] objects) {
            try {
                String json = dataPrefs.getString("apps_list2", null);
                try {
                    if (json != null) {

                        // The token's captured type makes Gson build ApplicationInfo elements
                        // rather than generic maps.
                        ManagerAppsActivity.this.selectedApps = new Gson().fromJson(json, new AppListTypeToken().getType());

                        // Deserialization can yield null; an empty list keeps the later contains
                        // and remove calls from failing.
                        if (ManagerAppsActivity.this.selectedApps == null) {
                            ManagerAppsActivity.this.selectedApps = new ArrayList<>();
                        }
                        // Loops over a copy, because removing from selectedApps while iterating it
                        // would throw ConcurrentModificationException.
                        ArrayList<ApplicationInfo> tempCopy = new ArrayList<>();
                        tempCopy.addAll(ManagerAppsActivity.this.selectedApps);
                        PackageManager packageManager = getPackageManager();
                        for (ApplicationInfo info : tempCopy) {
                            Log.e("flashflash", info.packageName);
                            // For example, saved [X, Y] with Y uninstalled leaves [X], which is
                            // written back below.
                            if (!checkAppInstalled(info.packageName, packageManager)) {
                                ManagerAppsActivity.this.selectedApps.remove(info);
                            }
                        }
                        // When nothing is left, the key holds an empty string instead of a JSON
                        // array.
                        if (!ManagerAppsActivity.this.selectedApps.isEmpty()) {
                            prefsEditor.putString("apps_list2", new Gson().toJson(ManagerAppsActivity.this.selectedApps));
                            prefsEditor.commit();
                        } else {
                            prefsEditor.putString("apps_list2", "");
                            prefsEditor.commit();
                        }
                    }
                    PackageManager packageManager = getApplicationContext().getPackageManager();
                    // Matches MAIN/LAUNCHER activities; an app with several such activities yields
                    // several rows.
                    Intent intent = new Intent("android.intent.action.MAIN", null);
                    intent.addCategory("android.intent.category.LAUNCHER");
                    ArrayList pkgAppsList = (ArrayList) getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
                    // Sorting here makes rows arrive in label order, which keeps both the selected
                    // group and the rest alphabetical in onProgressUpdate.
                    Collections.sort(pkgAppsList, new AppLabelComparator(packageManager));
                    shownApps.clear();
                    for (ResolveInfo resolveInfo : (ArrayList<ResolveInfo>) pkgAppsList) {
                        ApplicationInfoToShow application = new ApplicationInfoToShow();
                        application.name = resolveInfo.loadLabel(packageManager).toString();
                        application.packageName = resolveInfo.activityInfo.packageName;
                        application.icon = resolveInfo.loadIcon(packageManager);
                        // When no default SMS app is set this is null, and equalsIgnoreCase(null)
                        // is false, so no row is skipped.
                        String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(ManagerAppsActivity.this);
                        if (!resolveInfo.activityInfo.packageName.equalsIgnoreCase(defaultSmsApp)) {
                            // Queues the row for onProgressUpdate on the UI thread.
                            publishProgress(application);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns, including its early returns.
         */
        @Override
        public final void onPostExecute(final Void object) {
            super.onPostExecute(object);
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        /**
         * A selected row goes just before the first unselected row, and any other row goes at the
         * end. Example: shown [A✓, B] and selected C arrives; i=0 finds A selected, i=1 finds B
         * unselected, so C is inserted at 1, giving [A, C, B]. If every row is selected, i reaches
         * the size and C is appended.
         */
        @Override
        public final void onProgressUpdate(final ApplicationInfoToShow[] objects) {
            super.onProgressUpdate(objects);
            try {
                ApplicationInfoToShow application = objects[0];
                updateCount(ManagerAppsActivity.this);
                // Looks up an ApplicationInfo built from this row's name and package with
                // contains, so the match depends on ApplicationInfo equality.
                boolean selected = (ManagerAppsActivity.this.selectedApps.contains(new ApplicationInfo(application.name, application.packageName)));
                try {
                    if (selected) {
                        application.selected = true;
                        if (!shownApps.isEmpty()) {
                            int i = 0;
                            // Iterates a snapshot so that inserting into shownApps does not
                            // disturb the loop.
                            ArrayList<ApplicationInfoToShow> temCopy = new ArrayList<>();
                            temCopy.addAll(shownApps);
                            for (; i < temCopy.size(); i++) {
                                if (!temCopy.get(i).selected) {
                                    shownApps.add(i, application);
                                    break;
                                }
                            }
                            if (i == temCopy.size()) {
                                shownApps.add(application);
                            }
                        } else {
                            shownApps.add(0, application);
                        }
                    } else {
                        shownApps.add(application);
                    }
                    appAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows the selection size, or empty text when it is zero; does nothing until countView and
     * selectedApps are set.
     */
    public static void updateCount(ManagerAppsActivity context) {
        if (context.countView != null && context.selectedApps != null) {
            context.countView.setText(context.selectedApps.size() > 0 ? "" + context.selectedApps.size() : "");
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * yields false; any package it finds yields true.
     */
    private static boolean checkAppInstalled(String pkgName, PackageManager packageManager) {
        boolean bool = false;
        try {
            packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);

            bool = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bool;
    }
}
