/*
 * Fills a five-row menu list of icon and title pairs and acts on a tap on each row.
 * onBindViewHolder paints each row from the parallel iconResIds and titles arrays and the current
 * ThemeColors2 from AppPreferences. The click handler in AboutViewHolder picks an action by
 * adapter position: open the app's store page, share that link, write a feedback email, open the
 * developer page, or show an About dialog. Taps do nothing until listener is set, and it must be
 * an AboutMenuListener, whose activity supplies the host activity, settings, theme and drawer.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.MainActivity;
import com.galvirio.playervi.R;

public class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ItemListener listener;
    public Activity activity;
    /**
     * Kept in step with titles: entry n of each array makes row n, and the click branches for
     * positions 0 to 4 assume this same order, so reordering one array means reordering the other
     * and the branches.
     */
    public int[] iconResIds = new int[]{R.drawable.ic_review, R.drawable.ic_item_share, R.drawable.ic_report, R.drawable.ic_more, R.drawable.ic_about};
    public String[] titles = new String[]{"Rate Us", "Share", "Feedback", "More App", "About"};
    public AppPreferences themeManager;

	public AboutAdapter(Activity activity) {
		this.activity = activity;
        themeManager = new AppPreferences(activity);
	}

    @Override
    public int getItemCount() {
        // Rows are counted from titles alone, so iconResIds must hold at least as many entries or
        // binding a row throws ArrayIndexOutOfBoundsException.
        return titles != null ? titles.length : 0;
    }
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AboutViewHolder rowHolder = (AboutViewHolder) holder;
        rowHolder.icon.setImageResource(iconResIds[position]);
        rowHolder.title.setText(titles[position]);

        // Colors are read from AppPreferences on every bind, so rows rebound after a theme change
        // pick up the new colors.
        ThemeColors2 colors = themeManager.getColorStyle();
        rowHolder.rootView.setBackgroundColor(colors.backgroundColor);
        rowHolder.title.setTextColor(colors.textColor);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(activity).inflate(R.layout.row_about_adapter, parent, false);
		return new AboutViewHolder(itemView);
	}
	
	public class AboutViewHolder extends RecyclerView.ViewHolder {
		public View rootView;
		public TextView title;
		public ImageView icon;
		
		public AboutViewHolder(View view) {
			super(view);
			rootView = view.findViewById(R.id.view_root);
			icon = (ImageView)view.findViewById(R.id.image);
			title = (TextView)view.findViewById(R.id.txt_name);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position picks the branch below; a position outside 0 to 4, such as
					// RecyclerView.NO_POSITION, matches no branch but still closes the drawer.
					int pos = getAdapterPosition();
					if (listener != null) {
						// Any other ItemListener implementation set on this adapter throws
						// ClassCastException here.
						AboutMenuListener menuListener = (AboutMenuListener) listener;
						if (pos == 0) {
							// The package name is appended to the store details address, so a
							// package com.example.app gives a link ending in id=com.example.app.
							AppUtils.openUrl(menuListener.activity.hostActivity,
									MiscUtils.newBuilderFrom("https://play.google.com/store/apps/details?id=")
									.append(menuListener.activity.hostActivity.getPackageName()).toString());
						} else if (pos == 1) {
							AppUtils.shareText(menuListener.activity.hostActivity,
									MiscUtils.newBuilderFrom("https://play.google.com/store/apps/details?id=")
									.append(menuListener.activity.hostActivity.getPackageName()).toString());
						} else if (pos == 2) {
							Context context = menuListener.activity.hostActivity;
							// The address comes from the KEY_EMAIL_FEEDBACK preference and falls
							// back to the built-in default when that key was never written.
							String email = context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE)
									.getString("KEY_EMAIL_FEEDBACK", "support@app.example");
							Intent intent = new Intent(Intent.ACTION_SENDTO);
							intent.setType("text/plain");
							// The subject is "Feedback for " plus the app_name string resource,
							// and the body is left empty.
							intent.putExtra(Intent.EXTRA_SUBJECT,
									MiscUtils.newBuilderFrom("Feedback for ").append(context.getResources().getString(R.string.app_name))
									.toString());
							intent.putExtra(Intent.EXTRA_TEXT, "");
							intent.setData(Uri.parse("mailto:" + email));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else if (pos == 3) {
							// The developer id comes from the KEY_DEVSTORE preference in the
							// activity's settings and defaults to "music" when unset.
							AppUtils.openUrl(menuListener.activity.hostActivity,
									MiscUtils.newBuilderFrom("https://play.google.com/store/apps/developer?id=")
									.append(menuListener.activity.settings.prefs.getString("KEY_DEVSTORE", "music")).toString());
						} else if (pos == 4) {
							MainActivity mainActivity = menuListener.activity;
							// The dialog body is built in code: a vertical LinearLayout holding
							// the app name in the primary text color and the version line in the
							// secondary color.
							AlertDialog.Builder builder = AppUtils.themedDialogBuilder(mainActivity.hostActivity);
							builder.setTitle("About");
							LinearLayout layout = new LinearLayout(mainActivity.hostActivity);
							layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							layout.setOrientation(LinearLayout.VERTICAL);
							// Padding values are raw pixels (left, top, right, bottom), so the
							// inset looks different across screen densities.
							layout.setPadding(80, 50, 50, 0);
							TextView nameText = new TextView(mainActivity.hostActivity);
							nameText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							nameText.setTextColor(mainActivity.theme.textColor);
							nameText.setTextSize(18.0F);
							nameText.setText(mainActivity.hostActivity.getResources().getString(R.string.app_name));
							TextView versionText = new TextView(mainActivity.hostActivity);
							versionText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							versionText.setTextColor(mainActivity.theme.subTextColor);
							versionText.setTextSize(16.0F);
							// If the package cannot be looked up, the version line stays empty and
							// the dialog still opens.
							try {
								versionText.setText("Version : " + mainActivity.hostActivity.getPackageManager()
										.getPackageInfo(mainActivity.hostActivity.getPackageName(), 0).versionName);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
							layout.addView(nameText);
							layout.addView(versionText);
							builder.setView(layout);
							builder.setNegativeButton("Ok", null);
							AlertDialog dialog = builder.create();
							dialog.show();
							// Button colors are set after show() because AlertDialog creates its
							// buttons only when shown; getButton returns null before that.
							dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mainActivity.theme.accentColor);
							dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mainActivity.theme.accentColor);
						}
						// Runs for every tap that reaches here, whatever the position, so the
						// drawer closes once the chosen action has started.
						menuListener.activity.drawerLayout.closeDrawer(Gravity.START);
					}
				}
			});
		}	
	}

    public interface ItemListener {
    }
}
