/*
 * Shows the videos of an online playlist passed in the fragment arguments. onCreateView builds the
 * list with an endless-scroll listener and applies the theme colours. It then starts a load chosen
 * by preferences.getMode(): LocalVideoTask in mode 1, or SearchVideoTask with a query from
 * StringUtils.buildPlaylistQuery in mode 2. Every load start follows the same steps: cancel the
 * old loadTask, reset videos, show progressBar and clear loadComplete. messageHandler repeats
 * those steps for message 2 with a VideoLoadTask, and message 1 runs an HTML parse for the keyword
 * field.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.galvirio.playervi.model.PlaylistObject;
import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

public class PlaylistVideosFragment2 extends Fragment {
    public Activity activity;
    public VideoListAdapter3 adapter;
    public PlaylistObject playlist;
    public ArrayList<VideoObject> videos;

    public TextView emptyText;
    public AppPreferences preferences;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    public ThemeColors colorTheme;
    public UiTask loadTask;
    /**
     * Set to false each time a new load task starts.
     */
    public boolean loadComplete;
    public int totalPages;
    public int pageSize = 5;
    public int currentPage;
    public String query;
    public String keyword;
    /**
     * Bound to the main looper, so every message is handled on the UI thread where progressBar and
     * loadTask are changed.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Parses using the fragment's keyword field, and the results go to a
                    // ResultCallback that holds this fragment.
                    new JsHtmlParser(activity).parseHtml(keyword, new ResultCallback(PlaylistVideosFragment2.this));
                    break;
                case 2:
                    // Without a playlist id, message 2 does nothing, so any running task and the
                    // progress bar are left as they were.
                    if (TextUtils.isEmpty(playlist.id)) {
                        break;
                    }
                    if (loadTask != null) {
                        loadTask.cancel();
                    }
                    videos = new ArrayList<>();
                    progressBar.setVisibility(View.VISIBLE);
                    loadComplete = false;
                    loadTask = new VideoLoadTask(PlaylistVideosFragment2.this, activity);
                    loadTask.start();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    public View rootView;
    public TextView titleText;
    public View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar_recycleview_layout, container, false);
        activity = getActivity();

        Bundle extras = getArguments();
        // playlist is assigned only when arguments exist.
        if (extras != null) {
            playlist = extras.getParcelable("playlistObject");
        }
        preferences = new AppPreferences(activity);
        adapter = new VideoListAdapter3(activity);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // This is the same manager set two lines above, cast back so the scroll listener gets the
        // LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new EndlessScrollListener(this, linearLayoutManager));
        adapter.listener = new VideoItemClickListener(this);
        recyclerView.setAdapter(adapter);

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.view_empty);
        emptyView.setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.txt_empty);
        emptyText.setText("No result");

        titleText = view.findViewById(R.id.txt_title);
        View backButton = view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new SearchBackListener(this));
        rootView = view.findViewById(R.id.view_root);
        View appBar = view.findViewById(R.id.view_toolbar);
        ThemeColors2 theme = preferences.getColorStyle();
        appBar.setBackgroundColor(theme.toolbarColor);
        emptyText.setTextColor(theme.textColor);
        rootView.setBackgroundColor(theme.backgroundColor);
        View clearBtn = view.findViewById(R.id.btn_clear);
        // This screen does not offer clearing, so the clear button is hidden.
        clearBtn.setVisibility(View.GONE);

        // An empty plain title falls back to the label "PlayLists".
        String title = !TextUtils.isEmpty(playlist.getPlainTitle()) ? playlist.getPlainTitle() : "PlayLists";
        titleText.setText(title);
        // Only modes 1 and 2 with a non-empty playlist id start a load. Any other case leaves the
        // list empty and the progress bar hidden.
        if (preferences.getMode() == 1) {
            if (!TextUtils.isEmpty(playlist.id)) {
                if (this.loadTask != null) {
                    this.loadTask.cancel();
                }
                videos = new ArrayList<>();
                progressBar.setVisibility(View.VISIBLE);
                loadComplete = false;
                loadTask = new LocalVideoTask(this, activity);
                loadTask.start();
            }
        } else if (preferences.getMode() == 2
                && !TextUtils.isEmpty(playlist.id)) {
            if (loadTask != null) {
                loadTask.cancel();
            }
            videos = new ArrayList<>();
            progressBar.setVisibility(View.VISIBLE);
            loadComplete = false;
            // This local shadows the keyword field, so the value that message 1 parses is not
            // changed here.
            String keyword = StringUtils.buildPlaylistQuery(preferences, playlist.id);
            loadTask = new SearchVideoTask(this, activity, keyword);
            loadTask.start();
        }
        return view;
    }
}
