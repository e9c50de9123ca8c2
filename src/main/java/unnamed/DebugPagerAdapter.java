/*
 * Feeds seven debug tabs to a view pager, creating each fragment on first request and caching it
 * in a BoundedList by position. getPageTitle goes through getItem, so asking for a title also
 * builds and caches that tab's fragment. Each fragment gets its tab name in its arguments under
 * PAGE_NAME_KEY.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.os.BundleKt;

import com.calldorado.ui.debug_dialog_items.debug_fragments.AdFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.BaseDebugFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.ConfigFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.HistoryFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.OverviewCalldoradoFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.ServerFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.SettingsFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.StatsFragment;

import kotlin.TuplesKt;

public class DebugPagerAdapter extends FragmentPagerAdapter
{

    /**
     * Cache indexed by pager position; gaps are filled with null until the fragment for that
     * position is made.
     */
    public final BoundedList fragments = new BoundedList();

    @Override
    public final CharSequence getPageTitle(int position)
    {
        // Delegates to getItem, so a title request for an uncached position first creates and
        // caches that fragment.
        return getItem(position).getPageName();
    }

    public DebugPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public final BaseDebugFragment getItem(int position)
    {
        // Each fragment is kept at its position's index, whatever order the pages are made in.
        if (fragments.hasIndex(position) && fragments.get(position) != null)

        {
            Logger2.debug("oyW", "Fragment exists, returning it");
            return (BaseDebugFragment) fragments.get(position);
        }

        // Also reached when a null was cached at this position, so an empty slot is rebuilt rather
        // than returned.
        BaseDebugFragment fragment = null;
        Logger2.debug("oyW", "Fragment does not exists, making new");
        // The case numbers set the tab order: 0 Overview, 1 Ads, 2 Server, 3 Stats, 4 Configs, 5
        // Settings, 6 History.
        switch (position)
        {
            case 0:
            {
                // bundleOf turns the single key/value pair into the bundle that becomes the
                // fragment's arguments.
                Bundle bundle = BundleKt.bundleOf(TuplesKt.to("PAGE_NAME_KEY", "Overview"));
                fragment = new OverviewCalldoradoFragment();
                fragment.setArguments(bundle);
                break;
            }
            case 1:
            {
                Bundle bundle = BundleKt.bundleOf(TuplesKt.to("PAGE_NAME_KEY", "Ads"));
                fragment = new AdFragment();
                fragment.setArguments(bundle);
                break;
            }
            case 2:
            {
                Bundle bundle = BundleKt.bundleOf(TuplesKt.to("PAGE_NAME_KEY", "Server"));
                fragment = new ServerFragment();
                fragment.setArguments(bundle);
                break;
            }
            case 3:
            {
                Bundle bundle = BundleKt.bundleOf(TuplesKt.to("PAGE_NAME_KEY", "Stats"));
                fragment = new StatsFragment();
                fragment.setArguments(bundle);
                break;
            }
            case 4:
            {
                Bundle bundle = BundleKt.bundleOf(TuplesKt.to("PAGE_NAME_KEY", "Configs"));
                fragment = new ConfigFragment();
                fragment.setArguments(bundle);
                break;
            }
            case 5:
            {
                Bundle bundle = BundleKt.bundleOf(TuplesKt.to("PAGE_NAME_KEY", "Settings"));
                fragment = new SettingsFragment();
                fragment.setArguments(bundle);
                break;
            }
            case 6:
            {
                Bundle bundle = BundleKt.bundleOf(TuplesKt.to("PAGE_NAME_KEY", "History"));
                fragment = new HistoryFragment();
                fragment.setArguments(bundle);
                break;
            }
            // A position outside 0 to 6 leaves the fragment null, and that null is still kept
            // and returned.
            default:
                break;

        }
        while (!fragments.hasIndex(position)) fragments.add(null);
        // Overwrites whatever the slot held, including a cached null.
        fragments.set(position, fragment);

        return fragment;
    }

    @Override
    public final int getCount()
    {
        // Matches the switch, where positions 0 to 6 are the ones that produce a fragment.
        return 7;
    }
}
