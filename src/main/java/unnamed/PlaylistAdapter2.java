/*
 * Adapter for a list of playlists in which a null entry stands for a loading row. getItemViewType
 * gives type 0 to real items and 1 to nulls, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills in the title, the formatted video count and a Picasso thumbnail, then
 * applies the current theme colors. A click on a row sends its adapter position to listener, which
 * may be unset.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.PlaylistObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class PlaylistAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public OnItemClickListener listener;
    /**
     * Starts empty and can be replaced by the owner; a null list counts as zero rows.
     */
    public ArrayList<PlaylistObject> playlists;
    public AppPreferences themeHelper;

    public PlaylistAdapter2(Activity activity) {
        super();
        this.activity = activity;
        this.playlists = new ArrayList<>();
        this.themeHelper = new AppPreferences(activity);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        ArrayList<PlaylistObject> playlists;
        if ((playlists = this.playlists) != null) {
            return playlists.size();
        } else {
            return 0;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // For [A, B, null] the types are 0, 0, 1, so the last row shows a progress bar.
        return this.playlists.get(position) == null ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlaylistViewHolder) {
            PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) holder;
            PlaylistObject playlist = this.playlists.get(position);
            playlistViewHolder.nameText.setText(playlist.getPlainTitle());
            // A count of 3 gives formatCount(3) followed by " videos"; a count of 1 or 0 gives
            // formatCount's text followed by " video".
            String countText = " video";
            if (playlist.count > 1) {
                StringBuilder builder = new StringBuilder();
                builder.append(AppUtils.formatCount(playlist.count));
                builder.append(" videos");
                countText = builder.toString();
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(AppUtils.formatCount(playlist.count));
                builder.append(countText);
                countText = builder.toString();
            }
            playlistViewHolder.countText.setText(countText);
            if (!TextUtils.isEmpty(playlist.thumbnail)) {
                // The same drawable is shown while the image loads and if the load fails.
                RequestCreator request = Picasso.get().load(playlist.thumbnail);
                request.placeholder(R.drawable.thumb_no_fill_image);
                request.error(R.drawable.thumb_no_fill_image);
                request.into(playlistViewHolder.thumb, null);
            } else {
                // A recycled row drops the last item's picture and any load still on its way to it.
                Picasso.get().cancelRequest(playlistViewHolder.thumb);
                playlistViewHolder.thumb.setImageDrawable(null);
                playlistViewHolder.thumb.setBackgroundResource(R.drawable.thumb_no_fill_image);
            }
            // The style is read on every bind, so rows bound after a style change get the new
            // colors.
            ThemeColors2 style = this.themeHelper.getColorStyle();
            playlistViewHolder.root.setBackgroundColor(style.backgroundColor);
            playlistViewHolder.nameText.setTextColor(style.textColor);
            playlistViewHolder.countText.setTextColor(style.subTextColor);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
            ThemeColors2 style = this.themeHelper.getColorStyle();
            loadingViewHolder.root.setBackgroundColor(style.backgroundColor);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view types must match those from getItemViewType: 0 for a playlist, 1 for a loading
        // row.
        if (viewType == 0) {
            return new PlaylistViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_playlist_adapter,
                    parent, false));
        } else {
            if (viewType == 1) {
                return new LoadingViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_loading_adapter,
                        parent, false));
            }
            return null;
        }
    }

    /**
     * Row for a null entry: an indeterminate progress bar on a themed background.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public View root;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            this.root = itemView.findViewById(R.id.view_root);
        }
    }

    /**
     * Looks up the row's views once when it is inflated, so binds can reuse them.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView countText;
        public ImageView thumb;
        public TextView nameText;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            this.root = itemView.findViewById(R.id.view_root);
            this.thumb = (ImageView) itemView.findViewById(R.id.img_thumb);
            this.nameText = (TextView) itemView.findViewById(R.id.txt_name);
            this.countText = (TextView) itemView.findViewById(R.id.txt_number_video);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current adapter position is used, not the position from the last bind,
                    // so rows moved by inserts or removals report where they are now.
                    int pos = getAdapterPosition();
                    OnItemClickListener listener = PlaylistAdapter2.this.listener;
                    // Clicks made before a listener is set, or while the row is being removed or
                    // rebound (NO_POSITION), are ignored.
                    if (listener != null && pos != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, pos);
                    }
                }
            });
        }
    }

    /**
     * Receives the clicked row's view and its adapter position, which callers use to index
     * playlists.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
