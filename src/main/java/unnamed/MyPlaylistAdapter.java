/*
 * Shows the History and Favorite rows as playlist rows with their own icons. It routes a tap to a
 * broadcast that names the matching screen instead of the playlist-detail broadcast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.MyPlayListObject;

/**
 * The fixed History (id 5000) and Favorite (5001) rows under the user playlists; they have no
 * menu, and a tap asks MainActivity for their screen.
 */
public class MyPlaylistAdapter extends PlaylistAdapter {

    public MyPlaylistAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void open(MyPlayListObject playlist) {
        // Any id other than 5000 or 5001 does nothing on tap.
        if (playlist.playlistId == 5000) {
            activity.sendBroadcast(new Intent("INTENT_SHOW_HISTORY_FRAGMENT"));
        } else if (playlist.playlistId == 5001) {
            activity.sendBroadcast(new Intent("INTENT_SHOW_FAVORITE_FRAGMENT"));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // super binds the name, listeners and theme colours first; the lines below then hide what
        // these fixed rows do not use.
        super.onBindViewHolder(viewHolder, position);
        PlaylistViewHolder holder = (PlaylistViewHolder) viewHolder;
        holder.optionButton.setVisibility(View.GONE);
        holder.countText.setVisibility(View.GONE);
        // Every id other than 5000 gets the favorite icon.
        holder.thumb.setImageResource(items.get(position).playlistId == 5000 ? R.drawable.ic_playlist : R.drawable.ic_favorite);
    }
}
