/*
 * A RecyclerView adapter for the user's playlists. Each row shows the name, an item count and a
 * thumbnail loaded with Picasso, coloured by the current theme. The items list is set from
 * outside, and until then the list is empty. A tap calls open, which subclasses override to send a
 * different broadcast; the option button gets a PlaylistItemMenuListener for that row's playlist.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.MyPlayListObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of the user's video playlists on the More tab. A tap opens the playlist, the option button
 * its rename/delete menu.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public Context context;
    /**
     * Gives the theme colours, read again on every bind.
     */
    public AppPreferences themeManager;
    /**
     * Set directly by callers such as MyPlaylistLoader; it may be null before the first load.
     */
    public ArrayList<MyPlayListObject> items;
    public Callback listener;

    public PlaylistAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
        themeManager = new AppPreferences(activity);
    }

    // MainActivity opens the screen of a playlist on this broadcast
    public void open(MyPlayListObject playlist) {
        Intent intent = new Intent("INTENT_GET_DETAIL_OF_PLAYLIST_VIDEO");
        // The playlist is sent whole as the "playlistObject" extra, so the receiver must read it
        // under that key.
        intent.putExtra("playlistObject", playlist);
        activity.sendBroadcast(intent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be attached before the playlists are
        // loaded.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_playlist_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlaylistViewHolder holder = (PlaylistViewHolder) viewHolder;
        final MyPlayListObject playlist = items.get(position);
        holder.nameText.setText(playlist.name);
        // The plural depends on the count: 1 gives "1 item", 2 gives "2 items".
        holder.countText.setText(playlist.countVideo + (playlist.countVideo > 1 ? " items" : " item"));
        // An empty or null image shows the placeholder directly, without a Picasso request.
        if (!TextUtils.isEmpty(playlist.image)) {
            Picasso.get().load(playlist.image).placeholder(R.drawable.thumb_no_fill_image)
                    .error(R.drawable.thumb_no_fill_image).into(holder.thumb);
        } else {
            holder.thumb.setImageResource(R.drawable.thumb_no_fill_image);
        }
        // The listeners are rebuilt on every bind because holders are recycled, and each one must
        // hold this row's playlist.
        holder.optionButton.setOnClickListener(new PlaylistItemMenuListener(this, playlist));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(playlist);
            }
        });

        // The colours are read on every bind, so a theme change shows once rows are bound again.
        ThemeColors2 colors = themeManager.getColorStyle();
        holder.root.setBackgroundColor(colors.backgroundColor);
        holder.nameText.setTextColor(colors.textColor);
        holder.countText.setTextColor(colors.subTextColor);
    }

    /**
     * Looks up the row views once per inflated layout, so binding does not repeat findViewById.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView thumb, optionButton;
        public TextView nameText, countText;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.view_root);
            thumb = itemView.findViewById(R.id.img_thumb);
            nameText = itemView.findViewById(R.id.txt_name);
            countText = itemView.findViewById(R.id.txt_number_video);
            optionButton = itemView.findViewById(R.id.btn_option);
        }
    }

    public interface Callback {
    }
}
