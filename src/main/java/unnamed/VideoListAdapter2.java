/*
 * Drives a RecyclerView of videos that can be dragged to reorder and swiped away, keeping each
 * VideoObject's favorite value in the VideoStore in step with the list. The videos list is
 * assigned from outside and read by every callback; while it is null the list shows as empty.
 * Binding fills a row from its video plus the current AppPreferences date mode and color style.
 * The option button opens a themed popup whose choices go to VideoMenuItemClickListener, and a row
 * click starts playback through the listener's host fragment.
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

public class VideoListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {
    public Activity activity;
    public VideoStore videoStore;
    public AppPreferences settings;
    /**
     * Assigned from outside. A null list counts as zero rows, and adapter positions index straight
     * into it.
     */
    public ArrayList<VideoObject> videos;

    /**
     * Read only by row clicks; while it is null, clicking a row does nothing.
     */
    public ItemActionListener actionListener;

    /**
     * Carries no methods; item clicks cast the listener to FavoriteItemListener to reach its host.
     */
    public interface ItemActionListener {

    }

    /**
     * Swipe removal takes the row out of the list and the view, then sets the video's favorite
     * value to 0 and saves it to the store.
     */
    @Override
    public void onItemDismiss(int position) {
        VideoObject video = videos.get(position);
        videos.remove(position);
        notifyItemRemoved(position);

        video.favorite = 0;
        videoStore.update(video);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The list is swapped first, so videos.get(fromPosition) below returns the item that now
        // sits at fromPosition, which is the one that was at toPosition.
        Collections.swap(videos, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if(videos != null && videos.size() > 0){
            VideoObject itemA = videos.get(fromPosition);
            // Moving toward the top (fromPosition greater) walks i down toward toPosition. Each
            // step trades favorite values between itemA and the item just above, then saves that
            // neighbour.
            if(fromPosition > toPosition){
                for(int i = fromPosition; i > toPosition; i--){
                    int position = itemA.favorite;
                    VideoObject itemB = videos.get(i - 1);

                    itemA.favorite = itemB.favorite;
                    itemB.favorite = position;
                    videoStore.update(itemB);
                }
            }
            else{
                // Moving down, each step trades with the item just below. Example, from 2 to 3: P
                // at 2 has favorite 5 and Q at 3 has 6. After the swap itemA is Q; one step gives
                // Q 5 and P 6, so the values stay with their positions.
                for(int i = fromPosition; i < toPosition; i++){
                    int position = itemA.favorite;
                    VideoObject itemB = videos.get(i + 1);

                    itemA.favorite = itemB.favorite;
                    itemB.favorite = position;
                    videoStore.update(itemB);
                }
            }
            // itemA is saved once, after the loop, with the value it ended up holding.
            videoStore.update(itemA);
        }
        return true;
    }

    /**
     * The store and preferences are built from the activity here. videos stays null until it is
     * assigned, so the adapter starts out empty.
     */
    public VideoListAdapter2(Activity activity) {
        this.activity = activity;
        videoStore = new VideoStore(activity);
        settings = new AppPreferences(activity);
    }

    @Override
    public int getItemCount() {
        if(videos == null){
            return 0;
        }
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gets type 1, the loading row, and any video gets type 0. These two values
        // must match the cases in onCreateViewHolder.
        VideoObject objectAtPosition = videos.get(position);
        if (objectAtPosition != null) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof VideoViewHolder) {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            VideoObject video = videos.get(position);

            holder.titleText.setText(video.getName());
            holder.authorText.setText(video.author);
            String pubDate = video.datePublish;
            // With a mode above 0, the raw publish string is shown and the field is hidden when
            // that string is empty. Otherwise AppUtils.timeAgo turns the string into relative
            // text.
            if(settings.getMode() > 0){

                if(!TextUtils.isEmpty(pubDate)){
                    holder.dateText.setVisibility(View.VISIBLE);
                    holder.dateText.setText(pubDate);
                }
                else{
                    holder.dateText.setVisibility(View.GONE);
                }
            }
            else {
                holder.dateText.setText(AppUtils.timeAgo(pubDate));
            }

            String text;
            // Only counts above 1 get the plural suffix. A count of 0 is still formatted, but the
            // field is hidden just below.
            if(video.view > 1){
                text = AppUtils.formatCount(video.view) + " views";
            }else{
                text = AppUtils.formatCount(video.view) + " view";
            }
            holder.viewsText.setText(text);

            if(video.view > 0){
                holder.viewsText.setVisibility(View.VISIBLE);
            }
            else {
                holder.viewsText.setVisibility(View.GONE);
            }

            // A live value containing "live" shows the dot and puts LIVE in place of the duration.
            // live must not be null here, or contains throws.
            if(video.live.contains("live")){
                holder.dotImage.setVisibility(View.VISIBLE);
                holder.durationText.setText("LIVE");
            }
            else{
                holder.dotImage.setVisibility(View.GONE);
                holder.durationText.setText(StringUtils.formatDuration(video.duration));
            }

            if(!TextUtils.isEmpty(video.image)){
                // Picasso shows the placeholder while the image loads and again if the load fails.
                RequestCreator request = Picasso.get().load(video.image);
                request.placeholder(R.drawable.thumb_no_fill_image);
                request.error(R.drawable.thumb_no_fill_image);
                request.into(holder.thumbnail, null);
            }
            else{
                // A recycled row drops the last item's picture and any load still on its way to it.
                Picasso.get().cancelRequest(holder.thumbnail);
                holder.thumbnail.setImageDrawable(null);
                holder.thumbnail.setBackgroundResource(R.drawable.thumb_no_fill_image);
            }

            // The listener is replaced on every bind and captures this row's video, so the menu
            // acts on whatever item the row currently shows.
            holder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoListAdapter2 adapter = VideoListAdapter2.this;
                    // Reads the theme id from the current color style on each click, so the popup
                    // matches a style changed since the row was bound.
                    int themeId = adapter.settings.getColorStyle().themeId;
                    PopupMenu menu;
                    // Themes 0 and 5 use the light popup style
                    if (themeId != 0 && themeId != 5) {
                        menu = new PopupMenu(new ContextThemeWrapper(adapter.activity, R.style.AppCompatPopupThemeDark), v);
                    } else {
                        menu = new PopupMenu(new ContextThemeWrapper(adapter.activity, R.style.AppCompatPopupThemeLight), v);
                    }
                    menu.getMenuInflater().inflate(R.menu.menu_item_video_local, menu.getMenu());
                    menu.setOnMenuItemClickListener(new VideoMenuItemClickListener(adapter, video));
                    menu.show();
                }
            });

            // Colors are read on every bind, so a changed color style takes effect as rows are
            // rebound.
            ThemeColors2 colors = settings.getColorStyle();
            holder.rootView.setBackgroundColor(colors.backgroundColor);
            holder.titleText.setTextColor(colors.textColor);
            holder.durationText.setTextColor(colors.durationColor);
            holder.authorText.setTextColor(colors.subTextColor);
            holder.dateText.setTextColor(colors.subTextColor);
            holder.viewsText.setTextColor(colors.subTextColor);
        }
        else if(viewHolder instanceof LoadingViewHolder){
            LoadingViewHolder holder = (LoadingViewHolder) viewHolder;
            // The loading row only needs its spinner set to indeterminate.
            holder.progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Rows are inflated from the activity with attachToRoot false, because RecyclerView
        // attaches the views itself. View types 0 and 1 come from getItemViewType.
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_video_adapter_drag, viewGroup, false);
            viewHolder = new VideoViewHolder(itemView);
            return viewHolder;
        }
        else if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.item_loading_adapter, viewGroup, false);
            viewHolder = new LoadingViewHolder(itemView);
            return viewHolder;
        }
        return null;
    }

    /**
     * Row for null list entries; it holds only a progress bar.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Looks up each child view once, when the row is created, so onBindViewHolder only has to set
     * values on them.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView thumbnail;
        public TextView titleText;
        public TextView durationText;
        public TextView authorText;
        public TextView viewsText;
        public TextView dateText;
        public View optionButton;
        public ImageView dotImage;

        public VideoViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.view_root);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_thumb);
            titleText = (TextView) itemView.findViewById(R.id.txt_name);
            authorText = (TextView) itemView.findViewById(R.id.txt_author);
            viewsText = (TextView) itemView.findViewById(R.id.txt_view);
            durationText = (TextView) itemView.findViewById(R.id.txt_duration);
            dateText = (TextView) itemView.findViewById(R.id.txt_date);
            optionButton = itemView.findViewById(R.id.btn_option);
            dotImage = (ImageView) itemView.findViewById(R.id.img_dot);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback starts from the host adapter's list at the clicked position; a
                    // listener that is not a FavoriteItemListener fails the cast.
                    int position = getAdapterPosition();
                    ItemActionListener listener = actionListener;
                    // getAdapterPosition gives NO_POSITION when the row no longer maps to an
                    // adapter item, for example after a removal, and such clicks are ignored.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        FavoriteVideoFragment host = ((FavoriteItemListener) listener).host;
                        AppUtils.playVideoList(host.hostActivity, host.adapter.videos, position);
                    }
                }
            });
        }
    }
}
