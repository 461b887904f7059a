/*
 * Shows tracks from the local track table whose history value is positive, highest value first, in
 * a RecyclerView. onCreateView builds the views, the adapter and a touch helper, then calls
 * loadHistory and registers a receiver for three broadcast actions. loadHistory cancels any
 * running UiTask and reads the rows in doInBackground. onPostExecute then gives the list to the
 * adapter and switches between the progress bar, the list and the empty view. The receiver reloads
 * the list, redraws it or recolors the empty text, and onDestroy unregisters it from the same
 * activity.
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

public class HistoryFragment extends Fragment {
    public static final int DEFAULT_CODE = 0;
    
    public RecyclerView recyclerView;

    public ArrayList<TrackObject> tracks;

    public HistoryAdapter adapter;

    public TrackDao dbHelper;

    public ProgressBar progressBar;

    public ItemTouchHelper touchHelper;

    public View emptyView;

    public TextView emptyText;

    public Activity activity;

    /**
     * Only one load is tracked at a time, so a newer call can cancel the one still running.
     */
    public UiTask loadTask;

    public AppPreferences styleManager;


    /**
     * Registered in onCreateView once the adapter and emptyText exist, because the branches below
     * use both.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.videotube.podcast.ACTION_REFRESH_HISTORY")) {
                // Queries the database again and rebuilds the whole list.
                loadHistory();
            } else if (action.equals("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING")) {
                HistoryAdapter adapter = HistoryFragment.this.adapter;
                if (adapter != null) {
                    // Redraws the rows from the items the adapter already holds, without a new
                    // query.
                    adapter.notifyDataSetChanged();
                }
            } else if ("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE".equals(action)) {
                HistoryFragment fragment = HistoryFragment.this;
                // Applies the same text color as onCreateView, read again so a changed style takes
                // effect.
                ThemeColors2 colors = fragment.styleManager.getColorStyle();
                fragment.emptyText.setTextColor(colors.textColor);
            }
        }
    };

    /**
     * Needs the views, activity, dbHelper and adapter that onCreateView sets, so it must not run
     * before them.
     */
    public final void loadHistory() {
        // The earlier task is cancelled and its reference dropped before a new task replaces it.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        tracks = new ArrayList<>();

        progressBar.setVisibility(View.VISIBLE);
        loadTask = new UiTask(activity) {
            @Override
            public void doInBackground() {
                DatabaseAccess database = dbHelper.database;
                // Fails fast with a NullPointerException when the DAO holds no database.
                Objects.requireNonNull(database);
                ArrayList<TrackObject> list = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Only rows with history above zero are returned, largest first; history
                    // values 5, 0, 9, 2 come back as 9, 5, 2, and the 0 row is skipped.
                    cursor = database.database.rawQuery("SELECT * FROM TrackTable WHERE history > 0 ORDER BY history DESC", null);
                    // moveToFirst is false for an empty result, so the list stays empty and the
                    // empty view is shown later.
                    if (cursor.moveToFirst()) {
                        do {
                            TrackObject object = new TrackObject();
                            // Each column is looked up by name, so the order of columns in the
                            // table does not matter.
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
                            list.add(object);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // keep whatever was read before the failure
                } finally {
                    // cursor is still null if rawQuery threw, and in every other case it is closed
                    // here.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Publishes the list in one assignment, including a partial list when reading
                // stopped on an exception.
                tracks = list;
            }

            @Override
            public void onPostExecute() {
                progressBar.setVisibility(View.GONE);
                // The adapter receives the same list reference, not a copy.
                adapter.items = tracks;
                adapter.notifyDataSetChanged();
                // The empty view is shown only when zero tracks were read.
                if (tracks.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        loadTask.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recycleview_layout, container, false);

        // The hosting activity is kept because the DAO, the preferences, the tasks and receiver
        // registration all use it.
        activity = getActivity();
        dbHelper = new TrackDao(activity);
        styleManager = new AppPreferences(activity);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The list's own size does not depend on its items, so item changes skip a full relayout.
        recyclerView.setHasFixedSize(true);
        // Scrolling stays inside the list and is not passed on to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new HistoryAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.listener = new DelegatingListener(this);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        emptyView = view.findViewById(R.id.view_empty);

        emptyText = view.findViewById(R.id.txt_empty);
        emptyText.setText("No Track");


        // The touch callback is built on the adapter, so drag and swipe gestures act on the
        // adapter's items.
        ItemTouchHelper.Callback callback = new ItemTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Called only after the progress bar, the adapter and the empty view are assigned, since
        // the task uses them.
        loadHistory();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.videotube.podcast.ACTION_REFRESH_HISTORY");
        intentFilter.addAction("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING");
        intentFilter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        // Registered on the activity, so unregistering must also go through activity.
        activity.registerReceiver(receiver, intentFilter);

        // Sets the initial empty-text color; later style changes arrive through the receiver.
        ThemeColors2 colors = styleManager.getColorStyle();
        emptyText.setTextColor(colors.textColor);
        return view;
    }


    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is caught and logged so super.onDestroy still runs.
        try {
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
