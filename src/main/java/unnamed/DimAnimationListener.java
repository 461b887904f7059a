/*
 * Shows MainActivity's leftActionImage when the animation it is attached to ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.galvirio.playervi.MainActivity;

/**
 * Once the search view has slid open, its left action (back arrow) shows; resetSearchView hides
 * it again.
 */
public class DimAnimationListener extends AnimatorListenerAdapter {
    public final MainActivity activity;

    public DimAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also fires for a cancelled animation, so the image shows even if the
        // slide is cut short.
        activity.leftActionImage.setVisibility(View.VISIBLE);
    }
}
