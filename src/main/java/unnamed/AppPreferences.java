/*
 * Reads and writes the app's settings and playback state in one private SharedPreferences file,
 * one string key per value. Each getter passes a default that is returned while its key is absent,
 * such as 1, 0, 3 or false. Some values are stored as text and parsed on read: the YouTube request
 * config and the color style as JSON, and the playing list as Gson output. A getter and its setter
 * meet only through the shared key string, so renaming a key on one side splits the pair.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPreferences {

    public SharedPreferences prefs;

    public AppPreferences (Context context) {
        // Every instance opens the same named file, and the platform returns one shared object per
        // name, so a value written through one instance is seen by the others.
        prefs = context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
    }

    public void setPlaylistCount(int count) {
        MiscUtils.putIntPreference(prefs, "countPlaylistId", count);
    }
    public int getHistoryCount() {
        return prefs.getInt("countHistory", 1);
    }

    public int getPlaylistCount() {
        return prefs.getInt("countPlaylistId", 1);
    }

    public boolean isSleepEnabled() {
        return prefs.getBoolean("enableSleep", false);
    }
    public void setSleepEnabled(boolean en) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // get right after sees the new value.
        prefs.edit().putBoolean("enableSleep", en).apply();
    }

    public int getFloatEnabled() {
        return prefs.getInt("floatEn", 1);
    }

    public int getFloatingSize() {
        return prefs.getInt("floatingSize", 1);
    }

    public int getFloatStatus() {
        return prefs.getInt("floatStatus", 0);
    }

    public void setFloatStatus(int status) {
        MiscUtils.putIntPreference(prefs, "floatStatus", status);
    }

    public String getVideoPlaying(){
        return prefs.getString("KEY_VIDEO_PLAYING", "");
    }

    public void setVideoPlaying(String id){
        prefs.edit().putString("KEY_VIDEO_PLAYING", id).apply();
    }

    public int getSaveMode() {
        return prefs.getInt("KEY_SAVE", 1);
    }

    public JSONObject getYoutubeConfig() {
        JSONObject json = null;
        // When no config is stored, a built-in JSON default supplies the base and search URLs,
        // sort parameters, client header names and values, and the user agent.
        String jsonString = prefs.getString("KEY_JSON_KEY_YT", "{\"youtubeUrlBase\":\"https://www.youtube.com/\",\"youtubeUrlSearchQuery\":\"https://www.youtube.com/results?search_query=\",\"youtubeUrlPlaylistList\":\"https://www.youtube.com/playlist?list=\",\"clientNameKey\":\"X-YouTube-Client-Name\",\"clientVersionKey\":\"X-YouTube-Client-Version\",\"sortVideo\":\"&sp=EgIQAQ%253D%253D\",\"sortPlaylist\":\"&sp=EgIQAw%253D%253D\",\"sortChannel\":\"&sp=EgIQAg%253D%253D\",\"videoOfChannel\":\"/videos?view=0&sort=p&flow=grid\",\"playlistOfChannel\":\"/playlists?view=1&sort=lad&flow=grid\",\"clientName\":\"1\",\"clientVersion\":\"2.20200214.04.00\",\"UserAgent\":\"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)\"}");
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getRepeatMode() {
        return prefs.getInt("isRepeat", 0);
    }
    public boolean isServicesEnabled() {
        return prefs.getBoolean("services", false);
    }

    public void setServicesEnabled(boolean enable) {
        prefs.edit().putBoolean("services", enable).apply();
    }

    public int getIntersBackPlayerFrequency() {
        return prefs.getInt("showIntersBackPlayer", 3);
    }

    public int getHomeIntersFrequency() {
        return prefs.getInt("showHomeInters", 3);
    }

    public int getIntersBackSearchFrequency() {
        return prefs.getInt("showIntersBackSearch", 3);
    }

    public int getMode() {
        return prefs.getInt("mode", 0);
    }

    public String getJamendoApiKey() {
        String keys = prefs.getString("KEY_API_KEY_JAMENDO", "YOUR_JAMENDO_CLIENT_ID");
        // The stored value may hold several keys separated by commas; with more than one, a random
        // one is picked on each call, for example "k1, k2" gives "k1" or "k2" after the trim
        // below, and without a comma the whole string comes back trimmed.
        String[] items = keys.split(",");
        String result = items.length > 1 ? items[new Random().nextInt(items.length)] : keys;
        return result.trim();
    }


    public String getAudioPlaying() {
        return prefs.getString("KEY_AUDIO_PLAYING", "");
    }
    //set mark audio is playing
    public void setAudioPlaying(String videoId) {
        prefs.edit().putString("KEY_AUDIO_PLAYING", videoId).apply();
    }

    public int getShowSiteMp3() {
        return prefs.getInt("KEY_SHOW_SITE_MP3", 1);
    }

    public boolean isRandom() {
        return prefs.getBoolean("isRandom", false);
    }

    public int getSleepTime() {
        // Default sleep delay is 30 × 60 × 1000 = 1,800,000 milliseconds, or 30 minutes.
        return prefs.getInt("timeSleep", 30 * 60 * 1000);
    }

    public Boolean getVideoMusicPlaying() {
        return prefs.getBoolean("KEY_TYPE_VIDEO_MUSIC_PLAYING", false);
    }

    public ThemeColors2 getColorStyle() {
        ThemeColors2 c;
        String cStore = prefs.getString("colorStore", null);
        // A null or empty stored value falls back to the default colors; otherwise the stored JSON
        // is parsed into a ThemeColors2.
        if (!TextUtils.isEmpty(cStore)) {
            c = (ThemeColors2) MiscUtils.fromJson2(cStore, ThemeColors2.class);
        } else {
            c = StringUtils.getDefaultColors();
        }
        return c;

    }

    //mark activity as running
    public void setActivityRunning(boolean isRunning) {
        // setActivityRunning and isActivityRunning both use the key spelled "activityRuning", so
        // they stay paired only while that spelling matches.
        prefs.edit().putBoolean("activityRuning", isRunning).apply();
    }

    //whether activity is marked as running
    public boolean isActivityRunning() {
        return prefs.getBoolean("activityRuning", false);
    }

    public void setPlayingList(ArrayList<VideoObject> videoObjectList) {
        Gson gson = new Gson();
        // The whole list becomes one JSON string under KEY_LIST_PLAYING, replacing any list stored
        // earlier.
        String json = gson.toJson(videoObjectList);
        prefs.edit().putString("KEY_LIST_PLAYING", json).apply();
    }

    public void setColorStatus(boolean isDark) {
        prefs.edit().putBoolean("clorstatus", isDark).apply();
    }

    public void setRandom(boolean random) {
        prefs.edit().putBoolean("isRandom", random).apply();
    }

    public void setRepeatMode(int repeatMode) {
        MiscUtils.putIntPreference(prefs, "isRepeat", repeatMode);
    }
}
