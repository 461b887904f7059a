/*
 * Binds a track list that a subclass supplies to RecyclerView rows, together with a per-track
 * order number that the subclass reads and writes. The item-touch callbacks move or drop tracks
 * through those hooks, so the stored numbers follow the on-screen order. onItemDismiss and
 * onItemMove edit whatever list() returns in place and then notify by position. Each bind themes
 * the row from the saved colour style and shows the animation view only on the playing track.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.TrackObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Track rows of the favourite and history lists (the track twins of VideoListAdapter2 and
 * VideoDragAdapter): a drag swaps the order numbers of the rows it passes, a swipe sets the
 * track's number to 0, and a tap plays the list from that track. Subclasses say which number.
 */
public abstract class TrackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {
    public Activity activity;
    public TrackDao trackStore;
    public AppPreferences themeManager;

    public TrackListAdapter(Activity activity) {
        this.activity = activity;
        trackStore = new TrackDao(activity);
        themeManager = new AppPreferences(activity);
    }

    /**
     * Must return the same list instance on every call, because removals and swaps are made on it
     * directly and the notify calls assume the adapter sees them.
     */
    public abstract ArrayList<TrackObject> list();

    /**
     * The number that places the track in this list; onItemDismiss writes 0 for a track it
     * removes.
     */
    public abstract int order(TrackObject track);

    // sets the number and saves it
    public abstract void setOrder(TrackObject track, int value);

    @Override
    public void onItemDismiss(int position) {
        // The row is removed from the list before notifying, so the item count already matches
        // when RecyclerView animates. The removed object is kept so its number can be reset
        // afterwards.
        TrackObject track = list().remove(position);
        notifyItemRemoved(position);
        setOrder(track, 0);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        ArrayList<TrackObject> tracks = list();
        // the numbers stay with the places: the moved track takes its target's, the others shift
        int step = fromPosition < toPosition ? 1 : -1;
        // Worked example: moving from 0 to 2 with A=5, B=4, C=3. At i=0, A and B swap and take
        // each other's numbers, giving [B5, A4, C3]. At i=1, A and C swap, giving [B5, C4, A3].
        // The numbers by position stay 5, 4, 3.
        for (int i = fromPosition; i != toPosition; i += step) {
            TrackObject a = tracks.get(i);
            TrackObject b = tracks.get(i + step);
            // a's number is read before setOrder overwrites it, so b can receive it.
            int value = order(a);
            Collections.swap(tracks, i, i + step);
            setOrder(a, order(b));
            setOrder(b, value);
        }
        // A single notifyItemMoved covers the whole range after all the adjacent swaps. When
        // fromPosition equals toPosition the loop is skipped and only this notify runs.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        return list() == null ? 0 : list().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_track_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TrackViewHolder holder = (TrackViewHolder) viewHolder;
        TrackObject track = list().get(position);
        holder.titleText.setText(track.name);
        holder.authorText.setText(track.author);
        // An empty or null image shows the placeholder directly, which also replaces a thumbnail
        // left by a recycled row.
        if (!TextUtils.isEmpty(track.image)) {
            Picasso.get().load(track.image).placeholder(R.drawable.thumb_no_fill_image)
                    .error(R.drawable.thumb_no_fill_image).into(holder.thumb);
        } else {
            holder.thumb.setImageResource(R.drawable.thumb_no_fill_image);
        }
        // These lists use neither the option button nor the status text, so both are hidden on
        // every bind, including recycled views.
        holder.optionButton.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        // The animation shows only when the saved playing id equals this track's trackIdNameSite.
        holder.animView.setVisibility(themeManager.getAudioPlaying().equals(track.trackIdNameSite) ? View.VISIBLE : View.GONE);

        // Colours are read on every bind, so a style change appears once the rows are rebound.
        ThemeColors2 colors = themeManager.getColorStyle();
        holder.rootView.setBackgroundColor(colors.backgroundColor);
        holder.titleText.setTextColor(colors.textColor);
        holder.authorText.setTextColor(colors.subTextColor);
    }

    public class TrackViewHolder extends RecyclerView.ViewHolder {
        public ImageView optionButton, thumb, animView;
        public TextView titleText, authorText, statusText;
        public View rootView;

        public TrackViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.image);
            titleText = view.findViewById(R.id.txt_name);
            authorText = view.findViewById(R.id.txt_author);
            optionButton = view.findViewById(R.id.btn_option);
            statusText = view.findViewById(R.id.txt_status);
            animView = view.findViewById(R.id.imageAnim);
            rootView = view.findViewById(R.id.view_root);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION while a row is being removed or has not
                    // been laid out, and such taps are ignored. The whole list goes to
                    // playTrackList with the tapped index as the starting point.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) AppUtils.playTrackList(activity, getAdapterPosition(), list());
                }
            });
        }
    }
}
