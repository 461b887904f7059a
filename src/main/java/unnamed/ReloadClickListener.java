/*
 * Reloads the video search fragment on click. It clears the fragment's tab-selected flag, then
 * reselects the tab for the fragment's initial query.
 */
package unnamed;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {
    public final VideoSearchFragment fragment;

    public ReloadClickListener(VideoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.videoTabSelected = false;
        fragment.selectTab(fragment.initialQuery);
    }
}
