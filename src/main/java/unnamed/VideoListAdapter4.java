/*
 * RecyclerView adapter for a playlist's videos, in which a null entry in items shows a loading
 * row. Each video row shows name, author, publish date, views, duration or LIVE, and a thumbnail,
 * colored from AppPreferences. Its option button opens a popup handled by MenuItemListener, which
 * can remove the video from its playlist. A row click plays the owning PlaylistVideosFragment's
 * videos from the clicked position. There is no reordering or swipe handling here.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.VideoObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class VideoListAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; a null entry is a loading row, and a null list means no rows at all.
     */
    public ArrayList<VideoObject> items;
    /**
     * Read on every bind for colors and popup theme, and by the menu for the float status.
     */
    public AppPreferences settings;
    public Activity activity;
    /**
     * Set from outside; row clicks do nothing while it is null.
     */
    public ItemListener listener;

    public VideoListAdapter4(Activity activity) {
        this.activity = activity;
        // The returned database is not stored; MenuItemListener gets its own handle when it needs
        // one.
        DatabaseHelper.getDatabase(this.activity);
        this.settings = new AppPreferences(activity);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries use type 1, the loading row, and every other entry uses type 0, which
        // matches onCreateViewHolder.
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) holder;

            VideoObject video = items.get(position);
            videoHolder.nameText.setText(video.getName());
            videoHolder.authorText.setText(video.author);

            String date = video.datePublish;
            // The publish date is shown as stored and hidden when empty; unlike the drag list,
            // there is no relative-time mode.
            if (!TextUtils.isEmpty(date)) {
                videoHolder.dateText.setVisibility(View.VISIBLE);
                videoHolder.dateText.setText(date);
            } else {
                videoHolder.dateText.setVisibility(View.GONE);
            }

            // Only counts above 1 take the plural: 0 and 1 read "view", 2 reads "views". The text
            // is hidden when the count is 0 or less.
            String view = video.view > 1 ?
                    AppUtils.formatCount(video.view) + " views" :
                    AppUtils.formatCount(video.view) + " view";

            videoHolder.viewsText.setText(view);
            if (video.view > 0) {
                videoHolder.viewsText.setVisibility(View.VISIBLE);
            } else {
                videoHolder.viewsText.setVisibility(View.GONE);
            }

            // A zero or negative duration counts as live, so 0 shows the dot and LIVE, while 95
            // goes to formatDuration.
            if (video.duration <= 0) {
                videoHolder.dotImage.setVisibility(View.VISIBLE);
                videoHolder.durationText.setText("LIVE");
            } else {
                videoHolder.dotImage.setVisibility(View.GONE);
                videoHolder.durationText.setText(StringUtils.formatDuration(video.duration));
            }

            // Picasso shows the placeholder while loading and the same image if the load fails.
            if (!TextUtils.isEmpty(video.image)) {
                RequestCreator request = Picasso.get().load(video.image);
                request.placeholder(R.drawable.thumb_no_fill_image);
                request.error(R.drawable.thumb_no_fill_image);
                request.into(videoHolder.thumbView, null);
            } else {
                // A recycled row drops the last item's picture and any load still on its way to it.
                Picasso.get().cancelRequest(videoHolder.thumbView);
                videoHolder.thumbView.setImageDrawable(null);
                videoHolder.thumbView.setBackgroundResource(R.drawable.thumb_no_fill_image);
            }

            // A new listener is set on every bind, so the popup acts on the video bound now and
            // not on one this recycled row showed before.
            videoHolder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu;
                    int colorStyle = settings.getColorStyle().themeId;
                    // Theme ids 0 and 5 get the light popup style; every other id gets the dark
                    // one.
                    if (colorStyle == 0 || colorStyle == 5) {
                        popupMenu = new PopupMenu(new ContextThemeWrapper(activity, R.style.AppCompatPopupThemeLight), v);
                    } else {
                        popupMenu = new PopupMenu(new ContextThemeWrapper(activity, R.style.AppCompatPopupThemeDark), v);
                    }
                    popupMenu.getMenuInflater().inflate(R.menu.menu_item_video_local, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new MenuItemListener(VideoListAdapter4.this, video));
                    popupMenu.show();
                }
            });

            // Colors are applied again on every bind, so a theme change shows on each row as it is
            // rebound.
            ThemeColors2 colors = settings.getColorStyle();
            videoHolder.rootView.setBackgroundColor(colors.backgroundColor);
            videoHolder.nameText.setTextColor(colors.textColor);
            videoHolder.durationText.setTextColor(colors.durationColor);
            videoHolder.authorText.setTextColor(colors.subTextColor);
            videoHolder.dateText.setTextColor(colors.subTextColor);
            videoHolder.viewsText.setTextColor(colors.subTextColor);

        } else if (holder instanceof LoadingHolder) {
            LoadingHolder loadingHolder = (LoadingHolder) holder;
            loadingHolder.progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 or 1, so this adapter's own types never reach the final
        // branch.
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_video_adapter, parent, false);
            return new VideoHolder(view);

        } else if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading_adapter, parent, false);
            return new LoadingHolder(view);

        } else {
            return null;
        }
    }

    /**
     * Caches the views of one video row. It is built once per inflated row and reused each time
     * RecyclerView rebinds that row.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView thumbView;
        public TextView nameText;
        public TextView authorText;
        public TextView viewsText;
        public TextView durationText;
        public TextView dateText;
        public View optionButton;
        public ImageView dotImage;

        public VideoHolder(@NonNull View view) {
            super(view);
            rootView = view.findViewById(R.id.view_root);
            thumbView = view.findViewById(R.id.img_thumb);
            nameText = view.findViewById(R.id.txt_name);
            authorText = view.findViewById(R.id.txt_author);
            viewsText = view.findViewById(R.id.txt_view);
            durationText = view.findViewById(R.id.txt_duration);
            dateText = view.findViewById(R.id.txt_date);
            optionButton = view.findViewById(R.id.btn_option);
            // itemView is the view passed to super, so this looks inside the same row.
            dotImage = itemView.findViewById(R.id.img_dot);

            // Playback uses fragment.videos, not this adapter's items, so both lists must keep the
            // same order for the position to match. listener must be a CallbackBridge2 or
            // the cast throws.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        PlaylistVideosFragment fragment = ((CallbackBridge2) listener).owner;
                        AppUtils.playVideoList(fragment.activity, fragment.videos, position);
                    }
                }
            });
        }
    }

    /**
     * Row shown for a null entry. It holds only a progress bar, which is set to indeterminate on
     * bind.
     */
    public class LoadingHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Declares no methods; a listener only carries the owning fragment to the row click.
     */
    public static interface ItemListener {
    }
}
