/*
 * Keeps a full-screen overlay window, inflated from view_dismiss_floating, on screen for the life
 * of the service and drives it from local broadcasts. onCreate registers the receiver, builds the
 * layout hidden with its bottom view in the normal color, and adds it to the window manager;
 * onDestroy removes the window and unregisters. The receiver only shows or hides the layout and
 * recolors the bottom view through setBottomHighlight, so it depends on dismissLayout and
 * bottomView being assigned in onCreate.
 */
package com.galvirio.playervi.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.galvirio.playervi.R;

public class ServiceFloating extends Service
{
	public static final String INTENT_SHOW_DELETE_FLOATING = "action.videotube.podcast.INTENT_SHOW_DELETE_FLOATING";
	public static final String INTENT_HIDDEN_DELETE_FLOATING = "action.videotube.podcast.INTENT_HIDDEN_DELETE_FLOATING";
	public static final String INTENT_MOVE_TO_FLOATING_TOP = "action.videotube.podcast.INTENT_MOVE_TO_FLOATING_TOP";
	public static final String INTENT_REMOVE_TO_FLOATING_TOP = "action.videotube.podcast.INTENT_REMOVE_TO_FLOATING_TOP";
	public static final String INTENT_MOVE_TO_FLOATING_BOTTOM = "action.videotube.podcast.INTENT_MOVE_TO_FLOATING_BOTTOM";
	public static final String INTENT_REMOVE_TO_FLOATING_BOTTOM = "action.videotube.podcast.INTENT_REMOVE_TO_FLOATING_BOTTOM";

	public static final int DEFAULT_INDEX = 0;

	public WindowManager windowManager;
	public LayoutInflater layoutInflater;
	public RelativeLayout dismissLayout;
	public RelativeLayout bottomView;

	/**
	 * True restores floating_bg and false applies floating_bg_focus, so a move-to-bottom broadcast
	 * highlights the bottom view and a remove-from-bottom broadcast clears it.
	 */
	public final void setBottomHighlight(boolean isCancel)
	{
		if (isCancel)
			bottomView.setBackgroundColor(getResources().getColor(R.color.floating_bg));
		else
			bottomView.setBackgroundColor(getResources().getColor(R.color.floating_bg_focus));
	}

	/**
	 * Compares the action with each constant in turn; an action matching none of the four branches
	 * changes nothing. Callbacks arrive on the main thread, so none runs before onCreate has
	 * finished assigning the views.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals(INTENT_SHOW_DELETE_FLOATING))
			{
				dismissLayout.setVisibility(View.VISIBLE);
			}
			else if (action.equals(INTENT_HIDDEN_DELETE_FLOATING))
			{
				dismissLayout.setVisibility(View.GONE);
			}
			else if (action.equals(INTENT_MOVE_TO_FLOATING_BOTTOM))
			{
				setBottomHighlight(false);
			}
			else if (action.equals(INTENT_REMOVE_TO_FLOATING_BOTTOM))
			{
				setBottomHighlight(true);
			}
		}
	};

	/**
	 * Returning null means the service can be started but not bound.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(INTENT_SHOW_DELETE_FLOATING);
		intentFilter.addAction(INTENT_HIDDEN_DELETE_FLOATING);
		intentFilter.addAction(INTENT_MOVE_TO_FLOATING_TOP);
		intentFilter.addAction(INTENT_REMOVE_TO_FLOATING_TOP);
		intentFilter.addAction(INTENT_MOVE_TO_FLOATING_BOTTOM);
		intentFilter.addAction(INTENT_REMOVE_TO_FLOATING_BOTTOM);
		// RECEIVER_NOT_EXPORTED keeps other apps from reaching this receiver.
		ContextCompat.registerReceiver(this, this.receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		this.windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		this.layoutInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// MATCH_PARENT in both directions covers the whole screen. TYPE_PHONE is used below
		// Android O and TYPE_APPLICATION_OVERLAY from O on, and either type needs the
		// draw-over-other-apps permission. FLAG_NOT_FOCUSABLE leaves key input with the app
		// underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
			Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
			PixelFormat.TRANSLUCENT
		);

		this.dismissLayout = (RelativeLayout)this.layoutInflater.inflate(R.layout.view_dismiss_floating, null);
		this.bottomView = (RelativeLayout)this.dismissLayout.findViewById(R.id.view_bottom);
		// Color and visibility are set before addView, so the window first appears hidden and
		// unhighlighted.
		this.setBottomHighlight(true);
		this.dismissLayout.setVisibility(View.GONE);
		this.windowManager.addView(this.dismissLayout, lp);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The null check covers an onCreate that ended before the layout was assigned.
		if (this.dismissLayout != null) this.windowManager.removeView(this.dismissLayout);
		if (this.receiver != null) unregisterReceiver(this.receiver);
	}
}
