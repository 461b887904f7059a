/*
 * Hosts the search screen: a tabbed pager whose pages depend on the stored showSiteMp3 mode, a
 * top-search list, and a loading dialog shown around interstitial loads. onCreateView creates all
 * child fragments, picks which become pages, wires the tabs and the list, then sets ready and runs
 * an empty search. search sends a query to the fragment on the current page and counts non-empty
 * searches in preferences to decide when to load an ad. A receiver registered in onCreateView and
 * removed in onDestroy reapplies the colour style.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.galvirio.playervi.R;

import java.util.ArrayList;

public class SearchFragment3 extends Fragment {
    /**
     * Holds the last query given to search while ready, even when the current page decides not to
     * rerun its own search.
     */
    public String query;
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public AppPreferences settings;
    public VideoSearchFragment youtubeFragment;
    public SearchFragment4 jamendoFragment;
    public SearchFragment2 mp3Server1Fragment;
    public SearchFragment mp3Server2Fragment;
    public SearchResultFragment videoFragment;
    public PlaylistSearchFragment playlistFragment;
    /**
     * The page selected when the pager is first shown.
     */
    public static final int INITIAL_TAB = 0;
    public VideoListAdapter3 resultAdapter;

    public View searchView;
    public View countryView;
    public TextView topSearchText;
    public View tabDivider;
    public View rootView;
    /**
     * Stays false until onCreateView has built every view and fragment. Until then, search calls
     * are not routed to any page, but non-empty ones still count toward ads.
     */
    public boolean ready = false;
    public AlertDialog adsDialog;
    public Activity hostActivity;
    /**
     * Registered on the host activity in onCreateView. It reacts only to the colour-style action
     * by reapplying the theme to this fragment's views.
     */
    public BroadcastReceiver colorChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE")) {
                applyColorStyle();
            }
        }
    };
    /**
     * True while the search panel, rather than the country panel, is visible. showSearchView
     * checks it to skip repeated visibility changes.
     */
    public boolean searchActive = false;

    public SearchFragment3() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept in a local variable that shadows the field. The field
        // receives the view_root child, which is the view applyColorStyle recolours.
        View rootView = inflater.inflate(R.layout.view_fragment_search, container, false);
        hostActivity = getActivity();
        settings = new AppPreferences(getActivity());
        searchView = rootView.findViewById(R.id.view_search);
        countryView = rootView.findViewById(R.id.view_country);
        topSearchText = rootView.findViewById(R.id.txt_top_search);
        this.rootView = rootView.findViewById(R.id.view_root);

        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        ArrayList<Fragment> adapterList = new ArrayList<>();

        // All six child fragments are created in every mode, so the fields that search reads are
        // never null, even for pages that are not shown.
        youtubeFragment = new VideoSearchFragment();
        jamendoFragment = new SearchFragment4();
        mp3Server1Fragment = new SearchFragment2();
        mp3Server2Fragment = new SearchFragment();
        videoFragment = new SearchResultFragment();
        playlistFragment = new PlaylistSearchFragment();

        ArrayList<String> titles = new ArrayList<>();
        // Mode 0 shows Video and Playlist as fixed tabs. Mode 1 shows Youtube and Jamendo. Mode 2
        // adds two mp3 servers, for four scrollable tabs. Any other value leaves the pager with no
        // pages.
        if (settings.getShowSiteMp3() == 0) {

            adapterList.add(videoFragment);
            adapterList.add(playlistFragment);

            titles.add("Video");
            titles.add("Playlist");
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else if (settings.getShowSiteMp3() == 1) {
            adapterList.add(youtubeFragment);
            adapterList.add(jamendoFragment);

            titles.add("Youtube");
            titles.add("Jamendo");
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else if (settings.getShowSiteMp3() == 2) {
            adapterList.add(youtubeFragment);
            adapterList.add(jamendoFragment);
            adapterList.add(mp3Server1Fragment);
            adapterList.add(mp3Server2Fragment);

            titles.add("Youtube");
            titles.add("Jamendo");
            titles.add("Mp3 Server1");
            titles.add("Mp3 Server2");
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }


        // Fragments and titles are filled in parallel, so index i of one list matches index i of
        // the other. Both lists must be set before setAdapter.
        pagerAdapter.fragments = adapterList;
        pagerAdapter.titles = titles;

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(INITIAL_TAB);
        // Keeps every page alive off screen, so switching tabs does not destroy the child
        // fragments that search writes into.
        viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new SearchPageChangeListener(this));
        // Passing false turns off automatic tab refresh when the adapter changes; the tab titles
        // come from the adapter's titles list.
        tabLayout.setupWithViewPager(viewPager, false);

        tabDivider = rootView.findViewById(R.id.view_tab_divider);

        RecyclerView rv = rootView.findViewById(R.id.recycler_view);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(hostActivity));
        resultAdapter = new VideoListAdapter3(hostActivity);
        rv.setAdapter(resultAdapter);
        resultAdapter.listener = new TopSearchItemListener(this);
        // Must run after the divider, the list adapter and the other views are assigned, because
        // applyColorStyle touches all of them.
        applyColorStyle();

        View loadingView = LayoutInflater.from(hostActivity).inflate(R.layout.view_dialog_loading, null);
        AlertDialog.Builder alertDialogBuilder = AppUtils.themedDialogBuilder(hostActivity);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(loadingView);
        adsDialog = alertDialogBuilder.create();
        adsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // ready is set just before the first search so that the empty query reaches the current
        // page. An empty query never advances the ad counter.
        ready = true;
        search("");
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        // Registered only after the views exist, so a broadcast that arrives at once can be
        // applied. onDestroy removes it from the same activity.
        hostActivity.registerReceiver(colorChangeReceiver, broadcastFilter);
        return rootView;
    }

    public final void applyColorStyle() {

        ThemeColors2 theme = settings.getColorStyle();
        tabDivider.setBackgroundColor(theme.accentColor);
        tabLayout.setSelectedTabIndicatorColor(theme.accentColor);
        tabLayout.setBackgroundColor(theme.backgroundColor);
        tabLayout.setTabTextColors(AppUtils.buildColorStateList(hostActivity));
        // Rebinds every row of the top-search list so that it reflects the new style.
        resultAdapter.notifyDataSetChanged();
        countryView.setBackgroundColor(theme.backgroundColor);
        searchView.setBackgroundColor(theme.backgroundColor);
        rootView.setBackgroundColor(theme.backgroundColor);
        topSearchText.setTextColor(theme.textColor);
    }

    public final void showAdsDialog() {
        if (adsDialog != null) {
            adsDialog.show();
        }
    }

    public final void dismissAdsDialog() {
        Log.e("SearchFrangment", "alertDialogShowAds == " + adsDialog + " : " + adsDialog.isShowing());
        if (adsDialog != null && adsDialog.isShowing()) {
            adsDialog.dismiss();
        }
    }

    public void showCountryView() {
        searchActive = false;
        searchView.setVisibility(View.GONE);
        countryView.setVisibility(View.VISIBLE);
    }

    public void showSearchView() {
        if (!searchActive) {
            searchActive = true;
            searchView.setVisibility(View.VISIBLE);
            countryView.setVisibility(View.GONE);
        }
    }

    public void search(String query) {
        if (ready) {
            this.query = query;
            // Routing depends on both the page and the mode. Pages 0 and 1 hold different
            // fragments in mode 0 than in modes 1 and 2, and pages 2 and 3 exist only in mode 2.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    if (settings.getShowSiteMp3() == 0) {
                        videoFragment.search(query);
                    } else {
                        // Outside mode 0, a query equal to the page's stored one is ignored, so
                        // submitting the same text twice does not reload the Youtube page. The
                        // mode 0 fragments are asked to search every time.
                        if (!youtubeFragment.initialQuery.equals(query)) {
                            youtubeFragment.initialQuery = query;
                            youtubeFragment.selectTab(query);
                        }
                    }
                    break;
                case 1:
                    if (settings.getShowSiteMp3() == 0) {
                        playlistFragment.search(query);
                    } else {
                        if (!jamendoFragment.query.equals(query)) {
                            jamendoFragment.query = query;
                            jamendoFragment.search(query);
                        }
                    }
                    break;
                case 2:
                    if (!mp3Server1Fragment.query.equals(query)) {
                        mp3Server1Fragment.query = query;
                        mp3Server1Fragment.search(query);
                    }
                    break;
                case 3:
                    if (!mp3Server2Fragment.query.equals(query)) {
                        mp3Server2Fragment.query = query;
                        mp3Server2Fragment.search(query);
                    }
                    break;
            }
        }

        // Every KEY_NUMBER_SHOW_SEARCH-th non-empty search loads an interstitial
        if (!TextUtils.isEmpty(query)) {
            // The counter is read before it is incremented below. With the default divisor of 2,
            // the 1st, 3rd and 5th non-empty searches (counts 0, 2 and 4) trigger a load. This
            // check runs whether or not ready is set.
            if (settings.prefs.getInt("countAdsBackSearch", 0) % settings.prefs.getInt("KEY_NUMBER_SHOW_SEARCH", 2) == 0) {
                // Frequency values 0, 1 and 2 all take the same steps. Any other value loads
                // nothing, though the counter still advances.
                if (settings.getIntersBackSearchFrequency() == 0) {
                    showAdsDialog();
                    IronSource.loadInterstitial();
                    dismissAdsDialog();

                } else if (settings.getIntersBackSearchFrequency() == 1) {
                    showAdsDialog();
                    IronSource.loadInterstitial();
                    dismissAdsDialog();

                } else if (settings.getIntersBackSearchFrequency() == 2) {
                    showAdsDialog();
                    IronSource.loadInterstitial();
                    dismissAdsDialog();

                }
            }

            // Incremented on every non-empty search, whether or not an ad was loaded. It is stored
            // in preferences, so the cycle continues after the app restarts.
            settings.prefs.edit().putInt("countAdsBackSearch", settings.prefs.getInt("countAdsBackSearch", 0) + 1).apply();
            Log.e("searchFragment = ", "showAds 1");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity captured in onCreateView. The receiver stays active from
        // view creation until the fragment itself is destroyed, not just its view.
        hostActivity.unregisterReceiver(colorChangeReceiver);
    }
}
