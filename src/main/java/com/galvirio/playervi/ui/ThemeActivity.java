/*
 * Theme picker that lists seven built-in color themes, previews a tapped one on this screen's
 * toolbar and status bar, and saves it only when Done is pressed. onCreate starts from the saved
 * theme, marks its row in the adapter and previews it. Each tap goes through selectTheme, which
 * updates selectedTheme. onOptionsItemSelected serializes that theme with Gson into preferences
 * and broadcasts the color-style change that BaseAppCompatActivity2 answers by recoloring its
 * status bar. Leaving through the navigation button finishes without saving.
 */
package com.galvirio.playervi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvirio.playervi.R;

import java.util.ArrayList;

import unnamed.AppPreferences;
import unnamed.StringUtils;
import unnamed.ThemeAdapter;
import unnamed.ThemeColors2;

public class ThemeActivity extends AppCompatActivity
{
	public ArrayList<ThemeColors2> themes;
	public RecyclerView recyclerView;
	public ThemeAdapter adapter;
	public Toolbar toolbar;
	public ThemeColors2 selectedTheme;
	public AppPreferences appSettings;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.theme_activity);
		this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		this.setSupportActionBar(this.toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		this.toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ThemeActivity.this.finish();
			}
		});
		this.setTitle("Theme");
		this.appSettings = new AppPreferences(this);
		this.selectedTheme = this.appSettings.getColorStyle();

		// This order fixes each theme's index. The saved themeId is used directly as a position in
		// this list, so themeIds must run 0 to 6 in this order, or get throws
		// IndexOutOfBoundsException.
		ArrayList<ThemeColors2> themes = new ArrayList<ThemeColors2>();
		themes.add(StringUtils.getFirstTheme());
		themes.add(StringUtils.getSecondTheme());
		themes.add(StringUtils.getThirdTheme());
		themes.add(StringUtils.getFourthTheme());
		themes.add(StringUtils.getFifthTheme());
		themes.add(StringUtils.getSixthTheme());
		themes.add(StringUtils.getSeventhTheme());
		this.themes = themes;
		this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
		this.recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		this.recyclerView.setLayoutManager(layoutManager);
		this.adapter = new ThemeAdapter(this, themes);
		this.adapter.clickListener = new ThemeAdapter.ThemeClickListener()
		{
			public void onClick(View view, int position)
			{
				ThemeActivity.this.selectTheme(position);
			}
		};
		this.recyclerView.setAdapter(this.adapter);
		// Marks the saved theme's row and redraws, then previews that theme so the screen opens in
		// its current colors.
		this.adapter.selectedPosition = this.selectedTheme.themeId;
		this.adapter.notifyDataSetChanged();
		this.selectTheme(this.selectedTheme.themeId);
	}

	/**
	 * Looks the theme up by list position and applies only its toolbar and status bar colors to
	 * this window; nothing is saved here. Example: tapping the third row gives position 2, the
	 * theme from getThirdTheme.
	 */
	public void selectTheme(int position)
	{
		this.selectedTheme = this.themes.get(position);
		this.toolbar.setBackgroundColor(this.selectedTheme.toolbarColor);

		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(this.selectedTheme.statusBarColor);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.getMenuInflater().inflate(R.menu.menu_theme, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_done)
		{
			// save my choice
			String json = new Gson().toJson(this.selectedTheme);
			// apply() updates the in-memory preferences at once and writes to disk in the
			// background, so readers in this process already see the new JSON.
			this.appSettings.prefs.edit().putString("colorStore", json).apply();
			// finish action
			Toast.makeText(this, "Change theme successfully", Toast.LENGTH_SHORT).show();
			// Sent after the preference write, so receivers that read the color style get the new
			// theme.
			this.sendBroadcast(new Intent("action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE"));
			this.finish();
			return true;
		}
		else
		{
			// Any item other than Done falls back to the default handling.
			return super.onOptionsItemSelected(item);
		}
	}
}
