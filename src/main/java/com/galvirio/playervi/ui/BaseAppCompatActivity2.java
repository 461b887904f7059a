/*
 * Base activity that gives subclasses shared window styling and app-wide broadcast handling.
 * onCreate loads AppPreferences, colors the status bar from the saved color style, registers one
 * HardwareReceiver with this activity as its listener, and registers the action receiver;
 * onDestroy unregisters both. The action receiver stores the full-screen choice, rotates or
 * recolors the window, or stops PlayerService and closes the activity. onConfigurationChanged
 * reapplies the full-screen flag from the same stored field whenever it is called.
 */
package com.galvirio.playervi.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galvirio.playervi.player.PlayerService;
import com.galvirio.playervi.utils.HardwareReceiver;

import unnamed.AppPreferences;
import unnamed.ScreenRotationTask;

@SuppressLint("LongLogTag")
public abstract class BaseAppCompatActivity2 extends AppCompatActivity implements HardwareReceiver.HardwareEventListener
{
	public static final int DEFAULT_INDEX = 0;
	public HardwareReceiver hardwareReceiver;
	public Activity activity;
	public AppPreferences appSettings;
	/**
	 * Holds the last value from the is-screen broadcast; applyFullScreenFlag reads it on every
	 * call, so the choice carries over across orientation changes.
	 */
	public boolean fullScreen = false;;
	/**
	 * Each action is matched by equals against its literal string; an action with no branch does
	 * nothing.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if ("action.videotube.podcast.INTENT_CHANGE_STATUSBAR_COLOR".equals(action))
			{
				// nothing to do for this action
			}
			else if ("action.videotube.podcast.INTENT_IS_SCREEN".equals(action))
			{
				// A missing extra reads as false, which clears the full-screen flag.
				boolean isScreen = intent.getBooleanExtra("isScreen", false);
				BaseAppCompatActivity2.this.fullScreen = isScreen;
				BaseAppCompatActivity2.this.applyFullScreenFlag();
			}
			else if ("action.videotube.podcast.INTENT_CHANGE_SCREEN".equals(action))
			{
				boolean change = intent.getBooleanExtra("change", false);
				// Only an explicit true starts the rotation task; false or a missing extra is
				// ignored.
				if (change)
				{
					// rotation is applied after a 2 second delay
					new ScreenRotationTask(BaseAppCompatActivity2.this, BaseAppCompatActivity2.this, 2000).start();
				}
			}
			else if ("action.videotube.podcast.ACTION_NOTIFICATION_CLOSE".equals(action))
			{
				// Catching here lets finish() below run even if stopService throws.
				try
				{
					BaseAppCompatActivity2.this.stopService(new Intent(BaseAppCompatActivity2.this.getApplicationContext(), PlayerService.class));
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}

				BaseAppCompatActivity2.this.finish();
			}
			else if ("action.videotube.podcast.INTENT_SLEEP_TIMER_CLOSE_APP".equals(action))
			{
				try
				{
					BaseAppCompatActivity2.this.stopService(new Intent(BaseAppCompatActivity2.this.getApplicationContext(), PlayerService.class));
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}

				BaseAppCompatActivity2.this.finish();
			}
			else if ("action.videotube.podcast.INTENT_BACK_ROTATE_SCREEN".equals(action))
			{
			}
			else if ("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE".equals(action))
			{
				BaseAppCompatActivity2.this.applyStatusBarColor();
			}
			else if ("action.videotube.podcast.INTENT_CHANGE_FULL_SCREEN".equals(action))
			{
				intent.getBooleanExtra("full", false);
				BaseAppCompatActivity2.this.toggleOrientation();
			}
			else if ("action.videotube.podcast.ACTION_FORCE".equals(action))
			{
				// System.exit(0) ends the whole app process after finish(), not just this
				// activity.
				BaseAppCompatActivity2.this.finish();
				System.exit(0);
			}

		}
	};

	public BaseAppCompatActivity2()
	{
	}

	/**
	 * FLAG_FULLSCREEN is set only when fullScreen is true and the current orientation is
	 * landscape; every other case clears it. Example: with fullScreen true in portrait the flag is
	 * cleared, and after a turn to landscape the onConfigurationChanged call sets it.
	 */
	public final void applyFullScreenFlag()
	{
		if (this.fullScreen)
		{
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			else
			{
				this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		else
		{
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * onDestroy unregisters this receiver without a check, and unregistering a receiver that was
	 * never registered throws IllegalArgumentException, so this must have run once per instance.
	 */
	public final void registerActionReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.videotube.podcast.INTENT_CHANGE_STATUSBAR_COLOR");
		intentFilter.addAction("action.videotube.podcast.INTENT_IS_SCREEN");
		intentFilter.addAction("action.videotube.podcast.INTENT_CHANGE_SCREEN");
		intentFilter.addAction("action.videotube.podcast.INTENT_BACK_ROTATE_SCREEN");
		intentFilter.addAction("action.videotube.podcast.INTENT_CHANGE_FULL_SCREEN");
		intentFilter.addAction("action.videotube.podcast.ACTION_FORCE");
		intentFilter.addAction("action.videotube.podcast.INTENT_SLEEP_TIMER_CLOSE_APP");
		intentFilter.addAction("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE");
		intentFilter.addAction("action.videotube.podcast.ACTION_NOTIFICATION_CLOSE");
		ContextCompat.registerReceiver(this, this.receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Flips between portrait and landscape from the current configuration; an undefined or square
	 * orientation leaves the request unchanged.
	 */
	public final void toggleOrientation()
	{
		int orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			BaseAppCompatActivity2.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			BaseAppCompatActivity2.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// the sensor may then turn it only upright or upside down, so it stays portrait
			BaseAppCompatActivity2.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	public final void applyStatusBarColor()
	{
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(this.appSettings.getColorStyle().statusBarColor);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		applyFullScreenFlag();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.activity = this;
		// Must come before applyStatusBarColor, which reads the color style from appSettings.
		this.appSettings = new AppPreferences(this);

		this.applyStatusBarColor();
		// The null check prevents a second registration. The listener is set before registering,
		// so the first event already has a target.
		if (this.hardwareReceiver == null)
		{
			this.hardwareReceiver = new HardwareReceiver(this);
			this.hardwareReceiver.listener = this;
			this.hardwareReceiver.context.registerReceiver(this.hardwareReceiver, this.hardwareReceiver.intentFilter);
		}
		// Registered last, after appSettings exists, because the color-style action calls
		// applyStatusBarColor.
		this.registerActionReceiver();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		this.unregisterReceiver(this.receiver);

		// Unregisters through the receiver's own context, the same one used to register it.
		// Clearing the field lets a later onCreate register again.
		HardwareReceiver hardware = this.hardwareReceiver;
		if (hardware != null)
		{
			hardware.context.unregisterReceiver(hardware);
			this.hardwareReceiver = null;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
