/*
 * Search screen with two tabs, videos and playlists, each with its own RecyclerView, adapter,
 * result list and background task. selectTab builds the active tab's query from the preferences
 * and, once searchStarted is true and the term is not empty, starts a search. In mode 1 the video
 * tab runs searchVideos and the playlist tab posts message 2 to playlistHandler; in mode 2 both
 * tabs use searchVideosWithClient. The client path stores the fetched page in query on a
 * background step and then posts message 1 to the handler of the selected tab, which passes query
 * to JsHtmlParser. Both tabs share the progress and empty views, and a color-style broadcast
 * reapplies the theme through applyColorStyle.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.PlaylistObject;
import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

public class VideoSearchFragment extends Fragment {
    /**
     * Set to 0 by the static initializer at the end of the class.
     */
    public static final int INITIAL_TAB;
    public Activity activity;
    public AppPreferences preferences;
    public View rootView, videoTab, playlistTab, progressView, emptyView;
    public TextView videoTabText, playlistTabText, emptyText;

    /**
     * Starts as true and decides which branch selectTab and applyColorStyle take and which handler
     * the client search posts to.
     */
    public boolean videoTabSelected = true;

    public RecyclerView videoList;
    public VideoListAdapter3 videoAdapter;
    public ArrayList<VideoObject> videos;
    public boolean loading;
    public int lastVisibleVideo;
    public int videoPageSize = 5;
    /**
     * Shared by searchVideos, searchVideosWithClient and videoHandler's message 2, and each of
     * these cancels the running task before replacing it. In mode 2 the playlist tab's search also
     * runs through this field.
     */
    public UiTask searchTask;
    /**
     * Filled by the API callback in searchVideos.
     */
    public String nextPageToken;

    public RecyclerView playlistList;
    public PlaylistAdapter2 playlistAdapter;
    public ArrayList<PlaylistObject> playlists;
    public boolean loadingPlaylists;
    public int videoCount;
    public int playlistPageSize = 5;
    /**
     * Only playlistHandler's message 2 starts or cancels this task.
     */
    public UiTask playlistSearchTask;
    public int videoTotal, playlistTotal;
    /**
     * With the default empty initialQuery, the selectTab call in onCreateView only sets up the tab
     * state, because the empty-term check stops any search.
     */
    public String lastQuery, initialQuery = "";
    /**
     * Holds the page text fetched by searchVideosWithClient, not the user's term; message 1 of
     * both handlers parses it.
     */
    public String query;
    /**
     * Set by selectTab from the preferences: a video query on the video tab and a playlist search
     * URL on the playlist tab.
     */
    public String searchQuery;
    /**
     * Stays false until onCreateView has found the views, so neither selectTab nor
     * searchVideosWithClient can start a search that would touch views not yet set.
     */
    public boolean searchStarted = false;

    /**
     * Bound to the main looper so the views changed in message 2 are touched on the UI thread.
     * Message 1 parses the page in query, and message 2 restarts a VideoSearchTask with a fresh
     * list.
     */
    public Handler playlistHandler;

    /**
     * Main-looper handler for the video tab: message 1 hands the fetched page to JsHtmlParser with
     * a ResultForwarder for this fragment, and message 2 restarts the API search as a
     * VideoSearchTask.
     */
    public final Handler videoHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // query must already hold the fetched page. searchVideosWithClient sets it in
                    // its background step before posting 1.
                    new JsHtmlParser(activity).parseHtml(query, new ResultForwarder(VideoSearchFragment.this));
                    break;
                case 2:
                    // The old task is cancelled before the field is replaced; otherwise its
                    // reference would be lost and it could not be cancelled later.
                    if (searchTask!= null) {
                        searchTask.cancel();
                    }

                    // A new empty list replaces the old one, and the progress view is shown before
                    // the task starts.
                    videos = new ArrayList<>();
                    emptyView.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    searchTask = new VideoSearchTask(VideoSearchFragment.this, activity);
                    searchTask.start();
                    break;
            }

            // Returning false passes the message on to Handler.handleMessage, which this plain
            // Handler does not override, so it has no further effect.
            return false;
        }
    });

    /**
     * playlistHandler is created here rather than at its field, but both handlers exist before
     * onCreateView runs.
     */
    public VideoSearchFragment() {
        // The playlist tab's page goes through this handler
        playlistHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The same fetched page as the video tab, but the result goes to a
                        // TextUpdateListener instead of a ResultForwarder.
                        new JsHtmlParser(activity).parseHtml(query, new TextUpdateListener(VideoSearchFragment.this));
                        break;
                    case 2:
                        if (playlistSearchTask != null) {
                            playlistSearchTask.cancel();
                        }

                        // The playlist list is reset and the shared progress view shown before
                        // PlaylistLoadTask2 starts.
                        playlists = new ArrayList<>();
                        emptyView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                        playlistSearchTask = new PlaylistLoadTask2(VideoSearchFragment.this, activity);
                        playlistSearchTask.start();
                        break;
                }

                return false;
            }
        });
    }

    public BroadcastReceiver colorChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action repaints; any other action delivered to the receiver is ignored.
            if ("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE".equals(intent.getAction())) {
                applyColorStyle();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_search, container, false);

        activity = getActivity();
        preferences = new AppPreferences(activity);

        rootView = view.findViewById(R.id.view_root);
        videoTabText = view.findViewById(R.id.txt_youtube_video);
        playlistTabText = view.findViewById(R.id.txt_youtube_playlist);

        videoTab = view.findViewById(R.id.btnVideo);
        playlistTab = view.findViewById(R.id.btnPlaylist);

        // Matches the initial true value of videoTabSelected.
        videoTab.setSelected(true);

        videoTab.setOnClickListener(new VideoTabClickListener(this));
        playlistTab.setOnClickListener(new ReloadClickListener(this));

        progressView = view.findViewById(R.id.viewProgressBar);
        // The progress and empty views are hidden until a search starts.
        progressView.setVisibility(View.GONE);

        emptyText = view.findViewById(R.id.txt_empty);

        emptyView = view.findViewById(R.id.view_empty);
        emptyView.setVisibility(View.GONE);

        videoAdapter = new VideoListAdapter3(activity);
        videos = new ArrayList<>();

        videoList = view.findViewById(R.id.recycler_view_video);
        videoList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        videoList.setLayoutManager(layoutManager);

        // Read back from the list, so this is the same manager instance set just above.
        LinearLayoutManager manager = (LinearLayoutManager) videoList.getLayoutManager();

        videoList.addOnScrollListener(new EndlessScrollListener2(this, manager));
        videoAdapter.listener = new VideoClickListener(this);
        videoList.setAdapter(videoAdapter);

        playlistAdapter = new PlaylistAdapter2(activity);
        playlists = new ArrayList<>();

        playlistList = view.findViewById(R.id.recycler_view_playlist);
        playlistList.setHasFixedSize(true);

        LinearLayoutManager managerPlaylist = new LinearLayoutManager(activity);
        playlistList.setLayoutManager(managerPlaylist);

        LinearLayoutManager playlistManager = (LinearLayoutManager) playlistList.getLayoutManager();

        playlistList.addOnScrollListener(new PlaylistScrollListener(this, playlistManager));
        playlistAdapter.listener = new PlaylistClickListener(this);

        playlistList.setAdapter(playlistAdapter);

        // Set before selectTab so that a non-empty initialQuery starts its search at once.
        searchStarted = true;
        selectTab(initialQuery);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        // Unregistered in onDestroy on the same activity.
        activity.registerReceiver(colorChangeReceiver, filter);

        // Called last because it paints views and refreshes adapters that are all assigned above.
        applyColorStyle();

        return view;
    }

    /**
     * The query parameter hides the field of the same name, so here it is the user's term, not the
     * fetched page. For a mode other than 1 or 2, only the tab state and colors change.
     */
    public final void selectTab(String query) {
        ThemeColors2 colorStyle = preferences.getColorStyle();
        if (videoTabSelected) {
            searchQuery = StringUtils.buildVideoQuery(preferences, query);

            if (searchStarted && !TextUtils.isEmpty(query)) {
                // Mode 1 searches through the API, mode 2 through the web client
                if (preferences.getMode() == 1) {
                    searchVideos(searchQuery);
                } else if (preferences.getMode() == 2) {
                    searchVideosWithClient(searchQuery);
                    Log.e("searchWithClient = ", "yes");
                }
            }

            videoTab.setSelected(true);
            playlistTab.setSelected(false);

            videoList.setVisibility(View.VISIBLE);
            playlistList.setVisibility(View.GONE);

            videoTabText.setTextColor(colorStyle.textColor);
            // The inactive tab's text uses the same color with alpha 150/255, about 0.59.
            playlistTabText.setTextColor(AppUtils.withAlpha(colorStyle.textColor, 150 / 255f));

        } else {
            videoTabText.setTextColor(AppUtils.withAlpha(colorStyle.textColor, 150 / 255f));
            playlistTabText.setTextColor(colorStyle.textColor);

            // searchQuery is assigned before message 2 is posted, so it already holds the new URL
            // when the message is handled.
            searchQuery = StringUtils.buildPlaylistSearchUrl(preferences, query);

            if (searchStarted && !TextUtils.isEmpty(query)) {
                if (preferences.getMode() == 1) {
                    playlistHandler.sendEmptyMessage(2);
                } else if (preferences.getMode() == 2) {
                    // Mode 2 reuses the client search; its onPostExecute posts to playlistHandler
                    // because videoTabSelected is false.
                    searchVideosWithClient(searchQuery);
                }
            }

            videoTab.setSelected(false);
            playlistTab.setSelected(true);

            videoList.setVisibility(View.GONE);
            playlistList.setVisibility(View.VISIBLE);
        }
    }

    public void searchVideos(String searchTerm) {
        if (searchTask != null) {
            searchTask.cancel();
        }

        videos = new ArrayList<>();
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        searchTask = new UiTask(activity) {
            @Override
            public void doInBackground() {
                // The callback stores the list and the next-page token on the fragment, and
                // onPostExecute reads videos from there.
                SearchParser.searchVideoApi(activity, searchTerm, new SearchParser.VideoCallback() {
                    @Override
                    public void onVideos(ArrayList<VideoObject> videoObjects, String nextPageToken) {
                        videos = videoObjects;
                        VideoSearchFragment.this.nextPageToken = nextPageToken;
                    }
                });
            }

            @Override
            public void onPostExecute() {
                // Results are shown only if the mode is still 1 when the task finishes, so
                // switching modes during a search leaves them undisplayed.
                if (preferences.getMode() == 1) {
                    loading = false;
                    videoAdapter.setVideos(videos);
                    videoAdapter.notifyDataSetChanged();

                    progressView.setVisibility(View.GONE);

                    // An empty result list shows the empty view instead of a blank list.
                    if (videos.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        searchTask.start();
    }

    /**
     * Web-client search: the term's page is fetched in the background, then message 1 on the main
     * handler parses it. It does nothing until onCreateView sets searchStarted.
     */
    public void searchVideosWithClient(String searchTerm) {
        if (searchStarted) {
            if (searchTask != null) {
                searchTask.cancel();
            }

            videos = new ArrayList<>();
            emptyView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);

            searchTask = new UiTask(activity) {
                @Override
                public void doInBackground() {
                    // Overwrites the query field on the background step, before either handler
                    // reads it in message 1.
                    query = StringUtils.fetchSearchPage(searchTerm);
                }

                // The handler is chosen when the fetch ends, not when it starts, so switching tabs
                // during the fetch sends the page to the newly selected tab's handler.
                @Override
                public void onPostExecute() {
                    (videoTabSelected ? videoHandler : playlistHandler).sendEmptyMessage(1);
                }
            };
            searchTask.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView on the same activity.
        activity.unregisterReceiver(colorChangeReceiver);
    }

    public final void applyColorStyle() {
        ThemeColors2 colorStyle = preferences.getColorStyle();

        rootView.setBackgroundColor(colorStyle.backgroundColor);
        progressView.setBackgroundColor(colorStyle.backgroundColor);
        emptyView.setBackgroundColor(colorStyle.backgroundColor);
        emptyText.setTextColor(colorStyle.textColor);

        // Both tab buttons get the same background built from white and the style's accent color.
        videoTab.setBackground(AppUtils.createButtonBackground(activity, Color.WHITE, colorStyle.accentColor));
        playlistTab.setBackground(AppUtils.createButtonBackground(activity, Color.WHITE, colorStyle.accentColor));

        // Both selections are cleared before the chosen tab is set again, so the new backgrounds
        // pick up the right state.
        videoTab.setSelected(false);
        playlistTab.setSelected(false);

        if (videoTabSelected) {
            videoTab.setSelected(true);
            playlistTab.setSelected(false);

            videoTabText.setTextColor(colorStyle.textColor);
            playlistTabText.setTextColor(AppUtils.withAlpha(colorStyle.textColor, 150 / 255f));
        } else {
            videoTab.setSelected(false);
            playlistTab.setSelected(true);

            videoTabText.setTextColor(AppUtils.withAlpha(colorStyle.textColor, 150 / 255f));
            playlistTabText.setTextColor(colorStyle.textColor);
        }

        // notifyDataSetChanged makes each list rebind its rows, so colors read during binding are
        // refreshed. The null checks let the method run even when an adapter is not yet set.
        if (videoAdapter != null) videoAdapter.notifyDataSetChanged();
        if (playlistAdapter != null) playlistAdapter.notifyDataSetChanged();
    }

    static {
        INITIAL_TAB = 0;
    }
}
