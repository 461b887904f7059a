package unnamed;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {
    public final VideoSearchFragment fragment;

    public ReloadClickListener(VideoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        VideoSearchFragment fragment = this.fragment;
        fragment.videoTabSelected = false;
        fragment.selectTab(fragment.initialQuery);
    }
}
