/*
 * Shows the videos whose favorite column is above zero, largest favorite value first, in a
 * RecyclerView backed by VideoListAdapter2. onCreateView wires the list, its touch helper and the
 * empty view, starts the first load, and registers a receiver that reloads on the refresh action
 * and recolors the empty text on the color-style action; onDestroy unregisters it. loadFavorites
 * runs the query in a UiTask's doInBackground and hands the rows to the adapter in onPostExecute,
 * where the empty view is toggled.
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
import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;
import java.util.Objects;

public class FavoriteVideoFragment extends Fragment {
    public RecyclerView recyclerView;
    public VideoListAdapter2 adapter;
    public VideoStore dbHelper;
    public ArrayList<VideoObject> videos;
    public ProgressBar progressBar;
    public UiTask loadTask;
    public TextView emptyText;
    public View emptyView;
    public Activity hostActivity;
    public ItemTouchHelper touchHelper;
    public AppPreferences preferences;
    public static final int STATE_NONE;

    static {
        STATE_NONE = 0;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_layout, container, false);
        hostActivity = getActivity();
        dbHelper = new VideoStore(hostActivity);
        preferences = new AppPreferences(hostActivity);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(manager);

        adapter = new VideoListAdapter2(hostActivity);
        recyclerView.setAdapter(adapter);

        adapter.actionListener = new FavoriteItemListener(this);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        emptyView = view.findViewById(R.id.view_empty);
        emptyText = (TextView) view.findViewById(R.id.txt_empty);
        emptyText.setText("No Video");
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        // This runs only after progressBar and emptyView are found above, since loadFavorites
        // shows the progress bar at once and its completion toggles the empty view.
        loadFavorites();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.videotube.podcast.ACTION_REFRESH_FAVORITE");
        intentFilter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        // The receiver is registered on the host activity, so it has to be removed again in
        // onDestroy below.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
        // The empty-text color is read from the stored color style here and again on each
        // color-style broadcast.
        ThemeColors2 colors = preferences.getColorStyle();
        emptyText.setTextColor(colors.textColor);
        return view;
    }

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.videotube.podcast.ACTION_REFRESH_FAVORITE")) {
                loadFavorites();
            } else if ("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE".equals(action)) {
                ThemeColors2 colors = preferences.getColorStyle();
                emptyText.setTextColor(colors.textColor);
            }
        }
    };

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws when the receiver is not registered; the catch lets
            // super.onDestroy() still run.
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public final void loadFavorites() {
        // An earlier load is cancelled and dropped first, so loadTask refers only to the newest
        // task.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        // videos holds an empty list until the background step replaces it with the rows read.
        videos = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        loadTask = new UiTask(hostActivity) {
            @Override
            public void doInBackground() {
                DatabaseAccess database = dbHelper.database;
                Objects.requireNonNull(database);
                ArrayList<VideoObject> list = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Only rows with favorite above zero are read, the largest value first; rows
                    // with 0 or less stay in the table but are not listed.
                    cursor = database.database.rawQuery("SELECT * FROM VideoTable WHERE favorite > 0 ORDER BY favorite DESC", null);
                    if (cursor.moveToFirst()) {
                        do {
                            VideoObject object = new VideoObject();
                            // Each field is read by column name, with columns viewCount and date
                            // going to view and datePublish; a missing column makes getColumnIndex
                            // return -1 and the read throw, which ends the loop through the catch
                            // below.
                            object.name = cursor.getString(cursor.getColumnIndex("name"));
                            object.author = cursor.getString(cursor.getColumnIndex("author"));
                            object.image = cursor.getString(cursor.getColumnIndex("image"));
                            object.ytId = cursor.getString(cursor.getColumnIndex("ytId"));
                            object.favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
                            object.history = cursor.getInt(cursor.getColumnIndex("history"));
                            object.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                            object.view = cursor.getLong(cursor.getColumnIndex("viewCount"));
                            object.datePublish = cursor.getString(cursor.getColumnIndex("date"));
                            object.live = cursor.getString(cursor.getColumnIndex("live"));
                            list.add(object);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // on a read error the rows read so far are shown
                } finally {
                    // The cursor is closed both after success and after a read error.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                videos = list;
            }

            @Override
            public void onPostExecute() {
                progressBar.setVisibility(View.GONE);
                // The adapter takes the new list by reference and redraws every row, since the
                // whole set may have changed.
                adapter.videos = videos;
                adapter.notifyDataSetChanged();

                // With no rows, for example when every favorite is 0, the empty view with "No
                // Video" is shown instead.
                if (videos.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        loadTask.start();

    }
}
