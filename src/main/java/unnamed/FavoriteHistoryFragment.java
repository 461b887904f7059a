/*
 * Builds a history screen with two child fragments, titled Video and Mp3, shown as pages of a
 * ViewPager with a TabLayout above it. onCreateView inflates the layout and gives the adapter the
 * fragment list and title list in matching order. It hands back-button clicks and page changes to
 * listener objects that receive this fragment, and paints the toolbar, divider, tabs and root from
 * the stored color style. A receiver for the color-style broadcast is registered on the host
 * activity in onCreateView and removed in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvirio.playervi.R;

import java.util.ArrayList;

public class FavoriteHistoryFragment extends Fragment {
    public Activity activity;
    public AppPreferences themeHelper;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public View tabDivider, rootView;
    public TextView titleText;
    public ImageView backButton;
    public HistoryFragment2 videoFragment;
    public HistoryFragment historyFragment;
    public ThemeColors colorStyleHelper;

    public BroadcastReceiver colorChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked, but color changes are not applied here
            "action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE".equals(intent.getAction());
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_history_favorite, container, false);

        activity = getActivity();
        themeHelper = new AppPreferences(activity);

        viewPager = view.findViewById(R.id.viewpager);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();

        videoFragment = new HistoryFragment2();
        historyFragment = new HistoryFragment();

        // Order must match the titles below: index 0 pairs videoFragment with "Video", and
        // index 1 pairs historyFragment with "Mp3".
        fragments.add(videoFragment);
        fragments.add(historyFragment);

        ArrayList<String> titles = new ArrayList<>();
        titles.add("Video");
        titles.add("Mp3");

        // Both lists are set before setAdapter, because the ViewPager asks the adapter for its
        // page count as soon as it is attached.
        pagerAdapter.fragments = fragments;
        pagerAdapter.titles = titles;
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The limit equals the page count, 2 here, so the page that is not on screen stays within
        // the offscreen range and is kept when the user switches pages.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        tabLayout = view.findViewById(R.id.tab_layout);
        // The false argument turns off auto-refresh, so the tabs are built once from the adapter's
        // current pages and are not rebuilt when the adapter later reports changes.
        tabLayout.setupWithViewPager(viewPager, false);

        tabDivider = view.findViewById(R.id.view_tab_divider);
        rootView = view.findViewById(R.id.view_root);

        titleText = view.findViewById(R.id.txt_title);
        titleText.setText("History");

        backButton = view.findViewById(R.id.btn_back);

        backButton.setOnClickListener(new NavigationClickListener(this));

        // The stored style colors the toolbar, divider, tab indicator, tab strip and root, while
        // the tab text colors come from a state list built from the activity.
        ThemeColors2 colorStyle = themeHelper.getColorStyle();

        view.findViewById(R.id.view_toolbar).setBackgroundColor(colorStyle.toolbarColor);
        tabDivider.setBackgroundColor(colorStyle.accentColor);
        tabLayout.setSelectedTabIndicatorColor(colorStyle.accentColor);
        tabLayout.setBackgroundColor(colorStyle.backgroundColor);
        tabLayout.setTabTextColors(AppUtils.buildColorStateList(activity));
        rootView.setBackgroundColor(colorStyle.backgroundColor);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        // The receiver is registered on the activity kept in the field, and onDestroy unregisters
        // it on that same activity.
        activity.registerReceiver(colorChangeReceiver, filter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(colorChangeReceiver);
    }
}
