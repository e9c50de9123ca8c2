package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.room.p;

import com.calldorado.ui.debug_dialog_items.debug_fragments.AdFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.BaseDebugFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.ConfigFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.HistoryFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.OverviewCalldoradoFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.ServerFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.SettingsFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.StatsFragment;

/**
 * Adapter for the seven debug tabs. Each tab's fragment is created on its first request and kept
 * in the fragments list for later requests.
 */
public class DebugPagerAdapter extends FragmentPagerAdapter
{

    public final BoundedList fragments = new BoundedList();

    @Override
    public final CharSequence getPageTitle(int position)
    {
        // The title comes from the fragment itself, so asking for a title can create that page's
        // fragment.
        return getItem(position).getPageName();
    }

    public DebugPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public final BaseDebugFragment getItem(int position)
    {
        // Positions are used as list indexes while new fragments are appended, so a fragment is
        // found again only if fragments were created in position order.
        if (fragments.hasIndex(position))

        {
            Logger2.debug("oyW", "Fragment exists, returning it");
            return (BaseDebugFragment) fragments.get(position);
        }

        BaseDebugFragment fragment = null;
        Logger2.debug("oyW", "Fragment does not exists, making new");
        switch (position)
        {
            case 0:
            {
                int companion = OverviewCalldoradoFragment.companion;
                // Each page gets its display name as a fragment argument under PAGE_NAME_KEY.
                Bundle bundle = p.d("PAGE_NAME_KEY", "Overview");
                fragment = new OverviewCalldoradoFragment();
                fragment.setArguments(bundle);
                break;
            }
            case 1:
            {
                int companion = AdFragment.companion;
                Bundle bundle = p.d("PAGE_NAME_KEY", "Ads");
                fragment = new AdFragment();
                fragment.setArguments(bundle);
                break;
            }
            case 2:
            {
                int companion = ServerFragment.companion;
                Bundle bundle = p.d("PAGE_NAME_KEY", "Server");
                fragment = new ServerFragment();
                fragment.setArguments(bundle);
                break;
            }
            case 3:
            {
                int companion = StatsFragment.companion;
                Bundle bundle = p.d("PAGE_NAME_KEY", "Stats");
                fragment = new StatsFragment();
                fragment.setArguments(bundle);
                break;
            }
            case 4:
            {
                int companion = ConfigFragment.companion;
                Bundle bundle = p.d("PAGE_NAME_KEY", "Configs");
                fragment = new ConfigFragment();
                fragment.setArguments(bundle);
                break;
            }
            case 5:
            {
                int companion = SettingsFragment.companion;
                Bundle bundle = p.d("PAGE_NAME_KEY", "Settings");
                fragment = new SettingsFragment();
                fragment.setArguments(bundle);
                break;
            }
            case 6:
            {
                int companion = HistoryFragment.companion;
                Bundle bundle = p.d("PAGE_NAME_KEY", "History");
                fragment = new HistoryFragment();
                fragment.setArguments(bundle);
                break;
            }
            // A position outside 0 to 6 leaves the fragment null, and that null is still appended
            // and returned.
            default:
                break;

        }
        fragments.add(fragment);

        return fragment;
    }

    @Override
    public final int getCount()
    {
        // Must match the cases in getItem, positions 0 to 6.
        return 7;
    }
}
