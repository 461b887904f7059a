/*
 * Two-step search for a SearchFragment2. It sends a GET for the encoded query to a remote search
 * endpoint, then posts that reply as the form field content to the address from
 * AppUtils.resolveUrl. The second reply is parsed into owner.tracks, and onPostExecute shows the
 * tracks or the empty text. IOException and IllegalArgumentException are printed, and owner.tracks
 * is left as it was.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SearchTask extends UiTask {
    public final SearchFragment2 owner;
    public final String query;

    public SearchTask(SearchFragment2 owner, Activity activity, String query) {
        super(activity);
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void doInBackground() {
        try {
            String URL = AppUtils.resolveUrl("");

            OkHttpClient httpClient = new OkHttpClient();

            Request.Builder requestBuilder = new Request.Builder();
            // The query passes through StringUtils.encode before it is appended to the address.
            requestBuilder.url("https://rilds.com/api/search?query=" + StringUtils.encode(query));

            Call call = httpClient.newCall(requestBuilder.build());

            // execute blocks until the reply arrives, and string reads the whole body into memory.
            String html = call.execute().body().string();

            httpClient = new OkHttpClient();

            // The first reply is sent form-encoded under the key content.
            FormBody formBody = new FormBody.Builder().add("content", html).build();

            requestBuilder = new Request.Builder();
            requestBuilder.url(URL);
            requestBuilder.post(formBody);

            call = httpClient.newCall(requestBuilder.build());

            html = call.execute().body().string();

            // owner.tracks is replaced only if both requests and parsing succeed.
            owner.tracks = SearchFragment2.parseTracks(owner, html);

        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostExecute() {
        owner.adapter.tracks = owner.tracks;
        owner.adapter.notifyDataSetChanged();
        owner.progressBar.setVisibility(View.GONE);
        // The empty text is shown only when the list has zero tracks.
        if (owner.tracks.size() > 0) {
            owner.emptyText.setVisibility(View.GONE);
        } else {
            owner.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
