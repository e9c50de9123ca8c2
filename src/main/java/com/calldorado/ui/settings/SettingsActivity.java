/*
 * Builds its whole layout in code: two switches bound to BlockingConfig and three text rows, all
 * inside a ScrollView. Each switch saves its new value at once, so nothing is left to save when
 * the screen closes. The delete flow spans two broadcasts, so the receiver for the answer is
 * registered in onCreate and kept until onDestroy. A reply that arrives after the screen is gone
 * finds no listener.
 */
package com.calldorado.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.BlockingConfig;
import com.calldorado.configs.Configs;
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;
import com.calldorado.util.third_party.ThirdPartyListener;

import belterex.flashlight.calls.messages.R;
import unnamed.EulaDialog;
import unnamed.Logger2;
import unnamed.StatsDatabase;

/**
 * The core's settings screen: the call-blocking switches, the EULA, the CCPA state and "delete
 * my data". Delete asks the host app (broadcast CDO_SETTINGS_DELETE_MY_DATA_APP) for its cleaner;
 * the host sets CalldoradoApplication.thirdPartyCleaner and answers with the local broadcast
 * CLEANER_CLASS_SET_ACTION, on which this screen runs the cleaner.
 */
public class SettingsActivity extends AppCompatActivity {
    private static final String TAG = "SettingsActivity";
    public TextView eulaItem;
    public TextView ccpaItem;
    public TextView deleteMyDataItem;

    /**
     * Ignores the intent's contents: the answer only signals that the cleaner field is now set,
     * and the cleaner itself is read from the application object.
     */
    private final BroadcastReceiver cleanerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            runThirdPartyCleaner();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cdo_settings_title);
        Configs configs = CalldoradoApplication.getInstance(this).configs;
        BlockingConfig blockingConfig = configs.getBlockingConfig();

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp of padding into pixels, e.g. 32 px at density 2.0; Math.round keeps
        // fractional densities on a whole pixel.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);

        Switch blockHidden = new Switch(this);
        blockHidden.setText(R.string.cdo_settings_block_hidden);
        blockHidden.setChecked(blockingConfig.blockHidden);
        // The config field and the saved setting are updated together, so the in-memory config and
        // the stored value agree.
        blockHidden.setOnCheckedChangeListener((button, checked) -> {
            blockingConfig.blockHidden = checked;
            blockingConfig.saveSetting("blockHidden", checked, true, false);
        });
        list.addView(blockHidden);

        Switch blockInternationals = new Switch(this);
        blockInternationals.setText(R.string.cdo_settings_block_international);
        blockInternationals.setChecked(blockingConfig.blockInternationals);
        blockInternationals.setOnCheckedChangeListener((button, checked) -> {
            blockingConfig.blockInternationals = checked;
            blockingConfig.saveSetting("blockInternationals", checked, true, false);
        });
        list.addView(blockInternationals);

        eulaItem = addItem(list, getString(R.string.cdo_settings_eula));
        eulaItem.setOnClickListener(v -> new EulaDialog(this).show());

        // Shows the CCPA state only: the text is picked once when the screen is created, and the
        // row has no click action.
        ccpaItem = addItem(list, getString(configs.getHostAppConfig().ccpaSellAllowed
                ? R.string.cdo_settings_ccpa_not_opted_out : R.string.cdo_settings_ccpa_opted_out));

        deleteMyDataItem = addItem(list, getString(R.string.cdo_settings_delete_my_data));
        deleteMyDataItem.setOnClickListener(v -> requestDeleteMyData());

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);

        // Registered here and removed in onDestroy, so the cleaner runs only while this screen
        // exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(cleanerReceiver,
                new IntentFilter("CLEANER_CLASS_SET_ACTION"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cleanerReceiver);
        super.onDestroy();
    }

    private TextView addItem(LinearLayout list, String text) {
        TextView item = new TextView(this);
        item.setText(text);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        // Only vertical padding, so the list's own horizontal padding lines the rows up with the
        // switches; 12 dp is 36 px at density 3.0.
        item.setPadding(0, padding, 0, padding);
        // setTextSize without a unit takes scaled pixels, so the row follows the user's font size
        // setting.
        item.setTextSize(16);
        list.addView(item);
        return item;
    }

    /** Asks the host app to hand over its cleaner. */
    public void requestDeleteMyData() {
        Intent intent = new Intent("CDO_SETTINGS_DELETE_MY_DATA_APP");
        // LocalBroadcastManager delivers only to receivers registered with it in this process, so
        // the host must listen through it as well.
        intent.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Runs the host's cleaner; once it reports that everything is deleted, the core's stored
     * stats go too.
     */
    public void runThirdPartyCleaner() {
        CalldoradoThirdPartyCleaner cleaner = CalldoradoApplication.getInstance(this).thirdPartyCleaner;
        // When the host has set no cleaner, nothing is deleted and no toast appears; only the
        // warning is logged.
        if (cleaner == null) {
            Logger2.warn(TAG, "no third-party cleaner set");
            return;
        }
        cleaner.doCleaningWork(getApplicationContext(), new ThirdPartyListener() {
            @Override
            public void onAllDone() {
                // Stored stats are removed only after the host reports success; onAllFail leaves
                // them in place.
                StatsDatabase database = StatsDatabase.getInstance(getApplicationContext());
                database.deleteEvents(database.getEvents(-1));
                // runOnUiThread puts the toast on the UI thread, whichever thread the cleaner
                // reports on.
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), R.string.cdo_settings_data_deleted, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onAllFail() {
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), R.string.cdo_settings_data_delete_failed, Toast.LENGTH_SHORT).show());
            }
        });
    }
}
