/*
 * Turns a video site's search, channel and playlist data into lists of VideoObject or
 * PlaylistObject, and hands each list to a callback together with a next-page URL. Some methods
 * post text to the address from honey.getTBS("") and read the "results" array of its JSON reply.
 * Others cut a JSON block out of page HTML with a regex, or read a continuation reply whose
 * element 1 holds "response". All of them share readText for text fields. The network and file
 * work runs synchronously on the calling thread, so callers must stay off Android's main thread.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galvirio.playervi.model.PlaylistObject;
import com.galvirio.playervi.model.VideoObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has only static methods and nested callback interfaces and no fields, so calls share
 * no state here beyond what StringUtils, AppPreferences or honey may keep.
 */
public class SearchParser {

    /**
     * Posts the prepared query to the endpoint and maps each entry of the reply's "results" array
     * to a VideoObject with id, title, author, image and a whole-number duration. The next-page
     * value is copied straight from the reply. The callback then gets the list and that value, or
     * null when the body is empty or parsing stops before "nextPageUrl" is read.
     */
    public static void searchVideos(Context context, String querySearch, VideoCallback callback) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        String nextPageUrl = null;
        // Built fresh on each call only so that checksearch can read the saved preferences while
        // it prepares the query.
        AppPreferences appPreferences = new AppPreferences(context);
        try {
            // The query passes through StringUtils.checksearch with those preferences and then
            // StringUtils.encode, and the posted "content" is that result, not the raw text.
            // searchVideoApi skips the checksearch step.
            String search = StringUtils.encode(StringUtils.checksearch(appPreferences, querySearch));
            // Each endpoint-backed method in this class gets its POST address the same way, from
            // honey.getTBS with an empty argument.
            String url = honey.getTBS("");

            // posts the content to the search endpoint, which answers with JSON results
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("content", search);
            // execute() blocks until the reply is read, and a new OkHttpClient is built on each
            // call. OkHttp's Request.Builder.url rejects a malformed address with
            // IllegalArgumentException, which is why that exception is caught next to IOException.
            String body = new OkHttpClient().newCall(new Request.Builder().url(url).post(formBody.build()).build()).execute().body().string();
            // With an empty body no JSON is parsed, so the callback gets an empty list and a null
            // next-page URL.
            if (!TextUtils.isEmpty(body)) {
                JSONObject jsonObject = new JSONObject(body);
                JSONArray results = jsonObject.getJSONArray("results");
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject oneVideo = results.getJSONObject(i);
                        // getString and getInt throw JSONException when a key is missing or of the
                        // wrong type. That ends the loop, keeps the videos already added and skips
                        // the next-page read. For example, if the third entry lacks "duration",
                        // two videos arrive with a null next page.
                        String id = oneVideo.getString("id");
                        String title = oneVideo.getString("title");
                        String user = oneVideo.getString("user");
                        String image = oneVideo.getString("image");
                        // The endpoint already sends the duration as a number, unlike the page
                        // parsers below, which convert display text with
                        // StringUtils.parseDuration.
                        int duration = oneVideo.getInt("duration");
                        VideoObject video = new VideoObject();
                        video.ytId = id;
                        video.author = user;
                        video.duration = duration;
                        video.image = image;
                        video.name = title;
                        videos.add(video);
                    }
                }
                // This is read only after every result has parsed. If the key is missing, the
                // filled list still reaches the callback, but with a null next page.
                nextPageUrl = jsonObject.getString("nextPageUrl");
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both the success and the caught-failure paths, on the calling thread.
        // Endpoint-backed methods start nextPageUrl at null, while the page and continuation
        // parsers start it at "".
        callback.onVideos(videos, nextPageUrl);
    }

    /**
     * Parses a playlist page's HTML that the caller has already fetched, so this method makes no
     * request. It pulls out the embedded section list, keeps playlistVideoRenderer entries that
     * have a byline and builds a browse_ajax continuation URL when the playlist has more items.
     */
    public static void parseDetailPlaylist(String html, final VideoCallback callback) {

        final ArrayList<VideoObject> videos = new ArrayList<>();
        String nextPageUrl = "";

        // Captures everything after "sectionListRenderer": up to the last }'; on the same line,
        // because .* is greedy and does not cross line breaks. For the text
        // "sectionListRenderer":{"contents":[1]}'; the group is {"contents":[1] and the closing
        // brace is matched by the literal.
        Pattern pattern = Pattern.compile("\\\"sectionListRenderer\\\":(.*)\\}\\'\\;");
        Matcher matcher = pattern.matcher(html);
        boolean foundMatch = matcher.find();
        Log.e("detail playlist ", foundMatch + "");
        if (!foundMatch) {
            matcher = pattern.matcher("");
            foundMatch = matcher.find();
        }
        if (foundMatch) {
            // Puts back the brace that the pattern's literal consumed. In the example above,
            // {"contents":[1] becomes {"contents":[1]} before JSON parsing.
            String json = matcher.group(1) + "}";
            try {
                JSONObject data = new JSONObject(json);
                JSONArray contents = data.getJSONArray("contents");
                JSONObject itemSectionRenderer = null;
                JSONObject playlistVideoListRenderer = null;
                JSONArray continuations_playlist = null;

                // The check is a text search over the whole item, so it also hits a nested
                // occurrence. When several items match, the last one wins.
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject single = contents.getJSONObject(i);
                    if (single.toString().contains("itemSectionRenderer")) {
                        itemSectionRenderer = single.getJSONObject("itemSectionRenderer");
                    }
                }
                // If no item matched, itemSectionRenderer is still null here. The resulting
                // NullPointerException falls to the broad catch, leaving an empty list and "" for
                // the callback.
                JSONArray itemSectionRendererContents = itemSectionRenderer.getJSONArray("contents");
                // Only the first entry of the section is read as the playlist's video list.
                playlistVideoListRenderer = itemSectionRendererContents.getJSONObject(0).getJSONObject("playlistVideoListRenderer");
                JSONArray playlistVideoListRendererContents = playlistVideoListRenderer.getJSONArray("contents");
                for (int i = 0; i < playlistVideoListRendererContents.length(); i++) {
                    JSONObject content = playlistVideoListRendererContents.getJSONObject(i);
                    // Entries of other kinds in the list are skipped without error.
                    if (content.has("playlistVideoRenderer")) {
                        JSONObject video = content.getJSONObject("playlistVideoRenderer");
                        VideoObject videoObject = new VideoObject();
                        String id = video.getString("videoId");
                        JSONObject titleJson = video.getJSONObject("title");
                        String title = readText(titleJson);
                        String image = "";
                        try {
                            JSONObject thumbJson = video.getJSONObject("thumbnail");
                            JSONArray thumbnails = thumbJson.getJSONArray("thumbnails");
                            // Takes the second thumbnail. If there is only one, the lookup throws,
                            // the inner catch swallows it and the video keeps an empty image
                            // instead of ending the whole parse.
                            JSONObject imageJson = thumbnails.getJSONObject(1);
                            image = imageJson.getString("url");
                            if (!image.contains("http")) {
                                image = "https:" + image;
                            }
                        } catch (Exception ignored) {
                        }

                        // lengthText and shortBylineText are optional, and a missing one leaves
                        // its field as "" instead of throwing.
                        String duration = "";
                        if (video.has("lengthText")) {
                            JSONObject durationJson = video.getJSONObject("lengthText");
                            duration = readText(durationJson);
                        }
                        String user = "";
                        if (video.has("shortBylineText")) {
                            JSONObject owner = video.getJSONObject("shortBylineText");
                            user = readText(owner);
                        }
                        // Playlist entries here carry no view text, so the view count is always
                        // whatever StringUtils.parseCount returns for "", and the publish date is
                        // set to "".
                        String view = "";
                        videoObject.ytId = id;
                        videoObject.name = title;
                        videoObject.author = user;
                        videoObject.image = image;
                        videoObject.datePublish = "";
                        videoObject.duration = StringUtils.parseDuration(duration);
                        videoObject.view = StringUtils.parseCount(view);
                        // Entries whose byline text is empty are dropped, so the list can be
                        // shorter than the number of playlistVideoRenderer entries.
                        if (!TextUtils.isEmpty(user)) {
                            videos.add(videoObject);
                        }
                    }
                }

                //get next page
                if (playlistVideoListRenderer.has("continuations")) {
                    // Only the first continuation's nextContinuationData is used.
                    continuations_playlist = playlistVideoListRenderer.getJSONArray("continuations");
                    JSONObject next_playlist = continuations_playlist.getJSONObject(0).getJSONObject("nextContinuationData");
                    String continuation = next_playlist.getString("continuation");
                    String clickTrackingParams = next_playlist.getString("clickTrackingParams");
                    nextPageUrl = "https://www.youtube.com/browse_ajax?ctoken=" + continuation + "&continuation=" + continuation + "&itct=" + clickTrackingParams;
                }
            } catch (Exception e) {
                // Any failure in this block, including a NullPointerException from a missing
                // section, keeps the videos parsed so far. nextPageUrl stays "" unless it was
                // already built.
                e.printStackTrace();
            }
        }
        callback.onVideos(videos, nextPageUrl);
    }

    /**
     * Fetches the page at searchUrl through StringUtils.fetchPage and posts its whole text as
     * "content", without a "urlSearch" field. The reply is then mapped exactly as in searchVideos,
     * and the callback gets null as the next page on an empty body or a parse failure.
     */
    public static void searchVideosByUrl(Context context, String searchUrl, VideoCallback callback) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        String nextPageUrl = null;
        try {

            String search = StringUtils.fetchPage(context, searchUrl);

            String url = honey.getTBS("");

            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("content", search);
            // This is a blocking call with a new client per request, like the other
            // endpoint-backed methods, so it must not run on the main thread.
            String body = new OkHttpClient().newCall(new Request.Builder().url(url).post(formBody.build()).build()).execute().body().string();
            if (!TextUtils.isEmpty(body)) {
                JSONObject jsonObject = new JSONObject(body);
                JSONArray results = jsonObject.getJSONArray("results");
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject oneVideo = results.getJSONObject(i);
                        String id = oneVideo.getString("id");
                        String title = oneVideo.getString("title");
                        String user = oneVideo.getString("user");
                        String image = oneVideo.getString("image");
                        int duration = oneVideo.getInt("duration");
                        VideoObject video = new VideoObject();
                        video.ytId = id;
                        video.author = user;
                        video.duration = duration;
                        video.image = image;
                        video.name = title;
                        videos.add(video);
                    }
                }
                // The value is read only after all results parse, so a missing key leaves it null
                // even when videos were added.
                nextPageUrl = jsonObject.getString("nextPageUrl");
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onVideos(videos, nextPageUrl);
    }

    //for detail playlist continuation
    public static void parsePlaylistContinuation(Context context, String continuationUrl, VideoCallback callback) {
        // Fetches a continuation reply and reads playlistVideoListContinuation from it. The result
        // is the same shape of list as parseDetailPlaylist produces, plus the link to the
        // following page.
        ArrayList<VideoObject> videos = new ArrayList<>();
        String nextPageUrl = "";
        String html = StringUtils.fetchPage(context, continuationUrl);
        // TextUtils.isEmpty is true for both null and "", so a failed or empty fetch skips parsing
        // and the callback gets an empty list with "".
        if (!TextUtils.isEmpty(html)) {
            try {
                JSONArray jsonArray = new JSONArray(html);
                // The reply is a JSON array whose element 1 carries "response". A shorter array or
                // a missing key throws JSONException, which the broad catch below absorbs.
                JSONObject response = jsonArray.getJSONObject(1).getJSONObject("response");

                JSONObject continuationContents = response.getJSONObject("continuationContents");
                JSONObject playlistVideoListContinuation = continuationContents.getJSONObject("playlistVideoListContinuation");
                JSONArray contents = playlistVideoListContinuation.getJSONArray("contents");
                JSONArray playlist_continuations = null;
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject content = contents.getJSONObject(i);
                    // Only playlistVideoRenderer entries become videos, and other entries are
                    // skipped.
                    if (content.has("playlistVideoRenderer")) {
                        JSONObject video = content.getJSONObject("playlistVideoRenderer");
                        String id = video.getString("videoId");
                        JSONObject titleJson = video.getJSONObject("title");
                        String title = readText(titleJson);
                        String image = "";
                        try {
                            JSONObject thumbJson = video.getJSONObject("thumbnail");
                            JSONArray thumbnails = thumbJson.getJSONArray("thumbnails");
                            // Uses the first thumbnail, where parseDetailPlaylist takes the
                            // second. A failure here is swallowed and leaves the image empty.
                            JSONObject imageJson = thumbnails.getJSONObject(0);
                            image = imageJson.getString("url");
                            if (!image.contains("http")) {
                                image = "https:" + image;
                            }
                        } catch (Exception ignored) {
                        }

                        String duration = "";
                        if (video.has("lengthText")) {
                            JSONObject durationJson = video.getJSONObject("lengthText");
                            duration = readText(durationJson);
                        }

                        String user = "";
                        if (video.has("shortBylineText")) {
                            JSONObject owner = video.getJSONObject("shortBylineText");
                            user = readText(owner);
                        }

                        VideoObject videoObject = new VideoObject();
                        videoObject.ytId = id;
                        videoObject.name = title;
                        videoObject.author = user;
                        videoObject.image = image;
                        videoObject.datePublish = "";
                        videoObject.duration = StringUtils.parseDuration(duration);
                        // The view count is always derived from empty text here, matching the
                        // first playlist page.
                        videoObject.view = StringUtils.parseCount("");
                        // As on the first page, a video without byline text is left out.
                        if (!TextUtils.isEmpty(user)) {
                            videos.add(videoObject);
                        }
                    }
                }
                // The same link form as parseDetailPlaylist is built from the first continuation.
                // A reply without "continuations" leaves nextPageUrl at "", which tells the caller
                // the playlist has ended.
                if (playlistVideoListContinuation.has("continuations")) {
                    playlist_continuations = playlistVideoListContinuation.getJSONArray("continuations");
                    JSONObject next_playlist = playlist_continuations.getJSONObject(0).getJSONObject("nextContinuationData");
                    String continuation = next_playlist.getString("continuation");
                    String clickTrackingParams = next_playlist.getString("clickTrackingParams");
                    nextPageUrl = "https://www.youtube.com/browse_ajax?ctoken=" + continuation + "&continuation=" + continuation + "&itct=" + clickTrackingParams;
                }
            } catch (Exception e) {
                // Failures keep the videos already added, and nextPageUrl stays "" unless it was
                // already set.
                e.printStackTrace();
            }
        }
        callback.onVideos(videos, nextPageUrl);
    }

    //read the simpleText, or join the text of all runs
    public static String readText(JSONObject jsonObject) {
        // When both keys are present, "simpleText" wins. Runs [{"text":"Foo "},{"text":"Bar"}]
        // give "Foo Bar", and an object with neither key gives "".
        StringBuilder builder = new StringBuilder();
        JSONArray runs;

        try {
            if (jsonObject.has("simpleText")) {
                builder.append(jsonObject.getString("simpleText"));
            } else if (jsonObject.has("runs")) {
                runs = jsonObject.getJSONArray("runs");
                if (runs.length() > 0) {
                    for (int i = 0; i < runs.length(); i++) {
                        JSONObject run = runs.getJSONObject(i);
                        // A run without "text" throws JSONException, which is caught, and the text
                        // joined so far is returned. For example, [{"text":"A"},{}] gives "A".
                        builder.append(run.getString("text"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Fetches the page at playlistUrl and posts its text as "content", with searchUrl as
     * "urlSearch". Each reply entry becomes a PlaylistObject with id, title, channel, thumbnail
     * and video count. The callback gets null as the next page on an empty body or a failed parse.
     */
    public static void searchPlaylists(Context context, final String searchUrl, final String playlistUrl, final PlaylistCallback callback) {
        ArrayList<PlaylistObject> playlists = new ArrayList<>();
        String nextPageUrl = null;
        try {
            String url = honey.getTBS("");
            // The fetch happens before the POST, and its text, whatever it is, becomes the posted
            // content.
            String stringPage = StringUtils.fetchPage(context, playlistUrl);
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("content", stringPage);
            formBody.add("urlSearch", searchUrl);
            String body = new OkHttpClient().newCall(new Request.Builder().url(url).post(formBody.build()).build()).execute().body().string();
            if (!TextUtils.isEmpty(body)) {
                JSONObject jsonObject = new JSONObject(body);
                JSONArray results = jsonObject.getJSONArray("results");
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject oneVideo = results.getJSONObject(i);
                        String id = oneVideo.getString("id");
                        String title = oneVideo.getString("title");
                        String user = oneVideo.getString("user");
                        String image = oneVideo.getString("image");
                        // The video count must be an integer in the reply, or the loop stops with
                        // the playlists added so far.
                        int videoCount = oneVideo.getInt("videoCount");
                        PlaylistObject playlist = new PlaylistObject();
                        playlist.id = id;
                        playlist.channel = user;
                        playlist.count = videoCount;
                        playlist.thumbnail = image;
                        playlist.title = title;
                        playlists.add(playlist);
                    }
                }
                // As in the video search methods, this is read only after every entry parses and
                // otherwise stays null.
                nextPageUrl = jsonObject.getString("nextPageUrl");
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onPlaylists(playlists, nextPageUrl);
    }

    //for playlist list continuation
    public static void loadPlaylistContinuation(Context context, final String playlistUrl, String continuationUrl, final PlaylistCallback callback) {
        ArrayList<PlaylistObject> playlists = new ArrayList<>();
        String nextPageUrl = "";
        // The fetched text is parsed as a continuation reply, and an empty or null result skips
        // parsing entirely.
        String html = StringUtils.fetchPage(context, continuationUrl);

        if (!TextUtils.isEmpty(html)) {
            try {
                JSONArray jsonArray = new JSONArray(html);
                // Element 1 of the reply array carries "response", as in the other continuation
                // parsers.
                JSONObject response = jsonArray.getJSONObject(1).getJSONObject("response");
                JSONArray contents = null;
                JSONArray continuations = null;
                JSONObject continuation_playlist = null;

                // Handles two reply shapes. One shape has commands whose items hold the section
                // and a continuationItemRenderer. The other has continuationContents with either
                // an itemSectionContinuation or a sectionListContinuation, and its next link sits
                // in "continuations".
                if (response.has("onResponseReceivedCommands")) {
                    JSONArray onResponseReceivedCommands = response.getJSONArray("onResponseReceivedCommands");
                    // Only the first command is read.
                    JSONObject commands = onResponseReceivedCommands.getJSONObject(0);
                    JSONObject appendContinuationItemsAction = commands.getJSONObject("appendContinuationItemsAction");
                    JSONArray continuationItems = appendContinuationItemsAction.getJSONArray("continuationItems");
                    for (int i = 0; i < continuationItems.length(); i++) {
                        JSONObject items = continuationItems.getJSONObject(i);
                        // Text searches over each item pick out the section and the continuation
                        // item. When several items match, the last one wins.
                        if (items.toString().contains("itemSectionRenderer")) {
                            JSONObject itemSectionRenderer = items.getJSONObject("itemSectionRenderer");
                            contents = itemSectionRenderer.getJSONArray("contents");
                        }

                        if (items.toString().contains("continuationItemRenderer")) {
                            continuation_playlist = items.getJSONObject("continuationItemRenderer");
                        }
                    }
                } else if (response.has("continuationContents")) {
                    JSONObject continuationContents = response.getJSONObject("continuationContents");
                    // An itemSectionContinuation is checked first, and a sectionListContinuation
                    // is used only when it is absent.
                    if (continuationContents.has("itemSectionContinuation")) {
                        JSONObject itemSectionContinuation = continuationContents.getJSONObject("itemSectionContinuation");
                        contents = itemSectionContinuation.getJSONArray("contents");
                        if (itemSectionContinuation.has("continuations")) {
                            continuations = itemSectionContinuation.getJSONArray("continuations");
                        }
                    } else if (continuationContents.has("sectionListContinuation")) {
                        JSONObject sectionListContinuation = continuationContents.getJSONObject("sectionListContinuation");
                        JSONArray sectionListContinuationContents = sectionListContinuation.getJSONArray("contents");
                        // Only the first section of a section-list continuation is read.
                        JSONObject item0 = sectionListContinuationContents.getJSONObject(0);
                        JSONObject itemSectionRenderer = item0.getJSONObject("itemSectionRenderer");
                        contents = itemSectionRenderer.getJSONArray("contents");
                        if (sectionListContinuation.has("continuations")) {
                            continuations = sectionListContinuation.getJSONArray("continuations");
                        }
                    }
                }

                // If neither shape matched, contents is still null. The exception falls to the
                // broad catch, giving an empty list and "".
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject content = contents.getJSONObject(i);
                    // Only playlistRenderer entries are kept.
                    if (content.has("playlistRenderer")) {
                        JSONObject playlistRenderer = content.getJSONObject("playlistRenderer");
                        String playlistId = playlistRenderer.getString("playlistId");
                        String title = readText(playlistRenderer.getJSONObject("title"));
                        String user = readText(playlistRenderer.getJSONObject("shortBylineText"));
                        // The image comes from two levels down: the first thumbnail group's first
                        // thumbnail URL.
                        JSONArray thumbnails = playlistRenderer.getJSONArray("thumbnails");
                        JSONObject image_json = thumbnails.getJSONObject(0);
                        JSONArray image_array = image_json.getJSONArray("thumbnails");
                        JSONObject temp = image_array.getJSONObject(0);
                        String image = temp.getString("url");
                        if (!image.startsWith("http")) {
                            image = "https:" + image;
                        }
                        // A missing or non-integer videoCount throws and ends the loop, keeping
                        // the playlists already added.
                        int videoCount = playlistRenderer.getInt("videoCount");

                        PlaylistObject playlistObject = new PlaylistObject();

                        playlistObject.id = playlistId;
                        playlistObject.title = title;
                        playlistObject.channel = user;
                        playlistObject.thumbnail = image;
                        playlistObject.count = videoCount;
                        playlists.add(playlistObject);
                    }
                }

                if (continuation_playlist != null) {
                    // The token lives in continuationEndpoint.continuationCommand, while the
                    // tracking params sit on continuationEndpoint itself.
                    JSONObject continuationEndpoint = continuation_playlist.getJSONObject("continuationEndpoint");
                    JSONObject continuationCommand = continuationEndpoint.getJSONObject("continuationCommand");
                    String continuation = continuationCommand.getString("token");
                    String clickTrackingParams = continuationEndpoint.getString("clickTrackingParams");
                    // The link is relative to the caller's playlistUrl. With playlistUrl U, token
                    // T and params P it is U&pbj=1&ctoken=T&continuation=T&itct=P, so U needs a
                    // query string already.
                    nextPageUrl = playlistUrl + "&pbj=1&ctoken=" + continuation + "&continuation=" + continuation + "&itct=" + clickTrackingParams;
                }

                // At most one of the two continuation sources can be set, because each comes from
                // a different branch of the shape check above.
                if (continuations != null) {
                    JSONObject next_playlist = continuations.getJSONObject(0).getJSONObject("nextContinuationData");
                    String continuation = next_playlist.getString("continuation");
                    String clickTrackingParams = next_playlist.getString("clickTrackingParams");
                    nextPageUrl = playlistUrl + "&pbj=1&ctoken=" + continuation + "&continuation=" + continuation + "&itct=" + clickTrackingParams;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onPlaylists(playlists, nextPageUrl);
    }

    /**
     * Fetches the page at searchUrl, posts its text as "content" with queryUrl as "urlSearch" and
     * maps each reply entry to a VideoObject. Unlike searchVideos, it also fills the publish date
     * and the view count.
     */
    public static void searchVideoResults(Context context, final String queryUrl, String searchUrl, final VideoCallback callback) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        String nextPageUrl = null;
        try {

            String url = honey.getTBS("");
            String stringPage = StringUtils.fetchPage(context, searchUrl);

            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("content", stringPage);
            formBody.add("urlSearch", queryUrl);
            // This blocks for the full round trip, with a new OkHttpClient per call.
            String body = new OkHttpClient().newCall(new Request.Builder().url(url).post(formBody.build()).build()).execute().body().string();
            if (!TextUtils.isEmpty(body)) {
                JSONObject jsonObject = new JSONObject(body);
                JSONArray results = jsonObject.getJSONArray("results");
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject oneVideo = results.getJSONObject(i);
                        String id = oneVideo.getString("id");
                        String title = oneVideo.getString("title");
                        String user = oneVideo.getString("user");
                        String image = oneVideo.getString("image");
                        int duration = oneVideo.getInt("duration");
                        // The date is taken as text and the view count must be an integer. A
                        // missing key ends the loop with the videos added so far and a null next
                        // page.
                        String date = oneVideo.getString("date");
                        int view = oneVideo.getInt("view");
                        VideoObject video = new VideoObject();
                        video.ytId = id;
                        video.author = user;
                        video.duration = duration;
                        video.image = image;
                        video.name = title;
                        video.datePublish = date;
                        video.view = view;
                        videos.add(video);
                    }
                }
                nextPageUrl = jsonObject.getString("nextPageUrl");
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onVideos(videos, nextPageUrl);
    }


    /**
     * Parses a channel's video continuation reply in the same two shapes as
     * loadPlaylistContinuation, but keeps videoRenderer entries. The next link is built from
     * channelUrl with the same ctoken, continuation and itct parameters.
     */
    public static void parseVideoContinuation(Context context, final String channelUrl, String continuationUrl, final VideoCallback callback) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        String nextPageUrl = "";
        String html = StringUtils.fetchPage(context, continuationUrl);
        if (!TextUtils.isEmpty(html)) {
            try {
                JSONArray jsonArray = new JSONArray(html);
                // Element 1 of the reply array carries "response", and a shorter array ends
                // parsing through the broad catch.
                JSONObject response = jsonArray.getJSONObject(1).getJSONObject("response");
                JSONArray contents = null;
                JSONArray continuations = null;
                JSONObject continuation_video = null;

                if (response.has("onResponseReceivedCommands")) {
                    JSONArray onResponseReceivedCommands = response.getJSONArray("onResponseReceivedCommands");
                    JSONObject commands = onResponseReceivedCommands.getJSONObject(0);
                    JSONObject appendContinuationItemsAction = commands.getJSONObject("appendContinuationItemsAction");
                    JSONArray continuationItems = appendContinuationItemsAction.getJSONArray("continuationItems");
                    // Text searches over each item pick out the section and the continuation item,
                    // and the last match wins.
                    for (int i = 0; i < continuationItems.length(); i++) {
                        JSONObject items = continuationItems.getJSONObject(i);
                        if (items.toString().contains("itemSectionRenderer")) {
                            JSONObject itemSectionRenderer = items.getJSONObject("itemSectionRenderer");
                            contents = itemSectionRenderer.getJSONArray("contents");
                        }
                        if (items.toString().contains("continuationItemRenderer")) {
                            continuation_video = items.getJSONObject("continuationItemRenderer");
                        }
                    }
                } else if (response.has("continuationContents")) {
                    JSONObject continuationContents = response.getJSONObject("continuationContents");
                    if (continuationContents.has("itemSectionContinuation")) {
                        JSONObject itemSectionContinuation = continuationContents.getJSONObject("itemSectionContinuation");
                        contents = itemSectionContinuation.getJSONArray("contents");
                        if (itemSectionContinuation.has("continuations")) {
                            continuations = itemSectionContinuation.getJSONArray("continuations");
                        }
                    } else if (continuationContents.has("sectionListContinuation")) {
                        JSONObject sectionListContinuation = continuationContents.getJSONObject("sectionListContinuation");
                        JSONArray sectionListContinuationContents = sectionListContinuation.getJSONArray("contents");
                        JSONObject item0 = sectionListContinuationContents.getJSONObject(0);
                        JSONObject itemSectionRenderer = item0.getJSONObject("itemSectionRenderer");
                        contents = itemSectionRenderer.getJSONArray("contents");
                        if (sectionListContinuation.has("continuations")) {
                            continuations = sectionListContinuation.getJSONArray("continuations");
                        }
                    }
                }

                // A reply that matched neither shape leaves contents null, and the exception that
                // follows gives an empty list and "".
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject content = contents.getJSONObject(i);
                    if (content.has("videoRenderer")) {
                        JSONObject video = content.getJSONObject("videoRenderer");
                        String id = video.getString("videoId");
                        JSONObject titleJson = video.getJSONObject("title");
                        String title = readText(titleJson);
                        JSONObject thumbJson = video.getJSONObject("thumbnail");
                        JSONArray thumbnails = thumbJson.getJSONArray("thumbnails");
                        // The first thumbnail is read without a guard here, so a video without
                        // thumbnails stops the whole loop rather than leaving an empty image.
                        JSONObject imageJson = thumbnails.getJSONObject(0);
                        String image = imageJson.getString("url");
                        if (!image.contains("http")) {
                            image = "https:" + image;
                        }
                        String date = "";
                        // Date, view and length are optional. A missing one leaves "" for
                        // parseCount or parseDuration to convert.
                        if (video.has("publishedTimeText")) {
                            JSONObject dateJson = video.getJSONObject("publishedTimeText");
                            date = readText(dateJson);
                        }
                        String view = "";
                        if (video.has("viewCountText")) {
                            JSONObject viewJson = video.getJSONObject("viewCountText");
                            view = readText(viewJson);
                        }
                        String duration = "";
                        if (video.has("lengthText")) {
                            JSONObject durationJson = video.getJSONObject("lengthText");
                            duration = readText(durationJson);
                        }

                        // The byline is required here, unlike the playlist continuation where a
                        // missing byline only drops the entry. Its absence throws and ends the
                        // loop with the videos added so far.
                        JSONObject owner = video.getJSONObject("longBylineText");
                        String user = readText(owner);
                        VideoObject videoObject = new VideoObject();
                        videoObject.ytId = id;
                        videoObject.name = title;
                        videoObject.author = user;
                        videoObject.image = image;
                        videoObject.datePublish = date;
                        videoObject.duration = StringUtils.parseDuration(duration);
                        videoObject.view = StringUtils.parseCount(view);
                        videos.add(videoObject);
                    }
                }

                if (continuation_video != null) {
                    JSONObject continuationEndpoint = continuation_video.getJSONObject("continuationEndpoint");
                    JSONObject continuationCommand = continuationEndpoint.getJSONObject("continuationCommand");
                    String continuation = continuationCommand.getString("token");
                    String clickTrackingParams = continuationEndpoint.getString("clickTrackingParams");
                    // With channelUrl C, token T and params P the link is
                    // C&pbj=1&ctoken=T&continuation=T&itct=P.
                    nextPageUrl = channelUrl + "&pbj=1&ctoken=" + continuation + "&continuation=" + continuation + "&itct=" + clickTrackingParams;
                }

                // This branch and the one above come from different shapes, so only one of them
                // can set the link.
                if (continuations != null) {
                    JSONObject next_video = continuations.getJSONObject(0).getJSONObject("nextContinuationData");
                    String continuation = next_video.getString("continuation");
                    String clickTrackingParams = next_video.getString("clickTrackingParams");
                    nextPageUrl = channelUrl + "&pbj=1&ctoken=" + continuation + "&continuation=" + continuation + "&itct=" + clickTrackingParams;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onVideos(videos, nextPageUrl);
    }

    /**
     * Parses page HTML that the caller has already fetched, takes the embedded section list with
     * the same regex as parseDetailPlaylist and maps compactPlaylistRenderer entries to
     * PlaylistObjects. The next-page link is built relative to the given url.
     */
    public static void parseCompactPlaylists(String url, String html, final PlaylistCallback callback) {
        ArrayList<PlaylistObject> playlists = new ArrayList<>();
        String nextPageUrl = "";

        // The match is greedy up to the last }'; on one line, and the consumed closing brace is
        // added back before parsing.
        Pattern pattern = Pattern.compile("\\\"sectionListRenderer\\\":(.*)\\}\\'\\;");
        Matcher matcher = pattern.matcher(html);
        boolean foundMatch = matcher.find();
        if (!foundMatch) {

            matcher = pattern.matcher("");
            foundMatch = matcher.find();
        }

        if (foundMatch) {
            String json = matcher.group(1) + "}";
            try {
                JSONObject data = new JSONObject(json);
                JSONArray contents = data.getJSONArray("contents");

                JSONArray itemSectionRendererContents = null;
                JSONArray continuations = null;

                JSONObject continuation_playlist = null;

                // A matching section supplies the item list and any "continuations". A separate
                // item can supply a continuationItemRenderer. In both cases the last match wins.
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject single = contents.getJSONObject(i);
                    if (single.toString().contains("itemSectionRenderer")) {
                        JSONObject itemSectionRenderer = single.getJSONObject("itemSectionRenderer");

                        itemSectionRendererContents = itemSectionRenderer.getJSONArray("contents");

                        if (itemSectionRenderer.has("continuations")) {
                            continuations = itemSectionRenderer.getJSONArray("continuations");
                        }

                    }

                    if (single.toString().contains("continuationItemRenderer")) {
                        continuation_playlist = single.getJSONObject("continuationItemRenderer");
                    }

                }

                if (itemSectionRendererContents != null) {
                    for (int i = 0; i < itemSectionRendererContents.length(); i++) {
                        JSONObject content = itemSectionRendererContents.getJSONObject(i);
                        if (content.has("compactPlaylistRenderer")) {
                            JSONObject playlistRenderer = content.getJSONObject("compactPlaylistRenderer");
                            String playlistId = playlistRenderer.getString("playlistId");

                            String title = readText(playlistRenderer.getJSONObject("title"));
                            JSONObject thumbJson = playlistRenderer.getJSONObject("thumbnail");
                            JSONArray thumbnails = thumbJson.getJSONArray("thumbnails");
                            // Prefers the second thumbnail but falls back to the first. With three
                            // thumbnails this is index 1, and with one it is index 0. An empty
                            // array gives index -1, which throws and ends parsing through the
                            // broad catch.
                            JSONObject imageJson = thumbnails.getJSONObject(Math.min(1, thumbnails.length() - 1));
                            String image = imageJson.getString("url");
                            if (!image.contains("http")) {
                                image = "https:" + image;
                            }
                            // The short count text goes through readText and
                            // StringUtils.parseCount and is narrowed to int.
                            int count = (int) StringUtils.parseCount(readText(playlistRenderer.getJSONObject("videoCountShortText")));
                            String user = readText(playlistRenderer.getJSONObject("longBylineText"));
                            PlaylistObject playlistObject = new PlaylistObject();
                            playlistObject.id = playlistId;
                            playlistObject.title = title;
                            playlistObject.channel = user;
                            playlistObject.thumbnail = image;
                            playlistObject.count = count;
                            playlists.add(playlistObject);
                        }

                        // The link is rebuilt inside the item loop, giving the same value on each
                        // pass. So it is only set when the section has at least one item, and an
                        // empty section leaves "".
                        if (continuation_playlist != null) {
                            JSONObject continuationEndpoint = continuation_playlist.getJSONObject("continuationEndpoint");
                            JSONObject continuationCommand = continuationEndpoint.getJSONObject("continuationCommand");
                            String continuation = continuationCommand.getString("token");
                            String clickTrackingParams = continuationEndpoint.getString("clickTrackingParams");
                            nextPageUrl = url + "&pbj=1&ctoken=" + continuation + "&continuation=" + continuation + "&itct=" + clickTrackingParams;
                        }

                        // When a page supplies both forms, this assignment runs last on each pass,
                        // so the nextContinuationData form wins.
                        if (continuations != null) {
                            JSONObject next_playlist = continuations.getJSONObject(0).getJSONObject("nextContinuationData");
                            String continuation = next_playlist.getString("continuation");
                            String clickTrackingParams = next_playlist.getString("clickTrackingParams");
                            nextPageUrl = url + "&pbj=1&ctoken=" + continuation + "&continuation=" + continuation + "&itct=" + clickTrackingParams;
                        }

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        callback.onPlaylists(playlists, nextPageUrl);
    }

    /**
     * Posts the encoded query as "content" and the raw query as "urlSearch", without the
     * checksearch step that searchVideos applies. Entries are mapped with date and view, as in
     * searchVideoResults.
     */
    public static void searchVideoApi(Context context, String querySearch, VideoCallback callback) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        String nextPageUrl = null;
        try {
            String search = StringUtils.encode(querySearch);
            String url = honey.getTBS("");
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("content", search);
            formBody.add("urlSearch", querySearch);
            // This blocks on the calling thread, and a new client is built for each call.
            String body = new OkHttpClient().newCall(new Request.Builder().url(url).post(formBody.build()).build()).execute().body().string();
            if (!TextUtils.isEmpty(body)) {
                JSONObject jsonObject = new JSONObject(body);

                JSONArray results = jsonObject.getJSONArray("results");
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject oneVideo = results.getJSONObject(i);
                        String id = oneVideo.getString("id");
                        String title = oneVideo.getString("title");
                        String user = oneVideo.getString("user");
                        String image = oneVideo.getString("image");
                        int duration = oneVideo.getInt("duration");
                        String date = oneVideo.getString("date");
                        int view = oneVideo.getInt("view");

                        VideoObject video = new VideoObject();
                        video.ytId = id;
                        video.author = user;
                        video.duration = duration;
                        video.image = image;
                        video.name = title;
                        video.datePublish = date;
                        video.view = view;
                        videos.add(video);
                    }
                }
                // This is read after all entries parse. A missing key leaves null while the videos
                // already added still reach the callback.
                nextPageUrl = jsonObject.getString("nextPageUrl");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onVideos(videos, nextPageUrl);
    }

    /**
     * Writes the given HTML to a file first, then parses it like parseCompactPlaylists, but keeps
     * compactVideoRenderer entries with date, views, duration and byline. The next link is built
     * from url.
     */
    public static void parseCompactVideos(Context context, String url, String html, final VideoCallback callback) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        String nextPageUrl = "";

// Thiết lập đường dẫn thư mục "DataError"
        // in the app's own folder: the page shows what the user searched, which no other app may read
        File directory = new File(context.getFilesDir(), "DataError");

// Tạo thư mục "DataError" nếu chưa tồn tại
        directory.mkdirs();
        // The file name is fixed and the stream opens without append, so each call overwrites the
        // previous copy. If the folder is missing, opening fails with an IOException that is only
        // logged, and parsing goes on.
        File dumpFile = new File(directory, "searchVideoUseUrlConnection_p59.txt");
        try (FileOutputStream fOut = new FileOutputStream(dumpFile)) {
            // The writer uses the platform's default charset. close() flushes its buffered text,
            // so without it the file could be left empty or partial.
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.write(html);
            myOutWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
        Log.e("searchVideoUseUrl", "searchVideoUseUrlConnection59---> :pnv59 da vao");
        // The same greedy one-line capture as the other page parsers, with the closing brace added
        // back at the group.
        Pattern pattern = Pattern.compile("\\\"sectionListRenderer\\\":(.*)\\}\\'\\;");
        Matcher matcher = pattern.matcher(html);
        boolean foundMatch = matcher.find();
        Log.e("foundMatch pnv8= ", foundMatch + "");
        if (!foundMatch) {
            matcher = pattern.matcher("");
            foundMatch = matcher.find();
        }

        if (foundMatch) {
            String json = matcher.group(1) + "}";
            try {
                JSONObject data = new JSONObject(json);
                JSONArray contents = data.getJSONArray("contents");
                JSONArray itemSectionRendererContents = null;
                JSONArray continuations = null;
                JSONObject continuation_video = null;

                // Text searches over each item find the section, its optional "continuations" and
                // any continuationItemRenderer, and the last match wins.
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject single = contents.getJSONObject(i);
                    if (single.toString().contains("itemSectionRenderer")) {
                        JSONObject itemSectionRenderer = single.getJSONObject("itemSectionRenderer");
                        itemSectionRendererContents = itemSectionRenderer.getJSONArray("contents");
                        if (itemSectionRenderer.has("continuations")) {
                            continuations = itemSectionRenderer.getJSONArray("continuations");
                        }

                    }
                    if (single.toString().contains("continuationItemRenderer")) {
                        continuation_video = single.getJSONObject("continuationItemRenderer");

                    }

                }

                if (itemSectionRendererContents != null) {
                    for (int i = 0; i < itemSectionRendererContents.length(); i++) {
                        JSONObject content = itemSectionRendererContents.getJSONObject(i);
                        // Only compactVideoRenderer entries become videos.
                        if (content.has("compactVideoRenderer")) {
                            JSONObject video = content.getJSONObject("compactVideoRenderer");
                            VideoObject videoObject = new VideoObject();
                            String id = video.getString("videoId");
                            JSONObject titleJson = video.getJSONObject("title");
                            String title = readText(titleJson);
                            JSONObject thumbJson = video.getJSONObject("thumbnail");
                            JSONArray thumbnails = thumbJson.getJSONArray("thumbnails");
                            // Takes the second thumbnail when there is one, otherwise the first.
                            // An empty array gives index -1 and ends parsing.
                            JSONObject imageJson = thumbnails.getJSONObject(Math.min(1, thumbnails.length() - 1));
                            String image = imageJson.getString("url");
                            if (!image.contains("http")) {
                                image = "https:" + image;
                            }

                            // Date, view and length are optional and default to "" before
                            // conversion.
                            String date = "";
                            if (video.has("publishedTimeText")) {
                                JSONObject dateJson = video.getJSONObject("publishedTimeText");
                                date = readText(dateJson);
                            }

                            String view = "";
                            if (video.has("viewCountText")) {
                                JSONObject viewJson = video.getJSONObject("viewCountText");
                                view = readText(viewJson);
                            }

                            String duration = "";
                            if (video.has("lengthText")) {
                                JSONObject durationJson = video.getJSONObject("lengthText");
                                duration = readText(durationJson);
                            }

                            // A missing byline throws and ends the loop with the videos added so
                            // far.
                            JSONObject owner = video.getJSONObject("longBylineText");
                            String user = readText(owner);
                            videoObject.ytId = id;
                            videoObject.name = title;
                            videoObject.author = user;
                            videoObject.image = image;
                            videoObject.datePublish = date;
                            videoObject.duration = StringUtils.parseDuration(duration);
                            videoObject.view = StringUtils.parseCount(view);
                            videos.add(videoObject);
                        }
                    }
                }

                // Unlike parseCompactPlaylists, the link is built outside the item loop here, so
                // it is set even when the section has no videos.
                if (continuation_video != null) {
                    JSONObject continuationEndpoint = continuation_video.getJSONObject("continuationEndpoint");
                    JSONObject continuationCommand = continuationEndpoint.getJSONObject("continuationCommand");
                    String continuation = continuationCommand.getString("token");
                    String clickTrackingParams = continuationEndpoint.getString("clickTrackingParams");
                    nextPageUrl = url + "&pbj=1&ctoken=" + continuation + "&continuation=" + continuation + "&itct=" + clickTrackingParams;
                }

                // When both forms are present, this assignment runs second, so the
                // nextContinuationData link wins.
                if (continuations != null) {
                    JSONObject next_video = continuations.getJSONObject(0).getJSONObject("nextContinuationData");
                    String continuation = next_video.getString("continuation");
                    String clickTrackingParams = next_video.getString("clickTrackingParams");
                    nextPageUrl = url + "&pbj=1&ctoken=" + continuation + "&continuation=" + continuation + "&itct=" + clickTrackingParams;
                }

            } catch (Exception e) {
                // Failures keep the videos already added, and nextPageUrl keeps its last assigned
                // value.
                e.printStackTrace();
            }
        }

        callback.onVideos(videos, nextPageUrl);
    }

    /**
     * Receives the videos and a next-page URL. The URL is null from the endpoint-backed methods
     * when no value was read, and "" from the page and continuation parsers when there is no
     * further page.
     */
    public interface VideoCallback {
        void onVideos(ArrayList<VideoObject> videos, String nextPageUrl);
    }

    /**
     * Receives the playlists and a next-page URL, null from the endpoint-backed search and "" from
     * the page and continuation parsers when nothing follows.
     */
    public interface PlaylistCallback {
        void onPlaylists(ArrayList<PlaylistObject> playlists, String nextPageUrl);
    }

    public interface StringCallback {
        void onResult(String result);
    }
}
