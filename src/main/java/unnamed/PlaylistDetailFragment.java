/*
 * Shows the tracks of one saved playlist. onCreateView creates the stores, reads the playlist from
 * the fragment arguments, builds the list and theme, and then calls refreshTracks. refreshTracks
 * loads the playlist's tracks through a UiTask and swaps them into the adapter, switching between
 * the empty view and the clear button. A receiver registered on the activity reloads the list when
 * my-playlist changes and repaints it when the playing track changes. onDestroy unregisters that
 * receiver.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.MyPlayListObject;
import com.galvirio.playervi.model.TrackObject;

import java.util.ArrayList;

public class PlaylistDetailFragment extends Fragment {
    public TrackAdapter2 adapter;
    public Activity activity;
    public MyPlayListObject playlist;
    public ArrayList<TrackObject> tracks;
    public static final int DEFAULT_INDEX = 0;
    public ProgressBar progressBar;
    public View emptyView;
    public TextView emptyText;
    public AppPreferences preferences;
    public ImageView clearButton;
    public RecyclerView recyclerView;
    public ThemeColors colorTheme;
    public UiTask loadTask;
    public TrackDao trackStore;
    public PlaylistTrackRepository playlistTrackStore;
    public PlaylistDatabase playlistStore;

    /**
     * Any earlier loadTask is cancelled and dropped first, so only the newest load is held in
     * loadTask.
     */
    public final void refreshTracks() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        // tracks is reset to an empty list before the load starts, so it is never stale while the
        // progress bar shows.
        tracks = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        loadTask = new UiTask(activity) {
            @Override
            public void doInBackground() {
                // The result is written to the shared tracks field, and onPostExecute reads that
                // same field.
                tracks = trackStore.getPlaylistTracks(playlist.playlistId);
            }

            @Override
            public void onPostExecute() {
                progressBar.setVisibility(View.GONE);
                // The adapter takes the list itself rather than a copy.
                adapter.tracks = tracks;
                adapter.notifyDataSetChanged();
                // A non-empty result hides the empty view and shows the clear button. An empty
                // result does the reverse.
                if (tracks.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                }
            }
        };
        loadTask.start();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_toolbar_recycleview_layout, container, false);
        activity = getActivity();
        trackStore = new TrackDao(activity);
        preferences = new AppPreferences(activity);
        playlistTrackStore = new PlaylistTrackRepository(activity);
        playlistStore = new PlaylistDatabase(activity);

        Bundle extras = getArguments();
        // The arguments must carry a "playlistObject" parcelable. Its name sets the title below
        // and its playlistId keys every load.
        playlist = extras.getParcelable("playlistObject");

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TrackAdapter2(activity);
        recyclerView.setAdapter(adapter);
        // Item callbacks from the adapter go to a CallbackWrapper built around this fragment.
        adapter.listener = new CallbackWrapper(this);

        progressBar = rootView.findViewById(R.id.progressBar);
        emptyView = rootView.findViewById(R.id.view_empty);
        emptyText = rootView.findViewById(R.id.txt_empty);
        emptyText.setText("No Track");
        // The empty view stays hidden until the first load decides between it and the list.
        emptyView.setVisibility(View.GONE);

        TextView titleText = rootView.findViewById(R.id.txt_title);
        titleText.setText(playlist.name);

        ((ImageView) rootView.findViewById(R.id.btn_back))
                .setOnClickListener(new TrackBackListener(this));

        clearButton = rootView.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new TrackClearListener(this));

        View rootLayout = rootView.findViewById(R.id.view_root);
        View toolbarLayout = rootView.findViewById(R.id.view_toolbar);
        ThemeColors2 theme = preferences.getColorStyle();
        toolbarLayout.setBackgroundColor(theme.toolbarColor);
        emptyText.setTextColor(theme.textColor);
        rootLayout.setBackgroundColor(theme.backgroundColor);
        // This call comes after the adapter, progressBar, emptyView and clearButton are assigned,
        // because refreshTracks and its onPostExecute use all of them.
        refreshTracks();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING");
        intentFilter.addAction("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST");
        // The registration is on the activity, so it outlives the view and is undone only in
        // onDestroy.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is printed and ignored, so super.onDestroy still runs.
        try {
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The receiver is created with the fragment, so it exists before onCreateView registers it.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST")) {
                refreshTracks();
            } else if (action.equals("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING")
                    && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };
}
