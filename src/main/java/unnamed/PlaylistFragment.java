/*
 * Builds a screen with three RecyclerViews: a vertical playlist list, a fixed list with History
 * and Favorite rows, and a horizontal recent list. The playlist and recent lists each switch
 * between two adapters according to playlistSelected and recentSelected, and showPlaylistList or
 * showRecentList must follow any change to those flags so the adapter and tab colors match.
 * onCreateView creates the helpers, views and adapters, starts MyPlaylistLoader and
 * LoadHistoryTask, and registers refreshReceiver, which restarts those loaders or redraws adapters
 * on broadcast. The add button either hands off to StringUtils.showPlaylistInfo or builds a
 * name-entry dialog here.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.MyPlayListObject;

import java.util.ArrayList;

public class PlaylistFragment extends Fragment implements View.OnClickListener {
    /**
     * true puts playlistAdapter in playlistRecyclerView and gives playlistTab the accent color;
     * false uses playlistMp3Adapter and highlights playlistMp3Tab.
     */
    public boolean playlistSelected = true;
    /**
     * Same switch for recentRecyclerView: recentAdapter when true, recentMp3Adapter when false.
     */
    public boolean recentSelected = true;

    public View rootView;
    public PlaylistAdapter playlistAdapter;
    public PlaylistMp3Adapter playlistMp3Adapter;
    public RecyclerView recentRecyclerView;
    public RecyclerView playlistRecyclerView;
    public VideoAdapter2 recentAdapter;
    public TrackAdapter2 recentMp3Adapter;
    public TextView playlistTab;
    public TextView playlistMp3Tab;
    public TextView recentTab;
    public TextView recentMp3Tab;
    public PlaylistDatabase playlistRepository;
    public AppPreferences themeManager;
    /**
     * Kept so a restart can cancel the previous history load before a new one starts, both in
     * onCreateView and in refreshReceiver.
     */
    public UiTask historyLoader;
    /**
     * Same pattern for the playlist load.
     */
    public UiTask playlistLoader;
    public VideoStore videoRepository;
    public TrackDao trackRepository;
    public PlaylistDatabase playlistManager;
    public Activity activity;

    public MyPlaylistAdapter myPlaylistAdapter;


    public static final int TYPE_DEFAULT = 0;

    /**
     * Registered in onCreateView for exactly the five actions tested below and unregistered in
     * onDestroy. The refresh actions restart a loader or redraw one adapter; the color action goes
     * through refreshAll.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST")) {

                if (playlistLoader != null) {
                    playlistLoader.cancel();
                }
                playlistLoader = new MyPlaylistLoader(PlaylistFragment.this, activity);
                playlistLoader.start();
            } else if (action.equals("action.videotube.podcast.ACTION_REFRESH_FAVORITE")) {
                myPlaylistAdapter.notifyDataSetChanged();
            } else if (action.equals("action.videotube.podcast.ACTION_REFRESH_HISTORY")) {

                if (historyLoader != null) {
                    historyLoader.cancel();
                }
                historyLoader = new LoadHistoryTask(PlaylistFragment.this, activity);
                historyLoader.start();
                // The History and Favorite rows are redrawn at once, without waiting for the
                // restarted history load.
                myPlaylistAdapter.notifyDataSetChanged();

            } else if (action.equals("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE")) {
                PlaylistFragment.this.refreshAll();
            } else if (action.equals("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING")) {
                if (recentMp3Adapter != null) {
                    recentMp3Adapter.notifyDataSetChanged();
                }
            }
        }
    };


    /**
     * Redraws each adapter that exists, then reapplies the theme background and both tab pairs.
     * Adapters are null-checked but rootView, themeManager and the tabs are not, so it may run
     * only after onCreateView has assigned them.
     */
    public final void refreshAll() {
        if (myPlaylistAdapter != null) {
            myPlaylistAdapter.notifyDataSetChanged();
        }
        if (recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }
        if (recentMp3Adapter != null) {
            recentMp3Adapter.notifyDataSetChanged();
        }
        if (playlistMp3Adapter != null) {
            playlistMp3Adapter.notifyDataSetChanged();
        }
        if (playlistAdapter != null) {
            playlistAdapter.notifyDataSetChanged();
        }

        // The color style is read again on every call, so a theme change shows without recreating
        // the fragment.
        final ThemeColors2 themeColors2 = themeManager.getColorStyle();
        rootView.setBackgroundColor(themeColors2.backgroundColor);

        updateRecentTabs();
        updatePlaylistTabs();
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up in the inflated layout; the rootView field keeps only its inner
        // view_root, and that is the view refreshAll recolors.
        View rootView = inflater.inflate(R.layout.view_fragment_more, container, false);

        activity = getActivity();
        playlistRepository = new PlaylistDatabase(activity);
        themeManager = new AppPreferences(activity);
        videoRepository = new VideoStore(activity);
        trackRepository = new TrackDao(activity);
        playlistManager = new PlaylistDatabase(activity);

        this.rootView = rootView.findViewById(R.id.view_root);


        playlistRecyclerView = rootView.findViewById(R.id.recycler_view_playlist);
        playlistRecyclerView.hasFixedSize();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        playlistRecyclerView.setLayoutManager(layoutManager);
        playlistRecyclerView.setNestedScrollingEnabled(false);
        playlistAdapter = new PlaylistAdapter(activity);
        playlistAdapter.listener = new ProxyCallback(this);
        playlistMp3Adapter = new PlaylistMp3Adapter(activity);
        playlistMp3Adapter.listener = new ProxyCallback(this);


        ImageView addPlaylistButton = rootView.findViewById(R.id.btn_add_new);
        addPlaylistButton.setOnClickListener(this);

        playlistTab = rootView.findViewById(R.id.txt_playlist);
        playlistTab.setOnClickListener(this);
        playlistMp3Tab = rootView.findViewById(R.id.txt_playlist_mp3);
        playlistMp3Tab.setOnClickListener(this);

        // Runs before any data arrives so the list already holds the adapter picked by
        // playlistSelected and the tabs are styled; it needs both adapters, both tabs and
        // themeManager, all assigned above.
        showPlaylistList();


        // On a first creation playlistLoader is null; when the view is recreated, the loader
        // started for the old view is cancelled first.
        if (playlistLoader != null) {
            playlistLoader.cancel();
        }
        playlistLoader = new MyPlaylistLoader(this, activity);
        playlistLoader.start();


        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view_2);
        recyclerView.hasFixedSize();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(false);
        myPlaylistAdapter = new MyPlaylistAdapter(activity);
        recyclerView.setAdapter(myPlaylistAdapter);
        myPlaylistAdapter.listener = new ProxyCallback(this);

        // This list is filled here with two in-memory entries, History with playlistId 5000 and
        // Favorite with 5001; no loader supplies its rows.
        ArrayList<MyPlayListObject> list = new ArrayList<>();

        MyPlayListObject history = new MyPlayListObject();
        history.name = "History";
        history.playlistId = 5000;
        list.add(history);

        MyPlayListObject favorite = new MyPlayListObject();
        favorite.name = "Favorite";
        favorite.playlistId = 5001;
        list.add(favorite);

        myPlaylistAdapter.items = list;
        myPlaylistAdapter.notifyDataSetChanged();

        recentRecyclerView = rootView.findViewById(R.id.recycler_view_recent);
        recentRecyclerView.hasFixedSize();
        // The recent list scrolls horizontally, unlike the two vertical lists above; it needs its
        // own layout manager because one manager cannot serve two RecyclerViews.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recentRecyclerView.setLayoutManager(layoutManager);
        recentRecyclerView.setNestedScrollingEnabled(false);
        recentAdapter = new VideoAdapter2(activity);
        recentAdapter.listener = new RecentItemListener(this);
        recentMp3Adapter = new TrackAdapter2(activity);
        recentMp3Adapter.listener = new CallbackAdapter(this);


        recentTab = rootView.findViewById(R.id.txt_recent);
        recentMp3Tab = rootView.findViewById(R.id.txt_recent_mp3);

        recentTab.setOnClickListener(this);
        recentMp3Tab.setOnClickListener(this);

        // As with the playlist list, recentSelected picks the adapter and the recent tabs are
        // styled before history loads.
        showRecentList();

        if (historyLoader != null) {
            historyLoader.cancel();
        }
        historyLoader = new LoadHistoryTask(this, activity);
        historyLoader.start();


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST");
        intentFilter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        intentFilter.addAction("action.videotube.podcast.ACTION_REFRESH_FAVORITE");
        intentFilter.addAction("action.videotube.podcast.ACTION_REFRESH_HISTORY");
        intentFilter.addAction("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING");

        // Registered on the activity rather than the fragment; onDestroy unregisters through the
        // same activity field, so both calls refer to one object.
        activity.registerReceiver(refreshReceiver, intentFilter);

        // First full styling pass, now that every adapter, tab and rootView is assigned.
        refreshAll();

        // The mp3 tabs are hidden after styling, so of the four tabs only txt_recent and
        // txt_playlist can be tapped.
        recentMp3Tab.setVisibility(View.GONE);
        playlistMp3Tab.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, using the activity captured in onCreateView.
        activity.unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }


    /**
     * The selected tab gets the accent color for its text and as the second color of its layer
     * drawable; the other tab gets the theme text color, both over the theme background. For
     * example with playlistSelected false, playlistMp3Tab is accented and playlistTab is plain.
     */
    public final void updatePlaylistTabs() {
        final ThemeColors2 themeColors2 = themeManager.getColorStyle();
        final int backgroundColor = themeColors2.backgroundColor;
        final int accentColor = themeColors2.accentColor;
        final int textColor = themeColors2.textColor;

        if (playlistSelected) {
            playlistTab.setBackground(AppUtils.createLayerDrawable(backgroundColor, accentColor));
            playlistTab.setTextColor(accentColor);
            playlistMp3Tab.setBackground(AppUtils.createLayerDrawable(backgroundColor, textColor));
            playlistMp3Tab.setTextColor(textColor);
        } else {
            playlistTab.setBackground(AppUtils.createLayerDrawable(backgroundColor, textColor));
            playlistTab.setTextColor(textColor);
            playlistMp3Tab.setBackground(AppUtils.createLayerDrawable(backgroundColor, accentColor));
            playlistMp3Tab.setTextColor(accentColor);
        }
    }


    /**
     * Same coloring rule for the recent tabs, chosen by recentSelected.
     */
    public final void updateRecentTabs() {
        final ThemeColors2 themeColors2 = themeManager.getColorStyle();
        final int backgroundColor = themeColors2.backgroundColor;
        final int accentColor = themeColors2.accentColor;
        final int textColor = themeColors2.textColor;

        if (recentSelected) {
            recentTab.setBackground(AppUtils.createLayerDrawable(backgroundColor, accentColor));
            recentTab.setTextColor(accentColor);
            recentMp3Tab.setBackground(AppUtils.createLayerDrawable(backgroundColor, textColor));
            recentMp3Tab.setTextColor(textColor);
        } else {
            recentTab.setBackground(AppUtils.createLayerDrawable(backgroundColor, textColor));
            recentTab.setTextColor(textColor);
            recentMp3Tab.setBackground(AppUtils.createLayerDrawable(backgroundColor, accentColor));
            recentMp3Tab.setTextColor(accentColor);
        }
    }


    /**
     * Switches data by swapping adapters rather than reloading, so each adapter keeps its contents
     * across tab changes; then restyles the tabs.
     */
    public final void showPlaylistList() {
        if (playlistSelected) {
            playlistRecyclerView.setAdapter(playlistAdapter);
        } else {
            playlistRecyclerView.setAdapter(playlistMp3Adapter);
        }

        updatePlaylistTabs();
    }

    public final void showRecentList() {
        if (recentSelected) {
            recentRecyclerView.setAdapter(recentAdapter);
        } else {
            recentRecyclerView.setAdapter(recentMp3Adapter);
        }
        updateRecentTabs();
    }

    /**
     * Tab taps set the matching flag and then swap the adapter; the add button branches on
     * playlistSelected; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_recent:
                recentSelected = true;
                showRecentList();
                break;
            case R.id.txt_recent_mp3:
                recentSelected = false;
                showRecentList();
                break;
            case R.id.txt_playlist:
                playlistSelected = true;
                showPlaylistList();
                break;
            case R.id.txt_playlist_mp3:
                playlistSelected = false;
                showPlaylistList();
                break;
            case R.id.btn_add_new:
                if (playlistSelected) {
                    StringUtils.showPlaylistInfo(activity);
                } else {
                    // These locals shadow the fields of the same names; fresh instances go to the
                    // Ok listener.
                    PlaylistDatabase playlistManager = new PlaylistDatabase(activity);

                    AppPreferences themeManager = new AppPreferences(activity);

                    final InputMethodManager inputManager = (InputMethodManager)
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is forced open before the dialog exists, so inputManager is
                    // passed to both button listeners; Cancel closes it through
                    // KeyboardHideListener.
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                    final ThemeColors2 themeColors2 = themeManager.getColorStyle();

                    AlertDialog.Builder builder = AppUtils.themedDialogBuilder(activity);
                    builder.setTitle("New Playlist");
                    LinearLayout layout = new LinearLayout(activity);
                    ViewGroup.LayoutParams layoutParams =
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    layout.setLayoutParams(layoutParams);
                    // setPadding takes raw pixels, so the 50 px margins vary in size with screen
                    // density.
                    layout.setPadding(50, 50, 50, 0);
                    final EditText editText = new EditText(activity);


                    AppUtils.setCursorColor(editText, themeColors2.accentColor);

                    editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    // mutate gives this EditText's background its own drawable state, so the
                    // accent filter does not tint other views sharing that drawable.
                    editText.getBackground().mutate().setColorFilter(themeColors2.accentColor, PorterDuff.Mode.SRC_ATOP);
                    editText.setHint("Playlist name");

                    editText.setTextColor(themeColors2.textColor);
                    editText.setHintTextColor(Color.GRAY);
                    editText.setFocusable(true);
                    editText.requestFocus();

                    layout.addView(editText);

                    builder.setView(layout);
                    builder.setPositiveButton("Ok", new CreatePlaylistListener(editText, activity,
                            playlistManager, themeManager, inputManager));

                    builder.setNegativeButton("Cancel", new KeyboardHideListener(inputManager, editText));


                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The buttons exist only once the dialog is created, so their accent text
                    // colors are set after show.
                    final Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    cancelButton.setTextColor(themeColors2.accentColor);
                    final Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    okButton.setTextColor(themeColors2.accentColor);

                }
                break;
            default:
                break;
        }
    }


}
