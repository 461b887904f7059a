/*
 * Drives the app's main screen. It is a three-page ViewPager with a bottom menu, a navigation
 * drawer and a floating search bar, plus a sliding-up player panel. The panel shows either audio
 * played by the bound MusicPlayerService or a video whose state arrives by broadcast, and
 * settings.getVideoMusicPlaying() picks which path each control takes. Services and other screens
 * reach it through the broadcast actions that actionReceiver dispatches, while panel taps either
 * call the service directly or send broadcasts. A background loop started by startDownloadThread
 * saves queued tracks to external storage, sharing the static downloadThread and isDownloading
 * with the receiver, which starts, stops and restarts it. onCreate binds views before registering
 * the receiver and applying the theme, onStart starts and binds the player service, and onDestroy
 * unbinds and unregisters.
 */
package com.galvirio.playervi;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.galvirio.playervi.model.MyPlayListObject;
import com.galvirio.playervi.model.PlaylistObject;
import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.model.VideoObject;
import com.galvirio.playervi.player.MusicPlayerService;
import com.galvirio.playervi.player.PlayerService;
import com.galvirio.playervi.player.ServiceFloating;
import com.galvirio.playervi.ui.BaseAppCompatActivity2;
import de.hdodenhof.circleimageview.CircleImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.AboutAdapter;
import unnamed.AboutMenuListener;
import unnamed.DatabaseAccess;
import unnamed.DimAnimationListener;
import unnamed.FavoriteHistoryFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import unnamed.LayoutSizeUpdater;
import unnamed.MainActivityHolder;
import unnamed.MarginAnimationListener;
import unnamed.MiscUtils;
import unnamed.PageChangeListener;
import unnamed.PanelSlideListener;
import unnamed.PlaylistDetailFragment;
import unnamed.PlaylistFragment;
import unnamed.PlaylistPlayerDialog;
import unnamed.PlaylistVideosFragment;
import unnamed.PlaylistVideosFragment2;
import unnamed.SearchClearClickListener;
import unnamed.SearchClearClickListener2;
import unnamed.SearchEditorActionListener;
import unnamed.SearchFocusListener;
import unnamed.SearchFragment3;
import unnamed.SearchSuggestionAdapter;
import unnamed.SearchTextWatcher;
import unnamed.SeekRunnable;
import unnamed.SettingsAdapter;
import unnamed.StringUtils;
import unnamed.SuggestionClickHandler;
import unnamed.TabPagerAdapter;
import unnamed.ThemeColors;
import unnamed.ThemeColors2;
import unnamed.TopFragment;
import unnamed.TrackDao;
import unnamed.UiTask;
import unnamed.UpdateCheckRunnable;
import unnamed.AppPreferences;
import unnamed.CoverArtTask;
import unnamed.VideoStore;
import unnamed.FavoriteFragment;

public class MainActivity extends BaseAppCompatActivity2 implements View.OnClickListener
        , SeekBar.OnSeekBarChangeListener, ThemeColors, InterstitialListener {

    /**
     * Null until the binding made in onStart connects, and null again after a disconnect or a
     * close request. Every audio control and receiver branch reads the service through this field.
     */
    public MusicPlayerService playerService;

    /**
     * Set to this in onCreate. It serves as the Context and Activity for dialogs, toasts, database
     * helpers, the cover handler and the delayed service start.
     */
    public Activity hostActivity;
    /**
     * Preferences wrapper built first in onCreate. It supplies the theme, repeat and shuffle
     * modes, the video-or-audio flag, ad frequencies and the save mode, so nothing may read it
     * earlier.
     */
    public AppPreferences settings;
    /**
     * Cached colour style, reloaded by applyTheme. updateShuffleRepeatIcons and updateFavoriteIcon
     * read a fresh copy from settings instead of this field.
     */
    public ThemeColors2 theme;
    // UI components
    public Toolbar toolbar;

    public AppBarLayout appBarLayout;

    //panel main
    public ImageView backButton, repeatButton, shuffleButton, favoriteButton, backgroundImage, slidingCoverImage, playPauseButton, nextButton;
    public CircleImageView coverImage;
    public ImageView podcastIcon, searchIcon, moreIcon;
    public TextView podcastLabel, searchLabel, moreLabel;

    //sliding panel
    public TextView artistText, nameText, currentTimeText, totalTimeText;
    public TextView trackNameText, trackArtistText;

    //header music player

    public ProgressBar playProgressBar;
    /**
     * Shared between the main thread and the download thread, hence volatile. The download loop
     * checks it once per chunk, so clearing it from the receiver stops the current file at the
     * next read and marks the track with status 0.
     */
    public static volatile boolean isDownloading;
    public ProgressBar headerProgressBar;
    public SeekBar seekBar;
    public View circleView;
    public Animation rotateAnimation;
    public LinearLayout podcastLayout, podcastMoreLayout, searchLayout;
    public View bottomMenuView;
    public View navHeaderView;
    public View leftLayoutView, playerView, playHeaderLayout, playlistPlayerView, dimBackgroundView;
    public FrameLayout bannerFooter;
    public SlidingUpPanelLayout slidingPanel;
    public ImageView playHeaderButton;
    public LinearLayout slidingHeaderLayout;
    public SettingsAdapter settingsAdapter;
    public AboutAdapter aboutAdapter;
    public ViewPager viewPager;

    public TopFragment trendingFragment;
    public SearchFragment3 searchFragment;
    public PlaylistFragment moreFragment;
    public FavoriteHistoryFragment historyFragment;
    public PlaylistVideosFragment playlistVideoFragment;
    public PlaylistDetailFragment playlistTrackFragment;
    public PlaylistVideosFragment2 playlistFragment;
    public FavoriteFragment favoriteFragment;

    /**
     * The tab indexes follow the order in which onCreate adds fragments to the pager: 0 trending,
     * 1 search, 2 more. selectTab switches on the literal values 1 and 2, so these fields and
     * those case labels must change together.
     */
    public int searchTab = 1;
    public int moreTab = 2;
    /**
     * Written only by selectTab. onBackPressed and applyBottomTint compare it against the three
     * indexes above.
     */
    public int currentTab = 0;

    // search
    public View floatingSearchView;
    public EditText searchEditText;
    public RecyclerView suggestionsList;
    public InputMethodManager inputMethodManager;
    public ColorDrawable dimDrawable;
    public SearchSuggestionAdapter suggestionsAdapter;
    public ImageView leftActionImage, clearButton;
    /**
     * Set to true by submitSearch.
     */
    public boolean isSearchActive;
    /**
     * onBackPressed on the search tab reads this value. When the query is empty and the edit field
     * has no focus, back leaves the screen. Otherwise back clears the search instead.
     */
    public String searchQuery = "";

    /**
     * Zero until a size is stored. coverHandler keeps the dimen-based cover size while either
     * value is still zero.
     */
    public float viewWidth = 0;
    public float viewHeight = 0;

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    // db
    public TrackDao trackDatabase;
    public VideoStore videoFavoriteDatabase;


    //dialog
    public AlertDialog loadingDialog;
    public IronSourceBannerLayout bannerLayout;
    /**
     * submitSearch cancels and drops any pending task here before it starts a new search.
     */
    public UiTask backgroundTask;
    /**
     * Read from the launch intent's "strVersionApp" extra. It stays empty only when the intent has
     * no extras at all; with extras but no such key, getString makes it null.
     */
    public String appVersion = "";
    /**
     * Static, so it outlives a single activity instance. Null means no download loop is running.
     * onCreate and the receiver start a new loop only while it is null. The loop clears it when
     * its queue runs empty or a download fails, and the receiver clears it on delete and on
     * network loss.
     */
    public static Thread downloadThread;

    /**
     * Handles every action registered in registerReceiverActions on the main thread. The first
     * matching branch wins, and an action registered without a branch of its own falls through the
     * chain and does nothing.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE")) {
                applyTheme();
            } else if (action.equals("action.videotube.podcast.INTENT_SHOW_ADS_BACK_PLAYER")) {
                // The "countAdsBackPlayer" counter lets this branch load an interstitial only
                // while it is 0. It is set to 1 afterwards, so later broadcasts skip the load
                // until something resets it. Frequencies 0, 1 and 2 all behave alike. Any other
                // frequency loads nothing, but the counter still becomes 1.
                if (settings.prefs.getInt("countAdsBackPlayer", 0) == 0) {
                    if (settings.getIntersBackPlayerFrequency() == 0) {
                        showLoadingDialog();
                        IronSource.loadInterstitial();
                    } else if (settings.getIntersBackPlayerFrequency() == 1) {
                        showLoadingDialog();
                        IronSource.loadInterstitial();
                    } else if (settings.getIntersBackPlayerFrequency() == 2) {
                        showLoadingDialog();
                        IronSource.loadInterstitial();
                    }

                    MiscUtils.putIntPreference(settings.prefs, "countAdsBackPlayer", 1);
                }
                // This runs right after the load is requested, so the loading dialog shown above
                // closes at once. The ad itself appears later from onInterstitialAdReady.
                dismissLoadingDialog();
                Log.e("MainActivity = ", "showAdsBackPlayer");
            } else if ("action.videotube.podcast.INTENT_HIDDEN_ADS_WHEN_PLAYING".equals(action)) {
                // The banner is destroyed through the SDK first and then detached from the footer.
                // The footer is hidden so it takes no space while media plays.
                IronSource.destroyBanner(bannerLayout);
                if (bannerFooter != null) {
                    bannerFooter.removeView(bannerLayout);
                    bannerFooter.setVisibility(View.GONE);
                }
            } else if ("action.videotube.podcast.INTENT_SHOW_DIALOG_ADD_PLAYLIST".equals(action)) {
                VideoObject videoObject = intent.getParcelableExtra("videoObject");
                StringUtils.addVideoToPlaylist(context, videoObject);
            } else if (action.equals("INTENT_GET_DETAIL_FOR_PLAYLIST_BY_ID")) {
                PlaylistObject playlistObject = intent.getParcelableExtra("playlistObject");
                setDrawerEnabled(false);
                playlistFragment = new PlaylistVideosFragment2();
                Bundle b = new Bundle();
                b.putParcelable("playlistObject", playlistObject);
                playlistFragment.setArguments(b);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.frameMain, playlistFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                playlistFragment.colorTheme = MainActivity.this;
            } else if (action.equals("INTENT_SHOW_HISTORY_FRAGMENT")) {
                setDrawerEnabled(false);
                historyFragment = new FavoriteHistoryFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.frameMain, historyFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                historyFragment.colorStyleHelper = MainActivity.this;
            } else if (action.equals("INTENT_SHOW_FAVORITE_FRAGMENT")) {
                setDrawerEnabled(false);
                favoriteFragment = new FavoriteFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.frameMain, favoriteFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                favoriteFragment.colorTheme = MainActivity.this;
            } else if (action.equals("INTENT_GET_DETAIL_OF_PLAYLIST_TRACK")) {
                MyPlayListObject playlistObject = intent.getParcelableExtra("playlistObject");
                setDrawerEnabled(false);
                playlistTrackFragment = new PlaylistDetailFragment();
                Bundle b = new Bundle();
                b.putParcelable("playlistObject", playlistObject);
                playlistTrackFragment.setArguments(b);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.frameMain, playlistTrackFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                playlistTrackFragment.colorTheme = MainActivity.this;
            } else if (action.equals("INTENT_GET_DETAIL_OF_PLAYLIST_VIDEO")) {
                MyPlayListObject playlistObject = intent.getParcelableExtra("playlistObject");
                setDrawerEnabled(false);
                playlistVideoFragment = new PlaylistVideosFragment();
                Bundle b = new Bundle();
                b.putParcelable("playlistObject", playlistObject);
                playlistVideoFragment.setArguments(b);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.frameMain, playlistVideoFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                playlistVideoFragment.colorTheme = MainActivity.this;
            } else if (action.equals("action.videotube.podcast.ACTION_FORCE")) {
                // System.exit ends the process right after finish is requested. The callbacks that
                // finish schedules, onDestroy included, therefore do not get to run.
                finish();
                System.exit(0);
            } else if ("action.music.podcast.INTENT_SAVE_SUCCESSED".equals(action)) {
                AppUtils.isNetworkAvailable(getApplicationContext());
            } else if ("action.music.podcast.INTENT_LOAD_STATUS_SAVE_FILE".equals(action)) {
                // The download loop sends this action after a failed download, once it has cleared
                // downloadThread. This branch then starts a fresh loop if the network is up. The
                // failed track now has status 4, so the new query skips it and moves on to the
                // next queued track.
                if (downloadThread == null && AppUtils.isNetworkAvailable(getApplicationContext())) {
                    startDownloadThread();
                }
            } else if ("action.music.podcast.INTENT_DELETE_FILE_SS".equals(action)) {
                // Only the flag and the reference are cleared; the running thread is not
                // interrupted. It stops at its next chunk, and a later start may then run a second
                // loop beside it.
                isDownloading = false;
                downloadThread = null;
            } else if ("action.music.podcast.INTENT_CANCEL_SAVE_FILE".equals(action)) {
                // Clears only the flag, so downloadThread stays set. The loop marks the current
                // track status 0 and then calls itself again for the next queued track, and that
                // download sets the flag back to true.
                isDownloading = false;
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // When connected with no loop running, a loop is started. When the broadcast
                // reports no connectivity, the flag and reference are cleared so the next
                // connection can start a new loop.
                if (intent.getExtras() != null) {
                    // The intent extra read here is the deprecated NetworkInfo that
                    // CONNECTIVITY_ACTION still carries.
                    NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        if (downloadThread == null) {
                            startDownloadThread();
                        }
                    } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                        Toast.makeText(context, "Network disconnected", Toast.LENGTH_SHORT).show();
                        isDownloading = false;
                        downloadThread = null;
                    }
                }
            } else if (action.equals("action.music.podcast.item.INTENT_ITEM_TRACK_CLICKED_PLAY")) {
                ArrayList<TrackObject> trackList = intent.getParcelableArrayListExtra("KEY_LIST_TRACKS");
                int position = intent.getIntExtra("KEY_POSITION", 0);
                // Replaces the whole service playlist with the sent list and plays from
                // KEY_POSITION, which defaults to 0. An empty list, or no bound service, leaves
                // playback untouched.
                if (playerService != null && trackList.size() > 0) {
                    playerService.playlist = trackList;
                    playerService.playTrack(position);
                }
            } else if ("action.music.podcast.ready.play".equals(action)) {
                if (playerService != null && playerService.isActive()) {
                    // Player state 4 pauses. Every other state goes to resumeMusic, which calls
                    // resume on the service.
                    if (playerService.playerState == 4) {
                        pausePlayback();
                    } else {
                        resumeMusic();
                    }
                }
            } else if ("action.music.podcast.update.seekbar".equals(action)) {
                if (playerService != null && playerService.isActive()) {
                    // Position and duration are pulled from the service rather than from the
                    // intent. While the stored duration is still 3000 or less, each tick re-reads
                    // it. A track that reported 0 before it was ready therefore gets its real
                    // length, its total label and its seek bar maximum on a later tick.
                    currentPosition = playerService.getCurrentPosition();
                    currentTimeText.setText(StringUtils.formatTime(currentPosition));
                    seekBar.setProgress(currentPosition);
                    if (trackDuration <= 3 * 1000) {
                        trackDuration = playerService.getDuration();
                        updateDurationDisplay();
                    }
                }

            } else if (action.equals("action.music.podcast.buffer.update")) {
                int bufferPercent = intent.getIntExtra("percent", 0);
                // Turns the buffered percentage into the seek bar's units. For example, 40 percent
                // of a 200000 duration gives 40 * 200000 / 100 = 80000. The multiplication comes
                // first, so at 100 percent the int product holds for durations up to 21474836.
                int max = bufferPercent * trackDuration / 100;
                seekBar.setSecondaryProgress(max);
            } else if (action.equals("action.music.podcast.update.content.view")) {
                if (playerService != null) {
                    TrackObject trackObject = playerService.getCurrentTrack();
                    String url = trackObject.image;
                    // A "1.50.jpg" ending on the image address is swapped for "1.200.jpg" before
                    // the covers are loaded. Other addresses pass unchanged.
                    if (url.contains("1.50.jpg")) {
                        url = url.replace("1.50.jpg", "1.200.jpg");
                    }
                    if (!TextUtils.isEmpty(url)) {
                        // The cover and thumbnail are loaded through Picasso. CoverArtTask
                        // receives the same address and this activity.
                        loadCoverImages(url);
                        CoverArtTask coverArtTask = new CoverArtTask(MainActivity.this, MainActivity.this, url);
                        coverArtTask.start();
                    } else {
                        // Only tracks with siteType 1 fall back to the launcher icon when they
                        // have no image. For that case the background gets a blurred copy of the
                        // icon. Other tracks without an image keep whatever covers were shown
                        // before.
                        if (trackObject.siteType == 1) {
                            coverImage.setImageResource(R.drawable.ic_launcher);
                            slidingCoverImage.setImageResource(R.drawable.ic_launcher);
                            Bitmap icon = BitmapFactory.decodeResource(hostActivity.getResources(), R.drawable.ic_launcher);
                            backgroundImage.setImageBitmap(AppUtils.blurBitmap(hostActivity, icon, 1.0f, 8));
                        }
                    }
                    trackDuration = playerService.getDuration(); // Lấy tổng thời gian phát
                    // The panel collapses to its header for the new track unless isPanelLocked is
                    // set. The spinners stay visible until refreshPlayButtons or a play-state
                    // broadcast finds the track playing.
                    if (!isPanelLocked) {
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                    headerProgressBar.setVisibility(View.VISIBLE);
                    playProgressBar.setVisibility(View.VISIBLE);

                    refreshPlayButtons(MainActivity.this); // Cập nhật nút Play/Pause
                    updateShuffleRepeatIcons(); // Cập nhật nút Shuffle/Repeat
                    updateDurationDisplay(); // Cập nhật tổng thời gian phát
                    setTrackInfo(trackObject.name, trackObject.author);// Cập nhật thông tin bài hát

                    playerService.updateNotification(); // Cập nhật thông báo
                    // This runs the framework FragmentManager's pending transactions now, which is
                    // the manager that shows the playlist dialog.
                    getFragmentManager().executePendingTransactions(); // Đảm bảo các giao dịch fragment được xử lý
                }
            } else if ("action.music.podcast.INTENT_SHOW_ADS_PLAYER".equals(action) || "action.music.podcast.INTENT_SHOW_ADS_DOWNLOAD".equals(action)) {
            } else if ("action.videotube.podcast.INTENT_VIDEO_PLAYER_TIMER_UPDATE".equals(action)) {
                int currentTime = intent.getIntExtra("KEY_CURRENT_TIME", 0);
                int totalTime = intent.getIntExtra("KEY_TOTAL_TIME", 0);

                // The maximum is set before the progress, so a position past the old maximum is
                // not clamped.
                seekBar.setMax(totalTime);
                currentTimeText.setText(StringUtils.formatTime(currentTime));
                totalTimeText.setText(StringUtils.formatTime(totalTime));
                seekBar.setProgress(currentTime);
            } else if ("action.videotube.podcast.INTENT_CHANGE_STATE_VIDEO_UPDATE_PLAY_BUTTON".equals(action)) {
                boolean isPlaying = intent.getBooleanExtra("KEY_PLAYING", false);
                // Only the playing state hides the two spinners. A paused or loading video keeps
                // them as they were.
                if (!isPlaying) {
                    playPauseButton.setImageResource(R.drawable.ic_play);
                    playHeaderButton.setImageResource(R.drawable.ic_play);
                } else {
                    playPauseButton.setImageResource(R.drawable.ic_pause);
                    playHeaderButton.setImageResource(R.drawable.ic_pause);

                    playProgressBar.setVisibility(View.GONE);
                    headerProgressBar.setVisibility(View.GONE);
                }
            } else if ("action.videotube.podcast.INTENT_CURRENT_VIDEO_PLAYING".equals(action)) {
                // The video replaces the audio in the panel. The audio service's playback and
                // notification are cleared, so only one player stays active. An empty ytId ignores
                // the broadcast entirely.
                currentVideo = intent.getParcelableExtra("videoObject");
                if (!TextUtils.isEmpty(currentVideo.ytId)) {
                    Log.e("MainActivity", "onReceive()---> : " + "INTENT_CURRENT_VIDEO_PLAYING");
                    setTrackInfo(currentVideo.getName(), currentVideo.author);
                    updateShuffleRepeatIcons();
                    loadCoverImages(currentVideo.image);
                    CoverArtTask coverArtTask = new CoverArtTask(MainActivity.this, MainActivity.this, currentVideo.image);
                    coverArtTask.start();
                    if (playerService != null) {
                        playerService.clearPlayback();
                        playerService.cancelNotification();
                    }
                    if (!isPanelLocked)
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    // When settings report no playing video, the stored list is emptied and the
                    // panel is hidden, overriding the collapse just above.
                    if (TextUtils.isEmpty(settings.getVideoPlaying())) {
                        ArrayList<VideoObject> videoList = new ArrayList<>();
                        settings.setPlayingList(videoList);
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    }
                }
            } else if ("action.videotube.podcast.INTENT_STOP_VIDEO_PLAYING_AND_HIDE_SLIDING".equals(action)) {
                Log.e("MainActivity", "onReceive()---> : INTENT_STOP_VIDEO_PLAYING_AND_HIDE_SLIDING "
                        + settings.getVideoMusicPlaying());
                // The panel is hidden only while the video path is active, so audio shown in the
                // panel is left visible.
                if (settings.getVideoMusicPlaying()) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                Log.e("MainActivity", "onReceive()--->mLayout.getPanelState : "
                        + slidingPanel.getPanelState());
            } else if ("action.music.podcast.item.INTENT_ITEM_VIDEO_CLICKED_PLAY".equals(action)) {
                // The list is kept in this field for the playlist dialog and also stored in
                // settings. Nothing starts playing here.
                videoList = intent.getParcelableArrayListExtra("videoLists");
                settings.setPlayingList(videoList);

            } else if (action.equals("action.music.podcast.reload.control")) {
                refreshPlayButtons(MainActivity.this);
            } else if ("action.videotube.podcast.ACTION_REFRESH_FAVORITE".equals(action)) {
                updateFavoriteIcon();
            } else if (intent.getAction().equals("action.music.podcast.send.pause.close")) {
                // The service is released, stopped both from inside and from here, and forgotten
                // before the activity finishes. onDestroy then finds no service to release.
                if (playerService != null) {
                    playerService.cancelNotification();
                    playerService.releasePlayer();
                    playerService.stopSelf();
                    stopService(new Intent(MainActivity.this, MusicPlayerService.class));
                    playerService = null;
                }
                finish();
            }
        }
    };

    /**
     * Called once from onCreate, and unregistered once in onDestroy.
     */
    private void registerReceiverActions() {
        // Every action string here needs a matching branch in actionReceiver, and every branch
        // needs its action here, or that broadcast is never delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        filter.addAction("action.videotube.podcast.INTENT_SHOW_ADS_BACK_PLAYER");
        filter.addAction("action.videotube.podcast.INTENT_HIDDEN_ADS_WHEN_PLAYING");
        filter.addAction("action.videotube.podcast.INTENT_STOP_VIDEO_PLAYING_AND_HIDE_SLIDING");
        filter.addAction("action.music.podcast.item.INTENT_ITEM_VIDEO_CLICKED_PLAY");

        filter.addAction("action.videotube.podcast.INTENT_SHOW_DIALOG_ADD_PLAYLIST");
        filter.addAction("action.videotube.podcast.ACTION_FORCE");
        filter.addAction("INTENT_GET_DETAIL_FOR_PLAYLIST_BY_ID");
        filter.addAction("INTENT_SHOW_HISTORY_FRAGMENT");
        filter.addAction("INTENT_SHOW_FAVORITE_FRAGMENT");
        filter.addAction("INTENT_GET_DETAIL_OF_PLAYLIST_VIDEO");
        filter.addAction("INTENT_GET_DETAIL_OF_PLAYLIST_TRACK");

        filter.addAction("action.music.podcast.INTENT_SAVE_SUCCESSED");
        filter.addAction("action.music.podcast.INTENT_LOAD_STATUS_SAVE_FILE");
        filter.addAction("action.music.podcast.INTENT_CANCEL_SAVE_FILE");
        filter.addAction("action.music.podcast.INTENT_DELETE_FILE_SS");

        filter.addAction("action.videotube.podcast.ACTION_REFRESH_FAVORITE");
        filter.addAction("action.music.podcast.item.INTENT_ITEM_TRACK_CLICKED_PLAY");
        filter.addAction("action.music.podcast.send.pause.close");

        filter.addAction("action.music.podcast.buffer.update");
        filter.addAction("action.music.podcast.update.seekbar");
        filter.addAction("action.music.podcast.ready.play");
        filter.addAction("action.music.podcast.reload.control");

        filter.addAction("action.music.podcast.update.content.view");

        filter.addAction("action.music.podcast.INTENT_SHOW_ADS_PLAYER");
        filter.addAction("action.music.podcast.INTENT_SHOW_ADS_DOWNLOAD");

        filter.addAction("action.videotube.podcast.INTENT_CURRENT_VIDEO_PLAYING");
        filter.addAction("action.videotube.podcast.INTENT_CHANGE_STATE_VIDEO_UPDATE_PLAY_BUTTON");
        filter.addAction("action.videotube.podcast.INTENT_VIDEO_PLAYER_TIMER_UPDATE");

        // CONNECTIVITY_ACTION can only reach a receiver registered at runtime like this one, which
        // is why it sits beside the app's own actions.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver, while the
        // system's connectivity broadcast still arrives.
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public ArrayList<VideoObject> videoList = new ArrayList<>();
    public VideoObject currentVideo = new VideoObject();

    public ArrayList<TrackObject> trackList = new ArrayList<>();

    /**
     * The reverse of resetSearchView. It slides the search bar's left margin from its current
     * value to 0 over 300 ms and fades the dim layer from alpha 0 to 150. MarginAnimationListener
     * and DimAnimationListener receive the activity and the layout params.
     */
    public static void showFloatingSearchView(MainActivity activity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.floatingSearchView.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(params.leftMargin, 0);
        animator.addUpdateListener(new MarginAnimationListener(activity, params));
        animator.addListener(new DimAnimationListener(activity));
        animator.setDuration(300);
        animator.start();
        activity.animateDimBackground(0, 150, null);
    }

    /**
     * Created during construction on the main thread, so its messages run there and may touch
     * views. Only messages whose "message1" value is 1 resize the circular cover and start its
     * endless rotation. Any other value is ignored.
     */
    public final Handler coverHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int messageKind = msg.getData().getInt("message1");

            if (messageKind == 1) {
                int coverSize = getResources().getDimensionPixelSize(R.dimen.image_cover_player);
                // In portrait the cover takes a share of the width, in landscape a share of the
                // height. For a 1080-wide portrait phone, 1080 * 4.2 / 5 = 907 px; a tablet of
                // that width gets 1080 * 2.5 / 4 = 675 px. A square view matches neither branch
                // and keeps the dimen size.
                if (viewHeight > 0 && viewWidth > 0) {
                    if (viewHeight > viewWidth) {
                        coverSize = !AppUtils.isTablet(hostActivity) ? (int) (viewWidth * 4.2 / 5) : (int) (viewWidth * 2.5 / 4);
                    } else if (viewHeight < viewWidth) {
                        coverSize = !AppUtils.isTablet(hostActivity) ? (int) (viewHeight * 4.2 / 5) : (int) (viewHeight * 2.5 / 4);
                    }
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverSize, coverSize);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                circleView.setLayoutParams(params);

                rotateAnimation = AnimationUtils.loadAnimation(hostActivity, R.anim.rotate_infinte);
                coverImage.startAnimation(rotateAnimation);
            }
            // Returning false lets the Handler's own handleMessage run, and that default does
            // nothing here.
            return false;
        }
    });


    /**
     * Checked before the receiver collapses the panel for a new track or video.
     */
    public boolean isPanelLocked = false;
    /**
     * The binder is cast to MusicPlayerService.LocalBinder to reach the service object directly,
     * so binding works only with that service in this process. onServiceDisconnected runs when the
     * connection is lost, not on unbindService.
     */
    public ServiceConnection playerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicPlayerService.LocalBinder binder = (MusicPlayerService.LocalBinder) service;
            playerService = binder.service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerService = null;
        }
    };

    /**
     * Both hold values in the units the service's getCurrentPosition and getDuration return. The
     * seek bar and the time labels use the same units.
     */
    public int currentPosition = 0;
    public int trackDuration = 0;


    /**
     * Requires a bound service, since it reads the current track without a null check on
     * playerService. A track whose path contains "/MusicMp3/", the folder the download loop writes
     * to, is a local file, so its secondary progress is filled to the full duration.
     */
    public final void updateDurationDisplay() {
        totalTimeText.setText(StringUtils.formatTime(trackDuration));
        seekBar.setMax(trackDuration);
        // Cập nhật thanh thứ 2 (secondary progress)
        if (playerService.getCurrentTrack() != null &&
                playerService.getCurrentTrack().path != null &&
                playerService.getCurrentTrack().path.contains("/MusicMp3/")) {
            seekBar.setSecondaryProgress(trackDuration);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Settings, databases and the drawer come first, because theme, permissions and the
        // download loop below read them.
        settings = new AppPreferences(this);
        trackDatabase = new TrackDao(this);
        videoFavoriteDatabase = new VideoStore(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState draws the drawer indicator in the toolbar to match the drawer's current state.
        drawerToggle.syncState();

        hostActivity = this;
        theme = settings.getColorStyle();
        settings.setActivityRunning(true);
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        boolean isAllowed = hasPermission == PackageManager.PERMISSION_GRANTED;
        if (!isAllowed) {
            // Request codes 11 and 12 tell the two permission requests apart. onCreate carries on
            // without waiting for the answers.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, 11);
        }
        hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        isAllowed = hasPermission == PackageManager.PERMISSION_GRANTED;
        if (!isAllowed) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.app_no_network_please_check), Toast.LENGTH_SHORT).show();
        }
        // The thread is static, so a loop left running by an earlier instance of this activity
        // prevents a second one.
        if (downloadThread == null) {
            startDownloadThread();
        }

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // navigation
        bottomMenuView = findViewById(R.id.main_menu_bottom);
        podcastLayout = (LinearLayout) findViewById(R.id.ll_bottom_podcast);
        podcastLayout.setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.ll_bottom_search);
        searchLayout.setOnClickListener(this);
        podcastMoreLayout = (LinearLayout) findViewById(R.id.ll_bottom_more);
        podcastMoreLayout.setOnClickListener(this);
        podcastIcon = (ImageView) findViewById(R.id.ic_bottom_podcast);
        searchIcon = (ImageView) findViewById(R.id.ic_bottom_search);
        moreIcon = (ImageView) findViewById(R.id.ic_bottom_more);
        podcastLabel = (TextView) findViewById(R.id.txt_bottom_podcast);
        searchLabel = (TextView) findViewById(R.id.txt_bottom_search);
        moreLabel = (TextView) findViewById(R.id.txt_bottom_more);

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);

        playerView = findViewById(R.id.view_player);
        playlistPlayerView = findViewById(R.id.view_playlist_player);
        leftLayoutView = findViewById(R.id.view_layout_left);
        slidingCoverImage = (ImageView) findViewById(R.id.img_cover_sliding);

        repeatButton = (ImageView) findViewById(R.id.btn_repeat);
        repeatButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        playPauseButton = (ImageView) findViewById(R.id.btn_play_pause);
        playPauseButton.setOnClickListener(this);

        nextButton = (ImageView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        shuffleButton = (ImageView) findViewById(R.id.btn_shuffle);
        shuffleButton.setOnClickListener(this);

        playHeaderButton = (ImageView) findViewById(R.id.btn_play_header);
        playHeaderLayout = findViewById(R.id.layout_btn_play_header);
        playHeaderLayout.setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.seekbar_player);
        seekBar.setOnSeekBarChangeListener(this);
        currentTimeText = (TextView) findViewById(R.id.txt_current_time);
        currentTimeText.setText("00:00");
        totalTimeText = (TextView) findViewById(R.id.txt_total_time);
        totalTimeText.setText("00:00");

        artistText = (TextView) findViewById(R.id.txt_artist);
        nameText = (TextView) findViewById(R.id.txt_name);

        trackNameText = (TextView) findViewById(R.id.txt_name_track_player);
        trackArtistText = (TextView) findViewById(R.id.txt_artist_player);

        playProgressBar = (ProgressBar) findViewById(R.id.progressBar_play);
        headerProgressBar = (ProgressBar) findViewById(R.id.progressBar_play_header);

        // Both spinners start hidden and appear only when the receiver is told a track or video is
        // loading.
        headerProgressBar.setVisibility(View.GONE);
        playProgressBar.setVisibility(View.GONE);

        coverImage = (CircleImageView) findViewById(R.id.image_cover_player);
        backgroundImage = (ImageView) findViewById(R.id.image_background_player);
        favoriteButton = (ImageView) findViewById(R.id.btn_add_favorite_player);
        favoriteButton.setOnClickListener(this);
        findViewById(R.id.btn_back_down).setOnClickListener(this);
        findViewById(R.id.btn_playlist_player).setOnClickListener(this);
        findViewById(R.id.btn_add_playlist_players).setOnClickListener(this);
        findViewById(R.id.btn_share_player).setOnClickListener(this);

        circleView = findViewById(R.id.view_circle_image);
        RelativeLayout circleLayout = (RelativeLayout) findViewById(R.id.view_circle_root);
        // post defers LayoutSizeUpdater until after the first layout pass, when circleLayout has
        // real dimensions.
        circleLayout.post(new LayoutSizeUpdater(this, circleLayout));

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingHeaderLayout = (LinearLayout) findViewById(R.id.layout_sliding_heder);
        slidingPanel.setPanelSlideListener(new PanelSlideListener(this));
        // The panel stays hidden until something is played.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        findViewById(R.id.btn_close_player).setOnClickListener(this);

        // Search
        floatingSearchView = findViewById(R.id.floating_search_view);
        dimBackgroundView = findViewById(R.id.dim_background);
        dimDrawable = new ColorDrawable(Color.BLACK);
        dimDrawable.setAlpha(0);
        // The dim layer starts fully transparent. animateDimBackground later changes only this
        // drawable's alpha.
        dimBackgroundView.setBackground(dimDrawable);

        searchEditText = (EditText) findViewById(R.id.search_bar_text);
        searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        leftActionImage = (ImageView) findViewById(R.id.left_action);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        clearButton.setVisibility(View.GONE);
        leftActionImage.setOnClickListener(new SearchClearClickListener(this));
        clearButton.setOnClickListener(new SearchClearClickListener2(this));
        // Brings the search bar margin to the action bar width and the dim layer to transparent,
        // so the search starts closed.
        resetSearchView();

        suggestionsAdapter = new SearchSuggestionAdapter(this);
        suggestionsList = (RecyclerView) findViewById(R.id.suggestions_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        suggestionsList.setLayoutManager(llm);
        suggestionsList.setAdapter(suggestionsAdapter);
        // SuggestionClickHandler receives the activity and handles taps on suggestion rows.
        suggestionsAdapter.listener = new SuggestionClickHandler(this);


        navHeaderView = findViewById(R.id.view_nav_header);
        navHeaderView.setBackgroundColor(theme.accentColor);

        TextView txtVersionApp = (TextView) navHeaderView.findViewById(R.id.txt_version_app);
        try {
            // getPackageInfo on the app's own package name does not throw in practice. On failure
            // the version label keeps its layout text.
            txtVersionApp.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        RecyclerView settingRecycler = (RecyclerView) findViewById(R.id.recycler_view_setting);
        settingRecycler.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager settingLayoutManager = new LinearLayoutManager(this);
        settingRecycler.setLayoutManager(settingLayoutManager);
        settingsAdapter = new SettingsAdapter(this);
        settingsAdapter.listener = new MainActivityHolder(this);
        settingRecycler.setAdapter(settingsAdapter);

        RecyclerView aboutRecycler = (RecyclerView) findViewById(R.id.recycler_view_about);
        aboutRecycler.setNestedScrollingEnabled(false);
        aboutRecycler.setLayoutManager(new LinearLayoutManager(this));
        aboutAdapter = new AboutAdapter(this);
        aboutRecycler.setAdapter(aboutAdapter);
        aboutAdapter.listener = new AboutMenuListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        trendingFragment = new TopFragment();
        searchFragment = new SearchFragment3();
        moreFragment = new PlaylistFragment();
        fragments.add(trendingFragment);
        fragments.add(searchFragment);
        fragments.add(moreFragment);
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Trending");
        titles.add("Search");
        titles.add("More");
        adapter.fragments = fragments;
        adapter.titles = titles;
        viewPager.setAdapter(adapter);
        // Page 0 is shown first. selectTab(0) runs before the page listener is added, so the first
        // selection does not go through PageChangeListener.
        viewPager.setCurrentItem(0);
        // The limit equals the page count, 3, so all three fragments stay alive and the search
        // page keeps its results across tab switches.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        selectTab(0);
        viewPager.addOnPageChangeListener(new PageChangeListener(this, adapter));
        View customDialog = LayoutInflater.from(this).inflate(R.layout.view_dialog_loading, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The loading dialog cannot be dismissed by the user. Every path that shows it must reach
        // dismissLoadingDialog, which the ad callbacks and onResume call.
        builder.setCancelable(false);
        builder.setView(customDialog);
        loadingDialog = builder.create();
        // The window background is made transparent so only the inflated loading view shows.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Log.e("MainActivity ", "firstInitIronsourceAds 01");

        IntegrationHelper.validateIntegration(this);
        bannerFooter = findViewById(R.id.banner_footer);
        String userId = IronSource.getAdvertiserId(this);
        IronSource.setInterstitialListener(this);
        IronSource.setUserId(userId);
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        // A banner is loaded only when services are not enabled and "showBanner" is 1 or 2. Both
        // values behave the same. Every other case hides the footer.
        if (!settings.isServicesEnabled()) {
            if (settings.prefs.getInt("showBanner", 0) == 1) {
                loadBannerAd();
            } else if (settings.prefs.getInt("showBanner", 0) == 2) {
                loadBannerAd();
            } else {
                bannerFooter.setVisibility(View.GONE);
            }
        } else {
            bannerFooter.setVisibility(View.GONE);
        }


        IronSource.getAdvertiserId(this);
        IronSource.shouldTrackNetworkState(this, true);
        // With services disabled, frequencies 0, 1 and 2 each show the loading dialog and request
        // an interstitial. onInterstitialAdReady shows the ad, and a failed load closes the
        // dialog.
        if (!settings.isServicesEnabled()) {
            if (settings.getHomeIntersFrequency() == 0) {
                showLoadingDialog();
                IronSource.loadInterstitial();
            } else if (settings.getHomeIntersFrequency() == 1) {
                showLoadingDialog();
                IronSource.loadInterstitial();
            } else if (settings.getHomeIntersFrequency() == 2) {
                showLoadingDialog();
                IronSource.loadInterstitial();
            }
        }

        // The receiver is registered only after every view it touches is bound, so an early
        // broadcast cannot reach null views.
        registerReceiverActions();
        // applyTheme sets colours on the toolbar, labels, seek bar and panel views, so it must
        // come after they are found above.
        applyTheme();

        //Check permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 on, the floating service starts only once overlay drawing is allowed.
            // Otherwise the settings screen opens under request code 1234, and onActivityResult
            // continues from there. Below API 23 both services start at once.
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1234);
            } else {
                Intent intent = new Intent(this, ServiceFloating.class);
                startService(intent);
                startPlayerServiceDelayed();
            }
        } else {
            Intent intent = new Intent(this, ServiceFloating.class);
            startService(intent);
            startPlayerServiceDelayed();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appVersion = bundle.getString("strVersionApp");
        }
        // UpdateCheckRunnable gets the activity and runs on a plain new thread.
        new Thread(new UpdateCheckRunnable(this)).start();
    }

    /**
     * PlayerService is started 1500 ms after the call. doInBackground sleeps, and onPostExecute
     * then issues startService with hostActivity as the context.
     */
    public final void startPlayerServiceDelayed() {
        new UiTask(this) {
            @Override
            public void doInBackground() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                startService(new Intent(hostActivity, PlayerService.class));
            }
        }.start();
    }

    @Override
    public void onHomePressed() {
        // Leaving for the home screen or the recents list marks the activity as not running in
        // settings, as onPause does.
        settings.setActivityRunning(false);
    }

    @Override
    public void onRecentsPressed() {
        settings.setActivityRunning(false);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay request is handled. While the permission is still missing, the settings
        // screen reopens under the same code, so the user returns to it until it is granted. Once
        // granted, the floating service starts, followed by the delayed player service.
        if (requestCode == 1234) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1234);
                } else {
                    startService(new Intent(this, ServiceFloating.class));
                    startPlayerServiceDelayed();
                }
            }
        }
    }

    /**
     * The toolbar scrolls away with the content and reappears on any upward scroll. The pager gets
     * the scrolling behaviour that places it under the app bar. This restores what selectTab
     * removes for the search tab.
     */
    public final void configureScrollBehavior() {

        AppBarLayout.LayoutParams toolbarLayoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.setScrollFlags(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        toolbar.setLayoutParams(toolbarLayoutParams);

        CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        appBarLayoutParams.setBehavior(new AppBarLayout.Behavior());
        appBarLayout.setLayoutParams(appBarLayoutParams);

        CoordinatorLayout.LayoutParams viewPagerLayoutParams = (CoordinatorLayout.LayoutParams) viewPager.getLayoutParams();
        viewPagerLayoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior(viewPager.getContext(), null));
        viewPager.setLayoutParams(viewPagerLayoutParams);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order. First comes a visible floating player, which is told
        // to show its float state; then an open panel, which collapses; then an overlay fragment,
        // which is popped. After that each tab closes the drawer, or leaves the screen according
        // to the service and float settings, or asks before exiting.
        if (settings.getFloatStatus() > 0) {
            Intent hideIntent = new Intent("action.videotube.podcast.INTENT_FLOAT_SHOW");
            hideIntent.putExtra("showFloat", settings.getFloatStatus());
            sendBroadcast(hideIntent);
        } else if (slidingPanel != null && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (playlistFragment != null && playlistFragment.isVisible()) {
            popFragmentBackStack();
        } else if (favoriteFragment != null && favoriteFragment.isVisible()) {
            popFragmentBackStack();
        } else if (historyFragment != null && historyFragment.isVisible()) {
            popFragmentBackStack();
        } else if (playlistVideoFragment != null && playlistVideoFragment.isVisible()) {
            popFragmentBackStack();
        } else if (playlistTrackFragment != null && playlistTrackFragment.isVisible()) {
            popFragmentBackStack();
        } else if (currentTab == 0) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else if (settings.isServicesEnabled()) {
                // With services enabled, a positive float setting sends the app to the home screen
                // and leaves the floating player running. Otherwise a notification-close broadcast
                // is sent.
                if (settings.getFloatEnabled() > 0) {
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeIntent);
                } else {
                    Intent closeIntent = new Intent("action.videotube.podcast.ACTION_NOTIFICATION_CLOSE");
                    sendBroadcast(closeIntent);
                }
            } else {
                showExitDialog();
            }
        } else if (currentTab == searchTab) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else if (!searchEditText.isFocused() && TextUtils.isEmpty(searchQuery)) {
                if (settings.isServicesEnabled()) {
                    if (settings.getFloatEnabled() > 0) {
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(homeIntent);
                    } else {
                        Intent closeIntent = new Intent("action.videotube.podcast.ACTION_NOTIFICATION_CLOSE");
                        sendBroadcast(closeIntent);
                    }
                } else {
                    showExitDialog();
                }
            } else {
                searchQuery = "";
                searchEditText.setText("");
                searchEditText.clearFocus();
                resetSearchView();
                clearButton.setVisibility(View.GONE);
                searchFragment.showCountryView();
            }
        } else if (currentTab == moreTab) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else if (settings.isServicesEnabled()) {
                if (settings.getFloatEnabled() > 0) {
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeIntent);
                } else {
                    Intent closeIntent = new Intent("action.videotube.podcast.ACTION_NOTIFICATION_CLOSE");
                    sendBroadcast(closeIntent);
                }
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Bottom-menu taps switch tabs. The remaining ids belong to the player panel, and most of
        // them branch on whether the video or the audio player is active.
        switch (v.getId()) {
            case R.id.ll_bottom_podcast:
                selectTab(0);
                break;
            case R.id.ll_bottom_search:
                selectTab(searchTab);
                break;
            case R.id.ll_bottom_more:
                selectTab(moreTab);
                break;
            case R.id.btn_repeat:
                // Repeat cycles 0 → 1 → 2 → 0. The else branch also turns any unexpected value
                // into 1.
                if (settings.getRepeatMode() == 2) {
                    settings.setRepeatMode(0);
                } else if (settings.getRepeatMode() == 1) {
                    settings.setRepeatMode(2);
                } else {
                    settings.setRepeatMode(1);
                }
                updateShuffleRepeatIcons();
                break;
            case R.id.btn_back:
                // Video playback is steered by broadcasts to the video player. Audio previous and
                // next go out as broadcasts too, rather than as direct service calls.
                if (settings.getVideoMusicPlaying()) {
                    Intent intent = new Intent("action.videotube.podcast.ACTION_PLAY_BACK_VIDEO");
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("action.music.podcast.play.back");
                    sendBroadcast(intent);
                }
                break;
            case R.id.btn_next:
                if (settings.getVideoMusicPlaying()) {
                    Intent intent = new Intent("action.videotube.podcast.ACTION_PLAY_NEXT_VIDEO");
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("action.music.podcast.play.next");
                    sendBroadcast(intent);
                }
                break;
            case R.id.btn_play_pause:
            case R.id.layout_btn_play_header:
                if (settings.getVideoMusicPlaying()) {
                    Intent intent = new Intent("action.videotube.podcast.ACTION_PLAY_PAUSE_VIDEO");
                    sendBroadcast(intent);
                } else {
                    if (playerService != null && playerService.isActive()) {
                        // Here state 3 pauses, and anything else calls resumeMusic.
                        if (playerService.playerState == 3) {
                            pausePlayback();
                        } else {
                            resumeMusic();
                        }
                    } else if (playerService != null && playerService.getCurrentTrack().urlMp3.length() > 10 && playerService.playerState == 7) {
                        playerService.playTrack(playerService.currentIndex);
                    }
                }
                break;
            case R.id.btn_shuffle:
                if (settings.isRandom()) {
                    settings.setRandom(false);
                } else {
                    settings.setRandom(true);
                }

                updateShuffleRepeatIcons();
                break;
            case R.id.btn_close_player:
                if (settings.getVideoMusicPlaying()) {
                    this.sendBroadcast(new Intent("action.videotube.podcast.INTENT_CLOSE_PLAYER_VIDEO"));
                } else {
                    // The audio path clears the service's playback. The video path asks the video
                    // player to close. Both hide the panel.
                    playerService.clearPlayback();
                }
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                break;
            case R.id.btn_add_favorite_player:
                if (settings.getVideoMusicPlaying()) {
                    // The favourite counter lives in the "MySharedPreferences" file and starts at
                    // 1. A new favourite stores the counter's current value and then increments
                    // it, so the first favourite gets 1 and the counter becomes 2. Unfavouriting
                    // stores 0. The refresh broadcast makes the receiver recolour the favourite
                    // button.
                    Context context = hostActivity;
                    VideoObject video = currentVideo;
                    VideoStore store = new VideoStore(context);
                    SharedPreferences preferences = context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
                    if (!store.isFavorite(video.ytId)) {
                        video.favorite = preferences.getInt("countBookmark", 1);
                        if (store.hasVideo(video.ytId)) {
                            store.update(video);
                        } else {
                            store.addVideo(video);
                        }
                        int count = preferences.getInt("countBookmark", 1) + 1;
                        preferences.edit().putInt("countBookmark", count).apply();
                        AppUtils.showToast(context, "Video added to favorites successfully");
                    } else {
                        video.favorite = 0;
                        store.update(video);
                        AppUtils.showToast(context, "Removed video from favorite successfully");
                    }
                    context.sendBroadcast(new Intent("action.videotube.podcast.ACTION_REFRESH_FAVORITE"));
                } else {
                    Activity activity = hostActivity;
                    // Same counter and rules as the video branch, keyed by trackIdNameSite in the
                    // track table. A track not yet saved is inserted; a saved one is updated.
                    TrackObject track = playerService.getCurrentTrack();
                    TrackDao dao = new TrackDao(activity);
                    SharedPreferences preferences = activity.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
                    if (!dao.isFavorite(track.trackIdNameSite)) {
                        track.favorite = preferences.getInt("countBookmark", 1);
                        if (dao.hasTrack(track.trackIdNameSite)) {
                            dao.setFavorite(track);
                        } else {
                            dao.saveTrack(track);
                        }
                        int count = preferences.getInt("countBookmark", 1) + 1;
                        preferences.edit().putInt("countBookmark", count).apply();
                        AppUtils.showToast(activity, "Added track to favorite successfully");
                    } else {
                        track.favorite = 0;
                        dao.setFavorite(track);
                        AppUtils.showToast(activity, "Removed track from favorite successfully");
                    }
                    MiscUtils.sendBroadcastAction("action.videotube.podcast.ACTION_REFRESH_FAVORITE", activity);
                }
                break;
            case R.id.btn_playlist_player:
                // Uses the framework DialogFragment and FragmentManager, not the support ones. The
                // dialog gets the video list under "listVideos" or the service playlist under
                // "KEY_LIST_TRACKS", depending on which player is active.
                DialogFragment newFragment = new PlaylistPlayerDialog();
                FragmentManager fragmentManager = getFragmentManager();
                Bundle bundle=new Bundle();
                if (settings.getVideoMusicPlaying()) {
                    bundle.putParcelableArrayList("listVideos", videoList);
                } else
                {
                    bundle.putParcelableArrayList("KEY_LIST_TRACKS", playerService.playlist);
                }
                newFragment.setArguments(bundle);
                newFragment.show(fragmentManager, "dialog");
                break;
            case R.id.btn_add_playlist_players:
                if (settings.getVideoMusicPlaying()) {
                    StringUtils.addVideoToPlaylist(hostActivity, currentVideo);
                } else {
                    StringUtils.addTrackToPlaylist(hostActivity, playerService.getCurrentTrack());
                }
                break;
            case R.id.btn_share_player:
                if (settings.getVideoMusicPlaying()) {
                    // A video is shared as a watch-page link built from its ytId, a track as its
                    // raw urlMp3.
                    AppUtils.shareText(hostActivity, "https://www.youtube.com/watch?v=" + currentVideo.ytId);
                } else {
                    AppUtils.shareText(hostActivity, playerService.getCurrentTrack().urlMp3);
                }
                break;
            case R.id.btn_back_down:
                collapsePanel();
                break;
            default:
                break;
        }
    }

    public final void collapsePanel() {
        // Only an expanded or anchored panel is collapsed. A hidden panel stays hidden, so
        // switching tabs with nothing playing does not reveal it.
        if (slidingPanel != null && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    public static void refreshPlayButtons(MainActivity activity) {
        boolean isPlaying = false;
        // The track counts as playing only when the service, its mediaPlayer, isPlaying and
        // isActive all agree.
        if (activity.playerService != null && activity.playerService.mediaPlayer != null && activity.playerService.mediaPlayer.isPlaying() && activity.playerService.isActive())
            isPlaying = true;
        // With no service, both buttons keep their icons. In the not-playing case the spinners are
        // left as they are, so a loading spinner stays visible.
        if (activity.playerService != null) {
            if (isPlaying) {
                activity.playHeaderButton.setImageResource(R.drawable.ic_pause);
                activity.playPauseButton.setImageResource(R.drawable.ic_pause);
                activity.headerProgressBar.setVisibility(View.GONE);
                activity.playProgressBar.setVisibility(View.GONE);
            } else {
                activity.playHeaderButton.setImageResource(R.drawable.ic_play);
                activity.playPauseButton.setImageResource(R.drawable.ic_play);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The label and the stored position take the dropped value before the seek is sent, so the
        // next update tick starts from there.
        currentTimeText.setText(StringUtils.formatTime(seekBar.getProgress()));
        currentPosition = seekBar.getProgress();
        this.seekBar.setProgress(seekBar.getProgress());
        // The video player receives the new time as "cTime". Audio seeks only when the service has
        // a mediaPlayer and is active; otherwise the bar moves but playback does not.
        if (settings.getVideoMusicPlaying()) {
            Intent intent = new Intent("action.videotube.podcast.INTENT_SEEKBAR_TRACKING_UPDATE_TIME");
            intent.putExtra("cTime", currentPosition);
            this.sendBroadcast(intent);
        } else {
            MusicPlayerService service = playerService;
            int progress = seekBar.getProgress();
            if (service.mediaPlayer != null && service.isActive()) {
                // pendingSeekPosition is recorded before the seek itself runs on a separate thread.
                service.pendingSeekPosition = progress;
                new Thread(new SeekRunnable(service, progress)).start();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean touch) {
        // Updates the label for drags and for programmatic setProgress calls alike, so seekbar
        // ticks refresh the time text too.
        currentTimeText.setText(StringUtils.formatTime(progress));

    }

    public final void updateShuffleRepeatIcons() {
        ThemeColors2 theme = settings.getColorStyle();
        // Both toggles use the theme accent when on and opaque grey (169, 169, 169) when off.
        if (settings.isRandom()) {
            shuffleButton.setImageResource(R.drawable.ic_shuffle_selected);
            shuffleButton.setColorFilter(theme.accentColor);
        } else {
            shuffleButton.setImageResource(R.drawable.ic_shuffle);
            shuffleButton.setColorFilter(Color.argb(255, 169, 169, 169));
        }

        // Mode 2 shows the repeat-all icon and mode 1 the repeat-one icon. Any other value shows
        // the plain, greyed icon.
        if (settings.getRepeatMode() == 2) {
            repeatButton.setImageResource(R.drawable.ic_repeat_selected);
            repeatButton.setColorFilter(theme.accentColor);
        } else if (settings.getRepeatMode() == 1) {
            repeatButton.setImageResource(R.drawable.ic_repeat_selected_one);
            repeatButton.setColorFilter(theme.accentColor);
        } else {
            repeatButton.setImageResource(R.drawable.ic_repeat);
            repeatButton.setColorFilter(Color.argb(255, 169, 169, 169));
        }
    }

    public final void showLoadingDialog() {
        // Null before onCreate builds the dialog. Any caller reaching here earlier is skipped.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void showExitDialog() {
        String name = settings.getAudioPlaying();
        // While audio plays and settings hold a playing name, exit only sends the app home and
        // refreshes the notification, unless the service state is 7. Otherwise a dialog offers to
        // exit or to open the store page.
        if (!settings.getVideoMusicPlaying() && !TextUtils.isEmpty(name)) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
            if (playerService != null && playerService.playerState != 7) {
                if (playerService.getCurrentTrack() != null)
                    playerService.updateNotification();
            }
        } else {

            AlertDialog.Builder builder = AppUtils.themedDialogBuilder(hostActivity);
            builder.setTitle("Rate for us")
                    .setMessage(hostActivity.getResources().getString(R.string.exit_app_messager))
                    .setCancelable(true)
                    .setPositiveButton("Exit",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The video path only finishes the activity. The audio path
                                    // also releases and stops the service first, so music ends
                                    // with the screen.
                                    if (settings.getVideoMusicPlaying()) {
                                        settings.setActivityRunning(false);
                                        MainActivity.this.finish();
                                    } else {
                                        if (playerService != null) {
                                            playerService.releasePlayer();
                                            playerService.stopSelf();
                                            stopService(new Intent(MainActivity.this, MusicPlayerService.class));
                                            playerService = null;
                                        }
                                        MainActivity.this.finish(); // close this activity and shut down our app
                                    }
                                }
                            });
            builder.setNegativeButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            AppUtils.openUrl(hostActivity, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
            // The button colours are set after show, because AlertDialog creates its buttons only
            // when shown and getButton returns null before that.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(theme.accentColor);
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(theme.accentColor);
        }
    }

    @Override
    public void onInterstitialAdReady() {
        // A load was requested only for a frequency of 0 to 2, home or back-player, so a ready
        // ad is shown whichever of the two asked for it; that also closes the loading dialog.
        if (settings.getIntersBackPlayerFrequency() == 0) {
            showInterstitialAd();
        } else if (settings.getIntersBackPlayerFrequency() == 1) {
            showInterstitialAd();
        } else if (settings.getIntersBackPlayerFrequency() == 2) {
            showInterstitialAd();
        } else {
            showInterstitialAd();
        }
    }

    public void showInterstitialAd() {
        // The loading dialog closes whether or not an ad is ready, so a non-ready ad still frees
        // the screen.
        dismissLoadingDialog();
        if (IronSource.isInterstitialReady()) {
            Log.e("MainActivity", "showInterstitial 777");
            IronSource.showInterstitial();
        }
        Log.e("MainActivity", "ready 99 = " + IronSource.isInterstitialReady());
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        // A failed load must close the non-cancelable loading dialog, or the user would be stuck
        // behind it.
        dismissLoadingDialog();
        Log.e("AdLoadFailed", "Failed = " + IronSource.isInterstitialReady());
    }

    @Override
    public void onInterstitialAdOpened() {
        Log.e("AdOpened", "AdOpened = " + IronSource.isInterstitialReady());
    }

    @Override
    public void onInterstitialAdClosed() {
        Log.e("AdClosed", "AdClosed = " + IronSource.isInterstitialReady());
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        Log.e("AdShowSucceeded", "AdShowSucceeded = " + IronSource.isInterstitialReady());
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        Log.e("ShowFailed", "ShowFailed = " + IronSource.isInterstitialReady());
    }

    @Override
    public void onInterstitialAdClicked() {
        Log.e("AdClicked", "AdClicked = " + IronSource.isInterstitialReady());
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void startDownloadThread() {
        // The static reference is assigned before start, so a null check made right after this
        // call already sees a running loop.
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadAndDownloadTracks();
            }
        });
        downloadThread.start();
    }

    /**
     * Resumes the service and shows the pause icon.
     */
    public void resumeMusic() {
        // Nothing happens unless the service is bound and active. The icons switch to pause only
        // after resume has been requested.
        if (playerService != null && playerService.isActive()) {
            playerService.resume();
            playHeaderButton.setImageResource(R.drawable.ic_pause);
            playPauseButton.setImageResource(R.drawable.ic_pause);
            updateDurationDisplay();
        }
    }

    public void submitSearch(String query) {
        isSearchActive = true;
        // The pending task is cancelled before the query is applied.
        if (backgroundTask != null) {
            backgroundTask.cancel();
            backgroundTask = null;
        }
        animateDimBackground(150, 0, null);
        // setText fires the SearchTextWatcher registered in onCreate before the search runs.
        searchEditText.setText(query);

        searchFragment.showSearchView();
        searchFragment.search(query);
        searchEditText.clearFocus();
        // The suggestions list is emptied and the keyboard hidden, so only the results page stays
        // in view.
        suggestionsAdapter.items = new ArrayList<>();
        suggestionsAdapter.notifyDataSetChanged();
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    public final void applyBottomTint(ThemeColors2 theme) {
        // The selected tab's icon takes the accent colour and the other two the normal menu
        // colour. A currentTab outside 0 to 2 leaves all tints unchanged.
        if (currentTab == 0) {
            podcastIcon.setColorFilter(theme.accentColor);
            searchIcon.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            moreIcon.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));

        } else if (currentTab == searchTab) {
            podcastIcon.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            searchIcon.setColorFilter(theme.accentColor);
            moreIcon.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
        } else if (currentTab == moreTab) {
            podcastIcon.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            searchIcon.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            moreIcon.setColorFilter(theme.accentColor);
        }
    }

    public void applyTheme() {
        theme = settings.getColorStyle();

        Window window = getWindow();
        // A colour status bar needs the window to draw system bar backgrounds and to drop the
        // translucent status flag. setStatusBarColor has no effect otherwise.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.setStatusBarColor(theme.statusBarColor);

        toolbar.setBackgroundColor(theme.toolbarColor);

        // The first matching state wins, and the empty state set matches anything. With that
        // order, a selected label takes the accent colour and every other label the normal colour.
        // selectTab sets the selected flags.
        int[] colors = new int[]{theme.accentColor, ContextCompat.getColor(this, R.color.menu_bottom_content_normal)};
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        ColorStateList labelColors = new ColorStateList(states, colors);
        podcastLabel.setTextColor(labelColors);
        searchLabel.setTextColor(labelColors);
        moreLabel.setTextColor(labelColors);
        applyBottomTint(theme);

        navHeaderView.setBackgroundColor(theme.accentColor);
        bottomMenuView.setBackgroundColor(theme.bottomMenuColor);
        int color = theme.accentColor;
        try {
            ColorDrawable transparent = new ColorDrawable(AppUtils.withAlpha(color, 0.3f));
            ColorDrawable background = new ColorDrawable(AppUtils.withAlpha(color, 0.6f));
            ColorDrawable progress = new ColorDrawable(color);

            ClipDrawable progressClip = new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);

            // The layer ids let the SeekBar find its background, progress and secondary layers.
            // The background is 30 percent of the accent and the secondary layer 60 percent. Only
            // the progress layer is a ClipDrawable, which shows a share of its width that follows
            // the bar's level.
            Drawable[] layers = new Drawable[]{transparent, progressClip, background};
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.progress);
            layerDrawable.setId(2, android.R.id.secondaryProgress);
            seekBar.setProgressDrawable(layerDrawable);
            Drawable thumb = seekBar.getThumb();
            thumb.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ignored) {
        }

        // The rest of the panel is recoloured here. The settings and about lists are refreshed so
        // their rows bind again with the new colours.
        updateFavoriteIcon();
        updateShuffleRepeatIcons();

        slidingHeaderLayout.setBackgroundColor(theme.playerBackgroundColor);

        playlistPlayerView.setBackgroundColor(theme.playerBackgroundColor);
        leftLayoutView.setBackgroundColor(theme.playerBackgroundColor);
        playerView.setBackgroundColor(theme.playerBackgroundColor);
        artistText.setTextColor(theme.secondaryTextColor);
        nameText.setTextColor(theme.primaryTextColor);
        currentTimeText.setTextColor(theme.primaryTextColor);
        totalTimeText.setTextColor(theme.primaryTextColor);

        if (settingsAdapter != null) {
            settingsAdapter.notifyDataSetChanged();
        }

        if (aboutAdapter != null) {
            aboutAdapter.notifyDataSetChanged();
        }
    }

    public final void animateDimBackground(int from, int to, Animator.AnimatorListener listener) {
        // The dim layer catches taps only while it fades in. Fading out makes it click-through
        // again. Values are drawable alpha, 0 to 255; the callers use 0 and 150, and the fade
        // always lasts 350 ms.
        if (from < to) {
            dimBackgroundView.setClickable(true);
        } else {
            dimBackgroundView.setClickable(false);
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newVal = (int) animation.getAnimatedValue();
                dimDrawable.setAlpha(newVal);
            }
        });
        animator.setDuration(350);
        animator.start();
    }

    /**
     * Runs on the download thread. It works through tracks with status 1 or 2, which the query
     * returns status 2 first. A head track with status 1 is marked 2 and the method calls itself,
     * so the next query returns that track first and downloads it. After a completed or cancelled
     * file it calls itself again for the next track. With save mode 0 it does nothing.
     */
    public final void loadAndDownloadTracks() {
        if (settings.getSaveMode() > 0) {
            DatabaseAccess holder = trackDatabase.database;
            ArrayList<TrackObject> tracks = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Sorting by status descending puts tracks with status 2 before those with status
                // 1.
                cursor = holder.database.rawQuery("SELECT * FROM TrackTable WHERE status IN (1,2) ORDER BY status DESC", null);
                if (cursor.moveToFirst()) {
                    do {
                        TrackObject track = new TrackObject();
                        track.name = cursor.getString(cursor.getColumnIndex("name"));
                        track.image = cursor.getString(cursor.getColumnIndex("image"));
                        track.description = cursor.getString(cursor.getColumnIndex("description"));
                        track.author = cursor.getString(cursor.getColumnIndex("author"));
                        track.trackId = cursor.getInt(cursor.getColumnIndex("trackId"));
                        track.urlMp3 = cursor.getString(cursor.getColumnIndex("urlMp3"));
                        track.siteType = cursor.getInt(cursor.getColumnIndex("siteType"));
                        track.artistId = cursor.getInt(cursor.getColumnIndex("artistId"));
                        track.favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
                        track.history = cursor.getInt(cursor.getColumnIndex("history"));
                        track.path = cursor.getString(cursor.getColumnIndex("path"));
                        track.status = cursor.getInt(cursor.getColumnIndex("status"));
                        track.trackIdNameSite = cursor.getString(cursor.getColumnIndex("trackIdNameSite"));
                        tracks.add(track);
                    } while (cursor.moveToNext());
                }
            } catch (Exception ignored) {
                // a failed query leaves the list with what was read so far
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // An empty queue clears downloadThread below, so the next start request can begin a
            // new loop.
            trackList = tracks;
            if (trackList.size() > 0) {
                TrackObject mp3 = trackList.get(0);
                if (mp3.status != 2) {
                    mp3.status = 2;
                    trackDatabase.setStatus(mp3);
                    loadAndDownloadTracks();
                }else {
                    if (AppUtils.isNetworkAvailable(this)) {
                        String localUrl ="";
                        String url = mp3.urlMp3;
                        // Only siteType 0 addresses get the API key from settings appended through
                        // AppUtils.withAppSuffix. Other sites are fetched as stored.
                        if (mp3.siteType == 0) {
                            url = AppUtils.withAppSuffix(url, settings.getJamendoApiKey());
                        }

                        if (url != null) {
                            try {
                                Intent intent = new Intent("action.music.podcast.INTENT_SHOW_MESSAGE");
                                intent.putExtra("show", "Start download");
                                intent.putExtra("name", mp3.name);
                                sendBroadcast(intent);
                                int index = 1;
                                isDownloading = true;
                                URL downloadUrl = new URL(url);
                                URLConnection connection = downloadUrl.openConnection();
                                // Connect and read each time out after 5000 ms. A timeout ends in
                                // the catch below.
                                connection.setConnectTimeout(1000 * 5);
                                connection.setReadTimeout(1000 * 5);
                                connection.connect();
                                // The length and the bytes come from the same connection, so the
                                // read keeps its timeouts.
                                int fileLength = connection.getContentLength();
                                InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                                String name = mp3.trackIdNameSite;
                                // The file goes to the MusicMp3 folder on external storage and is
                                // named after trackIdNameSite. A second download of the same track
                                // overwrites it.
                                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/MusicMp3/" + name + ".mp3");
                                // the folder is made on the first save
                                file.getParentFile().mkdirs();
                                localUrl = file.getAbsolutePath();
                                OutputStream os = new FileOutputStream(file.getAbsolutePath());
                                byte data[] = new byte[1024];
                                long total = 0;
                                int count, percent;
                                while ((count = input.read(data)) != -1) {
                                    if (isDownloading) {
                                        total += count;

                                        // A progress broadcast goes out each time the percentage
                                        // crosses the next multiple of 10, starting at 10. With a
                                        // 1000000-byte file, the chunk that brings the total past
                                        // 100000 gives 10, which is broadcast, and index moves to
                                        // 2. An unknown length of -1 makes the percentage
                                        // negative, so no broadcast is sent. A length of 0 throws
                                        // ArithmeticException, which ends in the catch.
                                        percent = (int) ((total * 100) / fileLength);
                                        if (percent >= index * 10) {
                                            index = index + 1;
                                            Intent percentIntent = new Intent("action.music.podcast.INTENT_PERCENT_UPDATE");
                                            percentIntent.putExtra("percent", percent);
                                            sendBroadcast(percentIntent);
                                        }
                                        os.write(data, 0, count);
                                    } else {
                                        // Cancelling writes status 0 with the unchanged path and
                                        // leaves the loop. The partial file stays on disk.
                                        mp3.status = 0;
                                        trackDatabase.setStatusAndPath(mp3);
                                        break;
                                    }
                                }
                                os.flush();
                                os.close();
                                input.close();
                                if (isDownloading) {
                                    // Status 3 and the local path mark the track as saved.
                                    // updateDurationDisplay then treats it as fully buffered.
                                    mp3.status = 3;
                                    mp3.path = localUrl;
                                    trackDatabase.setStatusAndPath(mp3);

                                    Intent savedIntent = new Intent("action.music.podcast.INTENT_SAVE_SUCCESSED");
                                    savedIntent.putExtra("KEY_TRACK_OBJECT", mp3);
                                    sendBroadcast(savedIntent);

                                    Intent messageIntent = new Intent("action.music.podcast.INTENT_SHOW_MESSAGE");
                                    messageIntent.putExtra("show", "Download complete");
                                    messageIntent.putExtra("name", mp3.name);
                                    sendBroadcast(messageIntent);

                                    // The recursive call handles the next queued track before the
                                    // flag is cleared. isDownloading therefore drops to false only
                                    // after the chain of downloads below it has returned.
                                    loadAndDownloadTracks();
                                    isDownloading = false;

                                } else {
                                    loadAndDownloadTracks();
                                }
                            } catch (Exception e) {
                                // Status 4 keeps the track out of the next query. The partial file
                                // is deleted only when its path lies under /MusicMp3/. The
                                // broadcast lets the receiver start a fresh loop for the remaining
                                // tracks, and this thread ends.
                                mp3.status = 4;
                                trackDatabase.setStatus(mp3);
                                if (!TextUtils.isEmpty(localUrl) && localUrl.contains("/MusicMp3/")) {
                                    File file = new File(localUrl);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                                downloadThread = null;
                                Intent loadStatusIntent = new Intent("action.music.podcast.INTENT_LOAD_STATUS_SAVE_FILE");
                                sendBroadcast(loadStatusIntent);
                                e.printStackTrace();
                            }

                        }
                    }

                }
            }else {
                downloadThread = null;
            }

        }

    }

    public final void loadBannerAd() {
        // The banner fills the footer and is inserted at index 0. The footer becomes visible only
        // in onBannerAdLoaded, so a failed load leaves it as it was.
        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        bannerFooter.addView(bannerLayout, 0, layoutParams);
        if (bannerLayout != null) {
            bannerLayout.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    // Called after a banner ad has been successfully loaded
                    Log.d("MainActivity", "onBannerAdLoaded");
                    bannerFooter.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    // Called after a banner has attempted to load an ad but failed.
                    Log.d("MainActivity", "onBannerAdLoadFailed " + error);
                }

                @Override
                public void onBannerAdClicked() {
                    // Called after a banner has been clicked.
                    Log.d("MainActivity", "onBannerAdClicked");
                }

                @Override
                public void onBannerAdScreenPresented() {
                    // Called when a banner is about to present a full screen content.
                    Log.d("MainActivity", "onBannerAdScreenPresented");
                }

                @Override
                public void onBannerAdScreenDismissed() {
                    // Called after a full screen content has been dismissed
                    Log.d("MainActivity", "onBannerAdScreenDismissed");
                }

                @Override
                public void onBannerAdLeftApplication() {
                    // Called when the user clicks on a banner and the focus has been taken away from our app.
                    Log.d("MainActivity", "onBannerAdLeftApplication");
                }
            });
            IronSource.loadBanner(bannerLayout);
        } else {
            Toast.makeText(this, "Banner null", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The service is started before it is bound, so it keeps running after unbindService, as
        // long as it is not stopped.
        Intent serviceIntent = new Intent(this, MusicPlayerService.class);
        startService(serviceIntent);
        bindService(serviceIntent, playerConnection, Context.BIND_IMPORTANT);
    }

    @Override
    public void onPause() {
        Log.e("onPause ", "MainActivity");
        super.onPause();
        // IronSource.onPause and onResume pass the activity's lifecycle to the ad SDK.
        settings.setActivityRunning(false);
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        // Closes a loading dialog left showing, for example when returning from an ad.
        dismissLoadingDialog();
        Log.e("onResume", "MainActivity");
        super.onResume();
        settings.setActivityRunning(true);
        // While services are disabled, the floating and player services are started again on each
        // resume, but only when overlays are allowed on API 23 and up.
        if (!settings.isServicesEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    startService(new Intent(this, ServiceFloating.class));
                    startService(new Intent(hostActivity, PlayerService.class));
                }
            } else {
                startService(new Intent(this, ServiceFloating.class));
                startService(new Intent(hostActivity, PlayerService.class));
            }
        }
        IronSource.onResume(this);
    }

    public void loadCoverImages(String thumbUrl) {
        if (!TextUtils.isEmpty(thumbUrl)) {
            String coverUrl = thumbUrl;
            // An address containing "mqdefault" is loaded with "hqdefault" for the large rotating
            // cover. The small sliding thumbnail keeps the address as given. Both views show
            // bg_custom while loading and on error.
            if (thumbUrl != null && thumbUrl.contains("mqdefault")) {
                coverUrl = thumbUrl.replaceAll("mqdefault", "hqdefault");
            }
            RequestCreator coverRequest = Picasso.get().load(coverUrl);
            coverRequest.placeholder(R.drawable.bg_custom);
            coverRequest.error(R.drawable.bg_custom);
            coverRequest.into(coverImage, null);
            RequestCreator thumbRequest = Picasso.get().load(thumbUrl);
            thumbRequest.placeholder(R.drawable.bg_custom);
            thumbRequest.error(R.drawable.bg_custom);
            thumbRequest.into(slidingCoverImage, null);
        }
    }

    public final void updateFavoriteIcon() {
        ThemeColors2 theme = settings.getColorStyle();

        // The video path looks up the favourite in VideoStore by ytId, the audio path in TrackDao
        // by the service's current track. With no service, the button takes the normal icon
        // colour.
        if (settings.getVideoMusicPlaying()) {
            if (videoFavoriteDatabase.isFavorite(currentVideo.ytId)) {
                favoriteButton.setColorFilter(theme.accentColor);
            } else {
                favoriteButton.setColorFilter(ContextCompat.getColor(hostActivity, R.color.player_icon_color));
            }
        } else {
            if (playerService != null && trackDatabase.isFavorite(playerService.getCurrentTrack().trackIdNameSite)) {
                favoriteButton.setColorFilter(theme.accentColor);
            } else {
                favoriteButton.setColorFilter(ContextCompat.getColor(hostActivity, R.color.player_icon_color));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a finishing screen ends the music; a destroy by the system leaves the started
        // service playing.
        if (playerService != null && isFinishing()) {
            playerService.releasePlayer();
            playerService.stopSelf();
            playerService = null;
            stopService(new Intent(MainActivity.this, MusicPlayerService.class));
        }
        if (playerConnection != null) {
            // Nulling the field after unbinding keeps the connection from being unbound twice.
            unbindService(playerConnection);
            playerConnection = null;
        }
        settings.setActivityRunning(false);
        // Pairs with the registration in registerReceiverActions, so the receiver stops getting
        // broadcasts once the activity is gone.
        unregisterReceiver(actionReceiver);
    }

    public void setDrawerEnabled(boolean enabled) {
        // While an overlay fragment is shown, the drawer is locked closed and its toolbar
        // indicator hidden. popFragmentBackStack unlocks it again.
        int lockMode = enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        drawerLayout.setDrawerLockMode(lockMode);
        drawerToggle.setDrawerIndicatorEnabled(enabled);
    }

    public final void selectTab(int position) {
        // The pager moves before currentTab changes. At most one visible overlay fragment is
        // popped, the first one found in this order, and an open panel is collapsed.
        viewPager.setCurrentItem(position);
        currentTab = position;
        if (playlistFragment != null && playlistFragment.isVisible()) {
            popFragmentBackStack();
        } else if (favoriteFragment != null && favoriteFragment.isVisible()) {
            popFragmentBackStack();
        } else if (historyFragment != null && historyFragment.isVisible()) {
            popFragmentBackStack();
        } else if (playlistVideoFragment != null && playlistVideoFragment.isVisible()) {
            popFragmentBackStack();
        } else if (playlistTrackFragment != null && playlistTrackFragment.isVisible()) {
            popFragmentBackStack();
        }
        collapsePanel();
        switch (position) {
            case 0:
                configureScrollBehavior();
                floatingSearchView.setVisibility(View.GONE);
                applyBottomTint(theme);
                podcastLabel.setSelected(true);
                searchLabel.setSelected(false);
                moreLabel.setSelected(false);
                break;
            // The search tab pins the toolbar and removes the pager's scrolling behaviour, so the
            // floating search bar stays in place. The other two tabs restore both through
            // configureScrollBehavior. A position outside 0 to 2 only moves the pager.
            case 1:
                floatingSearchView.setVisibility(View.VISIBLE);
                AppBarLayout.LayoutParams toolbarParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                // Đặt cờ mới cho Toolbar
                toolbarParams.setScrollFlags(0);
                toolbar.setLayoutParams(toolbarParams);

                CoordinatorLayout.LayoutParams pagerParams = (CoordinatorLayout.LayoutParams) viewPager.getLayoutParams();
                pagerParams.setBehavior(null);
                viewPager.setLayoutParams(pagerParams);

                applyBottomTint(theme);
                podcastLabel.setSelected(false);
                searchLabel.setSelected(true);
                moreLabel.setSelected(false);
                break;
            case 2:
                configureScrollBehavior();
                applyBottomTint(theme);
                floatingSearchView.setVisibility(View.GONE);
                podcastLabel.setSelected(false);
                searchLabel.setSelected(false);
                moreLabel.setSelected(true);
                break;

        }
    }


    public void setTrackInfo(String title, String artist) {
        // Fills both the collapsed header and the expanded panel. The progress and current time
        // are reset to zero for the new item, while the total time waits for the next duration
        // update.
        trackNameText.setText(title);
        trackArtistText.setText(artist);
        nameText.setText(title);
        artistText.setText(artist);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTimeText.setText("00:00");
    }

    public final void resetSearchView() {
        int actionBarSize = getResources().getDimensionPixelOffset(R.dimen.actionbar_default_size);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingSearchView.getLayoutParams();
        // Animates the left margin from its current value to the action bar size over 300 ms, and
        // hides the left action as the animation starts. The dim layer fades from 150 to 0
        // whatever its current alpha is.
        ValueAnimator animator = ValueAnimator.ofInt(params.leftMargin, actionBarSize);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.leftMargin = (Integer) valueAnimator.getAnimatedValue();
                floatingSearchView.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                leftActionImage.setVisibility(View.GONE);
            }
        });
        animator.setDuration(300);
        animator.start();
        animateDimBackground(150, 0, null);
    }

    public void pausePlayback() {
        if (playerService != null && playerService.isActive()) {
            // The icons switch to play even when no active service was there to pause.
            playerService.pause();
        }
        playHeaderButton.setImageResource(R.drawable.ic_play);
        playPauseButton.setImageResource(R.drawable.ic_play);
    }

    public void popFragmentBackStack() {
        // popBackStack is asynchronous, so the fragment leaves on a later main-thread pass. The
        // drawer is unlocked at once.
        getSupportFragmentManager().popBackStack();
        setDrawerEnabled(true);
    }
}
