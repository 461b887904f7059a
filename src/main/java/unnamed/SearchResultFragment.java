/*
 * Shows video search results. search turns the query into a URL and starts VideosLoadTask in
 * preference mode 1 or UrlDecodeTask in mode 2, hiding the list and empty view behind the progress
 * bar; messageHandler offers a main-thread path to parse searchPage or start a ReloadTask.
 * searchTask holds whichever of these tasks was started last, and each start first cancels the one
 * before. A scroll listener and colorReceiver, both set up in onCreateView, handle further pages
 * and theme changes.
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
import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

public class SearchResultFragment extends Fragment {
    /**
     * Starts as an empty string so the equals call in search never sees null.
     */
    public String currentQuery = "";
    /**
     * Replaced with a new list, not cleared, by onCreateView, every accepted search and every
     * reload.
     */
    public ArrayList<VideoObject> videos;
    public RecyclerView recyclerView;
    public VideoListAdapter3 adapter;
    public ProgressBar progressBar;
    public TextView emptyText;
    public String searchPage;
    public String nextPageUrl;

    public Activity activity;
    public View rootView;
    public View emptyView;

    public boolean isLoading;
    /**
     * False until onCreateView has assigned the views, so a search requested earlier is ignored
     * instead of touching null views.
     */
    public boolean searchEnabled = false;

    public int pageLimit = 5;

    public AppPreferences themeManager;

    public String searchUrl;

    public UiTask searchTask;

    /**
     * The constant-first equals makes a null action fall through; the body reads adapter,
     * rootView, emptyView and emptyText, all assigned before registration.
     */
    public BroadcastReceiver colorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE".equals(action)) {
                adapter.notifyDataSetChanged();
                ThemeColors2 colors = themeManager.getColorStyle();
                rootView.setBackgroundColor(colors.backgroundColor);
                emptyView.setBackgroundColor(colors.backgroundColor);
                emptyText.setTextColor(colors.textColor);
            }
        }
    };

    public int totalCount;
    public int lastVisiblePosition;
    /**
     * Runs on the main thread. Message 1 parses searchPage's HTML. Message 2 resets the list, shows
     * the progress bar and starts a ReloadTask. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    new JsHtmlParser(activity).parseHtml(searchPage, new PlaylistUrlListener(SearchResultFragment.this));
                    break;
                case 2:
                    if (searchTask != null) {
                        searchTask.cancel();
                    }
                    // Repeats the view reset done in search, but ReloadTask gets no URL argument,
                    // unlike the tasks search starts.
                    videos = new ArrayList<>();
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    searchTask = new ReloadTask(SearchResultFragment.this, activity);
                    searchTask.start();
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * A query runs when it is non-empty and either differs from currentQuery or the adapter holds
     * no rows. For example, searching cats twice while 20 rows show does nothing the second time,
     * but repeats the search if the first one returned nothing.
     */
    public void search(String query) {
        if (searchEnabled && !TextUtils.isEmpty(query)) {
            if (!currentQuery.equals(query) || adapter.getItemCount() == 0) {
                currentQuery = query;

                String url = StringUtils.buildSearchUrl(themeManager, query);
                // searchUrl holds the built URL, not the raw text.
                searchUrl = url;

                if (searchEnabled) {
                    // Mode is read from preferences at each search; for a mode other than 1 or 2,
                    // currentQuery and searchUrl still change but nothing loads, so that query
                    // will not rerun while the adapter has rows.
                    if (themeManager.getMode() == 1) {

                        // Any previous task is cancelled before the views switch to the loading
                        // state and the new task starts.
                        if (searchTask != null) {
                            searchTask.cancel();
                        }
                        videos = new ArrayList<>();
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        searchTask = new VideosLoadTask(SearchResultFragment.this, activity, url);
                        searchTask.start();


                    } else if (themeManager.getMode() == 2) {


                        if (searchEnabled) {
                            if (searchTask != null) {
                                searchTask.cancel();
                            }
                            videos = new ArrayList<>();
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            searchTask = new UrlDecodeTask(SearchResultFragment.this, activity, url);
                            searchTask.start();
                        }


                        Log.e("searchWithClient = ", "yes");
                    }
                }

            }

        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycleview_layout, container, false);
        activity = getActivity();

        themeManager = new AppPreferences(activity);

        adapter = new VideoListAdapter3(activity);
        videos = new ArrayList<>();

        this.rootView = rootView.findViewById(R.id.view_root);


        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Reads back the manager just set, so the scroll listener and the RecyclerView share one
        // LinearLayoutManager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(SearchResultFragment.this, layoutManager));
        adapter.listener = new ItemClickListener(SearchResultFragment.this);
        recyclerView.setAdapter(adapter);

        progressBar = rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        emptyView = rootView.findViewById(R.id.view_empty);
        emptyView.setVisibility(View.GONE);
        emptyText = rootView.findViewById(R.id.txt_empty);
        emptyText.setText("No result");

        // Set only after every view that search uses has been assigned.
        searchEnabled = true;

        IntentFilter intentFilter = MiscUtils.createActionFilter("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        // Registered on the activity; onDestroy unregisters it through the same activity field.
        this.activity.registerReceiver(colorReceiver, intentFilter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.activity.unregisterReceiver(colorReceiver);
    }


}
