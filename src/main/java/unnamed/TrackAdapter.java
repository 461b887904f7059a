/*
 * Binds a list of TrackObject entries to RecyclerView rows, where a null entry stands for a
 * loading row with a spinner. getItemViewType maps each entry to type 0 or 1, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills title, thumbnail, playing animation and
 * theme colors. Each track row's option button opens a themed popup menu handled by
 * TrackMenuClickListener, and a tap on the row reaches the listener with its adapter position. The
 * constructor leaves tracks null, so the list must be assigned from outside before addTracks is
 * called.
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

public class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Consulted when a row's menu opens, to look up a stored copy of the track by its
     * trackIdNameSite key.
     */
    public TrackDao trackStore;
    
    public Activity activity;
    public ArrayList<TrackObject> tracks;
    public OnItemClickListener listener;
    
    /**
     * Read on every bind for the color style and the playing track key, and on menu open for the
     * theme and save mode.
     */
    public AppPreferences sessionManager;
    
    public TrackAdapter(final Activity activity) {
        this.activity = activity;
        this.trackStore = new TrackDao(activity);
        this.sessionManager = new AppPreferences(activity);
    }
    
    /**
     * Appends to the existing list and redraws every row; tracks must already be non-null or
     * addAll throws.
     */
    public void addTracks(final ArrayList<TrackObject> tracks) {
        this.tracks.addAll(tracks);
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        int size;
        if (tracks == null) {
            size = 0;
        }
        else {
            size = tracks.size();
        }
        return size;
    }
    
    @Override
    public int getItemViewType(final int position) {
        int viewType;
        if (this.tracks.get(position) == null) {
            viewType = 1;
        }
        else {
            viewType = 0;
        }
        return viewType;
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof TrackViewHolder) {
            final TrackViewHolder trackViewHolder = (TrackViewHolder)viewHolder;
            final TrackObject track = this.tracks.get(position);
            trackViewHolder.titleView.setText(track.name);
            trackViewHolder.authorView.setText(track.author);
            if (!TextUtils.isEmpty(track.image)) {
                // The image URL goes through AppUtils.toHighResThumbnail, and the same
                // empty-thumbnail drawable is used while loading and on error.
                final RequestCreator imageRequest = Picasso.get().load(AppUtils.toHighResThumbnail(track.image));
                imageRequest.placeholder(R.drawable.thumb_no_fill_image);
                imageRequest.error(R.drawable.thumb_no_fill_image);
                imageRequest.into(trackViewHolder.thumbnail, null);
            }
            else if (track.siteType == 1) {
                trackViewHolder.thumbnail.setImageResource(R.drawable.ic_launcher);
            }
            else {
                trackViewHolder.thumbnail.setImageResource(R.drawable.thumb_no_fill_image);
            }
            // A new listener is set on each bind and captures this row's track, so a recycled
            // holder opens the menu for the track it now shows.
            trackViewHolder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // prefer the stored copy of the track when one exists
                    final TrackObject menuTrack = TrackAdapter.this.trackStore.hasTrack(track.trackIdNameSite)
                            ? TrackAdapter.this.trackStore.getTrack(track.trackIdNameSite)
                            : track;
                    final int themeId = TrackAdapter.this.sessionManager.getColorStyle().themeId;
                    PopupMenu popupMenu;
                    // Theme ids 0 and 5 get the light popup style; any other id, for example 3,
                    // gets the dark one.
                    if (themeId != 0 && themeId != 5) {
                        popupMenu = new PopupMenu(new ContextThemeWrapper(TrackAdapter.this.activity, R.style.AppCompatPopupThemeDark), view);
                    }
                    else {
                        popupMenu = new PopupMenu(new ContextThemeWrapper(TrackAdapter.this.activity, R.style.AppCompatPopupThemeLight), view);
                    }
                    popupMenu.getMenuInflater().inflate(R.menu.menu_item_track, popupMenu.getMenu());
                    final MenuItem item = popupMenu.getMenu().findItem(R.id.menu_download);
                    item.setTitle("Download");
                    // Download is shown only when save mode is above zero and the track's siteType
                    // is 0; for example save mode 1 with siteType 1 hides it.
                    if (TrackAdapter.this.sessionManager.getSaveMode() > 0 && track.siteType == 0) {
                        item.setVisible(true);
                    }
                    else {
                        item.setVisible(false);
                    }
                    // The menu handler receives both the bound track and menuTrack, which is
                    // either the stored copy or the same object.
                    popupMenu.setOnMenuItemClickListener(new TrackMenuClickListener(TrackAdapter.this, track, menuTrack));
                    popupMenu.show();
                }
            });
            // A fresh looping three-frame animation, frames lasting 80, 160 and 240 ms, is built
            // and started on every bind, even when the view is then hidden.
            final AnimationDrawable animationDrawable = new AnimationDrawable();
            animationDrawable.addFrame(this.activity.getResources().getDrawable(R.drawable.image_gif_1), 80);
            animationDrawable.addFrame(this.activity.getResources().getDrawable(R.drawable.image_gif_2), 160);
            animationDrawable.addFrame(this.activity.getResources().getDrawable(R.drawable.image_gif_3), 240);
            animationDrawable.setOneShot(false);
            animationDrawable.start();
            trackViewHolder.animView.setImageDrawable(animationDrawable);
            // Only the row whose key equals the playing key shows the animation. getAudioPlaying
            // must not return null, or equals throws.
            if (this.sessionManager.getAudioPlaying().equals(track.trackIdNameSite)) {
                trackViewHolder.animView.setVisibility(View.VISIBLE);
            }
            else {
                trackViewHolder.animView.setVisibility(View.GONE);
            }
            // Colors are reapplied on each bind because a recycled holder may still carry an
            // earlier style.
            final ThemeColors2 colorStyle = this.sessionManager.getColorStyle();
            trackViewHolder.rootView.setBackgroundColor(colorStyle.backgroundColor);
            trackViewHolder.titleView.setTextColor(colorStyle.textColor);
            trackViewHolder.authorView.setTextColor(colorStyle.subTextColor);
        }
        else if (viewHolder instanceof LoadingViewHolder) {
            final LoadingViewHolder loadingViewHolder = (LoadingViewHolder)viewHolder;
            // Loading rows only need an indeterminate spinner and the current background color.
            loadingViewHolder.progressBar.setIndeterminate(true);
            final ThemeColors2 colorStyle = this.sessionManager.getColorStyle();
            loadingViewHolder.rootView.setBackgroundColor(colorStyle.backgroundColor);
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        if (viewType == 0) {
            return new TrackViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_track_adapter, viewGroup, false));
        }
        if (viewType == 1) {
            return new LoadingViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_loading_adapter, viewGroup, false));
        }
        // Any view type other than 0 or 1 returns null; getItemViewType produces only those two
        // values.
        return null;
    }
    
    public class LoadingViewHolder extends RecyclerView.ViewHolder
    {
        public ProgressBar progressBar;
        public View rootView;
        
        public LoadingViewHolder(final View view) {
            super(view);
            this.progressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
            this.rootView = view.findViewById(R.id.view_root);
        }
    }
    
    /**
     * Callback for taps on a track row, given the tapped view and the row's adapter position.
     */
    public interface OnItemClickListener
    {
        void onItemClick(final View view, final int position);
    }
    
    public class TrackViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView animView;
        public TextView authorView;
        public ImageView optionButton;
        public View rootView;
        public TextView statusView;
        public ImageView thumbnail;
        public TextView titleView;
        
        public TrackViewHolder(final View view) {
            super(view);
            this.thumbnail = (ImageView)view.findViewById(R.id.image);
            this.titleView = (TextView)view.findViewById(R.id.txt_name);
            this.authorView = (TextView)view.findViewById(R.id.txt_author);
            this.optionButton = (ImageView)view.findViewById(R.id.btn_option);
            this.statusView = (TextView)view.findViewById(R.id.txt_status);
            this.animView = (ImageView)view.findViewById(R.id.imageAnim);
            // The status text is hidden when the holder is created and nothing in this adapter
            // makes it visible again.
            this.statusView.setVisibility(View.GONE);
            this.rootView = view.findViewById(R.id.view_root);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // being removed. Such a tap is ignored.
                    final int adapterPosition = TrackViewHolder.this.getAdapterPosition();
                    if (TrackAdapter.this.listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        TrackAdapter.this.listener.onItemClick(view, adapterPosition);
                    }
                }
            });
        }
    }
}
