/*
 * Shows the videos whose history value is above zero in a list with drag gestures, and keeps that
 * list current. onCreateView wires a VideoDragAdapter, a DragAdapterListener and an
 * ItemTouchHelper to the RecyclerView, runs loadHistory, and registers refreshReceiver, which
 * reloads on the refresh-history broadcast and recolors the empty text on the color-style
 * broadcast. loadHistory reads VideoTable through VideoStore's database inside a UiTask, then
 * hands the rows to the adapter and switches the progress bar and empty view. onDestroy
 * unregisters the receiver.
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

public class HistoryFragment2 extends Fragment {
    public Activity activity;
    public RecyclerView recyclerView;
    public VideoDragAdapter adapter;
    public View emptyView;
    public TextView emptyText;

    public ItemTouchHelper touchHelper;
    public ArrayList<VideoObject> videos;
    /**
     * Holds the latest load; loadHistory cancels any previous one before starting a new one.
     */
    public UiTask loadTask;
    public VideoStore repository;
    public ProgressBar progressBar;

    public static final int REQUEST_CODE = 0;
    public AppPreferences themeManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycleview_layout, container, false);
        activity = getActivity();
        repository = new VideoStore(activity);
        themeManager = new AppPreferences(activity);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(horizontalLayoutManager);

        adapter = new VideoDragAdapter(activity);
        recyclerView.setAdapter(adapter);

        adapter.dragListener = new DragAdapterListener(this);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        emptyView = rootView.findViewById(R.id.view_empty);
        emptyText = (TextView) rootView.findViewById(R.id.txt_empty);
        emptyText.setText("No Video");

        // ItemTouchCallback wraps the adapter so drag gestures act on its items.
        ItemTouchHelper.Callback callback = new ItemTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // loadHistory changes progressBar, so this call must stay after progressBar is looked up
        // above.
        loadHistory();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.videotube.podcast.ACTION_REFRESH_HISTORY");
        intentFilter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        // Registered on the host activity rather than the fragment, so onDestroy must unregister
        // it from that same activity.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
        ThemeColors2 colors = themeManager.getColorStyle();
        emptyText.setTextColor(colors.textColor);
        return rootView;
    }

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A refresh rebuilds the whole list from the database rather than changing single
            // adapter rows.
            if (action.equals("action.videotube.podcast.ACTION_REFRESH_HISTORY")) {
                loadHistory();
            } else if ("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE".equals(action)) {
                ThemeColors2 colors = themeManager.getColorStyle();
                emptyText.setTextColor(colors.textColor);
            }
        }
    };

    /**
     * Restarts the load: cancels any pending task, clears videos and shows the progress bar, then
     * starts a UiTask whose doInBackground only reads rows into a local list and whose
     * onPostExecute alone touches the views.
     */
    public final void loadHistory() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        // Until onPostExecute runs, the adapter keeps showing its previous items, because
        // adapter.items is reassigned only there.
        videos = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        loadTask = new UiTask(activity) {
            // This load's rows; a cancelled load leaves videos to the newer one.
            public ArrayList<VideoObject> loaded;

            @Override
            public void doInBackground() {
                DatabaseAccess dbHelper = repository.database;
                ArrayList<VideoObject> list = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Only rows with a positive history value are read, highest first: values 9, 5
                    // and 2 list in that order, and rows holding 0 are left out.
                    cursor = dbHelper.database.rawQuery("SELECT * FROM VideoTable WHERE history > 0 ORDER BY history DESC", null);
                    if (cursor.moveToFirst()) {
                        do {
                            VideoObject video = new VideoObject();
                            // Columns are found by name on each row, so their order in the table
                            // does not matter; viewCount feeds view and date feeds datePublish.
                            video.name = cursor.getString(cursor.getColumnIndex("name"));
                            video.author = cursor.getString(cursor.getColumnIndex("author"));
                            video.image = cursor.getString(cursor.getColumnIndex("image"));
                            video.ytId = cursor.getString(cursor.getColumnIndex("ytId"));
                            video.favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
                            video.history = cursor.getInt(cursor.getColumnIndex("history"));
                            video.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                            video.view = cursor.getLong(cursor.getColumnIndex("viewCount"));
                            video.datePublish = cursor.getString(cursor.getColumnIndex("date"));
                            video.live = cursor.getString(cursor.getColumnIndex("live"));
                            list.add(video);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // a failed query keeps the videos read so far
                } finally {
                    // The cursor is closed whether the loop finishes or throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                loaded = list;
            }

            @Override
            public void onPostExecute() {
                videos = loaded;
                progressBar.setVisibility(View.GONE);
                // The adapter gets the same list object as videos, so a later change to one shows
                // in the other.
                adapter.items = videos;
                adapter.notifyDataSetChanged();
                // The empty view shows only when no rows were read, including a query that failed
                // before its first row.
                if (videos.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        loadTask.start();
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch lets onDestroy still reach super.onDestroy.
            activity.unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
