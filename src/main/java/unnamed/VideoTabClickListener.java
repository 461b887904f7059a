/*
 * Sets videoTabSelected before calling selectTab with the fragment's initialQuery, so the flag is
 * already true during that call.
 */
package unnamed;

import android.view.View;

/**
 * The Video button: shows the video list and runs the query there.
 */
public class VideoTabClickListener implements View.OnClickListener {
    public final VideoSearchFragment owner;

    public VideoTabClickListener(VideoSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.videoTabSelected = true;
        owner.selectTab(owner.initialQuery);
    }
}
