/*
 * A dialog that lists the titles of the queue passed in its arguments. A tap hands the whole list
 * and the tapped index to AppUtils, which starts playback from there.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.galvirio.playervi.model.TrackObject;
import com.galvirio.playervi.model.VideoObject;

import java.util.ArrayList;

/**
 * The player panel's queue: lists the videos ("listVideos") or the tracks (KEY_LIST_TRACKS) it is
 * given, and a tap plays the same list from that item.
 */
public class PlaylistPlayerDialog extends DialogFragment {
    public ArrayList<VideoObject> videos;
    public ArrayList<TrackObject> tracks;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment must be created with arguments; without them this line throws.
        Bundle arguments = getArguments();
        videos = arguments.getParcelableArrayList("listVideos");
        tracks = arguments.getParcelableArrayList("KEY_LIST_TRACKS");
        ArrayList<String> titles = new ArrayList<>();
        // When both lists are present, videos win. With neither, the dialog shows an empty list.
        if (videos != null) {
            for (VideoObject video : videos) titles.add(video.getName());
        } else if (tracks != null) {
            for (TrackObject track : tracks) titles.add(track.name);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Playlist");
        // Titles are added in list order, so which is also the index into videos or tracks.
        builder.setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity is read at tap time, not when the dialog was built.
                Activity activity = getActivity();
                // The same broadcasts as a tap in a list, so the player takes the list from there.
                if (videos != null) {
                    AppUtils.playVideoList(activity, videos, which);
                } else {
                    AppUtils.playTrackList(activity, which, tracks);
                }
            }
        });
        // A null listener means Close only dismisses the dialog.
        builder.setNegativeButton("Close", null);
        return builder.create();
    }
}
