/*
 * Supplies TrackListAdapter with the favourites list and uses each track's favorite number as its
 * position key.
 */
package unnamed;

import android.app.Activity;

import com.galvirio.playervi.model.TrackObject;

import java.util.ArrayList;

/**
 * Favourite tracks, in the order of their favorite numbers.
 */
public class FavoriteTrackAdapter extends TrackListAdapter {
    public ArrayList<TrackObject> tracks;
    public ItemCallback callback;

    public FavoriteTrackAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public ArrayList<TrackObject> list() {
        return tracks;
    }

    @Override
    public int order(TrackObject track) {
        return track.favorite;
    }

    @Override
    public void setOrder(TrackObject track, int value) {
        track.favorite = value;
        trackStore.setFavorite(track);
    }

    public interface ItemCallback {
    }
}
