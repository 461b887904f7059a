/*
 * Plays a playlist of audio tracks in a service that owns one MediaPlayer at a time and tracks it
 * through the codes in playerState. In-process clients bind and call methods through LocalBinder,
 * while broadcasts reach actionReceiver for next, back, pause/play, sleep-timer and close actions.
 * playTrack records the chosen track in history and preferences, replaces the player and prepares
 * it asynchronously; the MediaPlayer callbacks then update playerState and broadcast changes.
 * Pause and resume call the player on worker threads that share the service lock with
 * releasePlayer, and progress updates are posted on handler.
 */
package com.galvirio.playervi.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvirio.playervi.model.TrackObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.NotificationHelper2;
import unnamed.PlaybackNotifier;
import unnamed.SeekBarUpdater;
import unnamed.TrackDao;

public class MusicPlayerService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener {

    public static final int initialIndex = 0;

    /**
     * Replaced for each track by playTrack and set to null by releasePlayer; worker threads
     * compare their copy against it under the service lock before touching it.
     */
    public MediaPlayer mediaPlayer;
    public LocalBinder binder = new LocalBinder();
    public ArrayList<TrackObject> playlist = new ArrayList<>();
    /**
     * Index into playlist of the track playTrack last chose; playTrack wraps out-of-range values
     * before using them.
     */
    public int currentIndex = 0;
    // 1 preparing, 2 prepared, 3 playing, 4 paused, 6 idle, 7 error, 8 buffering
    public int playerState = 6;
    public Random random = new Random();
    public TrackDao historyStore;
    public AppPreferences settings;

    public NotificationHelper2 notifier;

    /**
     * At most one timer counts down at a time: starting or ending one first flags the old timer as
     * cancelled, which stops it from broadcasting but does not wake its sleeping thread.
     */
    public SleepTimer sleepTimer;
    public Thread sleepTimerThread;
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("action.music.podcast.play.next".equals(action)) {
                // Pending progress updates are dropped before the player is replaced.
                cancelProgressUpdates();
                playNext();
            } else if ("action.music.podcast.play.back".equals(action)) {
                cancelProgressUpdates();
                if (playlist != null && playlist.size() > 0) {
                    // repeat mode 1: repeat the current track
                    if (settings.getRepeatMode() == 1)
                        playTrack(currentIndex);
                    else {
                        // Random mode picks any index, which may be the current one; otherwise
                        // index - 1 goes to playTrack, which wraps -1 to the last track, so index
                        // 0 of 5 tracks moves to 4.
                        if (settings.isRandom()) {
                            currentIndex = random.nextInt(playlist.size());
                            playTrack(currentIndex);
                        } else {
                            playTrack(currentIndex - 1);
                        }
                    }
                }
            } else if ("action.music.podcast.INTENT_SHOW_MESSAGE".equals(action)) {
                // Missing extras show up as the word null in the toast, since string concatenation
                // turns a null into "null".
                String show = intent.getStringExtra("show");
                String name = intent.getStringExtra("name");
                Toast.makeText(getApplicationContext(), show + " " + name, Toast.LENGTH_SHORT).show();
            } else if (action.equals("action.music.podcast.send.pause.play")) {
                // Toggles when the player is prepared, playing, paused or buffering; after an
                // error (state 7) with a url longer than 10 characters it retries the current
                // track instead, and otherwise does nothing.
                if (mediaPlayer != null && isActive()) {
                    if (mediaPlayer.isPlaying()) pause();
                    else resume();
                } else if (mediaPlayer != null
                        && getCurrentTrack().urlMp3.length() > 10
                        && playerState == 7) {
                    playTrack(currentIndex);
                }
            } else if (action.equals("action.videotube.podcast.INTENT_SLEEP_TIMER_END")) {
                // Setting the flag is enough: the timer thread keeps sleeping but sends no close
                // broadcast when it wakes.
                if (sleepTimer != null) {
                    sleepTimer.cancelled = true;
                    sleepTimer = null;
                }
            } else if (action.equals("action.videotube.podcast.INTENT_SLEEP_TIMER_START")) {
                if (sleepTimer != null) {
                    sleepTimer.cancelled = true;
                    sleepTimer = null;
                }
                // The stored time is already in milliseconds. A value of zero or less starts no
                // timer.
                int time = settings.getSleepTime();
                if (time > 0) {
                    sleepTimer = new SleepTimer(time);
                    sleepTimerThread = new Thread(sleepTimer);
                    sleepTimerThread.start();
                }
            } else if (action.equals("action.music.podcast.send.pause.close")) {
                // clearPlayback already releases the player, so the second release finds it null
                // and frees nothing more; stopSelf then leads to onDestroy.
                clearPlayback();
                releasePlayer();
                stopSelf();
            }
        }

    };

    /**
     * Waits delayMillis on its own thread, then asks this service to close by broadcasting the
     * close action that actionReceiver handles.
     */
    public class SleepTimer implements Runnable {

        public volatile boolean cancelled = false;
        public long delayMillis;

        public SleepTimer(long delay) {
            this.delayMillis = delay;
        }

        @Override
        public void run() {
            try {
                // An interrupt cuts the wait short and still falls through to the checks below.
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The sleep setting must still be on. The video player's timer runs out at the same
            // time and turns it off; turning it off here would keep that one from closing the video.
            if (!cancelled && settings.isSleepEnabled()) {
                Intent sleepIntent = new Intent("action.music.podcast.send.pause.close");
                sendBroadcast(sleepIntent);
            }
        }
    }

    /**
     * Guards registration because initialize runs from onCreate and again from every
     * onStartCommand.
     */
    public boolean receiverRegistered = false;
    public class LocalBinder extends Binder {
        /**
         * Bound clients in the same process read this field to call the service directly.
         */
        public final MusicPlayerService service = MusicPlayerService.this;

    }

    /**
     * Returns a fresh empty TrackObject when there is nothing valid to point at, so callers never
     * get null; otherwise it returns currentTrack, the track playTrack last took from the list,
     * not a new lookup of playlist at currentIndex.
     */
    public TrackObject getCurrentTrack() {
        if (playlist == null || playlist.size() <= 0 || currentIndex >= playlist.size())
            return new TrackObject();
        else
            return currentTrack;
    }

    public int getCurrentPosition() {
        // Positions are read from the player only while paused, playing or buffering; every other
        // state, and a missing player, reports 0.
        if (this.mediaPlayer == null) return 0;
        if (playerState == 4 || playerState == 3 || playerState == 8)
            return mediaPlayer.getCurrentPosition();
        else return 0;
    }

    public int getDuration() {
        // -1 means no duration is known yet; the prepared state counts as known here, unlike in
        // getCurrentPosition.
        if (mediaPlayer != null
                && (playerState == 4
                || playerState == 2
                || playerState == 3
                || playerState == 8)) {
            return mediaPlayer.getDuration();
        } else {
            return -1;
        }
    }

    public final void initialize() {
        // Only registration is guarded; the store, preferences and notifier are rebuilt on every
        // call.
        if (!receiverRegistered) {
            IntentFilter actionsFilter = new IntentFilter();
            actionsFilter.addAction("action.music.podcast.play.next");
            actionsFilter.addAction("action.music.podcast.play.back");
            actionsFilter.addAction("action.music.podcast.INTENT_SAVE_SUCCESSED");
            actionsFilter.addAction("action.music.podcast.INTENT_SHOW_MESSAGE");
            actionsFilter.addAction("action.music.podcast.INTENT_LOAD_STATUS_SAVE_FILE");
            actionsFilter.addAction("action.music.podcast.send.pause.play");
            actionsFilter.addAction("action.music.podcast.send.pause.play");
            actionsFilter.addAction("action.music.podcast.send.pause.close");
            actionsFilter.addAction("action.videotube.podcast.INTENT_SLEEP_TIMER_END");
            actionsFilter.addAction("action.videotube.podcast.INTENT_SLEEP_TIMER_START");
            actionsFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // From API 33 a runtime-registered receiver must state whether it is exported; not
            // exported keeps other apps from sending these actions to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(actionReceiver, actionsFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(actionReceiver, actionsFilter);
            }
            receiverRegistered = true;
        }
        historyStore = new TrackDao(getApplicationContext());
        settings = new AppPreferences(getApplicationContext());
        notifier = new NotificationHelper2(getApplicationContext());
    }

    public boolean isActive() {
        // True in the states where the player has been prepared: prepared, playing, paused or
        // buffering.
        return (this.playerState == 4
                || this.playerState == 2
                || this.playerState == 3
                || this.playerState == 8);
    }

    public boolean pause() {
        cancelProgressUpdates();
        // Only a playing or buffering player can be paused; playerState turns to paused at once,
        // before the worker thread actually pauses it, and every other case returns false.
        if ((this.playerState == 3
                || this.playerState == 8
        ) && mediaPlayer != null) {
            this.playerState = 4;
            final MediaPlayer player = mediaPlayer;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // releasePlayer holds the same lock: a player released or replaced meanwhile
                    // is left alone.
                    synchronized (MusicPlayerService.this) {
                        if (player == mediaPlayer) player.pause();
                    }
                    sendBroadcast(new Intent("action.music.podcast.reload.control"));
                }
            }).start();
            updateNotification();
            return true;
        } else {
            return false;
        }
    }

    public void playTrack(int index) {
        // Wraps the index around the playlist before playing, e.g. with 5 tracks 5 or 7 becomes 0
        // and -1 becomes 4, each wrap recursing once with the corrected index. The list needs at
        // least one track.
        if (index > playlist.size()) {
            currentIndex = 0;
            playTrack(currentIndex);
        } else if (index < 0) {
            currentIndex = playlist.size() - 1;
            playTrack(currentIndex);
        } else if (index == playlist.size()) {
            currentIndex = 0;
            playTrack(currentIndex);
        } else {
            currentTrack = playlist.get(index);
            currentIndex = index;
            cancelProgressUpdates();
            // A seek position left from the previous track must not be applied when the new one is
            // prepared.
            pendingSeekPosition = 0;
            playerState = 1;
            Intent playTrackUpdateContentIntent = new Intent("action.music.podcast.update.content.view");
            sendBroadcast(playTrackUpdateContentIntent);

            // Stamps the track with the running history counter, updates or inserts it by
            // trackIdNameSite, then stores the counter plus one under countHistory.
            currentTrack.history = settings.getHistoryCount();
            if (historyStore.hasTrack(currentTrack.trackIdNameSite))
                historyStore.setHistory(currentTrack);
            else
                historyStore.saveTrack(currentTrack);

            settings.prefs.edit().putInt("countHistory", settings.getHistoryCount() + 1).apply();

            Intent refreshHistoryIntent = new Intent("action.videotube.podcast.ACTION_REFRESH_HISTORY");
            sendBroadcast(refreshHistoryIntent);

            settings.setAudioPlaying(currentTrack.trackIdNameSite);
            Intent playAudioIntent = new Intent("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING");
            sendBroadcast(playAudioIntent);

            // The old player is released before a new one is made, which also drops pending
            // progress updates and sets the state to idle, so state 1 is set again right after.
            releasePlayer();
            if (this.currentTrack != null) {
                mediaPlayer = new MediaPlayer();
                playerState = 1;
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.setOnSeekCompleteListener(this);

                try {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    String path = currentTrack.path;
                    // A local file is used only when the path is non-empty, contains /MusicMp3/
                    // and exists on disk; anything else streams from urlMp3.
                    if (!TextUtils.isEmpty(path) && path.contains("/MusicMp3/") && new File(path).exists()) {
                        mediaPlayer.setDataSource(path);
                        mediaPlayer.prepareAsync();
                    } else {
                        String urlPlay = currentTrack.urlMp3;
                        // Tracks with siteType 0 get the API key from settings added to their url
                        // through AppUtils.withAppSuffix.
                        if (currentTrack.siteType == 0)
                            urlPlay = AppUtils.withAppSuffix(urlPlay, settings.getJamendoApiKey());

                        mediaPlayer.setDataSource(urlPlay);
                        mediaPlayer.prepareAsync();
                    }

                } catch (IllegalArgumentException e) {
                    // Any failure while setting the source or starting preparation leaves
                    // playerState at 7, which the pause/play action treats as a cue to retry the
                    // track.
                    e.printStackTrace();
                    playerState = 7;
                } catch (SecurityException e) {
                    e.printStackTrace();
                    playerState = 7;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    playerState = 7;
                } catch (Exception e) {
                    e.printStackTrace();
                    playerState = 7;
                }
            }
        }
    }

    public void playNext() {
        // Does nothing on an empty or null playlist. Repeat mode 1 replays the current index,
        // random mode picks an index that can repeat the current one, and otherwise index + 1 goes
        // to playTrack, which wraps past the last track to 0.
        if (playlist != null && playlist.size() > 0) {
            if (settings.getRepeatMode() == 1)
                playTrack(currentIndex);
            else {
                if (settings.isRandom()) {
                    currentIndex = random.nextInt(playlist.size());
                    playTrack(currentIndex);
                } else {
                    playTrack(currentIndex + 1);
                }
            }
        }
    }

    /**
     * Synchronized on the service, the same lock the pause and resume threads take, so a player
     * cannot be released while one of them is calling it.
     */
    public synchronized void releasePlayer() {
        cancelProgressUpdates();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playerState = 6;
        }
    }

    public void cancelNotification() {
        // Cancels the notification posted under id 1; does nothing before initialize has created
        // the notifier.
        if (notifier != null)
            notifier.notificationManager.cancel(1);
    }

    public void updateNotification() {
        // The notification is built on a separate thread, with the flag true only while playing or
        // buffering.
        if (playerState != 3 && playerState != 8) {
            new Thread(new PlaybackNotifier(notifier, this.getCurrentTrack(), false)).start();
        } else {
            new Thread(new PlaybackNotifier(notifier, this.getCurrentTrack(), true)).start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only values from 1 to 100 are forwarded as a percent extra; 0 sends no broadcast.
        if (percent > 0 && percent <= 100) {
            Intent bufferIntent = new Intent("action.music.podcast.buffer.update");
            bufferIntent.putExtra("percent", percent);
            sendBroadcast(bufferIntent);
        }
    }


    @Override
    public void onCompletion(MediaPlayer player) {
        playerState = 3;
        // Repeat mode 1 replays the finished track; any other mode lets playNext choose, so repeat
        // still wins over random here.
        if (settings.getRepeatMode() == 1) {
            playTrack(currentIndex);
        } else {
            playNext();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // however the service ends, its player and posted updates go with it
        releasePlayer();
        if (receiverRegistered) {
            unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }
        // Clearing the playing marker and broadcasting it tells listeners that no track is playing
        // any more.
        settings.setAudioPlaying("");
        Intent playAudioIntent = new Intent("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING");
        sendBroadcast(playAudioIntent);
        cancelNotification();
    }

    public void clearPlayback() {
        // Stops playback and clears its traces without stopping the service, unlike the close
        // action, which follows this with stopSelf.
        releasePlayer();
        settings.setAudioPlaying("");
        Intent playAudioIntent = new Intent("action.videotube.podcast.INTENT_CURRENT_TRACK_PLAYING");
        sendBroadcast(playAudioIntent);
        cancelNotification();
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        playerState = 7;
        cancelProgressUpdates();
        // Malformed or I/O errors get a connection hint; returning true marks every error as
        // handled, so MediaPlayer does not go on to call onCompletion and advance the playlist.
        if (what == MediaPlayer.MEDIA_ERROR_MALFORMED || what == MediaPlayer.MEDIA_ERROR_IO)
            Toast.makeText(getApplicationContext(), "Please check internet connection!",
                    Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start moves to state 8; buffering end returns to 3 and sends the same ready
        // broadcast as onPrepared.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            playerState = 8;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Intent intent = new Intent("action.music.podcast.ready.play");
            sendBroadcast(intent);
            playerState = 3;
        }
        return true;
    }

    /**
     * Position to seek to once the next track is prepared; playTrack resets it to 0, and 0 means
     * no seek.
     */
    public int pendingSeekPosition = 0;

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Preparation only moves to state 2 and announces readiness; playback is not started here,
        // and resume accepts state 2 to start it.
        playerState = 2;
        Intent readyIntent = new Intent("action.music.podcast.ready.play");
        sendBroadcast(readyIntent);
        this.getCurrentTrack();
        if (pendingSeekPosition > 0) mediaPlayer .seekTo(pendingSeekPosition);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Each finished seek counts as playing again and starts progress updates unless one is
        // already pending.
        Intent update = new Intent("action.music.podcast.ready.play");
        sendBroadcast(update);
        playerState = 3;
        if (!progressUpdatePending) {
            progressUpdatePending = true;
            handler.postDelayed(new SeekBarUpdater(this), 1000);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; initialize is
        // safe to repeat because registration is guarded.
        initialize();
        return START_STICKY;
    }

    public boolean resume() {
        // Starting happens on a worker thread under the service lock, but playerState becomes 3
        // and progress updates are scheduled right away; a player that is already playing only
        // gets its state, updates and notification refreshed. Returns false with no active player.
        if (mediaPlayer != null && isActive()) {
            if (!mediaPlayer.isPlaying()) {
                final MediaPlayer player = mediaPlayer;
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // as in pause: only the player that is still current is started
                        synchronized (MusicPlayerService.this) {
                            if (player == mediaPlayer) player.start();
                        }
                        sendBroadcast(new Intent("action.music.podcast.reload.control"));
                    }
                }).start();
            }
            playerState = 3;

            if (!progressUpdatePending) {
                progressUpdatePending = true;
                handler.postDelayed(new SeekBarUpdater(this), 1000);
            }

            updateNotification();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Created while the service object is built, so it posts to the looper of that thread.
     */
    public Handler handler = new Handler();

    public TrackObject currentTrack = new TrackObject();
    /**
     * Keeps at most one SeekBarUpdater scheduled from resume or onSeekComplete; cleared only by
     * cancelProgressUpdates.
     */
    public boolean progressUpdatePending = false;

    public final void cancelProgressUpdates() {
        // Removes every callback and message on handler, not just progress updates, then allows a
        // new update to be scheduled.
        handler.removeCallbacksAndMessages(null);
        progressUpdatePending = false;
    }

}
