/*
 * Builds the Favorite screen from the layout it shares with History: a ViewPager with a
 * favourite-videos page and a favourite-tracks page, tabs linked to it, a back button and colours
 * from the saved theme. onCreateView creates both child fragments and hands them, with their
 * titles, to a TabPagerAdapter on the child fragment manager. It then wires up the tabs and
 * applies the colours. The same positions in fragments and titles pair each page with its tab.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.galvirio.playervi.R;

import java.util.ArrayList;

/**
 * The Favorite screen MainActivity opens from the More tab: Video and Mp3 pages of favourites,
 * laid out as the History screen.
 */
public class FavoriteFragment extends Fragment {
    public Activity activity;
    public ThemeColors colorTheme;
    public FavoriteVideoFragment videoFragment;
    public FavoriteTracksFragment tracksFragment;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_history_favorite, container, false);
        activity = getActivity();

        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        videoFragment = new FavoriteVideoFragment();
        tracksFragment = new FavoriteTracksFragment();
        ArrayList<androidx.fragment.app.Fragment> fragments = new ArrayList<>();
        fragments.add(videoFragment);
        fragments.add(tracksFragment);
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Video");
        titles.add("Mp3");
        pagerAdapter.fragments = fragments;
        pagerAdapter.titles = titles;
        viewPager = view.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps both pages alive, so switching tabs does not
        // rebuild either list.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout = view.findViewById(R.id.tab_layout);
        // false means the tabs are not rebuilt when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, false);

        ((TextView) view.findViewById(R.id.txt_title)).setText("Favorite");
        view.findViewById(R.id.btn_back).setOnClickListener(new MainActivityClickListener(this));

        ThemeColors2 colorStyle = new AppPreferences(activity).getColorStyle();
        view.findViewById(R.id.view_toolbar).setBackgroundColor(colorStyle.toolbarColor);
        view.findViewById(R.id.view_tab_divider).setBackgroundColor(colorStyle.accentColor);
        tabLayout.setSelectedTabIndicatorColor(colorStyle.accentColor);
        tabLayout.setBackgroundColor(colorStyle.backgroundColor);
        tabLayout.setTabTextColors(AppUtils.buildColorStateList(activity));
        view.findViewById(R.id.view_root).setBackgroundColor(colorStyle.backgroundColor);
        return view;
    }
}
