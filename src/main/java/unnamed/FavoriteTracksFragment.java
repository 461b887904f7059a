/*
 * Shows the favorite tracks in a RecyclerView. onCreateView builds the views, the adapter and its
 * item touch helper, starts the first load and registers a receiver. The receiver reloads on a
 * refresh broadcast, redraws the rows when the playing track changes, and recolors the empty text
 * on a style broadcast. loadFavorites runs the query on a UiTask thread, which stores its list in
 * tracks; then, on the UI thread, it hands that list to the adapter and shows or hides the empty
 * view. Each new load cancels the previous task, and that task skips its UI step if it has not run
 * yet.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.TrackObject;

import java.util.ArrayList;
import java.util.Objects;

public class FavoriteTracksFragment extends Fragment {
    public static final int POSITION = 0;
    public Activity activity;
    public UiTask loadTask;
    public FavoriteTrackAdapter adapter;
    public View emptyView;
    public TextView emptyText;
    public ItemTouchHelper touchHelper;
    public ProgressBar progressBar;
    public ArrayList<TrackObject> tracks;
    public AppPreferences themeHelper;
    public TrackDao repository;
    public RecyclerView recyclerView;
    /**
     * The actions checked here match the three added to the filter in onCreateView. The receiver
     * is registered on the activity there and unregistered in onDestroy.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.videotube.podcast.ACTION_REFRESH_FAVORITE")) {
                FavoriteTracksFragment.this.loadFavorites();
            } else if (action.equals("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING")) {
                RecyclerView.Adapter adapter = FavoriteTracksFragment.this.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if ("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE".equals(action)) {
                // themeHelper is set in onCreateView before the receiver is registered.
                ThemeColors2 colorStyle = FavoriteTracksFragment.this.themeHelper.getColorStyle();
                FavoriteTracksFragment.this.emptyText.setTextColor(colorStyle.textColor);
            }
        }
    };

    public final void loadFavorites() {
        // Cancelling sets the old task's cancelled flag and interrupts it, so UiTask will not post
        // its onPostExecute and a stale list cannot replace the one from this load.
        if (this.loadTask != null) {
            this.loadTask.cancel();
            this.loadTask = null;
        }
        // Until the new task finishes, tracks is an empty list and the progress bar stays visible.
        this.tracks = new ArrayList<>();
        this.progressBar.setVisibility(View.VISIBLE);
        this.loadTask = new UiTask(this.activity) {
            @Override
            public void doInBackground() {
                FavoriteTracksFragment fragment = FavoriteTracksFragment.this;
                DatabaseAccess trackDatabase = fragment.repository.database;
                Objects.requireNonNull(trackDatabase);
                ArrayList<TrackObject> tracks = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Only rows with favorite above 0 are read, highest value first: values 5, 0
                    // and 2 give rows 5 and 2, and the 0 row is left out.
                    cursor = trackDatabase.database.rawQuery("SELECT * FROM TrackTable WHERE favorite > 0 ORDER BY favorite DESC", null);
                    if (cursor.moveToFirst()) {
                        do {
                            TrackObject object = new TrackObject();
                            // If a column is missing, getColumnIndex returns -1 and the read
                            // throws; the catch below then ends the loop early.
                            object.name = cursor.getString(cursor.getColumnIndex("name"));
                            object.image = cursor.getString(cursor.getColumnIndex("image"));
                            object.description = cursor.getString(cursor.getColumnIndex("description"));
                            object.author = cursor.getString(cursor.getColumnIndex("author"));
                            object.trackId = cursor.getInt(cursor.getColumnIndex("trackId"));
                            object.urlMp3 = cursor.getString(cursor.getColumnIndex("urlMp3"));
                            object.siteType = cursor.getInt(cursor.getColumnIndex("siteType"));
                            object.artistId = cursor.getInt(cursor.getColumnIndex("artistId"));
                            object.favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
                            object.history = cursor.getInt(cursor.getColumnIndex("history"));
                            object.path = cursor.getString(cursor.getColumnIndex("path"));
                            object.status = cursor.getInt(cursor.getColumnIndex("status"));
                            object.trackIdNameSite = cursor.getString(cursor.getColumnIndex("trackIdNameSite"));
                            tracks.add(object);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // the tracks read before the failure are still shown
                } finally {
                    // cursor is still null if rawQuery itself threw, so it is closed only when it
                    // was opened.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Written on the worker thread; onPostExecute reads it afterwards on the UI
                // thread, once run has posted it.
                fragment.tracks = tracks;
            }

            @Override
            public void onPostExecute() {
                FavoriteTracksFragment.this.progressBar.setVisibility(View.GONE);
                // The adapter gets the same list object as the fragment, not a copy.
                FavoriteTracksFragment.this.adapter.tracks = FavoriteTracksFragment.this.tracks;
                FavoriteTracksFragment.this.adapter.notifyDataSetChanged();
                // The empty view is visible exactly when the query returned no rows.
                if (FavoriteTracksFragment.this.tracks.size() > 0) {
                    FavoriteTracksFragment.this.emptyView.setVisibility(View.GONE);
                } else {
                    FavoriteTracksFragment.this.emptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        this.loadTask.start();
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = layoutInflater.inflate(R.layout.recycleview_layout, container, false);
        this.activity = getActivity();
        this.repository = new TrackDao(this.activity);
        this.themeHelper = new AppPreferences(this.activity);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Tells RecyclerView that changes to its content do not change its own size.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.adapter = new FavoriteTrackAdapter(this.activity);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.callback = new FavoriteTracksListener(this);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.emptyView = view.findViewById(R.id.view_empty);
        this.emptyText = (TextView) view.findViewById(R.id.txt_empty);
        this.emptyText.setText("No Track");
        // The callback is built on the adapter so that touch gestures act on the adapter's rows.
        this.touchHelper = new ItemTouchHelper(new ItemTouchCallback(this.adapter));
        this.touchHelper.attachToRecyclerView(this.recyclerView);
        // loadFavorites uses progressBar, emptyView and adapter, so it must run after they are set
        // above.
        loadFavorites();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.videotube.podcast.ACTION_REFRESH_FAVORITE");
        intentFilter.addAction("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING");
        intentFilter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        getActivity().registerReceiver(this.receiver, intentFilter);
        // Sets the first color; later changes arrive through the style broadcast.
        ThemeColors2 colorStyle = this.themeHelper.getColorStyle();
        this.emptyText.setTextColor(colorStyle.textColor);
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered; catching it lets
            // onDestroy still reach super.onDestroy.
            getActivity().unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
