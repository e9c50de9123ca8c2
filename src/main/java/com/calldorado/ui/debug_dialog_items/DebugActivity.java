/*
 * Builds the debug screen from its launching intent. An optional failed-network extra becomes the
 * only row of the network list, and a tab index chooses the pager's first page.
 */
package com.calldorado.ui.debug_dialog_items;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calldorado.ui.debug_dialog_items.model.NetworkModel;
import com.calldorado.ui.debug_dialog_items.model.NetworkModelList;

import belterex.flashlight.calls.messages.R;
import unnamed.DebugPagerAdapter;
import unnamed.NetworkModelAdapter;

/**
 * The core's debug screen, opened by the ad loaders in debug mode when a network fails: its seven
 * tabs (DebugPagerAdapter) open at the tab asked for, above them the network that failed and when
 * (NetworkModelAdapter).
 */
public class DebugActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdo_activity_debug);
        NetworkModelList networkModels = new NetworkModelList();
        // Without this extra the list stays empty, and the screen still opens on its tabs.
        String failedNetwork = getIntent().getStringExtra("DEEPLINK_PROVIDER_FAIL_KEY");
        if (failedNetwork != null) {
            // A missing timestamp extra defaults to 0, which the model treats as no time recorded.
            networkModels.add(new NetworkModel("onAdFailedToLoad", failedNetwork, null, getIntent().getLongExtra("DEEPLINK_TIMESTAMP_KEY", 0L)));
        }
        RecyclerView networkList = findViewById(R.id.debugNetworkList);
        networkList.setLayoutManager(new LinearLayoutManager(this));
        networkList.setAdapter(new NetworkModelAdapter(this, networkModels));
        ViewPager pager = findViewById(R.id.debugPager);
        pager.setAdapter(new DebugPagerAdapter(getSupportFragmentManager()));
        // Defaults to the first tab; ViewPager clamps an index outside the adapter's range to the
        // nearest page.
        pager.setCurrentItem(getIntent().getIntExtra("DEEPLINK_TAB_KEY", 0));
    }
}
