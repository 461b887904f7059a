/*
 * Fragment that lists videos in a RecyclerView and loads them with one of several UiTask
 * subclasses. onCreateView picks the loader from the saved mode: 1 starts TopVideoLoadTask2, 2
 * starts PlaylistLoadTask4 for the saved or default playlist ID. Before any load, the previous
 * loadTask is cancelled and the view switches to the progress state. A receiver re-applies the
 * color style when it changes. uiHandler takes message 1 to parse playlistId through JsHtmlParser,
 * and message 2 to restart loading with TopVideoLoadTask.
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

public class TopFragment extends Fragment {
    public Activity activity;
    public ArrayList<VideoObject> videos;
    public RecyclerView recyclerView;
    public VideoListAdapter3 adapter;
    public ProgressBar progressBar;
    /**
     * The single running loader. Every start path cancels it first, so at most one task started
     * here writes to this fragment at a time.
     */
    public UiTask loadTask;
    public TextView emptyText;
    public int lastVisiblePosition;
    public int itemCount;
    public boolean isRefreshing;
    public String playlistId;
    public String nextPageUrl;
    public AppPreferences settings;
    /**
     * Not read in this file. The fragment is passed to EndlessScrollListener3 and the load tasks,
     * which can reach it there.
     */
    public int pageSize = 5;
    public String defaultPlaylistId = "PLGBuKfnErZlAkoW1M-SskLc_o5QFRojHR";
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_top, container, false);
        activity = getActivity();
        settings = new AppPreferences(activity);
        rootView = view.findViewById(R.id.view_root);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The scroll listener gets this fragment and the layout manager, so it can work with the
        // fragment's public paging fields.
        EndlessScrollListener3 endlessScrollListener = new EndlessScrollListener3(this, ((LinearLayoutManager) recyclerView.getLayoutManager()));
        recyclerView.addOnScrollListener(endlessScrollListener);
        adapter = new VideoListAdapter3(activity);
        recyclerView.setAdapter(adapter);

        VideoListAdapter3.ItemClickListener listener = new TopVideoClickListener(this);
        adapter.listener = listener;

        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.txt_empty);
        emptyText.setText("No result");

        // Any mode other than 1 or 2 starts no loader, and the progress bar and list keep the
        // visibility set in the layout.
        if (settings.getMode() == 1) {
            if (this.loadTask != null) {
                this.loadTask.cancel();
                this.loadTask = null;
            }
            this.videos = new ArrayList<>();
            this.emptyText.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            this.loadTask = new TopVideoLoadTask2(TopFragment.this, this.activity);
            this.loadTask.start();
        } else if (settings.getMode() == 2) {
            if (this.loadTask != null) {
                this.loadTask.cancel();
                this.loadTask = null;
            }
            this.videos = new ArrayList<>();
            this.emptyText.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            // Uses the playlist ID saved in settings, falling back to defaultPlaylistId.
            String pid = StringUtils.getSavedPlaylistId(settings, this.defaultPlaylistId);
            this.loadTask = new PlaylistLoadTask4(this, this.activity, pid);
            this.loadTask.start();
        }

        IntentFilter intentFilter = MiscUtils.createActionFilter("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        // Registered here and unregistered in onDestroy. The receiver field already exists because
        // field initializers run when the fragment is constructed.
        activity.registerReceiver(this.colorStyleReceiver, intentFilter);
        ThemeColors2 colors = settings.getColorStyle();
        adapter.notifyDataSetChanged();
        // Applies the current color style once at creation, so the screen is styled before any
        // change broadcast arrives.
        rootView.setBackgroundColor(colors.backgroundColor);

        return view;
    }

    public BroadcastReceiver colorStyleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rechecks the action even though the filter holds only this one.
            if ("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE".equals(intent.getAction())) {
                ThemeColors2 colors = settings.getColorStyle();
                adapter.notifyDataSetChanged();
                rootView.setBackgroundColor(colors.backgroundColor);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any loader still running, so it does not update views of a destroyed fragment.
        activity.unregisterReceiver(colorStyleReceiver);
        if (loadTask != null) {
            loadTask.cancel();
        }
    }

    /**
     * Bound to the main looper, so both cases below touch views and start tasks on the UI thread
     * whichever thread sends the message.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Parses playlistId and passes the result to StringResultListener, which holds
                    // this fragment.
                    new JsHtmlParser(activity).parseHtml(playlistId, new StringResultListener(TopFragment.this));
                    break;
                case 2:
                    if (loadTask != null) {
                        loadTask.cancel();
                        loadTask = null;
                    }
                    videos = new ArrayList<>();
                    emptyText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // Restarts loading with TopVideoLoadTask, after the same cancel-and-reset
                    // steps onCreateView uses.
                    loadTask = new TopVideoLoadTask(TopFragment.this, activity);
                    loadTask.start();
                    break;
            }
            // Returning false lets Handler.handleMessage also run after this callback.
            return false;
        }
    });
}
