/*
 * Fetches a search page for the search result screen. doInBackground downloads the url through
 * AppUtils.fetchUrl into the fragment's searchPage field and logs the url and page. onPostExecute
 * then posts empty message 1 to the fragment's handler.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

public class UrlDecodeTask extends UiTask {

    public final String url;

    public final SearchResultFragment fragment;

    public UrlDecodeTask(SearchResultFragment searchResultFragment, Activity activity, String url) {
        super(activity);
        this.fragment = searchResultFragment;
        this.url = url;
    }

    @Override
    public void doInBackground() {
        // Stored on the fragment before message 1 is sent, so the handler reads the page.
        this.fragment.searchPage = AppUtils.fetchUrl(this.url);
        Log.e("urlSearch = ", this.url);
        Log.e("htmlDecode = ", this.fragment.searchPage);
    }

    @Override
    public void onPostExecute() {
        this.fragment.messageHandler.sendEmptyMessage(1);
    }
}
