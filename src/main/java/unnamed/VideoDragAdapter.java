/*
 * RecyclerView adapter for a reorderable, swipe-dismissable list of videos, in which a null entry
 * in items shows a loading row. Each video row shows name, author, date, views, duration or LIVE,
 * and a thumbnail, colored from AppPreferences. Its option button opens a popup handled by
 * DragMenuItemListener. onItemMove and onItemDismiss, reached through ItemTouchAdapter, change
 * items and save the affected videos' history values through the VideoStore. A row click plays the
 * list from that row through the HistoryFragment2 reached from dragListener.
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
import java.util.Collections;

public class VideoDragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {

    /**
     * Rows in display order; a null entry is a loading row, and a null list means no rows at all.
     */
    public ArrayList<VideoObject> items;
    /**
     * Saves history values after moves, dismissals and menu deletes, and is shared with
     * DragMenuItemListener.
     */
    public VideoStore store;
    /**
     * Read on every bind for date mode, colors and popup theme, and by the menu for the float
     * status.
     */
    public AppPreferences settings;
    public Activity activity;
    /**
     * Set from outside; row clicks do nothing while it is null.
     */
    public DragListener dragListener;

    public VideoDragAdapter(Activity activity) {
        this.activity = activity;
        this.store = new VideoStore(activity);
        this.settings = new AppPreferences(activity);
    }

    /**
     * The video is fetched before removal because remove shifts later entries down. The row is
     * taken out of the list and the view first, then the video's history is set to 0 and saved.
     */
    @Override
    public void onItemDismiss(int position) {
        VideoObject video = items.get(position);
        items.remove(position);
        notifyItemRemoved(position);

        video.history = 0;
        store.setHistory(video);
    }

    /**
     * Collections.swap exchanges only the two entries. The loops then trade history values so that
     * each index keeps the value it had. Moving A at index 2 (history 5) up to index 1, where B
     * has history 7, swaps them. B, now at index 2, trades with A: A saves 7 and B saves 5.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        if (items != null && items.size() > 0) {
            // This is the entry now at fromPosition, which the swap displaced, not the dragged
            // item. Each loop step hands it a neighbour's history value and saves that neighbour.
            VideoObject movedVideo = items.get(fromPosition);

            if (fromPosition > toPosition) {
                for (int i = fromPosition - 1; i >= toPosition; i--) {
                    int position = movedVideo.history;
                    VideoObject video = items.get(i);
                    movedVideo.history = video.history;
                    video.history = position;
                    store.setHistory(video);
                }
            } else {
                for (int i = fromPosition + 1; i <= toPosition; i++) {
                    int position = movedVideo.history;
                    VideoObject video = items.get(i);
                    movedVideo.history = video.history;
                    video.history = position;
                    store.setHistory(video);
                }
            }

            // Saved last because every loop step can change its history value.
            store.setHistory(movedVideo);
        }

        return true;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries use type 1, the loading row, and every other entry uses type 0, which
        // matches the layouts chosen in onCreateViewHolder.
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DragVideoHolder) {
            DragVideoHolder videoHolder = (DragVideoHolder) holder;

            VideoObject video = items.get(position);
            videoHolder.nameText.setText(video.getName());
            videoHolder.authorText.setText(video.author);

            String date = video.datePublish;
            // With a positive mode the raw publish date is shown, or hidden when empty. Otherwise
            // AppUtils.timeAgo turns it into relative text and the visibility is not touched.
            if (settings.getMode() > 0) {
                if (!TextUtils.isEmpty(date)) {
                    videoHolder.dateText.setVisibility(View.VISIBLE);
                    videoHolder.dateText.setText(date);
                } else {
                    videoHolder.dateText.setVisibility(View.GONE);
                }
            } else {
                videoHolder.dateText.setText(AppUtils.timeAgo(date));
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

            // A live value that contains "live" shows the dot and LIVE in place of a duration;
            // video.live must not be null here.
            if (video.live.contains("live")) {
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
                    popupMenu.setOnMenuItemClickListener(new DragMenuItemListener(VideoDragAdapter.this, video));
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

        } else if (holder instanceof DragLoadingHolder) {
            DragLoadingHolder loadingHolder = (DragLoadingHolder) holder;
            loadingHolder.progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 or 1, so this adapter's own types never reach the final
        // branch.
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_video_adapter_drag, parent, false);
            return new DragVideoHolder(view);

        } else if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading_adapter, parent, false);
            return new DragLoadingHolder(view);

        } else {
            return null;
        }
    }

    /**
     * Caches the views of one video row. It is built once per inflated row and reused each time
     * RecyclerView rebinds that row.
     */
    public class DragVideoHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView thumbView;
        public TextView nameText;
        public TextView authorText;
        public TextView viewsText;
        public TextView durationText;
        public TextView dateText;
        public View optionButton;
        public ImageView dotImage;

        public DragVideoHolder(@NonNull View view) {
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

            // A click plays the fragment adapter's items starting at this row. dragListener must
            // be a DragAdapterListener or the cast throws. A tap while the adapter updates reads
            // RecyclerView.NO_POSITION (-1) and is ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    if (dragListener != null && position != RecyclerView.NO_POSITION) {
                        HistoryFragment2 fragment = ((DragAdapterListener) dragListener).fragment;
                        AppUtils.playVideoList(fragment.activity, fragment.adapter.items, position);
                    }
                }
            });
        }
    }

    /**
     * Row shown for a null entry. It holds only a progress bar, which is set to indeterminate on
     * bind.
     */
    public class DragLoadingHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public DragLoadingHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Declares no methods; a listener is used only to reach its fragment in the row click handler.
     */
    public static interface DragListener {
    }
}
