/*
 * Fragment that searches playlists for a query and shows the results in a recycler view with
 * progress and empty states. search builds a URL from preferences and, depending on the stored
 * mode, starts a name search task or a track load task after cancelling any running task. A
 * main-thread handler reacts to two messages: message 1 parses the fetched playlist page, and
 * message 2 starts a playlist load task. A broadcast receiver reapplies the theme colours when the
 * colour style changes. The receiver is registered in onCreateView and removed in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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

import java.util.ArrayList;

public class PlaylistSearchFragment extends Fragment {
    public Activity activity;
    public RecyclerView recyclerView;
    public View progressBar;
    public View emptyView;
    public TextView emptyText;

    public AppPreferences prefs;
    /**
     * At most one load is tracked; each new search or load cancels the previous task before
     * replacing it.
     */
    public UiTask loadTask;

    public PlaylistAdapter2 adapter;
    public String query = "";
    /**
     * Replaced by a fresh list, not cleared, whenever a new load starts.
     */
    public ArrayList<PlaylistObject> results;

    public View rootView;
    /**
     * playlistPage holds the HTML that handler message 1 parses.
     */
    public String searchUrl, playlistPage;
    public String lastQuery;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.playlist_search_fragment, container, false);
        activity = getActivity();
        prefs = new AppPreferences(activity);

        adapter = new PlaylistAdapter2(activity);
		results = new ArrayList<>();
        rootView = view.findViewById(R.id.view_root);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // This is the same manager set just above, handed to the scroll listener.
        final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new ScrollListener(this, manager));
        adapter.listener = new PlaylistClickListener2(this);
        recyclerView.setAdapter(adapter);

        progressBar = view.findViewById(R.id.view_progressbar);
		progressBar.setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.view_empty);
		emptyView.setVisibility(View.GONE);

		emptyText = view.findViewById(R.id.txt_empty);
		emptyText.setText("No result");

        // Until this is set, search does nothing, because the views it toggles do not exist yet.
        ready = true;

        IntentFilter colorFilter =
                MiscUtils.createActionFilter("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        // Paired with the unregister in onDestroy.
        activity.registerReceiver(colorChangeReceiver, colorFilter);
        applyTheme();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(colorChangeReceiver);
    }

    public BroadcastReceiver colorChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE".equals(intent.getAction())) {
                // Rebinds every row first, then recolours the fragment's own views.
                adapter.notifyDataSetChanged();
                applyTheme();
            }
        }
    };

    public final void applyTheme() {
        // Reads the current style from preferences on every call, so a changed style takes effect
        // on the next broadcast.
        ThemeColors2 styleConfig = prefs.getColorStyle();
        rootView.setBackgroundColor(styleConfig.backgroundColor);
        emptyView.setBackgroundColor(styleConfig.backgroundColor);
		progressBar.setBackgroundColor(styleConfig.backgroundColor);

        emptyText.setTextColor(styleConfig.textColor);
    }

    public int pageSize = 5;
    public int lastPosition;
    public boolean loaded;
    public int itemCount;
    // Set once the views have been inflated
	public boolean ready = false;

    public void search(String query) {
        // Runs only once views exist, for a non-empty query, and when the query is new or the list
        // is empty. For example, searching "jazz" again with 3 rows shown is ignored, but with 0
        // rows it reloads.
        if (ready && !TextUtils.isEmpty(query) && (!this.query.equals(query) || adapter.getItemCount() == 0)) {
            this.query = query;
            searchUrl = StringUtils.buildPlaylistSearchUrl(prefs, query);
			if (ready) {
				// Mode 1 runs a name search and mode 2 a track load; any other mode only updates
				// query and searchUrl.
				if (prefs.getMode() == 1) {
					if (loadTask != null) {
						loadTask.cancel();
					}
					results = new ArrayList<>();
					// Hides the list and the empty view and shows the progress bar while the new
					// task runs.
					emptyView.setVisibility(View.GONE);
					recyclerView.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);

					loadTask = new SearchByNameTask(this, activity, searchUrl);
					loadTask.start();
				} else if (prefs.getMode() == 2) {
					if (ready) {
						if (loadTask != null) {
							loadTask.cancel();
						}
						results = new ArrayList<>();
						emptyView.setVisibility(View.GONE);
						recyclerView.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);

						loadTask = new TrackLoadTask(this, activity, searchUrl);
						loadTask.start();
					}
				}
			}
        }
    }

    /**
     * Bound to the main looper, so the UI changes below run on the main thread whoever sends the
     * message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 depends on playlistPage already holding the page to parse.
            if (msg.what == 1) {
                // Parse the playlist page and pass the result on to the callback
                new JsHtmlParser(activity).parseHtml(playlistPage, new UrlUpdateCallback(PlaylistSearchFragment.this));
            } else if (msg.what == 2) {
                if (loadTask != null) {
                    loadTask.cancel();
                }
                results = new ArrayList<>();
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                loadTask = new PlaylistLoadTask3(PlaylistSearchFragment.this, activity);
                loadTask.start();
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
