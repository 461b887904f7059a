/*
 * Searches a music track web API and shows the results in a RecyclerView. search cancels any
 * earlier task, fetches and parses JSON off the UI thread through parseTracks, then swaps the
 * adapter's list and toggles the spinner and empty text. A broadcast receiver redraws rows when
 * the playing track changes and recolors them on a style change. onCreateView must run first,
 * since search and applyColorStyle use the views, activity and preferences it sets.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment4 extends Fragment {
    /**
     * Fixed at 0 by the static block at the end of the class.
     */
    public static final int SEARCH_TYPE;

    public String query = "";

    public AppPreferences themeManager;
    public int pageSize = 5;
    public ArrayList<TrackObject> tracks;

    public int itemCount;
    public int lastVisiblePosition;

    public boolean loading;
    /**
     * Overwritten from the background thread by parseTracks whenever a response's headers carry
     * "next".
     */
    public String nextPageUrl = "";

    public RecyclerView recyclerView;
    public TrackAdapter adapter;
    public TextView emptyView;
    public ProgressBar progressBar;

    /**
     * The running search; search cancels it before starting another, so only the newest query's
     * task is kept here.
     */
    public UiTask loadTask;


    public Activity activity;
    /**
     * Registered in onCreateView and unregistered in onDestroy; it acts only on the two actions
     * added to that filter.
     */
    public BroadcastReceiver colorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING".equals(action)) {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            } else if (action.equals("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE")) {
                applyColorStyle();
            }
        }
    };

    public SearchFragment4() {
    }

    /**
     * Decodes the saved colors from the JSON string under "colorStore", falling back to the
     * defaults when it is missing or empty, then recolors the empty text and redraws the rows.
     */
    public final void applyColorStyle() {
        SharedPreferences sharedPrefs = activity.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
        String colorStore = sharedPrefs.getString("colorStore", null);

        ThemeColors2 colors;
        if (!TextUtils.isEmpty(colorStore)) {
            colors = (ThemeColors2) MiscUtils.fromJson2(colorStore, ThemeColors2.class);
        } else {
            colors = StringUtils.getDefaultColors();
        }

        emptyView.setTextColor(colors.textColor);

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Every call starts from a fresh tracks list and shows the spinner; an empty query skips the
     * network and shows an empty list with the empty text.
     */
    public final void search(String query) {
        this.tracks = new ArrayList<>();
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(query)) {
            if (this.loadTask != null) {
                this.loadTask.cancel();
                this.loadTask = null;
            }
            this.loadTask = new UiTask(this.activity) {
                // This search's tracks; a cancelled search leaves tracks to the newer one.
                public ArrayList<TrackObject> results;

                @Override
                public void doInBackground() {
                    // The decoded format takes two arguments, the encoded query and the API key,
                    // in that order.
                    String urlFormat = AppUtils.fromBase64Stripped("aHR0cHM6Ly9hcGkuamFtZW5kby5jb20vdjMuMC90cmFWa8Sja3M/Zm9ybWF0PWpzb24mb3JkZXI9cmVsZXZhbmNlJmxpbWl0PTIwJmF1ZGlvZm9ybWF0PW1wMzImaW1hZ2VzaXplPTIwMCZzZWFyY2g9JXMmY2xpZW50X2lkPSVz");
                    String encodedQuery;
                    try {
                        // Encoding keeps spaces and symbols intact in the query string; UTF-8 is
                        // always supported, and if the catch ever ran the search would go out with
                        // an empty term.
                        encodedQuery = URLEncoder.encode(query, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        encodedQuery = "";
                    }
                    // Runs in the background; besides returning the tracks, parseTracks may update
                    // nextPageUrl on this fragment.
                    results = SearchFragment4.parseTracks(SearchFragment4.this, String.format(
                            urlFormat,
                            new Object[]{
                                    encodedQuery,
                                    themeManager.getJamendoApiKey()
                            }));
                }

                @Override
                public void onPostExecute() {
                    // The adapter gets the same list object as tracks, so later changes to tracks
                    // show in it after a notify.
                    tracks = results;
                    adapter.tracks = tracks;
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    // A failed request or bad JSON yields an empty list, which lands here and
                    // shows the empty text.
                    if (tracks.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            };
            this.loadTask.start();

        } else {
            adapter.tracks = new ArrayList<>();
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters below: activity and preferences come first, then the list and adapter,
        // then the spinner and empty view, since search and applyColorStyle read all of them.
        View root = inflater.inflate(R.layout.fragment_mp3_search, container, false);
        activity = getActivity();

        themeManager = new AppPreferences(activity);

        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TrackAdapter(activity);
        recyclerView.setAdapter(adapter);
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new TrackScrollListener(this,
                layoutManager));

        adapter.listener = new PlaylistItemClickListener(this);

        progressBar = root.findViewById(R.id.progressBar);
        emptyView = root.findViewById(R.id.txt_empty);
        emptyView.setText("No Track");

        // An empty query takes the no-network branch, so the screen opens with an empty list and
        // the "No Track" text.
        search("");

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING");
        filter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        activity.registerReceiver(colorReceiver, filter);
        applyColorStyle();
        return root;
    }

    @Override
    public void onDestroy() {
        // The catch covers unregistering a receiver that is not registered, or a null activity if
        // onCreateView never ran, so super.onDestroy still runs.
        try {
            activity.unregisterReceiver(colorReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Does a blocking GET on the calling thread, so it must run off the UI thread; returns one
     * TrackObject per entry in "results", or an empty list when the request fails, the status is
     * not 200 or the JSON has no "headers".
     */
    public static ArrayList parseTracks(SearchFragment4 owner, String url) {
        ArrayList tracks = new ArrayList();
        // A new client per call; the finally block shuts its connection manager down whether or
        // not the request succeeded.
        HttpClient client = new DefaultHttpClient();
        HttpGet http_get = new HttpGet(url);
        String json = null;
        try {
            HttpResponse response = client.execute(http_get);
            StatusLine statusLine = response.getStatusLine();
            int status_code = statusLine.getStatusCode();
            // Any other status leaves json null, so the result is an empty list.
            if (status_code == 200) {
                HttpEntity entity = response.getEntity();
                InputStream input_stream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input_stream));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                input_stream.close();
                json = builder.toString();
            }
        } catch (Exception e) {
            Log.e("Buffer Error", MiscUtils.newBuilderFrom("Error converting result ").append(e.toString()).toString());
        } finally {
            // closes the connection, and with it the stream a failed read left open
            client.getConnectionManager().shutdown();
        }

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                // getJSONObject throws if "headers" is missing, which is caught below before any
                // track is added.
                JSONObject headers = root.getJSONObject("headers");
                // When the headers have no "next", the previous nextPageUrl is kept.
                if (headers.has("next")) {
                    owner.nextPageUrl = headers.getString("next");
                }

                JSONArray track_array = root.getJSONArray("results");
                if (track_array.length() > 0) {
                    // A field missing or of the wrong type in an entry throws a JSONException that
                    // ends the loop; tracks added before it are still returned.
                    for (int i = 0; i < track_array.length(); i++) {
                        JSONObject current = track_array.getJSONObject(i);
                        TrackObject track = new TrackObject();

                        // Each track gets siteType 0; its id is read as an int and also kept as
                        // text in trackIdNameSite.
                        track.siteType = 0;
                        track.name = current.getString("name");
                        track.image = current.getString("image");
                        track.author = current.getString("artist_name");
                        track.trackId = current.getInt("id");
                        track.urlMp3 = current.getString("audio");
                        track.trackIdNameSite = String.valueOf(track.trackId);
                        tracks.add(track);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return tracks;
    }

    static
    {
        SEARCH_TYPE = 0;
    }

}
