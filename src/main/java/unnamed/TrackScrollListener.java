/*
 * Drives paging for SearchFragment4's track list. On each scroll it records the adapter's item
 * count and last visible row in the fragment. When no load is running and a next-page URL exists,
 * it appends a null loading row, clears the URL and starts a UiTask that parses that page in the
 * background. On completion the task clears the loading flag, removes the loading row and appends
 * the parsed tracks. The loading flag and the emptied URL together stop a second request while one
 * is in flight.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.model.TrackObject;

import java.util.ArrayList;

/**
 * Loads the tracks at nextPageUrl once the last visible row is within pageSize rows of the end.
 */
public class TrackScrollListener extends RecyclerView.OnScrollListener {
    public final SearchFragment4 owner;
    public final LinearLayoutManager layoutManager;

    public TrackScrollListener(SearchFragment4 owner, LinearLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        owner.itemCount = layoutManager.getItemCount();
        owner.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // Worked example: with pageSize 5, 20 items and last visible position 15, 20 <= 20 holds
        // and a load starts. At last visible position 14 it does not.
        if (!owner.loading && !TextUtils.isEmpty(owner.nextPageUrl)
                && owner.itemCount <= owner.lastVisiblePosition + owner.pageSize) {
            owner.loading = true;
            // The URL is copied before the field is cleared, so the task still fetches the right
            // page.
            final String url = owner.nextPageUrl;
            // parseTracks sets it again only when the page links a next one.
            owner.nextPageUrl = "";
            // The null entry stands for the loading row. Its insert notification is posted, so it
            // runs after this scroll callback returns rather than inside it.
            owner.tracks.add(null);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    owner.adapter.notifyItemInserted(owner.tracks.size() - 1);
                }
            });
            owner.loadTask = new UiTask(owner.activity) {
                public ArrayList<TrackObject> results;

                @Override
                public void doInBackground() {
                    results = SearchFragment4.parseTracks(owner, url);
                }

                @Override
                public void onPostExecute() {
                    owner.loading = false;
                    // The loading row is removed before the results are added. notifyItemRemoved
                    // takes the new size, which equals the removed row's old index.
                    owner.tracks.remove(owner.tracks.size() - 1);
                    owner.adapter.notifyItemRemoved(owner.tracks.size());
                    owner.adapter.addTracks(results);
                }
            };
            owner.loadTask.start();
        }
    }
}
