/*
 * Forwards pager page changes to the main activity's tab selection. Which constructor is used
 * decides the behaviour: the main-pager form keeps the activity and adapter, the history form
 * keeps only the fragment. Only page selection is handled; scroll progress and state changes are
 * ignored.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.galvirio.playervi.MainActivity;

/**
 * Keeps the bottom menu in step with the page a swipe brings up. The history screen's pager has
 * no menu to follow, so its listener holds no activity and selects nothing.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;
    public final TabPagerAdapter adapter;
    public final FavoriteHistoryFragment fragment;

    public PageChangeListener(MainActivity activity, TabPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        // Exactly one of activity and fragment is set, depending on the constructor.
        this.fragment = null;
    }

    public PageChangeListener(FavoriteHistoryFragment fragment) {
        this.activity = null;
        this.adapter = null;
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // selectTab moves the pager to the page it already shows, so this does not fire again.
        if (activity != null) {
            // The pager position is passed on as the tab index, so pages and menu tabs must be in
            // the same order.
            activity.selectTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
