package com.calldorado.ui.debug_dialog_items;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The core's debug screen, opened by the ad loaders in debug mode when a network fails: it shows
 * the tab asked for, the network that failed and when. (The first commit's tab fragments are
 * missing; this screen shows the deep link's details as text.)
 */
public class DebugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Tab " + getIntent().getIntExtra("DEEPLINK_TAB_KEY", 0)
                + "\nFailed: " + getIntent().getStringExtra("DEEPLINK_PROVIDER_FAIL_KEY")
                + "\nAt: " + new SimpleDateFormat("HH:mm:ss:SSS").format(new Date(getIntent().getLongExtra("DEEPLINK_TIMESTAMP_KEY", 0L))));
        setContentView(text);
    }
}
