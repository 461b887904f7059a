/*
 * Lists TrackObject rows, where a null entry stands for a loading row. getItemViewType maps null
 * to type 1 and a track to type 0, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills track rows with title, author, a Picasso thumbnail, a playing animation
 * and theme colors, or sets the loading row's spinner to indeterminate. Each track row's option
 * button opens a themed PopupMenu handled by TrackMenuListener, and a tap on a row plays the
 * tracks list from that position once listener is set. TrackDao and AppPreferences supply stored
 * tracks, the playing id and colors.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.TrackObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class TrackAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ItemListener listener;
    public Activity activity;
    public ArrayList<TrackObject> tracks;
    public TrackDao trackStore;
    public AppPreferences themeManager;

	public TrackAdapter2(Activity activity) {
		this.activity = activity;
        trackStore = new TrackDao(activity);
        themeManager = new AppPreferences(activity);
	}

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and getItemViewType is not asked for any
        // position.
        return tracks == null ? 0 : tracks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is the loading row, which lets a caller show a spinner at the end of the
        // list while a page loads.
        return tracks.get(position) == null ? 1 : 0;
    }

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    if (holder instanceof TrackViewHolder) {
            TrackViewHolder mHolder = (TrackViewHolder) holder;
            final TrackObject track = tracks.get(position);

            mHolder.titleText.setText(track.name);
            mHolder.authorText.setText(track.author);

            // A non-empty image address is loaded through AppUtils.toHighResThumbnail, with the
            // placeholder also used on error; without one, siteType 1 tracks show the launcher
            // icon and all others the placeholder.
            if (!TextUtils.isEmpty(track.image)) {
                RequestCreator request = Picasso.get().load(AppUtils.toHighResThumbnail(track.image));
                request.placeholder(R.drawable.thumb_no_fill_image);
                request.error(R.drawable.thumb_no_fill_image);
                request.into(mHolder.thumb, null);
            } else {
                if (track.siteType == 1) {
                    mHolder.thumb.setImageResource(R.drawable.ic_launcher);
                } else {
                    mHolder.thumb.setImageResource(R.drawable.thumb_no_fill_image);
                }
            }

            mHolder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looked up on each menu tap, so the menu acts on the stored copy when
                    // TrackDao has this trackIdNameSite and on the row's own object otherwise.
                    final TrackObject favTrack = trackStore.hasTrack(track.trackIdNameSite) ? trackStore.getTrack(track.trackIdNameSite) : track;

                    PopupMenu popup;
                    ThemeColors2 theme = themeManager.getColorStyle();
                    // Theme ids 0 and 5 get the light popup style; every other id gets the dark
                    // one.
                    if (theme.themeId == 0 || theme.themeId == 5) {
                        popup = new PopupMenu(new ContextThemeWrapper(activity, R.style.AppCompatPopupThemeLight), view);
                    } else {
                        popup = new PopupMenu(new ContextThemeWrapper(activity, R.style.AppCompatPopupThemeDark), view);
                    }
                    popup.getMenuInflater().inflate(R.menu.menu_item_track, popup.getMenu());

                    MenuItem downloadItem = popup.getMenu().findItem(R.id.menu_download);
                    // The download entry's title is set in code, replacing whatever the menu
                    // resource gives it.
                    downloadItem.setTitle("Download");

                    popup.setOnMenuItemClickListener(new TrackMenuListener(TrackAdapter2.this, track, favTrack));
                    popup.show();
                }
            });

            // A new looping three-frame animation is built on every bind; frames last 80, 160 and
            // 240 ms, so one cycle takes 480 ms.
            AnimationDrawable animDrawable = new AnimationDrawable();
            animDrawable.addFrame(activity.getResources().getDrawable(R.drawable.image_gif_1), 80);
            animDrawable.addFrame(activity.getResources().getDrawable(R.drawable.image_gif_2), 160);
            animDrawable.addFrame(activity.getResources().getDrawable(R.drawable.image_gif_3), 240);
            animDrawable.setOneShot(false);
            animDrawable.start();
            mHolder.animView.setImageDrawable(animDrawable);
            // Shows only on the row whose trackIdNameSite equals the stored playing id; the else
            // branch matters because recycled holders keep their previous visibility.
            if (themeManager.getAudioPlaying().equals(track.trackIdNameSite)) {
                mHolder.animView.setVisibility(View.VISIBLE);
            } else {
                mHolder.animView.setVisibility(View.GONE);
            }

            ThemeColors2 colors = themeManager.getColorStyle();
            mHolder.rootView.setBackgroundColor(colors.backgroundColor);
            mHolder.titleText.setTextColor(colors.textColor);
            mHolder.authorText.setTextColor(colors.subTextColor);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder mHolder = (LoadingViewHolder) holder;
            mHolder.progressBar.setIndeterminate(true);
        }
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    // Types match getItemViewType: 0 inflates a track row and 1 a loading row.
	    if (viewType == 0) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.row_track_horizontal_adapter, parent, false);
            RecyclerView.ViewHolder holder = new TrackViewHolder(itemView);
            return holder;
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_loading_adapter, parent, false);
            RecyclerView.ViewHolder holder = new LoadingViewHolder(itemView);
            return holder;
        }
        return null;
	}

    public class TrackViewHolder extends RecyclerView.ViewHolder {
        public ImageView optionButton, thumb, animView;
        public TextView titleText, authorText;
        public View rootView;

        public TrackViewHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.image);
            titleText = (TextView) view.findViewById(R.id.txt_name);
            authorText = (TextView) view.findViewById(R.id.txt_author);
            optionButton = (ImageView) view.findViewById(R.id.btn_option);
            animView = (ImageView) view.findViewById(R.id.imageAnim);
            rootView = view.findViewById(R.id.view_root);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION is skipped because a tap can arrive after the row was removed
                    // but before the layout is updated.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        // Plays this adapter's list, whichever screen holds it.
                        AppUtils.playTrackList(activity, position, tracks);
                    }
                }
            });
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    public interface ItemListener {
    }
}
