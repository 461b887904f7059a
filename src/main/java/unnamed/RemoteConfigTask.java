/*
 * Fetches a JSON configuration over HTTP and copies its fields into the home activity and its
 * shared preferences, then signals the activity's handler. doInBackground makes the blocking
 * OkHttp call and parses the result. onPostExecute posts a Message whose bundle holds 1 under
 * "message". Every failure is caught and only printed, so the handler is signalled whether or not
 * the fetch succeeded. Each JSON field is read in its own try block, so a missing or mistyped
 * field skips only that one preference.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galvirio.playervi.ui.HomeActivity;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RemoteConfigTask extends UiTask {
    /**
     * Receives both the parsed values and the completion message. The Activity passed to the
     * constructor goes only to UiTask.
     */
    public final HomeActivity homeActivity;

    public RemoteConfigTask(HomeActivity homeActivity, Activity activity) {
        super(activity);
        this.homeActivity = homeActivity;
    }

    @Override
    public void doInBackground() {
        try {
            String url = AppUtils.fromBase64Stripped("") +
                    "";
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            Call call = client.newCall(request);
            // execute() blocks this thread until the whole response arrives. An I/O failure throws
            // into the outer catch before any preference has been written.
            String responseJson = call.execute().body().string();
            // Parsing starts only if the body is non-empty and contains the text packageName. A
            // body without that text is silently ignored. A body that has it but is not valid JSON
            // makes the JSONObject constructor throw into the outer catch.
            if (!TextUtils.isEmpty(responseJson) && responseJson.contains("packageName")) {
                JSONObject jsonObject = new JSONObject(responseJson);
                // Each field has its own try block, so a missing key or wrong type (a
                // JSONException from getString or getInt) skips only that field. For example, a
                // response without isHD still stores admodSmall and every field after it.
                try {
                    // Stored in a field of the activity, not in preferences; every other value
                    // below goes to preferences.
                    homeActivity.versionApp = jsonObject.getString("versionApp");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // JSON keys and preference keys differ. For example, admodLarge is saved as
                    // showHomeInters, so code that reads the preference must use the right-hand
                    // name.
                    int value = jsonObject.getInt("admodLarge");
                    // Each field opens its own editor. apply() updates the in-memory preferences
                    // immediately and writes to disk later, so the values become visible one at a
                    // time, in the order listed.
                    homeActivity.appSettings.prefs.edit().putInt("showHomeInters", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // getInt accepts a JSON number or a numeric string, and a fractional value is
                    // truncated toward zero: 1.7 is stored as 1.
                    int value = jsonObject.getInt("isHD");
                    homeActivity.appSettings.prefs.edit().putInt("IsHD", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("isParserOnlineGD");
                    homeActivity.appSettings.prefs.edit().putInt("floatEn", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("admodSmall");
                    homeActivity.appSettings.prefs.edit().putInt("showBanner", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    String value = jsonObject.getString("developer");
                    homeActivity.appSettings.prefs.edit().putString("KEY_DEVSTORE", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("isDownload");
                    homeActivity.appSettings.prefs.edit().putInt("KEY_SAVE", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // The youtube_api_key value is stored under KEY_EMAIL_FEEDBACK, so code that
                    // reads that preference receives this string.
                    String value = jsonObject.getString("youtube_api_key");
                    homeActivity.appSettings.prefs.edit().putString("KEY_EMAIL_FEEDBACK", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Each of the generic keys tag1 to tag10 maps to one fixed preference. The
                    // getter used fixes its type: for example, tag5 must be text and tag6 an
                    // integer.
                    String value = jsonObject.getString("tag1");
                    homeActivity.appSettings.prefs.edit().putString("fbban", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    String value = jsonObject.getString("tag2");
                    homeActivity.appSettings.prefs.edit().putString("fbint", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("tag3");
                    homeActivity.appSettings.prefs.edit().putInt("showIntersBackSearch", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("tag4");
                    homeActivity.appSettings.prefs.edit().putInt("showIntersBackPlayer", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    String value = jsonObject.getString("tag5");
                    homeActivity.appSettings.prefs.edit().putString("KEY_JSON_KEY_YT", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("tag6");
                    // tag6 becomes KEY_NUMBER_SHOW_SEARCH, which SearchFragment3 uses as the
                    // divisor of its search counter when deciding whether to load an interstitial.
                    homeActivity.appSettings.prefs.edit().putInt("KEY_NUMBER_SHOW_SEARCH", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("tag7");
                    homeActivity.appSettings.prefs.edit().putInt("KEY_AUTO_GO_HOME", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    String value = jsonObject.getString("tag8");
                    homeActivity.appSettings.prefs.edit().putString("KEY_API_KEY_JAMENDO", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("tag9");
                    homeActivity.appSettings.prefs.edit().putInt("KEY_SHOW_SITE_MP3", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("tag10");
                    homeActivity.appSettings.prefs.edit().putInt("mode", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // Handles failures outside the per-field blocks, such as the network call or JSON that
            // cannot be parsed. Nothing has been stored yet when these occur.
            ex.printStackTrace();
        }
    }

    @Override
    public void onPostExecute() {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("message", 1);
        message.setData(bundle);
        homeActivity.handler.sendMessage(message);
    }
}
