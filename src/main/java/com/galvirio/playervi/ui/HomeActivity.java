/*
 * Start screen that prepares stored data and then hands off to MainActivity. onCreate resets two
 * stored counters, applies the saved colors, makes sure the local database file exists, hides the
 * start button behind a progress bar and starts a RemoteConfigTask. When the handler gets a
 * message whose data holds message 1, it stores a JSON settings string. Then it either opens
 * MainActivity at once or shows the button and sets ready, so that a tap on the button or on the
 * main view continues. Every path to MainActivity passes versionApp as strVersionApp and finishes
 * this screen.
 */
package com.galvirio.playervi.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galvirio.playervi.MainActivity;
import com.galvirio.playervi.R;

import java.io.File;
import java.io.IOException;

import unnamed.DatabaseHelper;
import unnamed.AppPreferences;
import unnamed.MiscUtils;
import unnamed.RemoteConfigTask;
import unnamed.ThemeColors2;
import unnamed.UiTask;

public class HomeActivity extends AppCompatActivity implements View.OnTouchListener
{
	public static final int DEFAULT_INDEX = 0;
	public AppPreferences appSettings;
	public View mainView;
	public Button startButton;
	public ProgressBar progressBar;
	/**
	 * Becomes true only in the handler's manual branch; until then onTouch ignores touches.
	 */
	public boolean ready = false;
	public String versionApp = "";
	public UiTask loadingTask;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		this.appSettings = new AppPreferences(this);
		// reset the back-from-search ad counter
		MiscUtils.putIntPreference(this.appSettings.prefs, "countAdsBackSearch", 0);
		// reset the back-from-player ad counter
		MiscUtils.putIntPreference(this.appSettings.prefs, "countAdsBackPlayer", 0);
		ThemeColors2 colors = this.appSettings.getColorStyle();
		this.mainView = findViewById(R.id.view_main);
		this.mainView.setOnTouchListener(this);
		this.mainView.setBackgroundColor(colors.backgroundColor);
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.getIndeterminateDrawable()
			.setColorFilter(getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
		this.startButton = (Button) findViewById(R.id.btn_start_app);
		this.startButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(HomeActivity.this, MainActivity.class);
				intent.putExtra("strVersionApp", versionApp);
				HomeActivity.this.startActivity(intent);
				HomeActivity.this.finish();
			}
		});

		// This must run before DatabaseHelper.instance is used below.
		new DatabaseHelper(this);
		// The copy is attempted only when the file is absent, and an IOException is swallowed so
		// the screen still goes on loading.
		File database = this.getDatabasePath("DataOLDB.db");
		if (!database.exists())
		{
			try
			{
				DatabaseHelper.instance.copyDatabaseIfNeeded();
			}
			catch (IOException ignored)
			{
			}
		}

		Window window = this.getWindow();
		// The status bar color only applies with system-bar drawing on and translucent status off,
		// hence these two flag calls.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(colors.statusBarColor);
		// Cancels any earlier task before creating a new one, so only one loader runs.
		if (this.loadingTask != null)
		{
			this.loadingTask.cancel();
			this.loadingTask = null;
		}
		// The button stays hidden and the spinner visible until the handler decides how to
		// continue.
		this.startButton.setVisibility(View.GONE);
		this.progressBar.setVisibility(View.VISIBLE);
		this.loadingTask = new RemoteConfigTask(this, this);
		this.loadingTask.start();
	}

	/**
	 * Returns false so the touch is not consumed; once ready, any touch on the main view starts
	 * MainActivity just like the start button.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (this.ready)
		{

			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("strVersionApp", versionApp);
			this.startActivity(intent);
			this.finish();
		}
		return false;
	}


	/**
	 * Built without an explicit Looper, so it binds to the looper of the thread constructing the
	 * activity, and its callback runs there. Messages whose message value is not 1 are ignored,
	 * and returning false lets the Handler's own handleMessage run afterwards.
	 */
	public Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message message)
		{
			Bundle b = message.getData();
			if (b.getInt("message") == 1)
			{
				// save the YouTube request settings as JSON
				appSettings.prefs
					.edit()
					.putString("KEY_JSON_KEY_YT",
						"{\"youtubeUrlBase\":\"https://www.youtube.com/\",\"youtubeUrlSearchQuery\":\"https://www.youtube.com/results?search_query=\",\"youtubeUrlPlaylistList\":\"https://www.youtube.com/playlist?list=\",\"clientNameKey\":\"X-YouTube-Client-Name\",\"clientVersionKey\":\"X-YouTube-Client-Version\",\"sortVideo\":\"&sp=EgIQAQ%253D%253D\",\"sortPlaylist\":\"&sp=EgIQAw%253D%253D\",\"sortChannel\":\"&sp=EgIQAg%253D%253D\",\"videoOfChannel\":\"/videos?view=0&sort=p&flow=grid\",\"playlistOfChannel\":\"/playlists?view=1&sort=lad&flow=grid\",\"clientName\":\"1\",\"clientVersion\":\"2.20200214.04.00\",\"UserAgent\":\"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)\"}")
					.apply();

				// KEY_AUTO_GO_HOME defaults to 1, so unless another value was saved the app moves
				// on by itself; any other stored value takes the manual path with the start
				// button.
				if (appSettings.prefs
					.getInt("KEY_AUTO_GO_HOME", 1)
					== 1)
				{

					Intent intent = new Intent(HomeActivity.this, MainActivity.class);
					intent.putExtra("strVersionApp", HomeActivity.this.versionApp);
					HomeActivity.this.startActivity(intent);
					HomeActivity.this.finish();
				}
				else
				{
					HomeActivity.this.progressBar.setVisibility(View.GONE);
					HomeActivity.this.startButton.setVisibility(View.VISIBLE);
					HomeActivity.this.ready = true;
				}
			}
			return false;
		}
	});
}
