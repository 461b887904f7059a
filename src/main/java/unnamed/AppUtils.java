/*
 * Static helpers for a media player app: blurring, downloading and scaling bitmaps, share and view
 * intents, readable ages and counts, theme-dependent dialogs and drawables, and broadcasts that
 * start track or video playback. Theme choices come from the JSON stored under "colorStore" in the
 * "MySharedPreferences" file, with StringUtils defaults when nothing is stored. The play methods
 * also keep the "KEY_TYPE_VIDEO_MUSIC_PLAYING" flag in that file: playVideoList sets it, and
 * playTrackList clears it after asking a playing video to close. fetchUrl and loadBitmap block on
 * the network, so they must be called off the main thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.inputmethod.InputMethodManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.model.VideoObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AppUtils {
    /**
     * Suffixes are indexed by the engineering exponent divided by three: E0 gives "", E3 gives
     * "K", E6 gives "M" and E9 gives "B".
     */
    public static String[] COUNT_SUFFIXES = {"", "K", "M", "B", "T"};

    /**
     * Returns a blurred copy shrunk by scale, which is clamped to 0.5–1.0: a 400×300 bitmap with
     * scale 0.25 becomes 200×150 before blurring, so the same radius covers a larger share of the
     * picture. Returns null for a null bitmap.
     */
    @SuppressLint("NewApi")
	public static Bitmap blurBitmap(Context context, Bitmap bitmap, float scale, int radius) {
        if (bitmap == null) {
            return null;
        }

        if (scale < 0.5) {
            scale = 0.5f;
        }
        if (scale > 1.0f) {
            scale = 1.0f;
        }

        int width = (int) ((float) bitmap.getWidth() * scale);
        int height = (int) ((float) bitmap.getHeight() * scale);
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

        // Create a RenderScript context
        RenderScript rs = RenderScript.create(context);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(rs, newBitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

        Allocation output = Allocation.createTyped(rs, input.getType());

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; setRadius throws for other
        // values.
        script.setRadius(radius);

        script.setInput(input);
        script.forEach(output);
        // The blurred pixels are written back into the scaled copy before any RenderScript object
        // is destroyed, because copyTo still needs output.
        output.copyTo(newBitmap);
        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();

        return newBitmap;
    }

    /**
     * Shares a watch link built from the video's ytId as plain text through a chooser; NEW_TASK
     * lets a non-Activity context, such as an application or service context, start it.
     */
    public static void shareVideo(Context context, VideoObject video) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format("https://www.youtube.com/watch?v=%s", video.ytId));
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, "Complete With");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }

    /**
     * Same chooser as shareVideo but without NEW_TASK, so context should be an Activity; the
     * platform rejects starting an activity from other contexts without that flag.
     */
    public static void shareText(Context context, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, "Share");
        context.startActivity(shareIntent);
    }

    /**
     * Turns a yyyy-MM-dd'T'HH:mm:ss timestamp, read in the device's default time zone, into an
     * English age such as "2 hours ago". Any text after the seconds is ignored, because
     * parse(String) need not consume the whole string. Returns null for null, empty or 1–2
     * character input and for text that does not parse.
     */
    @SuppressLint("SimpleDateFormat")
	public static String timeAgo(String dateString) {
        if (!TextUtils.isEmpty(dateString) && dateString.length() > 2) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date pastDate = sdf.parse(dateString);
                Date nowDate = new Date();
                // Get time difference in milliseconds
                long timeDifference = nowDate.getTime() - pastDate.getTime();
                // Convert time difference to seconds
                long timeDiff = TimeUnit.MILLISECONDS.toSeconds(timeDifference);
                // Each unit is the whole seconds divided down and truncated; a month counts as 30
                // days and a year as 360 days. Example: 7,200 s gives min 120 and hours 2, so the
                // hours branch returns "2 hours ago".
                long min = timeDiff / 60;
                long hours = timeDiff / 3600;
                long days = timeDiff / 86400;
                long weeks = timeDiff / 604800;
                long months = timeDiff / 2592000;
                long years = timeDiff / 31104000;
                // Branches run from the smallest unit up, so the first unit still below its limit
                // wins; inside any branch the count is at least 1, and exactly 1 takes the
                // singular word.
                if (timeDiff < 60) {
                    return timeDiff + " seconds ago";
                } else if (min < 60) {
                    if (min > 1) {
                        return min + " minutes ago";
                    } else {
                        return min + " minute ago";
                    }
                } else if (hours < 24) {
                    if (hours > 1) {
                        return hours + " hours ago";
                    } else {
                        return hours + " hour ago";
                    }
                } else if (days < 7) {
                    if (days > 1) {
                        return days + " days ago";
                    } else {
                        return days + " day ago";
                    }
                } else if (weeks < 5) {
                    if (weeks > 1) {
                        return weeks + " weeks ago";
                    } else {
                        return weeks + " week ago";
                    }
                } else if (months < 12) {
                    if (months > 1) {
                        return months + " months ago";
                    } else {
                        return months + " month ago";
                    }
                } else {
                    if (years > 1) {
                        return years + " years ago";
                    } else {
                        return years + " year ago";
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Removes every occurrence of a fixed marker string, then Base64-decodes the rest with DEFAULT
     * flags as UTF-8. Null input or invalid Base64 throws inside the try, and the method returns
     * "".
     */
    public static String fromBase64Stripped(String input) {
        try {
            String keyToReplace = "Wa8S";
            input = input.replaceAll(keyToReplace, "");
            byte[] decodedBytes = Base64.decode(input, 0);
            String decodedString = new String(decodedBytes, "UTF-8");
            return decodedString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The Mp3 Server1 resolver's address, kept hidden: nothing decodes it, the literal comes back
     * as given, so that request ends in its error path.
     */
    public static String resolveUrl(String address) {
        return address;
    }

    /**
     * GETs the page at url; "" when the request fails, which the parsers read as no results.
     */
    public static String fetchUrl(String url) {
        try {
            // execute() blocks the calling thread. An HTTP error status does not throw, so the
            // body of an error page is returned like any other text. A new OkHttpClient is built
            // for each call.
            return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shortens a count to at most four characters with a K/M/B/T suffix. The "##0E0" pattern
     * writes engineering notation, whose exponent is a multiple of three. The last character is
     * the exponent's digit, and that digit divided by 3 picks the suffix, so text ending "E6" gets
     * index 2, "M". replaceAll then puts the suffix in place of the "E" and the digit. Counts
     * below 1000 have exponent 0 and get the empty suffix.
     */
    public static String formatCount(long count) {
        DecimalFormat formatter = new DecimalFormat("##0E0");
        String formatted = formatter.format(count);
        formatted = formatted.replaceAll("E[0-9]", COUNT_SUFFIXES[Character.getNumericValue(formatted.charAt(formatted.length() - 1)) / 3]);
        // Drops the character before the suffix until at most four characters remain and no dot
        // is left before the suffix: 12.3K becomes 12K.
        while (formatted.length() > 4 || formatted.matches("[0-9]+\\.[A-Z]")) {
            formatted = formatted.substring(0, formatted.length() - 2) + formatted.substring(formatted.length() - 1);
        }
        return formatted;
    }

    /**
     * Uses the light dialog style when the stored theme id is 0 or 5, and the dark style for every
     * other id. With nothing stored under "colorStore", the id comes from
     * StringUtils.getDefaultColors().
     */
    public static AlertDialog.Builder themedDialogBuilder(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
        String colorStore = preferences.getString("colorStore", null);
        int themeId;
        ThemeColors2 themeColors;
        if (!TextUtils.isEmpty(colorStore)) {
            themeColors = (ThemeColors2) MiscUtils.fromJson2(colorStore, ThemeColors2.class);
            themeId = themeColors.themeId;
        } else {
            themeColors = StringUtils.getDefaultColors();
            themeId = themeColors.themeId;
        }
        if (themeId == 0 || themeId == 5) {
            return new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatAlertDialogLight));
        } else {
            return new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatAlertDialogDark));
        }
    }

    /**
     * True for the LARGE and XLARGE size classes, because the masked size values rise with screen
     * size.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Scales the colour's existing alpha by the factor and keeps its RGB. An opaque colour with
     * 120/255f gets alpha round(255 × 0.4706) = 120, and 1f leaves the colour unchanged.
     */
    public static int withAlpha(int originalColor, float alpha) {
        return Color.argb(Math.round(Color.alpha(originalColor) * alpha), Color.red(originalColor),
                Color.green(originalColor), Color.blue(originalColor));
    }

    /**
     * True as soon as any network reports CONNECTED. False when there is no connectivity service,
     * the list is null, or no network is connected.
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Downloads and decodes an image, blocking the calling thread. An image that fits inside
     * 200×200 is scaled up until its longer side reaches 200: 100×50 gives ratio min(2, 4) = 2 and
     * becomes 200×100. Larger images keep their own size. Any failure returns the bundled
     * bg_custom resource.
     */
    public static Bitmap loadBitmap(Context context, String url) {
        HttpURLConnection conn = null;
        try {
            URL aURL = new URL(url);
            conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            Bitmap b = BitmapFactory.decodeStream(is);
            float viewSize = 200;
            float justifyRatio = Math.min(viewSize / b.getWidth(), viewSize / b.getHeight());
            if (justifyRatio >= 1) {
                Bitmap newBitmap = Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * justifyRatio), Math.round(b.getHeight() * justifyRatio), true);
                return newBitmap;
            }
            return b;
        } catch (Exception e) {
            // also reached when the stream could not be decoded
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_custom);
        } finally {
            // Disconnecting also closes the connection's input stream.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Builds a rounded button background with three looks: selected fills with strokeColor,
     * pressed fills with strokeColor at alpha 120/255, and any other state fills with color. All
     * three share a 1 px stroke in strokeColor and the item_ovan_padding corner radius.
     */
    public static StateListDrawable createButtonBackground(Activity activity, int color, int strokeColor) {
        Resources mResources = activity.getResources();
        final int corners = mResources.getDimensionPixelOffset(R.dimen.item_ovan_padding);
        GradientDrawable mSelectedStateShape = new GradientDrawable();
        mSelectedStateShape.setShape(GradientDrawable.RECTANGLE);
        // Eight values: an x and a y radius for each of the four corners, all equal.
        mSelectedStateShape.setCornerRadii(new float[]{corners, corners, corners, corners, corners, corners, corners, corners});
        mSelectedStateShape.setColor(AppUtils.withAlpha(strokeColor, 1f));
        mSelectedStateShape.setStroke(1, strokeColor);

        GradientDrawable mPressedStateShape = new GradientDrawable();
        mPressedStateShape.setShape(GradientDrawable.RECTANGLE);
        mPressedStateShape.setCornerRadii(new float[]{corners, corners, corners, corners, corners, corners, corners, corners});
        mPressedStateShape.setColor(AppUtils.withAlpha(strokeColor, 120 / 255f));
        mPressedStateShape.setStroke(1, strokeColor);


        GradientDrawable mDefaultStateShape = new GradientDrawable();
        mDefaultStateShape.setShape(GradientDrawable.RECTANGLE);
        mDefaultStateShape.setCornerRadii(new float[]{corners, corners, corners, corners, corners, corners, corners, corners});
        mDefaultStateShape.setColor(AppUtils.withAlpha(color, 1f));
        mDefaultStateShape.setStroke(1, strokeColor);


        StateListDrawable states = new StateListDrawable();
        // Leaving a state fades the old drawable out over 200 ms.
        states.setExitFadeDuration(200);
        states.setAlpha(255);
        // selected and pressed states
        states.addState(new int[]{android.R.attr.state_selected}, mSelectedStateShape);
        // StateListDrawable uses the first entry that matches, so selected wins when selected and
        // pressed both hold. The empty state set matches everything, so it has to be added last.
        states.addState(new int[]{android.R.attr.state_pressed}, mPressedStateShape);
        // default state
        states.addState(new int[]{}, mDefaultStateShape);
        return states;
    }

    /**
     * Layers draw in array order, so primaryColor at index 1 lies on top of darkColor, and its
     * bottom inset uncovers the dark layer as a strip.
     */
    public static LayerDrawable createLayerDrawable(int primaryColor, int darkColor) {
        ColorDrawable[] color = {new ColorDrawable(darkColor), new ColorDrawable(primaryColor)};

        LayerDrawable layerDrawable = new LayerDrawable(color);
        // 5 is the width of the line left visible below the top layer.
        layerDrawable.setLayerInset(1, 0, 0, 0, 5);
        return layerDrawable;
    }

    /**
     * Colour list for checkable views: checked, selected and activated take the theme's accent
     * colour, and any other state is gray. Entries match in order, so the empty set has to stay
     * last. All three lookups read the same "colorStore" key, so the three accent entries are
     * equal.
     */
    public static ColorStateList buildColorStateList(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_activated},
                new int[]{}
        };
        int[] colors = new int[4];

        String colorStore = pref.getString("colorStore", null);
        ThemeColors2 themeColors;
        if (!TextUtils.isEmpty(colorStore)) {
            themeColors = (ThemeColors2) MiscUtils.fromJson2(colorStore, ThemeColors2.class);
        } else {
            themeColors = StringUtils.getDefaultColors();
        }
        colors[0] = themeColors.accentColor;

        String colorStore2 = pref.getString("colorStore", null);
        ThemeColors2 themeColors2;
        if (!TextUtils.isEmpty(colorStore2)) {
            themeColors2 = (ThemeColors2) MiscUtils.fromJson2(colorStore2, ThemeColors2.class);
        } else {
            themeColors2 = StringUtils.getDefaultColors();
        }
        colors[1] = themeColors2.accentColor;

        String colorStore3 = pref.getString("colorStore", null);
        ThemeColors2 themeColors3;
        if (!TextUtils.isEmpty(colorStore3)) {
            themeColors3 = (ThemeColors2) MiscUtils.fromJson2(colorStore3, ThemeColors2.class);
        } else {
            themeColors3 = StringUtils.getDefaultColors();
        }
        colors[2] = themeColors3.accentColor;

        int disableColor = Color.GRAY;
        colors[3] = disableColor;
        ColorStateList btnColorStateList = new ColorStateList(states, colors);
        return btnColorStateList;
    }

    /**
     * Keeps the text before the first "=app-", then appends "=app-" and suffix, dropping whatever
     * followed: "x?s=app-a" with "b" gives "x?s=app-b". If the marker is absent, the whole url is
     * kept and the marker plus suffix are appended. split takes a regex, but this marker holds no
     * special characters.
     */
    public static String withAppSuffix(String url, String suffix) {
        String[] aux = url.split("=app-");
        StringBuilder builder = new StringBuilder();
        builder.append(aux[0]);
        builder.append("=app-");
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Swaps every "1.50.jpg" for "1.100.jpg"; any other URL comes back unchanged.
     */
    public static String toHighResThumbnail(String url) {
        if (url.contains("1.50.jpg")) {
            String aux = url.replace("1.50.jpg", "1.100.jpg");
            return aux;
        } else return url;
    }

    /**
     * Opens url in whichever app handles ACTION_VIEW; when none does, startActivity throws
     * ActivityNotFoundException to the caller.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Broadcasts a track list and a start index to the player. Lists over 150 entries are cut to
     * 50 that begin at the tapped track, so the index sent becomes 0. With 200 tracks, maxPosition
     * is 150: position 100 sends items 100–149, and position 180 sends 180 down to 131 in reverse
     * order.
     */
    public static void playTrackList(Activity activity, int position, ArrayList<TrackObject> list) {
        ArrayList<TrackObject> newList = new ArrayList<>();
        int maxPosition = 0;
        int size = list.size();
        if (size > 150) {
            // positions above this one would run past the end of the list when going forward
            maxPosition = list.size() - 50;
            if (position > maxPosition) {
                for (int i = position; i >= position - 49; i--) {
                    newList.add(list.get(i));
                }
                position = 0;
            } else {
                if (position <= maxPosition) {
                    for (int i = position; i <= position + 49; i++) {
                        newList.add(list.get(i));
                    }
                }
                position = 0;
            }
            list = newList;
        }
        SharedPreferences preferences = activity.getSharedPreferences("MySharedPreferences",
                Context.MODE_PRIVATE);
        // A video marked as playing is told to close first. The flag is then cleared whether or
        // not it was set.
        Boolean isTypeVideoMusicPlaying = preferences.getBoolean("KEY_TYPE_VIDEO_MUSIC_PLAYING",
                false);
        if (isTypeVideoMusicPlaying) {
            MiscUtils.sendBroadcastAction("action.videotube.podcast.INTENT_CLOSE_PLAYER_VIDEO", activity);
        }
        preferences.edit().putBoolean("KEY_TYPE_VIDEO_MUSIC_PLAYING", false).apply();

        Intent intent = new Intent("action.music.podcast.item.INTENT_ITEM_TRACK_CLICKED_PLAY");
        intent.putExtra("KEY_POSITION", position);
        intent.putParcelableArrayListExtra("KEY_LIST_TRACKS", list);
        activity.sendBroadcast(intent);
    }

    /**
     * Without a connected network it only shows a toast. Lists over 160 entries are cut to 51 that
     * start at the tapped video. With 200 videos, maxPosition is 149: position 149 sends 149–199,
     * and position 170 sends 170 down to 120 in reverse. It marks video as the playing type,
     * broadcasts the list, and then broadcasts the ads-hiding action.
     */
    public static void playVideoList(Activity activity, ArrayList<VideoObject> list, int videoPosition) {
        if (!isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.app_no_network_please_check),
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        ArrayList<VideoObject> newList = new ArrayList<>();
        int maxPosition = 0;
        int size = list.size();
        if (size > 160) {
            // positions above this one would run past the end of the list when going forward
            maxPosition = size - 51;
            if (videoPosition > maxPosition) {
                for (int i = videoPosition; i >= videoPosition - 50; i--) {
                    newList.add(list.get(i));
                }
                videoPosition = 0;
            } else {
                if (videoPosition <= maxPosition) {
                    for (int i = videoPosition; i <= videoPosition + 50; i++) {
                        newList.add(list.get(i));
                    }
                }
                videoPosition = 0;
            }
            list = newList;
        }
        activity.getSharedPreferences("MySharedPreferences",
                Context.MODE_PRIVATE).edit().putBoolean("KEY_TYPE_VIDEO_MUSIC_PLAYING", true).apply();

        Intent intent = new Intent("action.music.podcast.item.INTENT_ITEM_VIDEO_CLICKED_PLAY");
        intent.putParcelableArrayListExtra("videoLists", list);
        intent.putExtra("videoPosition", videoPosition);
        activity.sendBroadcast(intent);
        activity.sendBroadcast(new Intent("action.videotube.podcast.INTENT_HIDDEN_ADS_WHEN_PLAYING"));
    }

    /**
     * TYPE_APPLICATION_OVERLAY exists only from API 26 (O); earlier releases use
     * TYPE_SYSTEM_ALERT.
     */
    public static int getOverlayWindowType() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    /**
     * Tints the EditText cursor by reaching private TextView and Editor fields through reflection.
     * The same tinted drawable fills both slots of the editor's cursor array. If a field is
     * missing or inaccessible on a platform release, the exception is swallowed and the default
     * cursor stays.
     */
    public static void setCursorColor(final EditText view, @ColorInt int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(view);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(view);

            // Get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawable};

            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        // The dialog that held the focused field is closing, so the activity's own window token
        // is used.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
