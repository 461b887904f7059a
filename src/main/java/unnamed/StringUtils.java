/*
 * Collects the app's stateless helpers: time and count formatting and parsing, search and playlist
 * addresses built from the site settings, page downloads, and the add-to-favourites and
 * add-to-playlist flows. Favourites of videos and tracks share one "countBookmark" counter in
 * "MySharedPreferences", so each new favourite gets the next number whatever its kind. Adding to a
 * playlist starts with the choosePlaylist dialog. It goes on either to a name dialog that creates
 * the playlist or to a link step, and always ends in addedToPlaylist, which bumps the count, sets
 * the cover and broadcasts a refresh.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.galvirio.playervi.model.MyPlayListObject;
import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.model.VideoObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shared string, URL, dialog and theme helpers that the screens call under this name.
 */
public class StringUtils
{
	/**
	 * Milliseconds as "mm:ss"; minutes do not roll over into hours, so 75 minutes give "75:00".
	 */
	public static String formatTime(int ms)
	{
		// Integer division drops the remainder: 61,999 ms gives 61 seconds and so "01:01".
		int seconds = ms / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	// The seven theme presets, in the order ThemeActivity lists them: each one's themeId is its
	// position there. 0 and 5 are the light styles.
	public static ThemeColors2 getFirstTheme()
	{
		// Argument order is themeId, then the toolbar, status bar, accent, background, text,
		// sub-text, duration, bottom menu, player background, primary text and secondary text
		// colours; every preset below follows it.
		return new ThemeColors2(0, 0xFF1E88E5, 0xFF1565C0, 0xFF1E88E5, 0xFFFFFFFF, 0xFF212121, 0xFF757575,
				0xFF424242, 0xFFF5F5F5, 0xFFFAFAFA, 0xFF212121, 0xFF616161);
	}

	public static ThemeColors2 getSecondTheme()
	{
		return new ThemeColors2(1, 0xFF212121, 0xFF000000, 0xFFFF5252, 0xFF303030, 0xFFFFFFFF, 0xFFBDBDBD,
				0xFFE0E0E0, 0xFF212121, 0xFF262626, 0xFFFFFFFF, 0xFFBDBDBD);
	}

	public static ThemeColors2 getThirdTheme()
	{
		return new ThemeColors2(2, 0xFFC62828, 0xFF8E0000, 0xFFFF8A80, 0xFF212121, 0xFFFFFFFF, 0xFFB0B0B0,
				0xFFEEEEEE, 0xFF1A1A1A, 0xFF2B2B2B, 0xFFFFFFFF, 0xFFB0B0B0);
	}

	public static ThemeColors2 getFourthTheme()
	{
		return new ThemeColors2(3, 0xFF2E7D32, 0xFF1B5E20, 0xFF69F0AE, 0xFF1B2A1E, 0xFFFFFFFF, 0xFFA5D6A7,
				0xFFE8F5E9, 0xFF14201A, 0xFF22352A, 0xFFFFFFFF, 0xFFA5D6A7);
	}

	public static ThemeColors2 getFifthTheme()
	{
		return new ThemeColors2(4, 0xFF6A1B9A, 0xFF4A148C, 0xFFEA80FC, 0xFF241A2E, 0xFFFFFFFF, 0xFFCE93D8,
				0xFFF3E5F5, 0xFF1C1424, 0xFF2E2139, 0xFFFFFFFF, 0xFFCE93D8);
	}

	public static ThemeColors2 getSixthTheme()
	{
		return new ThemeColors2(5, 0xFFE91E63, 0xFFAD1457, 0xFFE91E63, 0xFFFFFFFF, 0xFF212121, 0xFF757575,
				0xFF424242, 0xFFFCE4EC, 0xFFFFF5F8, 0xFF212121, 0xFF616161);
	}

	public static ThemeColors2 getSeventhTheme()
	{
		return new ThemeColors2(6, 0xFF0D47A1, 0xFF002171, 0xFF40C4FF, 0xFF102027, 0xFFFFFFFF, 0xFF90A4AE,
				0xFFECEFF1, 0xFF0B1A20, 0xFF1C313A, 0xFFFFFFFF, 0xFF90A4AE);
	}

	// What every screen uses until a theme has been saved.
	public static ThemeColors2 getDefaultColors()
	{
		// Each call builds a new object, so a caller may change the colours it gets without
		// touching the preset.
		return getFirstTheme();
	}

	// The site's addresses, client headers and user agent come from the site settings
	// (AppPreferences.getYoutubeConfig), which the remote settings may replace.
	public static String buildSearchUrl(AppPreferences prefs, String query)
	{
		// optString gives "" for a missing key, so without settings the result is just the encoded
		// query.
		return prefs.getYoutubeConfig().optString("youtubeUrlSearchQuery") + encode(query);
	}

	public static String buildVideoQuery(AppPreferences prefs, String query)
	{
		// The video sort value is appended after the encoded query, giving search address + query
		// + sort.
		return buildSearchUrl(prefs, query) + prefs.getYoutubeConfig().optString("sortVideo");
	}

	// Mode 1 posts the video search address of the query to the parser API.
	public static String checksearch(AppPreferences prefs, String query)
	{
		return buildVideoQuery(prefs, query);
	}

	// The page of the playlist with this id.
	public static String buildPlaylistQuery(AppPreferences prefs, String playlistId)
	{
		// The id is appended as it is, not URL-encoded.
		return prefs.getYoutubeConfig().optString("youtubeUrlPlaylistList") + playlistId;
	}

	public static String getSavedPlaylistId(AppPreferences prefs, String playlistId)
	{
		// Returns the same address as buildPlaylistQuery; TopVideoLoadTask2 passes it to the
		// parser.
		return buildPlaylistQuery(prefs, playlistId);
	}

	public static String encode(String text)
	{
		try {
			// Form encoding: "lo fi & chill" becomes "lo+fi+%26+chill".
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The query then goes into the address unencoded.
			return text;
		}
	}

	// The page at a search address; "" when the request fails.
	public static String fetchSearchPage(String url)
	{
		return AppUtils.fetchUrl(url);
	}

	public static String fetchPlaylistPage(String url)
	{
		return AppUtils.fetchUrl(url);
	}

	// GETs a page as the site's web client does, with its user agent and client headers; "" when
	// the request fails.
	public static String fetchPage(Context context, String url)
	{
		// Settings are read again on each call, and even the two client header names come from
		// them.
		JSONObject config = new AppPreferences(context).getYoutubeConfig();
		try {
			okhttp3.Request request = new okhttp3.Request.Builder().url(url)
					.header("User-Agent", config.optString("UserAgent"))
					.header(config.optString("clientNameKey"), config.optString("clientName"))
					.header(config.optString("clientVersionKey"), config.optString("clientVersion"))
					.build();
			// execute() blocks until the response arrives, so this must run off the main thread,
			// where Android refuses network calls. Any exception, including a missing body, ends
			// in "".
			return new okhttp3.OkHttpClient().newCall(request).execute().body().string();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// "1:02:03" or "3:45" in seconds; no digits give 0.
	public static int parseDuration(String text)
	{
		int seconds = 0;
		// "1:02:03" runs 1, then 1×60+2 = 62, then 62×60+3 = 3723. Letters are stripped per part,
		// so "3:45 min" gives 225, and an empty part is skipped.
		for (String part : text.split(":")) {
			String digits = part.replaceAll("[^0-9]", "");
			if (!digits.isEmpty()) {
				seconds = seconds * 60 + Integer.parseInt(digits);
			}
		}
		return seconds;
	}

	// The number in a count such as "1,234 views"; no digits give 0.
	public static long parseCount(String text)
	{
		String digits = text.replaceAll("[^0-9]", "");
		// "1,234 views" gives 1234; more digits than a long holds make parseLong throw
		// NumberFormatException.
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	// A video's length in seconds as the lists show it: "3:45", or "1:02:03" past an hour.
	public static String formatDuration(int seconds)
	{
		// 3723 gives "1:02:03", 3600 gives "1:00:00" and 225 gives "3:45".
		if (seconds >= 3600) {
			return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	// Marks the video a favourite with the next bookmark number, as the player panel's button does.
	public static void addToFavorites(Context context, VideoObject video)
	{
		VideoStore store = new VideoStore(context);
		SharedPreferences preferences = context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
		// The counter starts at 1; addFavorite numbers track favourites from the same key.
		video.favorite = preferences.getInt("countBookmark", 1);
		// Keyed by ytId, so a video already stored is updated in place rather than added twice.
		if (store.hasVideo(video.ytId)) {
			store.update(video);
		} else {
			store.addVideo(video);
		}
		// Incremented from the number just used, so the next favourite of any kind gets a higher
		// one.
		preferences.edit().putInt("countBookmark", video.favorite + 1).apply();
		AppUtils.showToast(context, "Video added to favorites successfully");
		// Favourite lists listening for this action reload.
		context.sendBroadcast(new Intent("action.videotube.podcast.ACTION_REFRESH_FAVORITE"));
	}

	public static void addToPlaylist(Context context, VideoObject video)
	{
		addVideoToPlaylist(context, video);
	}

	// The search address of the query sorted to playlists.
	public static String buildPlaylistSearchUrl(AppPreferences prefs, String query)
	{
		return buildSearchUrl(prefs, query) + prefs.getYoutubeConfig().optString("sortPlaylist");
	}

	// The track as a favourite with the next bookmark number, as the player panel's button does.
	public static void addFavorite(Context context, TrackObject track)
	{
		TrackDao dao = new TrackDao(context);
		SharedPreferences preferences = context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
		track.favorite = preferences.getInt("countBookmark", 1);
		// Keyed by trackIdNameSite; the flow otherwise matches addToFavorites for a video and
		// shares its counter.
		if (dao.hasTrack(track.trackIdNameSite)) {
			dao.setFavorite(track);
		} else {
			dao.saveTrack(track);
		}
		preferences.edit().putInt("countBookmark", track.favorite + 1).apply();
		AppUtils.showToast(context, "Added track to favorite successfully");
		context.sendBroadcast(new Intent("action.videotube.podcast.ACTION_REFRESH_FAVORITE"));
	}

	public static void addToFavorites(Context context, TrackObject track)
	{
		addFavorite(context, track);
	}

	public static void addToPlaylist(Context context, TrackObject track)
	{
		addTrackToPlaylist(context, track);
	}

	// The add-to-playlist dialog of a video: "Create new playlist" or one of the user's playlists.
	public static void addVideoToPlaylist(final Context context, final VideoObject video)
	{
		// The list is read once and kept, so the index the dialog reports maps back to the same
		// playlist order.
		final ArrayList<MyPlayListObject> playlists = new PlaylistDatabase(context).getPlaylists();
		choosePlaylist(context, playlists, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// context must be an Activity here, or the cast throws ClassCastException.
				if (which == 0) {
					showCreatePlaylistDialog((Activity) context, video);
				} else {
					linkVideo(context, playlists.get(which - 1), video);
				}
			}
		});
	}

	// The same dialog for a track.
	public static void addTrackToPlaylist(final Context context, final TrackObject track)
	{
		final ArrayList<MyPlayListObject> playlists = new PlaylistDatabase(context).getPlaylists();
		choosePlaylist(context, playlists, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					showCreatePlaylistDialog((Activity) context, track);
				} else {
					linkTrack(context, playlists.get(which - 1), track);
				}
			}
		});
	}

	// Item 0 is "Create new playlist", item i the playlist i - 1.
	static void choosePlaylist(Context context, ArrayList<MyPlayListObject> playlists, DialogInterface.OnClickListener listener)
	{
		// One slot more than there are playlists, for the create entry; with no playlists the
		// dialog lists only that entry.
		String[] names = new String[playlists.size() + 1];
		names[0] = "Create new playlist";
		for (int i = 0; i < playlists.size(); i++) {
			names[i + 1] = playlists.get(i).name;
		}
		AppUtils.themedDialogBuilder(context).setTitle("Add to playlist").setItems(names, listener).show();
	}

	// Puts the video in the playlist once; the first item's image is the playlist's cover.
	static void linkVideo(Context context, MyPlayListObject playlist, VideoObject video)
	{
		SQLiteDatabase db = DatabaseHelper.getDatabase(context);
		// Counts the join rows for this playlist and video; if one exists the method returns
		// before any write, so the count and cover stay as they are.
		if (DatabaseUtils.queryNumEntries(db, "joinTable", "playlistId = ? AND songId = ?",
				new String[] { String.valueOf(playlist.playlistId), video.ytId }) > 0) {
			AppUtils.showToast(context, "Video already in playlist " + playlist.name);
			return;
		}
		VideoStore store = new VideoStore(context);
		// The video row is stored first when it is missing, so the join row's songId names a
		// stored video.
		if (!store.hasVideo(video.ytId)) {
			store.addVideo(video);
		}
		ContentValues values = new ContentValues();
		values.put("playlistId", playlist.playlistId);
		values.put("songId", video.ytId);
		db.insert("joinTable", null, values);
		addedToPlaylist(context, playlist, video.image, video.name);
	}

	static void linkTrack(Context context, MyPlayListObject playlist, TrackObject track)
	{
		PlaylistTrackRepository links = new PlaylistTrackRepository(context);
		// Tracks go through PlaylistTrackRepository instead of raw joinTable queries, with the
		// same duplicate check and early return.
		if (links.containsTrack(playlist.playlistId, track.trackIdNameSite)) {
			AppUtils.showToast(context, "Track already in playlist " + playlist.name);
			return;
		}
		TrackDao dao = new TrackDao(context);
		if (!dao.hasTrack(track.trackIdNameSite)) {
			dao.saveTrack(track);
		}
		links.insertTrack(playlist.playlistId, track.trackIdNameSite);
		addedToPlaylist(context, playlist, track.image, track.name);
	}

	static void addedToPlaylist(Context context, MyPlayListObject playlist, String image, String name)
	{
		// The count rises in memory and is written along with the cover by updatePlaylistCover. A
		// playlist with no cover takes this item's image, so the first item added stays the cover.
		playlist.countVideo++;
		if (TextUtils.isEmpty(playlist.image)) {
			playlist.image = image;
		}
		new PlaylistDatabase(context).updatePlaylistCover(playlist);
		AppUtils.showToast(context, "Add " + name + " to Playlist " + playlist.name + " successed");
		// Playlist screens listening for this action reload.
		context.sendBroadcast(new Intent("action.videotube.podcast.ACTION_REFRESH_MYPLAYLIST"));
	}

	// The video tab's "new playlist" dialog.
	public static void showPlaylistInfo(Activity activity)
	{
		EditText editText = playlistNameField(activity, "");
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		showPlaylistNameDialog(activity, "New Playlist", editText, inputManager,
				new CreatePlaylistListener(editText, activity, new PlaylistDatabase(activity), new AppPreferences(activity), inputManager));
	}

	// A new playlist that starts with the track.
	public static void showCreatePlaylistDialog(Activity activity, TrackObject track)
	{
		EditText editText = playlistNameField(activity, "");
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		showPlaylistNameDialog(activity, "New Playlist", editText, inputManager, new AddToPlaylistClickListener(editText, activity, track,
				new PlaylistDatabase(activity), new AppPreferences(activity), inputManager, new PlaylistTrackRepository(activity), new TrackDao(activity)));
	}

	// A new playlist that starts with the video; its id is the next "countPlaylistId", as in CreatePlaylistListener.
	public static void showCreatePlaylistDialog(final Activity activity, final VideoObject video)
	{
		final EditText editText = playlistNameField(activity, "");
		final InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		final AppPreferences preferences = new AppPreferences(activity);
		final PlaylistDatabase store = new PlaylistDatabase(activity);
		showPlaylistNameDialog(activity, "New Playlist", editText, inputManager, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Trimmed first, so a name of only spaces counts as empty.
				String name = editText.getText().toString().trim();
				// The keyboard closes before the checks, so it goes away on all three outcomes.
				inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				if (TextUtils.isEmpty(name)) {
					AppUtils.showToast(activity, "Invalid playlist name");
				} else if (store.playlistExists(name)) {
					AppUtils.showToast(activity, "Playlist " + name + " already existed. Please try again");
				} else {
					// The new id is the stored playlist counter, which then rises by one. With a
					// count of 4 the playlist gets id 4 and starts with no cover and 0 items;
					// linkVideo then makes it 1 item with the video's image.
					MyPlayListObject playlist = new MyPlayListObject(preferences.getPlaylistCount(), name, "", 0);
					store.insertPlaylist(playlist);
					preferences.setPlaylistCount(preferences.getPlaylistCount() + 1);
					linkVideo(activity, playlist, video);
				}
			}
		});
	}

	static EditText playlistNameField(Activity activity, String name)
	{
		ThemeColors2 theme = new AppPreferences(activity).getColorStyle();
		EditText editText = new EditText(activity);
		AppUtils.setCursorColor(editText, theme.accentColor);
		editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// mutate() gives this field its own background drawable, so tinting it leaves other
		// fields' backgrounds unchanged.
		editText.getBackground().mutate().setColorFilter(theme.accentColor, PorterDuff.Mode.SRC_ATOP);
		editText.setHint("Playlist name");
		editText.setText(name);
		editText.setTextColor(theme.textColor);
		editText.setHintTextColor(Color.GRAY);
		editText.requestFocus();
		return editText;
	}

	// Built as PlaylistFragment builds its mp3 playlist dialog; the keyboard opens for the name.
	static void showPlaylistNameDialog(Activity activity, String title, EditText editText,
			InputMethodManager inputManager, DialogInterface.OnClickListener ok)
	{
		ThemeColors2 theme = new AppPreferences(activity).getColorStyle();
		// The keyboard is forced open before the dialog; Cancel closes it again through
		// KeyboardHideListener.
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		LinearLayout layout = new LinearLayout(activity);
		layout.setPadding(50, 50, 50, 0);
		layout.addView(editText);
		AlertDialog dialog = AppUtils.themedDialogBuilder(activity).setTitle(title).setView(layout)
				.setPositiveButton("Ok", ok).setNegativeButton("Cancel", new KeyboardHideListener(inputManager, editText)).create();
		dialog.show();
		// AlertDialog creates its buttons only when shown, so they are recoloured after show().
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(theme.accentColor);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(theme.accentColor);
	}

}
