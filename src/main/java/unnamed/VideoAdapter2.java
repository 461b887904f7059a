/*
 * Shows videos in horizontal rows themed from the saved colour style, each with a Picasso
 * thumbnail and an option button that opens the video menu. Callers set the videos list and the
 * listener after construction. With a null list the adapter shows no rows. A row tap reaches the
 * player only when a listener is set, and the activity comes from that listener's fragment.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.VideoObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The horizontal row of recently played videos on the More tab; the video twin of TrackAdapter2.
 * A tap plays the row from that video.
 */
public class VideoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ItemListener listener;
    public Activity activity;
    public ArrayList<VideoObject> videos;
    public AppPreferences prefs;

    public VideoAdapter2(Activity activity) {
        this.activity = activity;
        prefs = new AppPreferences(activity);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_track_horizontal_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        VideoObject video = videos.get(position);
        holder.titleText.setText(video.name);
        holder.authorText.setText(video.author);
        // An empty or null image shows the placeholder directly, replacing any thumbnail left from
        // a recycled row.
        if (!TextUtils.isEmpty(video.image)) {
            Picasso.get().load(video.image).placeholder(R.drawable.thumb_no_fill_image)
                    .error(R.drawable.thumb_no_fill_image).into(holder.thumb);
        } else {
            holder.thumb.setImageResource(R.drawable.thumb_no_fill_image);
        }
        // no playing mark for videos
        holder.animView.setVisibility(View.GONE);
        // A new click listener is attached on every bind and captures this row's video. A recycled
        // view therefore never opens the menu for the video it showed before.
        holder.optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(activity, view);
                popup.getMenuInflater().inflate(R.menu.menu_item_video, popup.getMenu());
                // The menu handler receives the adapter and this bind's video, so the menu actions
                // act on this row's video.
                popup.setOnMenuItemClickListener(new VideoMenuClickListener2(VideoAdapter2.this, video));
                popup.show();
            }
        });

        // Colours are read on every bind, so a style change shows once the rows are rebound.
        ThemeColors2 colors = prefs.getColorStyle();
        holder.rootView.setBackgroundColor(colors.backgroundColor);
        holder.titleText.setTextColor(colors.textColor);
        holder.authorText.setTextColor(colors.subTextColor);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView optionButton, thumb, animView;
        public TextView titleText, authorText;
        public View rootView;

        public VideoViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.image);
            titleText = view.findViewById(R.id.txt_name);
            authorText = view.findViewById(R.id.txt_author);
            optionButton = view.findViewById(R.id.btn_option);
            animView = view.findViewById(R.id.imageAnim);
            rootView = view.findViewById(R.id.view_root);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored when no listener is set or the row has no adapter position.
                    // The listener must be a RecentItemListener, because its fragment supplies the
                    // activity to play from.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        AppUtils.playVideoList(((RecentItemListener) listener).fragment.activity, videos, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * This interface declares no methods; a non-null instance only turns row taps on.
     */
    public interface ItemListener {
    }
}
