/*
 * Parses search, playlist and continuation pages served by StubServer through SearchParser.
 * decodedPage fetches a page with StringUtils.fetchPage, passes it through JsHtmlParser and idles
 * the main looper so that the decoded text is captured. The parse methods then report through
 * callbacks into the fields videos, playlists and next, which each test asserts on. URLs are built
 * from AppPreferences, and the last test calls searchVideos directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.galvirio.playervi.model.PlaylistObject;
import com.galvirio.playervi.model.VideoObject;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Mode 2 against the stand-in site: each page, its \xNN escapes undone by parser_hexdec.js in the
 * WebView, and each next page are parsed into lists; mode 1's hidden address ends in its error path.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSearchParserTest {
    Application app;
    AppPreferences prefs;
    ArrayList<VideoObject> videos;
    ArrayList<PlaylistObject> playlists;
    /**
     * Next-page URL from the latest video callback: empty for a last page, null on the error path.
     */
    String next;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(app);
    }

    String decodedPage(String url) {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final String[] decoded = {null};
        new JsHtmlParser(app).parseHtml(StringUtils.fetchPage(app, url), new SearchParser.StringCallback() {
            @Override
            public void onResult(String result) {
                decoded[0] = result;
            }
        });
        // The result arrives through the main looper; without this idle decoded[0] would still be
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return decoded[0];
    }

    SearchParser.VideoCallback videoCallback() {
        return new SearchParser.VideoCallback() {
            @Override
            public void onVideos(ArrayList<VideoObject> v, String nextPageUrl) {
                videos = v;
                next = nextPageUrl;
            }
        };
    }

    @Test
    public void videoSearchAndItsNextPage() {
        String url = StringUtils.buildVideoQuery(prefs, "jazz");
        // The request URL goes in with the page because the next-page URL is built from it, as the
        // prefix check below shows.
        SearchParser.parseCompactVideos(app, url, decodedPage(url), videoCallback());
        assertEquals(4, videos.size());
        VideoObject v = videos.get(0);
        // Joining the fields into one string checks id, title, channel, duration, view count and
        // date in a single assertion.
        assertEquals("jazzPiano01 Morning Jazz Piano Cafe Sounds 225 1234 2 years ago",
                v.ytId + " " + v.name + " " + v.author + " " + v.duration + " " + v.view + " " + v.datePublish);
        assertTrue(next.startsWith(url + "&pbj=1&ctoken="));

        SearchParser.parseVideoContinuation(app, url, next, videoCallback());
        assertEquals(1, videos.size());
        assertEquals("jazzVoc0005", videos.get(0).ytId);
        // An empty next-page URL marks the continuation as the last page.
        assertEquals("", next);
    }

    @Test
    public void playlistSearch() {
        // The sortPlaylist value from the configuration is appended to the plain search URL.
        String url = StringUtils.buildSearchUrl(prefs, "rock") + prefs.getYoutubeConfig().optString("sortPlaylist");
        SearchParser.parseCompactPlaylists(url, decodedPage(url), new SearchParser.PlaylistCallback() {
            @Override
            public void onPlaylists(ArrayList<PlaylistObject> p, String nextPageUrl) {
                playlists = p;
            }
        });
        assertEquals(1, playlists.size());
        PlaylistObject p = playlists.get(0);
        assertEquals("PLrockClassics0002 Rock Classics Riff School 3", p.id + " " + p.title + " " + p.channel + " " + p.count);
    }

    @Test
    public void aSearchedPageIsKeptInTheAppsOwnFolder() {
        String url = StringUtils.buildVideoQuery(prefs, "jazz");
        SearchParser.parseCompactVideos(app, url, decodedPage(url), videoCallback());
        assertEquals(4, videos.size());
        // The page copy must be written under the app's own files directory, not the shared
        // Documents directory.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "DataError").exists());
        assertTrue(new File(app.getFilesDir(), "DataError/searchVideoUseUrlConnection_p59.txt").exists());
    }

    @Test
    public void playlistCountsWithASeparatorKeepEveryPlaylist() {
        // The two %s slots take the playlist id and the video-count text.
        String item = "{\"compactPlaylistRenderer\":{\"playlistId\":\"%s\",\"title\":{\"simpleText\":\"Jazz\"},"
                + "\"thumbnail\":{\"thumbnails\":[{\"url\":\"https://i.ytimg.com/a.png\"},{\"url\":\"https://i.ytimg.com/b.png\"}]},"
                + "\"videoCountShortText\":{\"simpleText\":\"%s\"},\"longBylineText\":{\"simpleText\":\"Cafe\"}}}";
        // The page is a JavaScript assignment of single-quoted JSON, passed to the parser directly
        // without the decoding step.
        String page = "var ytInitialData = '{\"contents\":{\"sectionListRenderer\":{\"contents\":[{\"itemSectionRenderer\":{\"contents\":["
                + String.format(item, "PLjazzA", "12") + "," + String.format(item, "PLjazzB", "1,024") + "]}}]}}}';";
        SearchParser.parseCompactPlaylists(StringUtils.buildSearchUrl(prefs, "jazz"), page, new SearchParser.PlaylistCallback() {
            @Override
            public void onPlaylists(ArrayList<PlaylistObject> p, String nextPageUrl) {
                playlists = p;
            }
        });
        assertEquals(2, playlists.size());
        assertEquals(12, playlists.get(0).count);
        // "1,024" gives 1024, so the separator is removed and the second playlist is kept rather
        // than dropped.
        assertEquals(1024, playlists.get(1).count);
    }

    @Test
    public void playlistPageAndItsNextPage() {
        SearchParser.parseDetailPlaylist(decodedPage(StringUtils.buildPlaylistQuery(prefs, "PLjazzEvening00001")), videoCallback());
        assertEquals(4, videos.size());
        assertEquals("jazzPiano01 Morning Jazz Piano Cafe Sounds 225", videos.get(0).ytId + " " + videos.get(0).name
                + " " + videos.get(0).author + " " + videos.get(0).duration);
        // The playlist's next page is read from a browse URL, not from the search URL.
        assertTrue(next.startsWith("https://www.youtube.com/browse_ajax?ctoken="));

        SearchParser.parsePlaylistContinuation(app, next, videoCallback());
        assertEquals(1, videos.size());
        assertEquals("jazzVoc0005", videos.get(0).ytId);
    }

    @Test
    public void modeOneSearchEndsInItsErrorPath() {
        // The sentinel makes assertNull prove that the callback ran and set next to null.
        next = "unset";
        SearchParser.searchVideos(app, "jazz", videoCallback());
        // The error path reports an empty list rather than null.
        assertTrue(videos.isEmpty());
        assertNull(next);
    }
}
