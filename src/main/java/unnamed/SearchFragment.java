/*
 * Shows paged song search results from a web API in a RecyclerView. onCreateView wires the views
 * and adapter, registers a receiver for playback and colour broadcasts, and calls search("") to
 * show the empty state. search resets the paging state and hands a RefreshCallback to
 * requestSearch, which builds the GET URL and enqueues it on TaskDispatcher's client;
 * LoadMoreCallback appends further pages behind a null placeholder row. Each callback captures the
 * tracks list current at its creation and ignores results once a newer list has replaced it.
 * parseTracks also updates totalCount.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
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
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;

public class SearchFragment extends Fragment {
    public String query = "";

    public RecyclerView recyclerView;
    public TrackAdapter adapter;
    public ProgressBar progressBar;
    public TextView emptyView;
    public boolean isLoading;
    public int visibleThreshold = 5;
    public int lastItemPosition;
    public ArrayList<TrackObject> tracks;
    public int totalCount = 0;
    public static final int START_PAGE = 0;
    public int currentPage = 0;
    public int loadedPageCount;
    public int pageLimit = 50;
    public Activity activity;
    /**
     * Redraws every row when the playing track changes and reapplies colours on a style change. It
     * is registered in onCreateView and unregistered in onDestroy.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING".equals(action)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (action.equals("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE")) {
                applyColorStyle();
            }
        }
    };

    /**
     * Needs activity and emptyView, so it works only after onCreateView has assigned them. It runs
     * once at creation and again on each style broadcast.
     */
    public final void applyColorStyle() {
        SharedPreferences preferences =
                activity.getSharedPreferences(
                        "MySharedPreferences", Context.MODE_PRIVATE);

        String colorStore = preferences.getString("colorStore", null);
        ThemeColors2 themeColors;
        if (!TextUtils.isEmpty(colorStore)) {
            themeColors = (ThemeColors2) MiscUtils.fromJson2(colorStore, ThemeColors2.class);
        } else {
            themeColors = StringUtils.getDefaultColors();
        }

        emptyView.setTextColor(themeColors.textColor);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a new search from page START_PAGE + 1 = 1. tracks is replaced before the
     * RefreshCallback is built, because the callback captures the list in its field initializer
     * and uses that identity to spot stale answers. An empty query sends no request and shows the
     * empty view. The query parameter shadows the query field, which stays unchanged.
     */
    public final void search(String query) {
        totalCount = 0;
        currentPage = START_PAGE + 1;
        tracks = new ArrayList<>();
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(query)) {
            requestSearch(currentPage, pageLimit, query, new RefreshCallback());
        } else {
            adapter.tracks = new ArrayList<>();
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends params to the URL in insertion order, since they sit in a LinkedHashMap, and
     * Uri.Builder encodes each value, so key "a b" goes out as key=a%20b. builder.headers()
     * replaces the request's headers with the referer alone. onBefore runs on the calling thread
     * before the call is queued, so LoadMoreCallback posts its placeholder first. The answer comes
     * back later through ResponseCallback with request id 0.
     */
    public void requestSearch(int page, int limit, String key, ResponseParserBase parser) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("key", key);
        params.put("v", "2.0");
        params.put("app_key", "1");
        params.put("r", "search/songs");
        params.put("page", "" + page);
        params.put("limit", "" + limit);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("referer", "http://m.xiami.com");
        String url;
        if (params.isEmpty()) {
            url = "http://api.xiami.com/web";
        } else {
            Uri.Builder builder = Uri.parse("http://api.xiami.com/web").buildUpon();
            for (String k : params.keySet()) {
                builder.appendQueryParameter(k, params.get(k));
            }
            url = builder.build().toString();
        }
        Request.Builder builder = new Request.Builder();
        if (url == null) {
            throw new IllegalArgumentException(String.format("url can not be null."));
        }
        builder.url(url);
        builder.tag(Object.class, null);
        Headers.Builder headersB = new Headers.Builder();
        if (!headers.isEmpty()) {
            for (String k : headers.keySet()) {
                headersB.add(k, headers.get(k));
            }
            builder.headers(headersB.build());
        }
        builder.method("GET", null);
        Request request = builder.build();
        Call call = TaskDispatcher.getInstance().client.newCall(request);
        parser.onBefore(request, 0);
        call.enqueue(new ResponseCallback(TaskDispatcher.getInstance(), parser, 0));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_mp3_search, container, false);

        activity = getActivity();
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(llm);
        adapter = new TrackAdapter(activity);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new ScrollListener2(this, layoutManager));

        adapter.listener = new PlaylistItemClickListener2(this);

        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.txt_empty);
        emptyView.setText("No Track");

        // search("") needs progressBar, emptyView and adapter already set. With an empty query it
        // sends no request and only shows the "No Track" view.
        search("");

        applyColorStyle();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING");
        intentFilter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");

        // The receiver is registered on the activity and stays until onDestroy, not onDestroyView.
        activity.registerReceiver(receiver, intentFilter);

        return view;
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, for example when no view
        // was created. The exception is caught so super.onDestroy() still runs.
        try {
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Parses data.total into fragment.totalCount, and each data.songs entry into a TrackObject
     * with siteType 2 and trackIdNameSite set to the song id plus a fixed suffix. An empty or null
     * response gives an empty list. A JSON error stops parsing but keeps the tracks already added.
     */
    public static ArrayList parseTracks(SearchFragment fragment, String response) {
        ArrayList tracks = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                JSONObject data = object.getJSONObject("data");
                fragment.totalCount = data.getInt("total");
                JSONArray songs = data.getJSONArray("songs");
                if (songs.length() > 0) {
                    for (int i = 0; i < songs.length(); i++) {
                        JSONObject obj = songs.getJSONObject(i);
                        TrackObject trackObject = new TrackObject();
                        int id = obj.getInt("song_id");
                        String title = obj.getString("song_name");
                        String full_path = obj.getString("album_logo");
                        String artist_name = obj.getString("artist_name");
                        String listen_file = obj.getString("listen_file");
                        trackObject.siteType = 2;
                        trackObject.trackId = id;
                        trackObject.name = title;
                        trackObject.author = artist_name;
                        trackObject.image = full_path;
                        trackObject.urlMp3 = listen_file;
                        trackObject.trackIdNameSite = id + "_xiami";
                        tracks.add(trackObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tracks;
    }

    /**
     * Handles the first page of a search. On success the parsed list replaces tracks and becomes
     * the adapter's list as well; on failure the fresh list made by search() is shown as it is.
     */
    public class RefreshCallback extends StringResponseParser {
        // The list search() made; a later search replaces it, and then this answer is dropped.
        public ArrayList<TrackObject> list = tracks;

        @Override
        public void onFailure(Call call, Exception exception, int requestId) {
            if (list != tracks) return;
            adapter.tracks = tracks;
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            if (tracks.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onResponse(Object data, int requestId) {
            String response = (String) data;
            if (list != tracks) return;
            // Once tracks is replaced, any LoadMoreCallback created before this answer holds the
            // old list and drops its page.
            tracks = parseTracks(SearchFragment.this, response);
            adapter.tracks = tracks;
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            if (tracks.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles a further page, and assumes adapter.tracks and tracks are the same list.
     */
    public class LoadMoreCallback extends StringResponseParser {
        // The list this page belongs to; a new search replaces tracks, and then the page is dropped.
        public ArrayList<TrackObject> list = tracks;

        @Override
        public void onBefore(Request request, int requestId) {
            // The insert is deferred through the view's message queue instead of being made from
            // the callback. The null entry stays last until onFailure or onResponse removes it.
            recyclerView.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      if (list != tracks) return;
                                      tracks.add(null);
                                      adapter.notifyItemInserted(tracks.size() - 1);
                                  }
                              }
            );
        }

        @Override
        public void onFailure(Call call, Exception exception, int requestId) {
            // isLoading is cleared before the staleness check, here and in onResponse, so even a
            // dropped answer lets the next page load.
            isLoading = false;
            if (list != tracks) return;
            // Removes the trailing null placeholder. With 50 tracks plus the placeholder the size
            // is 51, so index 50 goes, and notifyItemRemoved(50) uses the new size, which equals
            // the old last index.
            tracks.remove(tracks.size() - 1);
            adapter.notifyItemRemoved(tracks.size());
            adapter.tracks.addAll(new ArrayList());
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResponse(Object data, int requestId) {
            String response = (String) data;
            isLoading = false;
            if (list != tracks) return;
            // parseTracks also overwrites totalCount with the total in this page's answer.
            ArrayList res = parseTracks(SearchFragment.this, response);
            tracks.remove(tracks.size() - 1);
            adapter.notifyItemRemoved(tracks.size());
            // Appends to the list shared since RefreshCallback.onResponse, so tracks grows as well.
            adapter.tracks.addAll(res);
            adapter.notifyDataSetChanged();
        }
    }

}
