package unnamed;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {
    public final PlaylistHost fragment;

    public ReloadClickListener(PlaylistHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PlaylistHost fragment = this.fragment;
        fragment.videoTabSelected = false;
        fragment.selectTab(fragment.initialQuery);
    }
}
