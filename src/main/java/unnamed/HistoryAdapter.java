/*
 * Supplies TrackListAdapter with the played-tracks list and uses each track's history number as
 * its position key.
 */
package unnamed;

import android.app.Activity;

import com.galvirio.playervi.model.TrackObject;

import java.util.ArrayList;

/**
 * Played tracks, in the order of their history numbers.
 */
public class HistoryAdapter extends TrackListAdapter {
    public ArrayList<TrackObject> items;
    public ResultCallback listener;

    public HistoryAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public ArrayList<TrackObject> list() {
        return items;
    }

    @Override
    public int order(TrackObject track) {
        return track.history;
    }

    @Override
    public void setOrder(TrackObject track, int value) {
        // Sets the number on the track object first, then saves it through trackStore.setHistory.
        track.history = value;
        trackStore.setHistory(track);
    }

    public interface ResultCallback {
    }
}
