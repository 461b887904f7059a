package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galvirio.playervi.ui.HomeActivity;

import org.json.JSONObject;

public class RemoteConfigTask extends BackgroundTask {
    public final HomeActivity homeActivity;

    public RemoteConfigTask(HomeActivity homeActivity, Activity activity) {
        super(activity);
        this.homeActivity = homeActivity;
    }

    @Override
    public void doInBackground() {
        try {
            String url = UiUtils.fromBase64Stripped("") +
                    "";
            HttpClient2 client = new HttpClient2();
            Request.RequestBuilder builder = new Request.RequestBuilder();
            builder.url(url);
            Request request = builder.build();
            HttpResponse2 response = (HttpResponse2) client.newCall(request);
            String responseJson = response.execute().body.string();
            if (!TextUtils.isEmpty(responseJson) && responseJson.contains("packageName")) {
                JSONObject jsonObject = new JSONObject(responseJson);
                try {
                    homeActivity.serverVersion = jsonObject.getString("versionApp");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("admodLarge");
                    homeActivity.settings.prefs.edit().putInt("showHomeInters", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("isHD");
                    homeActivity.settings.prefs.edit().putInt("IsHD", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("isParserOnlineGD");
                    homeActivity.settings.prefs.edit().putInt("floatEn", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("admodSmall");
                    homeActivity.settings.prefs.edit().putInt("showBanner", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    String value = jsonObject.getString("developer");
                    homeActivity.settings.prefs.edit().putString("KEY_DEVSTORE", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("isDownload");
                    homeActivity.settings.prefs.edit().putInt("KEY_SAVE", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    String value = jsonObject.getString("youtube_api_key");
                    homeActivity.settings.prefs.edit().putString("KEY_EMAIL_FEEDBACK", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    String value = jsonObject.getString("tag1");
                    homeActivity.settings.prefs.edit().putString("fbban", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    String value = jsonObject.getString("tag2");
                    homeActivity.settings.prefs.edit().putString("fbint", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("tag3");
                    homeActivity.settings.prefs.edit().putInt("showIntersBackSearch", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("tag4");
                    homeActivity.settings.prefs.edit().putInt("showIntersBackPlayer", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    String value = jsonObject.getString("tag5");
                    homeActivity.settings.prefs.edit().putString("KEY_JSON_KEY_YT", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("tag6");
                    homeActivity.settings.prefs.edit().putInt("KEY_NUMBER_SHOW_SEARCH", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("tag7");
                    homeActivity.settings.prefs.edit().putInt("KEY_AUTO_GO_HOME", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    String value = jsonObject.getString("tag8");
                    homeActivity.settings.prefs.edit().putString("KEY_API_KEY_JAMENDO", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("tag9");
                    homeActivity.settings.prefs.edit().putInt("KEY_SHOW_SITE_MP3", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int value = jsonObject.getInt("tag10");
                    homeActivity.settings.prefs.edit().putInt("mode", value).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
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
