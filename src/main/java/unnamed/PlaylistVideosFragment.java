/*
 * Shows the videos of one saved playlist, passed in as the "playlistObject" parcelable argument,
 * in a themed RecyclerView. onCreateView builds the stores, adapter and views, applies the stored
 * color style, starts the first load and registers a receiver for the playlist refresh action.
 * Each matching broadcast reloads through loadPlaylistVideos, which cancels any running task
 * before starting a new one. The receiver is registered on the activity and stays there until
 * onDestroy removes it.
 */
package unnamed;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.MyPlayListObject;
import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

@SuppressLint("LongLogTag")
public class PlaylistVideosFragment extends Fragment {
    public static final int DEFAULT_FILTER;
    public ArrayList<VideoObject> videos;
    public PlaylistDatabase playlistDatabase;
    public VideoListAdapter4 adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public MyPlayListObject playlist;
    public Activity activity;
    public PlaylistDatabase playlistStore;
    public UiTask loadTask;
    public View rootView;
    public ImageView clearButton;
    public View emptyView;
    public TextView emptyText;
    public ThemeColors colorTheme;
    public AppPreferences appSettings;
    public VideoStore videoStore;
    public BroadcastReceiver refreshReceiver;
    
    public PlaylistVideosFragment() {
        // Built in the constructor so the same receiver object is registered in onCreateView and
        // unregistered in onDestroy.
        this.refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // The intent filter admits only this action, so every delivered broadcast leads to
                // a full reload of the playlist.
                if (intent.getAction().equals("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST")) {
                    PlaylistVideosFragment.this.loadPlaylistVideos();
                }
            }
        };
    }
    
    static {
        DEFAULT_FILTER = 0;
    }
    
    /**
     * Cancelling the previous task first keeps an older load from finishing after a newer one and
     * overwriting the adapter with stale rows; the progress bar stays visible until the new task's
     * onPostExecute.
     */
    public final void loadPlaylistVideos() {
        final UiTask loadTask = this.loadTask;
        if (loadTask != null) {
            loadTask.cancel();
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.videos = new ArrayList<VideoObject>();
        (this.loadTask = new UiTask(this.activity) {
            @Override
            public void doInBackground() {
                // Reads the playlist's videos from VideoStore by playlistId and replaces the list
                // wholesale; the adapter is only updated later in onPostExecute.
                PlaylistVideosFragment.this.videos = PlaylistVideosFragment.this.videoStore.getPlaylistVideos(PlaylistVideosFragment.this.playlist.playlistId);
            }
            
            @Override
            public void onPostExecute() {
                PlaylistVideosFragment.this.progressBar.setVisibility(View.GONE);
                // The adapter gets the same list object, so it shows exactly what the task loaded.
                PlaylistVideosFragment.this.adapter.items = PlaylistVideosFragment.this.videos;
                PlaylistVideosFragment.this.adapter.notifyDataSetChanged();
                // The clear button is offered only when there is something to clear; an empty
                // result shows the "No result" view instead.
                if (PlaylistVideosFragment.this.videos.size() > 0) {
                    PlaylistVideosFragment.this.emptyView.setVisibility(View.GONE);
                    PlaylistVideosFragment.this.clearButton.setVisibility(View.VISIBLE);
                }
                else {
                    PlaylistVideosFragment.this.emptyView.setVisibility(View.VISIBLE);
                    PlaylistVideosFragment.this.clearButton.setVisibility(View.GONE);
                }
            }
        }).start();
    }
    
    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.fragment_toolbar_recycleview_layout, viewGroup, false);
        this.activity = this.getActivity();
        // Without arguments playlist stays null and setting the title text below throws, so the
        // "playlistObject" argument is required.
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.playlist = (MyPlayListObject) arguments.getParcelable("playlistObject");
        }
        this.appSettings = new AppPreferences(this.activity);
        this.videoStore = new VideoStore(this.activity);
        this.playlistDatabase = new PlaylistDatabase(this.activity);
        this.playlistStore = new PlaylistDatabase(this.activity);
        this.adapter = new VideoListAdapter4(this.activity);
        this.videos = new ArrayList<VideoObject>();
        (this.recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view)).setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.adapter.listener = new CallbackBridge2(this);
        this.recyclerView.setAdapter(this.adapter);
        (this.progressBar = (ProgressBar)view.findViewById(R.id.progressBar)).setVisibility(View.GONE);
        (this.emptyView = view.findViewById(R.id.view_empty)).setVisibility(View.GONE);
        (this.emptyText = (TextView)view.findViewById(R.id.txt_empty)).setText("No result");
        ((TextView)view.findViewById(R.id.txt_title)).setText(this.playlist.name);
        ((ImageView)view.findViewById(R.id.btn_back)).setOnClickListener(new MainMenuClickListener(this));
        (this.clearButton = (ImageView)view.findViewById(R.id.btn_clear)).setOnClickListener(new ClearPlaylistClickListener(this));
        this.rootView = view.findViewById(R.id.view_root);
        final View toolbar = view.findViewById(R.id.view_toolbar);
        // Toolbar, empty-text and root colors come from the stored color style each time the view
        // is created.
        final ThemeColors2 colorStyle = this.appSettings.getColorStyle();
        toolbar.setBackgroundColor(colorStyle.toolbarColor);
        this.emptyText.setTextColor(colorStyle.textColor);
        this.rootView.setBackgroundColor(colorStyle.backgroundColor);
        this.loadPlaylistVideos();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST");
        // Registered on the activity rather than the fragment, so it must be unregistered in
        // onDestroy to stop broadcasts reaching this fragment.
        this.activity.registerReceiver(this.refreshReceiver, intentFilter);
        return view;
    }
    
    @Override
    public void onDestroy() {
        this.activity.unregisterReceiver(this.refreshReceiver);
        super.onDestroy();
    }
}
