/*
 * Checks, after StubServer.start, that three HTTP stacks reach the named hosts over https and
 * http: OkHttp, Apache HttpClient and HttpURLConnection. Each answer depends on the request. Two
 * searches return only their own videos, and the track API honours its limit and gives a next-page
 * offset. A search that matches nothing returns an empty songs array, and a thumbnail address
 * returns PNG bytes.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's HTTP clients reach the stand-in server under the host names the code asks for, over https and http. */
@RunWith(RobolectricTestRunner.class)
public class ServerReachTest {
    @Test
    public void clientsReachItByNameAndAnswersFollowTheQuery() throws Exception {
        StubServer.start();
        OkHttpClient ok = new OkHttpClient();
        // Two queries on the same path must give different bodies, which shows the answer follows
        // search_query rather than being one fixed page.
        String jazz = ok.newCall(new Request.Builder().url("https://www.youtube.com/results?search_query=jazz+piano&sp=EgIQAQ%253D%253D").build()).execute().body().string();
        String rock = ok.newCall(new Request.Builder().url("https://www.youtube.com/results?search_query=rock&sp=EgIQAQ%253D%253D").build()).execute().body().string();
        assertTrue(jazz.contains("jazzPiano01") && !jazz.contains("rockLive006"));
        assertTrue(rock.contains("rockLive006") && !rock.contains("jazzPiano01"));

        // the Jamendo-style API through Apache HttpClient, as SearchFragment4 asks it
        String json = EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet("https://api.jamendo.com/v3.0/tracks/?search=quiet&limit=1&client_id=x")).getEntity());
        JSONObject lofi = new JSONObject(json);
        assertEquals("Lofi Afternoon", lofi.getJSONArray("results").getJSONObject(0).getString("name"));
        assertTrue(lofi.getJSONObject("headers").getString("next").contains("offset=1"));

        // plain http through HttpURLConnection: a query that matches nothing gives an empty list
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.xiami.com/web?key=nothing+here&r=search/songs&page=1&limit=50").openConnection();
        try (InputStream in = c.getInputStream()) {
            JSONObject none = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(0, none.getJSONObject("data").getJSONArray("songs").length());
        }
        // a thumbnail that the answers name, over https through HttpURLConnection
        try (InputStream in = new URL("https://i.ytimg.com/vi/jazzPiano01/mqdefault.png").openStream()) {
            // A PNG file starts with byte 0x89 followed by the letters PNG, so bytes 1 to 3 read
            // "PNG".
            assertEquals("PNG", new String(in.readAllBytes(), 1, 3, StandardCharsets.US_ASCII));
        }
    }
}
