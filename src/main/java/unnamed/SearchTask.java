package unnamed;

import android.app.Activity;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;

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

            HttpClient2 httpClient = new HttpClient2();

            HttpRequest.RequestBuilder requestBuilder = new HttpRequest.RequestBuilder();
            requestBuilder.url("https://rilds.com/api/search?query=" + query);

            HttpResponse2 response = (HttpResponse2) httpClient.newCall(requestBuilder.build());

            String html = response.execute().body.string();

            httpClient = new HttpClient2();

            ArrayList<String> lst_name = new ArrayList<>();
            ArrayList<String> lst_value = new ArrayList<>();
            UrlCodec.Encoder encoder = UrlCodec.ENCODER;
            lst_name.add(UrlCodec.Encoder.canonicalize(encoder, "content", 0, 0, "", false, false, true, false, null, 91));
            lst_value.add(UrlCodec.Encoder.canonicalize(encoder, html, 0, 0, "", false, false, true, false, null, 91));

            FormBody formBody = new FormBody(lst_name, lst_value);

            requestBuilder = new HttpRequest.RequestBuilder();
            requestBuilder.url(URL);
            requestBuilder.post(formBody);

            response = (HttpResponse2) httpClient.newCall(requestBuilder.build());

            html = response.execute().body.string();

            owner.tracks = SearchFragment2.parseTracks(owner, html);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostExecute() {
        owner.adapter.items = owner.tracks;
        owner.adapter.notifyDataSetChanged();
        owner.progressBar.setVisibility(View.GONE);
        if (owner.tracks.size() > 0) {
            owner.emptyText.setVisibility(View.GONE);
        } else {
            owner.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
