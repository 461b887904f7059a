/*
 * Runs track searches and lists the results in a TrackAdapter. onCreateView builds the list, calls
 * search with an empty query, which shows the empty message without any request, and registers
 * receiver for the color-style and current-track broadcasts. A non-empty query starts a SearchTask
 * that is given this fragment, and parseTracks turns a JSON reply into TrackObject entries.
 * refreshColors applies the stored color style, and onDestroy unregisters the receiver.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.TrackObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment2 extends Fragment {
    public static final int REQUEST_CODE = 0;

    public RecyclerView recyclerView;
    public TrackAdapter adapter;

    /**
     * Starts empty; search takes its query as an argument and does not read this field.
     */
    public String query = "";
    public Activity activity;
    public ProgressBar progressBar;
    public TextView emptyText;

    @Nullable
    @Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mp3_search, container, false);
        activity = getActivity();

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TrackAdapter(activity);
        recyclerView.setAdapter(adapter);

        adapter.listener = new ViewClickListener(this);

        progressBar = rootView.findViewById(R.id.progressBar);
        emptyText = rootView.findViewById(R.id.txt_empty);
        emptyText.setText("No Track");

        // Must run after progressBar and emptyText are found, because search changes their
        // visibility.
        search("");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        intentFilter.addAction("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING");
        activity.registerReceiver(receiver, intentFilter);

        // refreshColors uses emptyText and adapter, both set above, so it must come after them.
        refreshColors();
		return rootView;
	}

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING".equals(action)) {
                if (adapter != null) {
                    // A track-change broadcast rebinds every row without changing any data.
                    adapter.notifyDataSetChanged();
                }
            } else if (action.equals("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE")) {
                refreshColors();
            }
        }
    };

    public final void refreshColors() {
        // The color style is stored as JSON under colorStore; an unset or empty value falls back
        // to StringUtils.getDefaultColors.
        String jsonString = activity.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE).getString("colorStore", null);
        ThemeColors2 colors;
        if (!TextUtils.isEmpty(jsonString)) {
            colors = (ThemeColors2) MiscUtils.fromJson2(jsonString, ThemeColors2.class);
        } else {
            colors = StringUtils.getDefaultColors();
        }
        emptyText.setTextColor(colors.textColor);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        try {
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public ArrayList<TrackObject> tracks;
    /**
     * Resets tracks and shows the progress bar. A non-empty query passes the work to a SearchTask;
     * an empty or null query clears the adapter's list, hides the progress bar and shows the empty
     * message at once.
     */
    public final void search(String query) {
            tracks = new ArrayList<>();
            emptyText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(query)) {
                SearchTask searchTask = new SearchTask(this, activity, query);
                searchTask.start();
            } else {
                adapter.tracks = new ArrayList<TrackObject>();
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Reads the lists array of a JSON object, where each element needs title, artist, mp3Url and
     * duration. For {"lists":[{"title":"A","artist":"B","mp3Url":"u.mp3","duration":120}]} it
     * returns one track named A by B with siteType 1 and key u.mp3_rld. An empty or null string
     * gives an empty list.
     */
    public static ArrayList parseTracks(final SearchFragment2 searchFragment, String jsonString) {
        ArrayList list = new ArrayList();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject object = new JSONObject(jsonString);
                JSONArray jsonArray = object.getJSONArray("lists");

                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        TrackObject track = new TrackObject();

                        final String name = item.getString("title");
                        final String author = item.getString("artist");
                        final String path = item.getString("mp3Url");
                        final int duration = item.getInt("duration");

                        track.siteType = 1;
                        track.name = name;
                        track.author = author;
                        track.urlMp3 = path;
                        track.duration = duration;
                        // The key is the url plus "_rld", so "a.mp3" becomes "a.mp3_rld".
                        track.trackIdNameSite = path + "_rld";
                        list.add(track);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error, such as a missing key or a reply that is not JSON, stops the loop
            // and returns the tracks added before the failing element.
            e.printStackTrace();
        }
        return list;
    }

}
