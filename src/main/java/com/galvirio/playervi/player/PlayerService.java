/*
 * Runs a video player in a floating overlay window. The window holds a WebView that loads a
 * bundled HTML/JS player page, and the page is controlled by running JavaScript functions through
 * loadUrl("javascript:..."). The page reports back through JsBridge, whose callbacks become
 * Messages on playerStateHandler so that view updates run on the main thread. Commands arrive
 * three ways: as broadcasts handled by actionReceiver, as taps and drags on the overlay, and as
 * HardwareReceiver events. All of these read and write the shared playlist, currentIndex and the
 * playing and fullScreen flags. initViews must run before any of them, because every path uses the
 * views and preferences it creates.
 */
package com.galvirio.playervi.player;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.galvirio.playervi.MainActivity;
import com.galvirio.playervi.R;
import com.galvirio.playervi.model.VideoObject;
import com.galvirio.playervi.utils.HardwareReceiver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import unnamed.AppUtils;
import unnamed.ThemeColors2;
import unnamed.DontShowAgainListener;
import unnamed.NotificationHelper;
import unnamed.OkDialogListener;
import unnamed.PlayerProgressTicker;
import unnamed.StringUtils;
import unnamed.VideoStore;
import unnamed.AppPreferences;
import unnamed.NotificationTask;
import unnamed.WeakReferenceHandler;

/**
 * Acts as its own listener for the seek bar, hardware events, button clicks and overlay drags, so
 * every input ends up in the methods of this one object.
 */
public class PlayerService extends Service implements SeekBar.OnSeekBarChangeListener, HardwareReceiver.Listener, View.OnClickListener, View.OnTouchListener {
    /**
     * Used as the "normal" float status and as the reset value for window coordinates and margins.
     */
    public static final int ZERO = 0;
    public View rootView;
    public WebView webView;
    public ImageView backButton;
    public ImageView shuffleButton;
    public ImageView repeatButton;
    public ImageView prevButton;
    public ImageView nextButton;
    public ImageView playPauseButton;
    public ImageView fullButton;
    public ImageView lockButton;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public ProgressBar progressBar;
    public SeekBar seekBar;
    public Context appContext;
    public View blackView;
    public WindowManager.LayoutParams floatParams;
    public LinearLayout floatRoot;
    /**
     * Written only by setPlayingState, from state reports sent by the player page. togglePlayPause
     * reads it, so a toggle sent before the page reports a change acts on the old value.
     */
    public boolean playing;
    public LayoutInflater inflater;
    /**
     * Set at the end of initViews. onBind and onConfigurationChanged check it so they neither
     * build the overlay twice nor touch views that do not exist yet.
     */
    public boolean initialized;
    public View viewTouch;
    /**
     * Written into the float-status preference whenever updateLayout enters full screen. Only the
     * constructor assigns it, to 1.
     */
    public int savedScreenMode;
    /**
     * startParamX/Y and startRawX/Y hold the window position and finger position at ACTION_DOWN.
     * Each ACTION_MOVE measures its offset from these values.
     */
    public int startParamX;
    public int startParamY;
    public float startRawX;
    public float startRawY;
    /**
     * Points to the same object as floatParams, assigned at every touch, so drag edits change the
     * real window parameters.
     */
    public WindowManager.LayoutParams dragParams;
    public int dragWidth = 0;
    public int dragHeight = 0;
    public LocalBinder binder;
    public WindowManager windowManager;
    public AppPreferences preferences;
    /**
     * Replaced wholesale by the list carried in the play broadcast. It is null if that intent has
     * no "videoLists" extra.
     */
    public ArrayList<VideoObject> videoList;
    public VideoObject currentVideo;
    public int currentIndex;
    public RelativeLayout containerLayout;
    public RelativeLayout topBar;
    public RelativeLayout centerLayout;
    public RelativeLayout bottomBar;
    /**
     * Set by the page's onPlayerReady callback. Until then, playVideoAt only records the chosen
     * video, and message 9 on uiHandler loads it once the page is ready.
     */
    public boolean playerReady;
    public LinearLayout playerRootLayout;
    public NotificationHelper notificationHelper;
    public Random random = new Random();
    public VideoStore historyManager;
    public TextView landscapeTitleText;
    public DisplayMetrics displayMetrics;
    /**
     * Set while a drag holds the window within 80 dp of the bottom. On ACTION_UP this flag closes
     * the player.
     */
    public boolean inFloatingBottom = false;
    public boolean fullScreen = false;
    public Button qualityButton;
    public boolean isHdQuality;
    /**
     * The id last sent to the page. onCurrentTimeChanged drops time reports unless this id matches
     * currentVideo, so a late report from the previous video cannot move the seek bar.
     */
    public String loadedVideoId;
    /**
     * In milliseconds, like all seek bar values. It is the scale for the buffering percentage
     * until the first time report replaces it.
     */
    public int totalDuration = 1000; // milliseconds
    public boolean lockEnabled;
    /**
     * Holds the PlayerProgressTicker posts. Starting a new sleep timer clears every pending
     * callback on it.
     */
    public final Handler delayHandler = new Handler();
    public boolean sleepTimerActive;
    public int sleepTotalMillis = 0;  // milliseconds
    public HardwareReceiver hardwareReceiver;
    public long lastTouchTime;
    /**
     * Messages it handles: 1 hides the controls, 4 plays the next video, 6 shows an error toast,
     * and 9 loads the current video once the page is ready. Sends of message 1 are always preceded
     * by removeMessages(1), so only the latest auto-hide stays pending.
     */
    public final Handler uiHandler = new PlayerHandler(this);
    public boolean controlsVisible = true;
    /**
     * Auto-hide delay in milliseconds, used after playVideoAt and showControls. updateLayout uses
     * a fixed 5000 instead.
     */
    public int hideControlsDelay = 5000;

    /**
     * One-shot flag. The close button sets it, and the next updateLayout clears it and re-sends
     * the stop broadcast 500 ms later.
     */
    public boolean closing = false;

    /**
     * Runs before onCreate, so it sets only plain fields. Views, preferences and the window
     * manager come later in initViews.
     */
    public PlayerService() {
        playerReady = false;
        binder = new LocalBinder();
        initialized = false;
        playing = false;


        savedScreenMode = 1;

        videoList = new ArrayList<>();
        currentIndex = 0;
        currentVideo = null;
        loadedVideoId = null;
        isHdQuality = false;
    }

    /**
     * Created on the thread that constructs the service, which is the main thread. This lets
     * JsBridge callbacks, which arrive off that thread, reach views safely through
     * sendPlayerMessage. Kind 7 carries a page player state; kind 8 carries the current and total
     * time in milliseconds.
     */
    public final Handler playerStateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Every message built by sendPlayerMessage stores its kind under "message1". Missing
            // keys read as 0, which matches no case.
            int messageKind = bundle.getInt("message1");
            int stateOrTime;
            switch (messageKind) {
                case 7:
                    stateOrTime = bundle.getInt("state");
                    switch (stateOrTime) {

                        case -1: // Unstarted
                            setPlayingState(PlayerService.this, false);
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        case 0: // Ended
                            setPlayingState(PlayerService.this, false);
                            playNext();
                            break;
                        case 1: // Playing
                            // When services are disabled, a "playing" report makes the page stop
                            // instead. The playing flag and notification are left untouched.
                            if (!preferences.isServicesEnabled()) {
                                webView.loadUrl("javascript:stopVideo();");
                                break;
                            }
                            setPlayingState(PlayerService.this, true);
                            progressBar.setVisibility(View.GONE);
                            // Posts the notification again, so its play/pause state follows the
                            // page.
                            refreshVideoState();
                            break;
                        case 2: // Paused
                            setPlayingState(PlayerService.this, false);
                            progressBar.setVisibility(View.VISIBLE);
                            refreshVideoState();
                            break;
                        case 3: // Buffering
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        case 5: // Video cued
                            setPlayingState(PlayerService.this, false);
                            break;
                    }
                    break;

                case 8:
                    stateOrTime = bundle.getInt("state");
                    // The total duration becomes the seek bar's maximum, so progress and max share
                    // one millisecond scale. Example: state 65000 and total 200000 show formatTime
                    // of each and put the thumb about a third of the way along.
                    totalDuration = bundle.getInt("totaltime");
                    seekBar.setMax(totalDuration);
                    currentTimeText.setText(StringUtils.formatTime(stateOrTime));
                    totalTimeText.setText(StringUtils.formatTime(totalDuration));
                    seekBar.setProgress(stateOrTime);

                    // Sends the same times to the rest of the app, so other screens can mirror the
                    // player clock.
                    Intent intent = new Intent("action.videotube.podcast.INTENT_VIDEO_PLAYER_TIMER_UPDATE");
                    intent.putExtra("KEY_CURRENT_TIME", stateOrTime);
                    intent.putExtra("KEY_TOTAL_TIME", totalDuration);
                    PlayerService.this.sendBroadcast(intent);
                    break;
            }
            return false;
        }
    });
    /**
     * Set true by playVideoAt and false by closePlayer. refreshVideoState posts notifications only
     * while it is true.
     */
    public boolean playerStarted;
    /**
     * A single receiver for every player command, dispatching on the action string. It is
     * registered with the filter built in initViews. Filtered actions without a branch here, such
     * as SCREEN_ON or ACTION_UPDATE_SEEKBAR, are received and ignored.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("LongLogTag")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("action.music.podcast.item.INTENT_ITEM_VIDEO_CLICKED_PLAY".equals(action)) {
                // Re-enables services only when the activity is running. If the flag stays off,
                // the Playing-state check in playerStateHandler stops the video.
                if (preferences.isActivityRunning()) {
                    preferences.setServicesEnabled(true);
                }
                // The player page is loaded only until the page reports ready. Every play request
                // before that point loads the page again.
                if (!playerReady) {
                    // Stays empty if reading the raw resource fails, and then an empty page is
                    // loaded.
                    String jsData = "";
                    try {
                        Resources res = PlayerService.this.getResources();
                        InputStream in = res.openRawResource(R.raw.player);

                        // The resource is read line by line as UTF-8, and the newline that
                        // readLine strips is added back.
                        BufferedReader r = new BufferedReader(new InputStreamReader(in, "utf-8"));
                        StringBuilder total = new StringBuilder();
                        String line;
                        while ((line = r.readLine()) != null) {
                            total.append(line).append('\n');
                        }
                        in.close();
                        jsData = total.toString();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The base URL gives the inline HTML that origin, so its scripts and relative
                    // references resolve as if served from there.
                    webView.loadDataWithBaseURL("https://www.youtube.com", jsData, "text/html", "utf-8", null);
                }

                Context ctx = PlayerService.this.getApplicationContext();
                if (ctx != null) {
                    floatRoot.setVisibility(View.VISIBLE);
                    // The incoming list replaces the whole playlist, and the position defaults to
                    // 0. updateLayout runs afterwards, so the window is sized for the current
                    // fullScreen state.
                    videoList = intent.getParcelableArrayListExtra("videoLists");
                    int position = intent.getIntExtra("videoPosition", 0);
                    playVideoAt(position);
                    updateLayout();
                }
            } else if ("action.videotube.podcast.ACTION_MEDIA_BUFFERING_UPDATED".equals(action)) {
                int percent = intent.getIntExtra("percen", 0);
                // Turns the buffered percentage into the seek bar's millisecond scale. Multiplying
                // before dividing keeps integer precision: 40 percent of 200000 gives 80000.
                int bufferedTime = percent * totalDuration / 100;
                seekBar.setSecondaryProgress(bufferedTime);
            } else if ("action.videotube.podcast.INTENT_FLOAT_SHOW".equals(action)) {
                // Acts only when the float status is above 0 and the device is in landscape;
                // otherwise the broadcast does nothing. The lock blocks leaving full screen.
                if (PlayerService.this.preferences.getFloatStatus() > 0 && PlayerService.this.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (lockEnabled) {
                        Toast.makeText(context, "In lock screen mode", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PlayerService.this.sendFullScreenBroadcast(false);
                    PlayerService.this.preferences.setFloatStatus(ZERO);
                    PlayerService.this.fullScreen = false;
                    PlayerService.this.preferences.setColorStatus(false);
                    PlayerService.this.sendBroadcast(new Intent("action.videotube.podcast.INTENT_CHANGE_STATUSBAR_COLOR"));
                    // updateLayout runs 100 ms later through a Handler on the main looper.
                    // fullScreen is already false by then, so it takes the floating branch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlayerService.this.updateLayout();
                            PlayerService.this.sendBroadcast(new Intent("action.videotube.podcast.INTENT_SHOW_ADS_BACK_PLAYER"));
                        }
                    }, 100);
                }
            } else if ("action.videotube.podcast.ACTION_PLAY_NEXT_VIDEO".equals(action)) {
                playNext();
            } else if ("action.videotube.podcast.ACTION_PLAY_BACK_VIDEO".equals(action)) {
                playPrevious();
            } else if ("action.videotube.podcast.ACTION_PLAY_PAUSE_VIDEO".equals(action)) {
                togglePlayPause();
            } else if ("action.videotube.podcast.notification.play.pause".equals(action)) {
                togglePlayPause();
            } else if ("action.videotube.podcast.ACTION_NOTIFICATION_CLOSE".equals(action)) {
                // If the activity is running, the service is kept and only the window is hidden;
                // otherwise the service stops. The empty VideoObject tells listeners that nothing
                // is playing.
                closePlayer(preferences.isActivityRunning());
                preferences.setVideoPlaying("");
                Intent currentVideoPlayingIntent = new Intent("action.videotube.podcast.INTENT_CURRENT_VIDEO_PLAYING");
                currentVideoPlayingIntent.putExtra("videoObject", new VideoObject());
                PlayerService.this.sendBroadcast(currentVideoPlayingIntent);
            } else if ("android.intent.action.SCREEN_OFF".equals(action) && PlayerService.this.preferences.prefs.getInt("IsHD", 0) <= 0 && PlayerService.this.playing) {
                // Makes refreshVideoState post the screen-off form of the notification. Nothing
                // shown clears this flag.
                screenOffFlag = true;

                if (!PlayerService.this.preferences.prefs.getBoolean("screenOff", false)) {

                    // lockDialogShown is never reset here, so the dialog appears at most once per
                    // service instance. The "screenOff" preference suppresses it entirely.
                    if (!lockDialogShown) {
                        lockDialogShown = true;

                        AlertDialog.Builder builder = AppUtils.themedDialogBuilder(appContext);
                        builder.setTitle("Oops");
                        builder.setCancelable(false);
                        String message = getResources().getString(R.string.oops_lock_screen_message);
                        builder.setMessage(message);
                        builder.setNegativeButton("Don't show again", new DontShowAgainListener(PlayerService.this));
                        builder.setPositiveButton("Ok", new OkDialogListener(PlayerService.this));
                        Dialog dialog = builder.create();
                        // The service has no activity window, so the dialog needs an overlay
                        // window type. TYPE_APPLICATION_OVERLAY is required from Android O on, and
                        // the older type is used below that.
                        int type = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                        dialog.getWindow().setType(type);
                        dialog.show();
                    }
                }

                // Pauses whether or not the dialog was shown.
                pauseVideo();
                refreshVideoState();
            } else if ("action.videotube.podcast.ACTION_SHOW_MESSAGE".equals(action)) {
                String show = intent.getStringExtra("show");
                String name = intent.getStringExtra("name");
                Toast.makeText(appContext, show + " " + name, Toast.LENGTH_SHORT).show();
            } else if ("action.videotube.podcast.ACTION_MEDIA_WAITING_FOR_LOADING".equals(action)) {
                progressBar.setVisibility(View.VISIBLE);
            } else if ("action.videotube.podcast.ACTION_PLAY_THIS_POSITION".equals(action)) {
                // Moves the index first, so it changes even if playVideoAt then ignores an
                // out-of-range position.
                currentIndex = intent.getIntExtra("videoPosition", 0);
                playVideoAt(currentIndex);
            } else if (action.equals("action.videotube.podcast.INTENT_SLEEP_TIMER_END")) {
                // Cancelling only sets the timer's flag. Its thread keeps sleeping but will not
                // broadcast when it wakes.
                if (sleepTimer != null) {
                    sleepTimer.cancelled = true;
                    sleepTimer = null;
                    sleepTimerActive = false;
                }
            } else if (action.equals("action.videotube.podcast.INTENT_SLEEP_TIMER_CLOSE_APP")) {
                // Stops the service outright, whatever the activity state.
                closePlayer(false);
            } else if (action.equals("action.videotube.podcast.INTENT_SLEEP_TIMER_START")) {
                // A new start replaces any running timer. The delayHandler is cleared so an
                // earlier PlayerProgressTicker does not keep running alongside the new one.
                if (sleepTimer != null) {
                    sleepTimer.cancelled = true;
                    sleepTimer = null;
                }
                delayHandler.removeCallbacksAndMessages(null);
                sleepTimerActive = true;
                sleepTotalMillis = preferences.getSleepTime();
                // Minutes are found by integer division: 1800000 ms shows 30, and 90000 ms shows
                // 1.
                Toast.makeText(getApplicationContext(), "The app will auto close in about " + sleepTotalMillis / (60 * 1000) + " minutes from now!", Toast.LENGTH_SHORT).show();

                delayHandler.postDelayed(new PlayerProgressTicker(PlayerService.this), 1000);
                int sleepTime = preferences.getSleepTime();
                // A sleep time of 1000 ms or less starts the ticker but no closing thread.
                if (sleepTime > 1000) {
                    sleepTimer = new SleepTimer(sleepTime);
                    sleepThread = new Thread(sleepTimer);
                    sleepThread.start();
                }
            } else if (action.equals("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE")) {
                applyColorStyle();
            } else if ("action.videotube.podcast.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE".equals(action)) {
                // Playback resumes only if the window was hidden for ads and a video is loaded.
                // The flag is always cleared, so a second show broadcast does nothing.
                if (hiddenForAds && currentVideo != null) {
                    webView.loadUrl("javascript:playVideo();");

                    floatRoot.setVisibility(View.VISIBLE);
                }
                hiddenForAds = false;
            } else if ("action.videotube.podcast.INTENT_HIDE_FLOATING_FOR_SHOW_ADS".equals(action)) {
                if (currentVideo != null) {
                    pauseVideo();
                }

                hiddenForAds = true;
                floatRoot.setVisibility(View.GONE);
            } else if ("action.videotube.podcast.INTENT_PLAYER_SIZE_CHANGED".equals(action)) {
                updateLayout();
            } else if ("action.videotube.podcast.INTENT_SEEKBAR_TRACKING_UPDATE_TIME".equals(action)) {
                // cTime is in milliseconds. seekTo reduces it to whole seconds for the page.
                int time = intent.getIntExtra("cTime", 0);
                seekTo(time);
            } else if ("action.videotube.podcast.INTENT_CLOSE_PLAYER_VIDEO".equals(action)) {
                closePlayer(preferences.isActivityRunning());
            }
        }
    };
    /**
     * lockDialogShown, hiddenForAds and screenOffFlag are written by actionReceiver. sleepThread
     * and sleepTimer hold the one pending sleep countdown; there is at most one, since each start
     * cancels the previous timer.
     */
    public boolean lockDialogShown;
    public boolean hiddenForAds;
    public Thread sleepThread;
    public SleepTimer sleepTimer;
    public boolean screenOffFlag;

    /**
     * Ignores zero and negative values. Otherwise it stores the time under "timeSleep" and
     * broadcasts it to listeners.
     */
    public static void saveSleepTimer(PlayerService service, int sleepMillis) {
        if (sleepMillis > 0) {
            service.preferences.prefs.edit().putInt("timeSleep", sleepMillis).apply();
            Intent timerIntent = new Intent("action.videotube.podcast.INTENT_TIMER_SENDER");
            timerIntent.putExtra("timer", sleepMillis);
            service.sendBroadcast(timerIntent);
        }
    }

    /**
     * Called by HardwareReceiver; leaves full screen and updates the player layout.
     */
    @Override
    public void onHardwareButton() {
        // Both branches leave full screen. With floating enabled, only the window shrinks. Without
        // it, closePlayer also runs, and because activity-running was just set true it gets
        // keepService true: the window hides and the service stays. The flag is reset to false at
        // the end in both cases.
        if (preferences.getFloatEnabled() > 0) {
            preferences.setActivityRunning(true);
            preferences.setFloatStatus(ZERO);
            PlayerService.this.fullScreen = false;
            PlayerService.this.preferences.setColorStatus(false);
            PlayerService.this.sendBroadcast(new Intent("action.videotube.podcast.INTENT_CHANGE_STATUSBAR_COLOR"));

            updateLayout();
        } else {
            preferences.setActivityRunning(true);
            preferences.setFloatStatus(ZERO);
            PlayerService.this.fullScreen = false;
            PlayerService.this.preferences.setColorStatus(false);
            PlayerService.this.sendBroadcast(new Intent("action.videotube.podcast.INTENT_CHANGE_STATUSBAR_COLOR"));

            updateLayout();
            closePlayer(preferences.isActivityRunning());
        }
        preferences.setActivityRunning(false);
    }

    @Override
    public void onHardwareEvent() {

    }

    /**
     * Tells other components whether the player is now full screen. This method does not change
     * fullScreen itself.
     */
    public final void sendFullScreenBroadcast(boolean full) {
        Intent intent = new Intent("action.videotube.podcast.INTENT_CHANGE_FULL_SCREEN");
        intent.putExtra("full", full);
        sendBroadcast(intent);
    }

    /**
     * Updates player UI colors based on user selected ColorStyle
     */
    public final void applyColorStyle() {
        // SRC_ATOP tints only the drawables' opaque pixels, so the bar and thumb keep their shapes
        // and take on the accent color.
        ThemeColors2 colorStyle = preferences.getColorStyle();
        seekBar.getProgressDrawable().setColorFilter(colorStyle.accentColor, PorterDuff.Mode.SRC_ATOP);
        seekBar.getThumb().setColorFilter(colorStyle.accentColor, PorterDuff.Mode.SRC_ATOP);
        updateShuffleRepeatButtons();
    }

    public final void updateShuffleRepeatButtons() {
        ThemeColors2 style = preferences.getColorStyle();

        // Active shuffle and repeat states use the accent color; inactive states use a fixed tint,
        // so a style change affects only active buttons.
        if (preferences.isRandom()) {
            shuffleButton.setImageResource(R.drawable.ic_shuffle_selected);
            shuffleButton.setColorFilter(style.accentColor);
        } else {
            shuffleButton.setImageResource(R.drawable.ic_shuffle);
            shuffleButton.setColorFilter(-5658199);
        }

        // Repeat mode 2 makes playVideoAt wrap at either end of the list, mode 1 makes next and
        // previous replay the current video, and any other value is off.
        if (preferences.getRepeatMode() == 2) {
            repeatButton.setImageResource(R.drawable.ic_repeat_selected);
            repeatButton.setColorFilter(style.accentColor);
        } else if (preferences.getRepeatMode() == 1) {
            repeatButton.setImageResource(R.drawable.ic_repeat_selected_one);
            repeatButton.setColorFilter(style.accentColor);
        } else {
            repeatButton.setImageResource(R.drawable.ic_repeat);
            repeatButton.setColorFilter(-5658199);
        }
    }

    /**
     * @param keepService true hides the floating player and keeps the service running, false stops the service
     */
    public final void closePlayer(boolean keepService) {
        // Resets playback state first, then recenters the window. updateViewLayout needs floatRoot
        // still attached, which is why onDestroy calls this method before removing the view.
        sendBroadcast(new Intent("action.videotube.podcast.INTENT_STOP_VIDEO_PLAYING_AND_HIDE_SLIDING"));

        playerStarted = false;
        currentVideo = null;
        lockEnabled = false;
        floatParams.gravity = Gravity.CENTER;
        floatParams.x = ZERO;
        floatParams.y = ZERO;
        windowManager.updateViewLayout(floatRoot, floatParams);
        preferences.setColorStatus(false);
        preferences.setVideoPlaying("");
        // Without keepService, stopSelf leads to onDestroy, which calls closePlayer(false) again.
        // In that branch stopVideo runs twice, once here and once below.
        if (!keepService) {
            stopVideo();
            stopSelf();
        } else {
            // With keepService, listeners get an empty video and the window is hidden, but the
            // WebView and receivers stay alive for the next play request.
            Intent currentVideoPlayingIntent = new Intent("action.videotube.podcast.INTENT_CURRENT_VIDEO_PLAYING");
            currentVideoPlayingIntent.putExtra("videoObject", new VideoObject());
            sendBroadcast(currentVideoPlayingIntent);
            floatRoot.setVisibility(View.GONE);
        }
        preferences.setServicesEnabled(false);
        stopVideo();
        // Removes the player notification, which uses id 101.
        notificationHelper.notificationManager.cancel(101);
    }

    /**
     * Adjusts player layout and window size (full screen/normal)
     */
    public final void updateLayout() {
        // Reads display metrics again on every call, so after rotation the new width and height
        // are used. onTouch also uses displayMetrics; the window only becomes visible through the
        // play branch, which calls this method first.
        Context context = getApplicationContext();
        displayMetrics = context.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams playerRootParams = (LinearLayout.LayoutParams) playerRootLayout.getLayoutParams();

        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        boolean isFullScreen = PlayerService.this.fullScreen;
        // Announces the current fullScreen value before resizing.
        Intent isScreenIntent = new Intent("action.videotube.podcast.INTENT_IS_SCREEN");
        isScreenIntent.putExtra("isScreen", isFullScreen);
        sendBroadcast(isScreenIntent);

        if (PlayerService.this.fullScreen) {
            try {
                playerRootParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                playerRootParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerRootParams.setMargins(ZERO, ZERO, ZERO, ZERO);
                // Full screen stores savedScreenMode as the float status, and the floating branch
                // stores 0. INTENT_FLOAT_SHOW checks this status.
                preferences.setFloatStatus(savedScreenMode);
                // Landscape full screen shows the controls, covers the whole display, and
                // schedules an auto-hide after 5 s.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showControls();
                    updateWindowSize(screenWidth, screenHeight);
                    uiHandler.removeMessages(1);
                    uiHandler.sendEmptyMessageDelayed(1, 5000);
                    ViewGroup.LayoutParams containerParams = containerLayout.getLayoutParams();
                    containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    containerLayout.setLayoutParams(containerParams);
                    landscapeTitleText.setVisibility(View.VISIBLE);

                } else {
                    // Portrait full screen
                    hideControls();
                    Context applicationContext = getApplicationContext();
                    // Status bar height
                    int statusBarId = applicationContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int statusBarHeight = statusBarId > ZERO ? applicationContext.getResources().getDimensionPixelSize(statusBarId) : 0;
                    updateWindowSize(screenWidth, screenHeight - statusBarHeight);
                    ViewGroup.LayoutParams containerParams = containerLayout.getLayoutParams();
                    // Keeps a 16:9 video area across the full width: a width of 1080 gives
                    // 1080*720/1280 = 607.
                    containerParams.height = screenWidth * 720 / 1280;
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    containerLayout.setLayoutParams(containerParams);
                    landscapeTitleText.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Not full screen - small floating view

            hideControls();
            preferences.setFloatStatus(ZERO);

            updateWindowSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            controlsVisible = false;
            uiHandler.removeMessages(1);
            topBar.setVisibility(View.GONE);
            centerLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            landscapeTitleText.setVisibility(View.GONE);

            ViewGroup.LayoutParams containerParams = containerLayout.getLayoutParams();
            containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            containerLayout.setLayoutParams(containerParams);

            // Sizes 0 to 3 choose a dimension. Any other value keeps the previous dragWidth.
            if (preferences.getFloatingSize() == 0) {
                dragWidth = getResources().getDimensionPixelOffset(R.dimen.floating_drag_width_small);
            } else if (preferences.getFloatingSize() == 1) {
                dragWidth = getResources().getDimensionPixelOffset(R.dimen.floating_drag_width);
            } else if (preferences.getFloatingSize() == 2) {
                dragWidth = getResources().getDimensionPixelOffset(R.dimen.floating_drag_width_medium);
            } else if (preferences.getFloatingSize() == 3) {
                dragWidth = getResources().getDimensionPixelOffset(R.dimen.floating_drag_width_large);
            }
            // Height follows the 16:9 ratio: a width of 640 gives 640*720/1280 = 360.
            dragHeight = dragWidth * 720 / 1280;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dragWidth, dragHeight);
            playerRootLayout.setLayoutParams(layoutParams);
        }
        // Set by the close button. The stop broadcast is sent again 500 ms later, after the close
        // button's own delayed updateLayout.
        if (closing) {
            closing = false;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerService.this.sendBroadcast(new Intent("action.videotube.podcast.INTENT_STOP_VIDEO_PLAYING_AND_HIDE_SLIDING"));
                }
            }, 500);

        }
    }

    public int dpToPx(int dp) {
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        // Uses the physical horizontal dpi rather than the logical density, so 80 dp at an xdpi of
        // 320 gives 160 px.
        return Math.round(metrics.xdpi / 160.0f * dp);
    }

    public VideoObject getCurrentVideo() {
        // Returns a fresh empty VideoObject when the list is null or empty or the index is past
        // its end. Otherwise it returns currentVideo, which is null after closePlayer.
        if (videoList == null || videoList.size() <= 0 || currentIndex >= videoList.size()) {
            return new VideoObject();
        }
        return currentVideo;
    }

    public void hideControls() {
        // The flag is cleared even if nothing was visible. Only bars that were visible are
        // animated, and the center layout is hidden without animation.
        controlsVisible = false;

        if (centerLayout.getVisibility() == View.VISIBLE)
            centerLayout.setVisibility(View.GONE);
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(PlayerService.this, R.anim.slide_out_top_to_bottom);
            animation.setDuration(300);
            bottomBar.setAnimation(animation);
            bottomBar.animate();
        }
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(PlayerService.this, R.anim.slide_out_bottom_to_top);
            animation.setDuration(300);
            topBar.setAnimation(animation);
            topBar.animate();
        }
    }

    /**
     * Builds everything the other methods rely on: the helpers, the overlay window and its views,
     * the WebView bridge, and both receivers. It runs from onCreate, and onBind calls it too if it
     * has not run yet.
     */
    public final void initViews() {
        appContext = getApplicationContext();

        notificationHelper = new NotificationHelper(this);
        preferences = new AppPreferences(this);
        historyManager = new VideoStore(this);
        preferences.setVideoPlaying("");
        // The hardware receiver is registered only once. onDestroy unregisters it and sets the
        // field back to null.
        if (hardwareReceiver == null) {
            hardwareReceiver = new HardwareReceiver(this);
            hardwareReceiver.listener = this;
            hardwareReceiver.context.registerReceiver(hardwareReceiver, hardwareReceiver.intentFilter);
        }
        // Initialize window and root view
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // An overlay window type lets a service show a window. NOT_FOCUSABLE with NOT_TOUCH_MODAL
        // sends touches outside the window to whatever is beneath, and keeps key focus elsewhere.
        floatParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Inflated with no parent because floatRoot is itself the window's root view.
        floatRoot = (LinearLayout) inflater.inflate(R.layout.player_layout, null);
        playerRootLayout = floatRoot.findViewById(R.id.layout_root_player);
        playerRootLayout.setOnClickListener(this);
        floatRoot.setVisibility(View.GONE);
        // Attached at once but kept hidden. Later code only toggles visibility and calls
        // updateViewLayout on it.
        windowManager.addView(floatRoot, floatParams);
        rootView = floatRoot.findViewById(R.id.view_root);
        blackView = floatRoot.findViewById(R.id.view_black);
        containerLayout = floatRoot.findViewById(R.id.containerPlayer);
        progressBar = floatRoot.findViewById(R.id.progressBarPlayer);
        progressBar.setVisibility(View.VISIBLE);
        centerLayout = floatRoot.findViewById(R.id.layout_center_player);
        centerLayout.setVisibility(View.GONE);
        topBar = floatRoot.findViewById(R.id.layout_top_player);
        bottomBar = floatRoot.findViewById(R.id.layout_bottom_player);
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        // Assign and set listeners
        backButton = (ImageView) floatRoot.findViewById(R.id.btn_back_player);
        backButton.setOnClickListener(this);
        shuffleButton = (ImageView) floatRoot.findViewById(R.id.btn_shuffle);
        shuffleButton.setOnClickListener(this);
        repeatButton = (ImageView) floatRoot.findViewById(R.id.btn_repeat);
        repeatButton.setOnClickListener(this);
        prevButton = (ImageView) floatRoot.findViewById(R.id.btn_prev_player);
        prevButton.setOnClickListener(this);
        nextButton = (ImageView) floatRoot.findViewById(R.id.btn_next_player);
        nextButton.setOnClickListener(this);
        playPauseButton = (ImageView) floatRoot.findViewById(R.id.btn_pause_play_player);
        playPauseButton.setOnClickListener(this);
        fullButton = (ImageView) floatRoot.findViewById(R.id.btn_full_player);
        fullButton.setOnClickListener(this);
        lockButton = (ImageView) floatRoot.findViewById(R.id.btn_lock_player);
        lockButton.setOnClickListener(this);
        qualityButton = floatRoot.findViewById(R.id.btn_quality);
        qualityButton.setOnClickListener(this);
        floatRoot.findViewById(R.id.btn_close_player).setOnClickListener(this);
        seekBar = (SeekBar) floatRoot.findViewById(R.id.seekbar_player);
        seekBar.setOnSeekBarChangeListener(this);
        currentTimeText = (TextView) floatRoot.findViewById(R.id.txt_current_time);
        totalTimeText = (TextView) floatRoot.findViewById(R.id.txt_total_time);
        landscapeTitleText = (TextView) floatRoot.findViewById(R.id.txt_title_landscape);
        // Default floating size until updateLayout applies the size preference.
        dragWidth = getResources().getDimensionPixelOffset(R.dimen.floating_drag_width);
        dragHeight = dragWidth * 720 / 1280;
        viewTouch = floatRoot.findViewById(R.id.viewTouch);

        // Initialize WebView and set client
        webView = floatRoot.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on, since every command is a javascript: URL. Autoplay without a user
        // gesture lets loadVideo start playback with no tap inside the page.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setPluginState(WebSettings.PluginState.ON);

        PlayerWebViewClient webviewclient = new PlayerWebViewClient();
        webView.setWebViewClient(webviewclient);
        // Add JavaScript interface for JS to call Java

        Object jsBridge = new JsBridge(this);
        String jsBridgeName = "PlayerJavaInterface";
        webView.addJavascriptInterface(jsBridge, jsBridgeName);

        WebChromeClient webChromeClient = new PlayerWebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        // viewTouch gets both listeners. onTouch returns false, so the click listener still
        // receives the tap afterwards.
        viewTouch.setOnClickListener(this);
        viewTouch.setOnTouchListener(this);
        // Register broadcast receiver with many actions
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("action.videotube.podcast.ACTION_MEDIA_READY_TO_PLAY");
        actionFilter.addAction("action.videotube.podcast.ACTION_MEDIA_WAITING_FOR_LOADING");
        actionFilter.addAction("action.videotube.podcast.ACTION_UPDATE_SEEKBAR");
        actionFilter.addAction("action.videotube.podcast.ACTION_MEDIA_BUFFERING_UPDATED");
        actionFilter.addAction("action.music.podcast.item.INTENT_ITEM_VIDEO_CLICKED_PLAY");
        actionFilter.addAction("action.videotube.podcast.INTENT_FLOAT_SHOW");
        actionFilter.addAction("action.videotube.podcast.ACTION_PLAY_NEXT_VIDEO");
        actionFilter.addAction("action.videotube.podcast.ACTION_PLAY_BACK_VIDEO");
        actionFilter.addAction("action.videotube.podcast.notification.play.pause");
        actionFilter.addAction("action.videotube.podcast.ACTION_NOTIFICATION_CLOSE");
        actionFilter.addAction("action.videotube.podcast.ACTION_SHOW_MESSAGE");
        actionFilter.addAction("action.videotube.podcast.INTENT_VOLUME_CHANGE");
        actionFilter.addAction("action.videotube.podcast.ACTION_PLAY_THIS_POSITION");
        actionFilter.addAction("action.videotube.podcast.INTENT_SLEEP_TIMER_END");
        actionFilter.addAction("action.videotube.podcast.INTENT_SLEEP_TIMER_START");
        actionFilter.addAction("action.videotube.podcast.INTENT_SLEEP_TIMER_CLOSE_APP");
        actionFilter.addAction("action.videotube.podcast.INTENT_PLAYER_SIZE_CHANGED");
        actionFilter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
        actionFilter.addAction("action.videotube.podcast.ACTION_REFRESH_FAVORITE");
        actionFilter.addAction("action.videotube.podcast.INTENT_HIDE_FLOATING_FOR_SHOW_ADS");
        actionFilter.addAction("action.videotube.podcast.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE");
        actionFilter.addAction("action.videotube.podcast.ACTION_PLAY_PAUSE_VIDEO");
        actionFilter.addAction("action.videotube.podcast.INTENT_CLOSE_PLAYER_VIDEO");
        actionFilter.addAction("action.videotube.podcast.INTENT_SEEKBAR_TRACKING_UPDATE_TIME");
        actionFilter.addAction("android.intent.action.SCREEN_ON");
        actionFilter.addAction("android.intent.action.SCREEN_OFF");
        // Unregistered in onDestroy.
        registerReceiver(actionReceiver, actionFilter);

        initialized = true;
    }

    public void loadVideo(String videoId) {
        // The id is recorded before the call, so time reports for the new video pass the check in
        // onCurrentTimeChanged.
        loadedVideoId = videoId;
        // String.valueOf turns a null id into the text "null", and the escaping keeps the id
        // inside the quoted JS argument.
        webView.loadUrl(String.format(Locale.US, "javascript:loadVideo(\"%s\");", escapeJsString(String.valueOf(videoId))));
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public void pauseVideo() {
        String jsCode = "javascript:pauseVideo();";
        webView.loadUrl(jsCode);
    }

    /**
     * onCreate has normally set initialized already. The check keeps a bind from adding a second
     * overlay window.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // onCreate has built the window already; a bind reuses it
        if (!initialized) initViews();
        return binder;
    }

    /**
     * Callbacks for play/pause, next, prev, quality switch, etc.
     */
    @Override
    public void onClick(View view) {
        int id;
        id = view.getId();

        switch (id) {
            // The back and full buttons both leave full screen, but only in landscape; in portrait
            // they do nothing. This repeats the INTENT_FLOAT_SHOW branch without its float-status
            // check.
            case R.id.btn_back_player:
            case R.id.btn_full_player:
                if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (lockEnabled) {
                        Toast.makeText(appContext, "In lock screen mode", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PlayerService.this.sendFullScreenBroadcast(false);
                    PlayerService.this.preferences.setFloatStatus(ZERO);
                    PlayerService.this.fullScreen = false;
                    PlayerService.this.preferences.setColorStatus(false);
                    PlayerService.this.sendBroadcast(new Intent("action.videotube.podcast.INTENT_CHANGE_STATUSBAR_COLOR"));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlayerService.this.updateLayout();
                            PlayerService.this.sendBroadcast(new Intent("action.videotube.podcast.INTENT_SHOW_ADS_BACK_PLAYER"));
                        }
                    }, 100);

                }

                break;
            case R.id.btn_close_player:
                Log.e("PlayerService", "onClick()---> : btn_close_player");

                // Marks the close so the delayed updateLayout below re-sends the stop broadcast.
                // closePlayer(true) hides the window but keeps the service for the next play
                // request.
                closing = true;
                sendBroadcast(new Intent("action.videotube.podcast.INTENT_STOP_VIDEO_PLAYING_AND_HIDE_SLIDING"));
                closePlayer(true);
                sendFullScreenBroadcast(false);
                preferences.setFloatStatus(ZERO);
                fullScreen = false;
                preferences.setColorStatus(false);
                sendBroadcast(new Intent("action.videotube.podcast.INTENT_CHANGE_STATUSBAR_COLOR"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlayerService.this.updateLayout();
                    }
                }, 100);

                break;
            case R.id.btn_lock_player:
                // Only flips the flag and its icon. The flag blocks leaving full screen through
                // the back, full and FLOAT_SHOW paths.
                if (!lockEnabled) {
                    lockEnabled = true;
                    lockButton.setImageResource(R.drawable.ic_lock_on_active);
                    break;
                } else {
                    lockEnabled = false;
                    lockButton.setImageResource(R.drawable.ic_lock_off_normal);
                }
                break;
            case R.id.btn_next_player:
                playNext();
                break;
            case R.id.btn_pause_play_player:
                togglePlayPause();
                break;
            case R.id.btn_prev_player:
                playPrevious();
                break;
            case R.id.btn_quality:

                if (isHdQuality) {
                    qualityButton.setText("SD");
                    isHdQuality = false;
                } else {
                    qualityButton.setText("HD");
                    isHdQuality = true;
                }
                DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                int screenWidth = metrics.widthPixels;
                // The screen width is passed as a string argument, and %b writes true or false for
                // the HD choice.
                String qualityUrl = String.format(Locale.US, "javascript:setQuality(\"%s\", %b);", screenWidth, isHdQuality);
                webView.loadUrl(qualityUrl);
                break;
            case R.id.btn_repeat:
                // Taps on repeat or shuffle push the auto-hide back to 3 s. The repeat mode cycles
                // 0 to 1 to 2 and back to 0.
                uiHandler.removeMessages(1);
                uiHandler.sendEmptyMessageDelayed(1, 3000);
                if (preferences.getRepeatMode() == 2) {
                    preferences.setRepeatMode(ZERO);
                } else if (preferences.getRepeatMode() == 1) {
                    preferences.setRepeatMode(2);
                } else {
                    preferences.setRepeatMode(1);
                }
                updateShuffleRepeatButtons();
                break;
            case R.id.btn_shuffle:

                uiHandler.removeMessages(1);
                uiHandler.sendEmptyMessageDelayed(1, 3000);
                if (preferences.isRandom()) {
                    preferences.setRandom(false);
                } else {
                    preferences.setRandom(true);
                }
                updateShuffleRepeatButtons();
                break;
        }
    }

    /**
     * Handles orientation changes and updates layout accordingly
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // A configuration change can come before initViews has finished; without the guard,
        // updateLayout would use null views.
        if (initialized) {
            updateLayout();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Builds the overlay as soon as the service is created, so broadcasts can be handled
        // before anything binds.
        initViews();
    }

    /**
     * Cleans up resources and removes window views on destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs while the window is still attached, which closePlayer's updateViewLayout needs. The
        // overlay is removed afterwards.
        closePlayer(false);
        // unregisterReceiver throws if the receiver is not registered, so the failure is only
        // logged.
        try {
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (floatRoot != null) {
            windowManager.removeView(floatRoot);
        }
        // Also stops ServiceFloating, so that service does not outlive the player.
        stopService(new Intent(this, ServiceFloating.class));
        preferences.setServicesEnabled(false);
        notificationHelper.notificationManager.cancel(101);
        hardwareReceiver.context.unregisterReceiver(hardwareReceiver);
        hardwareReceiver = null;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    /**
     * Updates UI timer labels and WebView seek position when the user releases the SeekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Progress is in milliseconds. The label changes at once, and the progress spinner shows
        // until the page reports Playing.
        if (bar.getId() == R.id.seekbar_player) {
            String timeText = StringUtils.formatTime(bar.getProgress());
            currentTimeText.setText(timeText);
            seekTo(bar.getProgress());
            seekBar.setProgress(bar.getProgress());
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles touch events for dragging the floating window and toggling full screen mode.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // floatParams is edited in place during a drag, and every updateViewLayout applies the new
        // position.
        dragParams = floatParams;
        int action = motionevent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Down time is recorded for tap detection. In floating mode the delete target is
                // shown for the length of the drag.
                lastTouchTime = System.currentTimeMillis();
                if (!fullScreen) {
                    sendBroadcast(new Intent("action.videotube.podcast.INTENT_SHOW_DELETE_FLOATING"));
                }
                startParamX = dragParams.x;
                startParamY = dragParams.y;
                startRawX = motionevent.getRawX();
                startRawY = motionevent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (!fullScreen) {
                    sendBroadcast(new Intent("action.videotube.podcast.INTENT_HIDDEN_DELETE_FLOATING"));
                    // Releasing while over the delete area closes the player and clears the
                    // current video for listeners.
                    if (inFloatingBottom) {
                        closePlayer(preferences.isActivityRunning());
                        preferences.setVideoPlaying("");
                        Intent intent = new Intent("action.videotube.podcast.INTENT_CURRENT_VIDEO_PLAYING");
                        intent.putExtra("videoObject", new VideoObject());
                        sendBroadcast(intent);
                        inFloatingBottom = false;

                    }
                }

                if (!fullScreen) {
                    // Any release within 200 ms of the down counts as a tap, even after a short
                    // drag. A floating tap goes full screen when the activity runs, and otherwise
                    // marks the status bar and launches MainActivity.
                    if (System.currentTimeMillis() - PlayerService.this.lastTouchTime < 200) {
                        if (preferences.isActivityRunning()) {
                            PlayerService.this.fullScreen = true;
                            PlayerService.this.sendFullScreenBroadcast(true);
                        } else {
                            preferences.setColorStatus(true);
                            PlayerService.this.sendBroadcast(new Intent("action.videotube.podcast.INTENT_CHANGE_STATUSBAR_COLOR"));
                            if (!preferences.isActivityRunning()) {
                                Intent intent = new Intent(appContext, MainActivity.class);
                                intent.setAction("android.intent.action.MAIN");
                                intent.addCategory("android.intent.category.LAUNCHER");
                                // The activity is launched by sending a PendingIntent, using
                                // request code 100 and FLAG_UPDATE_CURRENT.
                                PendingIntent pending = PendingIntent.getActivity(appContext, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                try {
                                    pending.send();

                                } catch (PendingIntent.CanceledException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    // In full screen a tap toggles the controls instead of resizing the window.
                    if (!controlsVisible) {
                        PlayerService.this.showControls();
                    } else {
                        PlayerService.this.hideControls();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // New position = start position + finger offset: starting at x 100 and moving 30
                // px right gives 130.
                PlayerService.this.dragParams.x = PlayerService.this.startParamX + (int) (motionevent.getRawX() - PlayerService.this.startRawX);
                PlayerService.this.dragParams.y = PlayerService.this.startParamY + (int) (motionevent.getRawY() - PlayerService.this.startRawY);
                PlayerService.this.windowManager.updateViewLayout(PlayerService.this.floatRoot, PlayerService.this.dragParams);

                // bottomY is the y at which the window's bottom edge meets the screen bottom,
                // measured from the center. A height of 2000 px and a view of 300 px give 850.
                // Coming within 80 dp of it marks inFloatingBottom.
                int bottomY = (PlayerService.this.displayMetrics.heightPixels / 2) - (view.getHeight() / 2);
                if (PlayerService.this.dragParams.y > 0 && PlayerService.this.dragParams.y >= bottomY - PlayerService.this.dpToPx(80)) {
                    PlayerService.this.dragParams.y = bottomY;

                    if (!PlayerService.this.fullScreen) {
                        PlayerService.this.sendBroadcast(new Intent("action.videotube.podcast.INTENT_MOVE_TO_FLOATING_BOTTOM"));
                        PlayerService.this.inFloatingBottom = true;
                    }
                    break;
                } else if (PlayerService.this.dragParams.y > 0 && PlayerService.this.dragParams.y < bottomY - PlayerService.this.dpToPx(80) && !PlayerService.this.fullScreen) {

                    PlayerService.this.sendBroadcast(new Intent("action.videotube.podcast.INTENT_REMOVE_TO_FLOATING_BOTTOM"));
                    PlayerService.this.inFloatingBottom = false;

                    break;
                }
                break;
        }
        // Not consuming the event lets viewTouch's click listener run too.
        return false;
    }

    public final void playPrevious() {
        // Repeat-one replays the current video. Shuffle picks a random index, which can be the
        // same one. Otherwise the index before is used, and from 0 that is -1, which playVideoAt
        // wraps only in repeat-all.
        if (videoList != null && videoList.size() > 0) {
            if (preferences.getRepeatMode() == 1) {
                playVideoAt(currentIndex);
            } else if (preferences.isRandom()) {
                currentIndex = random.nextInt(videoList.size());
                playVideoAt(currentIndex);
            } else {
                playVideoAt(currentIndex - 1);
            }
        }

    }

    public final void playNext() {
        // Same rules as playPrevious, in the forward direction. From the last index, size is
        // requested, and playVideoAt wraps that to 0 only in repeat-all.
        if (videoList != null && videoList.size() > 0) {
            if (preferences.getRepeatMode() == 1) {
                playVideoAt(currentIndex);
            } else if (preferences.isRandom()) {
                currentIndex = random.nextInt(videoList.size());
                playVideoAt(currentIndex);
            } else {
                playVideoAt(currentIndex + 1);
            }
        }
    }

    public void togglePlayPause() {
        // Chooses by the last state the page reported, not by the result of the previous command.
        if (playing) {
            pauseVideo();
        } else {
            webView.loadUrl("javascript:playVideo();");
        }
    }

    public void playVideoAt(int position) {
        // Only -1 and exactly size are treated as list ends. With 5 videos, next from index 4 asks
        // for 5, which becomes 0 in repeat-all and is otherwise ignored.
        if (position < 0) {
            if (preferences.getRepeatMode() == 2) {
                currentIndex = videoList.size() - 1;
                playVideoAt(currentIndex);
                return;
            }
            return;
        } else if (position == videoList.size()) {
            if (preferences.getRepeatMode() == 2) {
                currentIndex = 0;
                playVideoAt(currentIndex);
                return;
            }
            return;
        }
        currentVideo = videoList.get(position);
        currentIndex = position;
        applyColorStyle();
        // The current history counter is stamped on the video, then the counter is increased and
        // stored under "countHistory", so later plays sort after earlier ones.
        getCurrentVideo().history = preferences.getHistoryCount();
        // An id already in the store is updated in place, so each video has one history entry.
        if (historyManager.hasVideo(getCurrentVideo().ytId)) {
            historyManager.setHistory(getCurrentVideo());
        } else {
            historyManager.addVideo(getCurrentVideo());
        }
        int count = preferences.getHistoryCount() + 1;
        preferences.prefs.edit().putInt("countHistory", count).apply();
        sendBroadcast(new Intent("action.videotube.podcast.ACTION_REFRESH_HISTORY"));
        if (this.isHdQuality) {
            qualityButton.setText("HD");
        } else {
            qualityButton.setText("SD");
        }
        // The chosen video is published to the preferences and to listeners before the page has
        // loaded it.
        preferences.setVideoPlaying(currentVideo.ytId);
        Intent currentVideoPlayingIntent = new Intent("action.videotube.podcast.INTENT_CURRENT_VIDEO_PLAYING");
        currentVideoPlayingIntent.putExtra("videoObject", currentVideo);
        sendBroadcast(currentVideoPlayingIntent);
        landscapeTitleText.setText(currentVideo.getName());
        currentTimeText.setText("00:00");
        totalTimeText.setText("00:00");
        seekBar.setProgress(0);
        playPauseButton.setImageResource(R.drawable.ic_play);
        updateShuffleRepeatButtons();
        if (lockEnabled) {
            lockButton.setImageResource(R.drawable.ic_lock_on_active);
        } else {
            lockButton.setImageResource(R.drawable.ic_lock_off_normal);
        }
        // Landscape schedules an auto-hide. Portrait cancels any pending hide, since controls show
        // only in landscape.
        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessageDelayed(1, hideControlsDelay);
        } else {
            uiHandler.removeMessages(1);
        }
        // If the page is ready, the current video is stopped and the new one loaded now. Otherwise
        // message 9 from onPlayerReady loads currentVideo later.
        if (playerReady) {
            stopVideo();
            if (currentVideo != null) {
                loadVideo(currentVideo.ytId);
            }
        }
        playerStarted = true;
        refreshVideoState();

    }

    public void stopVideo() {
        webView.loadUrl("javascript:stopVideo();");
    }

    public void seekTo(int millis) {
        // The page takes whole seconds, so milliseconds are truncated: 65999 seeks to 65.
        int seconds = millis / 1000;
        String url = String.format(Locale.US, "javascript:seekTo(%d)", seconds);
        webView.loadUrl(url);
    }

    /**
     * Packs a page report into a Bundle and queues it on playerStateHandler. This is how JsBridge
     * callbacks reach the main thread.
     */
    public void sendPlayerMessage(int messageKind, int stateOrTime, int totalTime) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("message1", messageKind);
        bundle.putInt("state", stateOrTime);
        bundle.putInt("totaltime", totalTime);
        message.setData(bundle);
        playerStateHandler.sendMessage(message);
    }

    public final void updateWindowSize(int newWidth, int newHeight) {
        floatParams.width = newWidth;
        floatParams.height = newHeight;
        // floatRoot must already be attached to the window manager, which initViews ensures.
        windowManager.updateViewLayout(floatRoot, floatParams);
    }

    public void showControls() {
        // Does nothing in portrait, so a full-screen tap in portrait leaves the controls hidden.
        // Each show restarts the auto-hide countdown.
        if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            controlsVisible = true;
            centerLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(PlayerService.this, R.anim.slide_in_bottom_to_top);
            animation.setDuration(300);
            bottomBar.setAnimation(animation);
            bottomBar.animate();
            animation.start();
            topBar.setVisibility(View.VISIBLE);
            Animation topAnimation = AnimationUtils.loadAnimation(PlayerService.this, R.anim.slide_in_top_to_bottom);
            topAnimation.setDuration(300);
            topBar.setAnimation(topAnimation);
            topBar.animate();
            topAnimation.start();
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessageDelayed(1, hideControlsDelay);
        }
    }

    public final void postNotification(boolean isPlaying) {
        // The notification is built on a new thread, so the bitmap and layout work stays off the
        // main thread.
        new Thread(new NotificationTask(notificationHelper, getCurrentVideo(), isPlaying, false)).start();
    }

    public void refreshVideoState() {

        // After a screen-off event, the screen-off form of the notification is always posted with
        // playing true, whatever the real state.
        if (playerStarted) {
            if (!screenOffFlag) {
                if (playing) {
                    postNotification(true);
                } else {
                    postNotification(false);
                }
            } else {
                new Thread(new NotificationTask(notificationHelper, getCurrentVideo(), true, true)).start();
            }
        }
    }

    /**
     * Interface for JavaScript communication with the player page
     */

    public class JsBridge {
        public JsBridge(PlayerService service) {
        }

        @JavascriptInterface
        public boolean isPreKitKat() {
            // Always reports false to the page.
            return false;
        }

        @JavascriptInterface
        public void onCurrentTimeChanged(long current, long total) {
            if (PlayerService.this.currentVideo != null && PlayerService.this.currentVideo.ytId.equals(PlayerService.this.loadedVideoId)) {
                if (current > 0) {
                    // The cast binds before the multiplication, so seconds become milliseconds in
                    // int: 65 and 200 become 65000 and 200000. A current time of 0 is dropped.
                    PlayerService.this.sendPlayerMessage(8, (int) current * 1000, (int) total * 1000);
                }
            }
        }

        @JavascriptInterface
        public void onPlayerError(String error) {
        }

        @JavascriptInterface
        public void onPlayerReady() {
            // The flag is set before message 9 is queued, so a playVideoAt that runs before the
            // message is handled loads the video directly.
            PlayerService.this.playerReady = true;
            uiHandler.sendEmptyMessage(9);
        }

        @JavascriptInterface
        public void onPlayerStateChanged(int state) {
            // The raw page state goes to case 7 of playerStateHandler. States it does not list are
            // ignored there.
            PlayerService.this.sendPlayerMessage(7, state, ZERO);
        }

        @JavascriptInterface
        public void onSizeScreen(int width, int height) {
        }
    }

    /**
     * WebViewClient that keeps page navigation inside the player
     */
    public class PlayerWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webview, String url) {
            super.onPageFinished(webview, url);
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap favicon) {
            super.onPageStarted(webview, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Every link is loaded in this same WebView and true is returned, so navigation never
            // opens another app.
            webview.loadUrl(url);
            return true;
        }

    }

    /**
     * WebChromeClient that supplies a fallback default video poster
     */
    public class PlayerWebChromeClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            Bitmap defaultPoster = null;
            try {
                // Falls back to a 2x1 bitmap when the default poster is null or fetching it
                // throws, so the WebView always gets a poster.
                defaultPoster = super.getDefaultVideoPoster();
            } catch (Exception e) {
            }
            if (defaultPoster == null) {
                return Bitmap.createBitmap(2, 1, Bitmap.Config.RGB_565);
            }
            return defaultPoster;

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

    }

    /**
     * Binder returned to bound clients
     */
    public class LocalBinder extends Binder {
        /**
         * Bound clients get only this empty binder; it exposes no service methods.
         */
        public LocalBinder() {
        }
    }

    /**
     * Handler for hiding controls and player messages, holding the service by weak reference
     */
    public static class PlayerHandler extends WeakReferenceHandler<PlayerService> {

        /**
         * Holds the service through a weak reference, so delayed messages do not keep it alive.
         * Messages handled after it is collected are dropped.
         */
        public PlayerHandler(PlayerService playerService) {
            super(playerService);
        }

        @Override
        public void handleMessage(Message message) {
            PlayerService playerService = reference.get();
            if (playerService == null) {
                return;
            }

            switch (message.what) {

                case 1: // Hide controls
                    playerService.hideControls();
                    break;
                case 4: // Play next video

                    playerService.playNext();
                    break;
                case 6:
                    Toast.makeText(playerService.appContext, "Video error. Player will auto play next video!", Toast.LENGTH_SHORT).show();
                    break;

                case 9: // Player ready to load video
                    playerService.blackView.setVisibility(View.GONE);
                    // getCurrentVideo returns null after closePlayer, so both the null and
                    // empty-id checks are needed before loading.
                    if (playerService.getCurrentVideo() != null && !TextUtils.isEmpty(playerService.getCurrentVideo().ytId)) {
                        playerService.loadVideo(playerService.getCurrentVideo().ytId);
                    }
                    break;
            }
        }
    }

    /**
     * Updates the shared flag and the play/pause icon, then broadcasts the state so other screens'
     * buttons match.
     */
    public static void setPlayingState(PlayerService service, boolean isPlaying) {
        if (!isPlaying) {
            service.playing = false;
            service.playPauseButton.setImageResource(R.drawable.ic_play);
        } else {
            service.playing = true;
            service.playPauseButton.setImageResource(R.drawable.ic_pause);
        }

        if (!service.playing) {
            service.playPauseButton.setImageResource(R.drawable.ic_play);
        } else {
            service.playPauseButton.setImageResource(R.drawable.ic_pause);
        }

        Intent changeStateIntent = new Intent("action.videotube.podcast.INTENT_CHANGE_STATE_VIDEO_UPDATE_PLAY_BUTTON");
        changeStateIntent.putExtra("KEY_PLAYING", service.playing);
        service.sendBroadcast(changeStateIntent);

    }

    /**
     * Runs on its own thread and sleeps for the whole delay. Cancelling only sets the volatile
     * flag, which is checked after waking, so a cancelled timer's thread still sleeps to the end.
     */
    public class SleepTimer implements Runnable {
        public volatile boolean cancelled;
        public long delayMs;

        public SleepTimer(long delayMs) {
            this.cancelled = false;
            this.delayMs = delayMs;
        }

        @Override
        public void run() {

            try {
                // An interrupt ends the sleep early and falls through to the same check, so it can
                // fire before the full delay.
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Called after delay; if not cancelled and still enabled, trigger broadcast
            if (!cancelled && preferences.isSleepEnabled()) {
                // The preference is switched off before the broadcast, so it fires once.
                // actionReceiver handles the broadcast on the main thread and stops the service
                // through closePlayer(false).
                preferences.setSleepEnabled(false);
                sendBroadcast(new Intent("action.videotube.podcast.INTENT_SLEEP_TIMER_CLOSE_APP"));
            }

        }
    }
}
