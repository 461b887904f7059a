/*
 * Binds a list of videos to RecyclerView rows, where a null entry stands for a loading row and any
 * other entry for a video row. setVideos replaces the list and measures the screen, and the sizes
 * it stores shape each video row's thumbnail when its holder is created. Each bind reads the
 * current color style from preferences and wires the row's option menu; taps on a row go to the
 * ItemClickListener with the adapter position.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.VideoObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class VideoListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May hold null entries; getItemViewType turns each into a loading row.
     */
    public ArrayList<VideoObject> videos;
    public Activity activity;

    /**
     * Both stay 0 until setVideos runs.
     */
    public int screenWidth;
    public int thumbHeight;

    /**
     * Optional; row taps are ignored while it is null.
     */
    public ItemClickListener listener;

    public AppPreferences themeManager;

    public VideoListAdapter3(Activity activity) {
        this.activity = activity;
        videos = new ArrayList<>();

        themeManager = new AppPreferences(activity);
    }

    public void setVideos(ArrayList<VideoObject> videos) {
        // Keeps the caller's list itself, not a copy, so addVideos later appends to that same
        // list.
        this.videos = videos;
        this.notifyDataSetChanged();

        // thumbnails fill the screen width at a 16:9 ratio
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        // Integer arithmetic rounds down: a 1080-pixel width gives 1080 * 9 / 16 = 607.
        thumbHeight = screenWidth * 9 / 16;
    }

    // Appends a next page to the list shown.
    public void addVideos(ArrayList<VideoObject> videos) {
        // Notifies a full change rather than an inserted range, so every visible row is rebound.
        this.videos.addAll(videos);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 picks the video layout and 1 the loading layout in onCreateViewHolder.
        return (videos.get(position) != null) ? 0 : 1;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == 0) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.row_video_adapter_large, viewGroup, false);
            vh = new VideoViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_loading_adapter, viewGroup, false);
            vh = new LoadingViewHolder(itemView);
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows rather than throwing.
        if (videos != null && videos.size() > 0)
            return videos.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof VideoViewHolder) {
            final VideoViewHolder vh = (VideoViewHolder) viewHolder;
            final VideoObject video = videos.get(pos);

            vh.authorView.setText(video.author);
            vh.nameView.setText(video.getName());

            // A duration of zero or less is shown as "LIVE" with the dot icon; a positive one is
            // formatted and the dot hidden.
            if (video.duration > 0) {
                vh.dotIcon.setVisibility(View.GONE);
                vh.durationView.setText(StringUtils.formatDuration(video.duration));
            } else {
                vh.dotIcon.setVisibility(View.VISIBLE);
                vh.durationView.setText("LIVE");
            }

            if (!TextUtils.isEmpty(video.image)) {
                RequestCreator request = Picasso.get()
                        .load(video.image.replace("mqdefault", "hqdefault"));
                // The same drawable serves as placeholder and as error image, so a failed load
                // looks like a missing one.
                request.placeholder(R.drawable.thumb_no_fill_image);
                request.error(R.drawable.thumb_no_fill_image);
                request.into(vh.thumbView, null);
            } else {
                // A recycled row drops the last item's picture and any load still on its way to it.
                Picasso.get().cancelRequest(vh.thumbView);
                vh.thumbView.setImageDrawable(null);
                vh.thumbView.setBackgroundResource(R.drawable.thumb_no_fill_image);
            }

            // Read on every bind, so rows rebound after a style change pick up the new colors.
            ThemeColors2 color = themeManager.getColorStyle();
            vh.itemRoot.setBackgroundColor(color.backgroundColor);
            vh.nameView.setTextColor(color.textColor);
            vh.durationView.setTextColor(color.durationColor);
            vh.authorView.setTextColor(color.subTextColor);

            // A new listener on each bind captures this position's video, so a recycled row's menu
            // acts on the item it now shows.
            vh.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(new ContextThemeWrapper(activity, R.style.AppTheme_PopupOverlay), view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_item_video, popup.getMenu());
                    popup.setOnMenuItemClickListener(new VideoMenuClickListener(VideoListAdapter3.this, video));
                    popup.show();
                }
            });

        } else if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder lvh = (LoadingViewHolder) viewHolder;
            // The loading row only takes the current background color; it holds no item data.
            lvh.progressBar.setIndeterminate(true);

            ThemeColors2 color = themeManager.getColorStyle();
            lvh.rootView.setBackgroundColor(color.backgroundColor);
        }
    }

    /**
     * Made once per view and reused across binds, so the lookups here are not repeated on bind.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public View thumbContainer;
        public ImageView thumbView;
        public ImageView dotIcon;
        public TextView nameView;
        public TextView authorView;
        public TextView durationView;

        public ImageView optionButton;

        public VideoViewHolder(View view) {
            super(view);
            itemRoot = view.findViewById(R.id.view_root);
            thumbContainer = view.findViewById(R.id.view_image);
            thumbView = (ImageView) view.findViewById(R.id.img_thumb);
            dotIcon = (ImageView) view.findViewById(R.id.img_dot);
            nameView = (TextView) view.findViewById(R.id.txt_name);
            authorView = (TextView) view.findViewById(R.id.txt_author);
            durationView = (TextView) view.findViewById(R.id.txt_duration);
            optionButton = (ImageView) view.findViewById(R.id.btn_option);

            // Read once at creation: holders made before any setVideos get a 0 by 0 thumbnail
            // area, and earlier rows keep their size after a later setVideos.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, thumbHeight);
            thumbContainer.setLayoutParams(params);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current place, which can differ from its
                    // bind position after changes; NO_POSITION during a pending update is skipped.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Holder for a null-entry row: an indeterminate progress bar on a root view that takes the
     * style's background color.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public View rootView;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            rootView = view.findViewById(R.id.view_root);
        }
    }

    /**
     * Told of a tap on a video row; each screen that shows this adapter plays its own list.
     */
    public interface ItemClickListener {
        /**
         * position is the adapter position of the tapped row, never NO_POSITION.
         */
        void onItemClick(View view, int position);
    }

}
