/*
 * Animation listener that copies each animated integer into the left margin of the given layout
 * params, then asks the main activity's floating search view to lay itself out again.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.galvirio.playervi.MainActivity;

public class MarginAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final MainActivity activity;
    public final FrameLayout.LayoutParams layoutParams;

    public MarginAnimationListener(MainActivity activity, FrameLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does, or this cast
        // throws.
        int currentValue = (Integer) animator.getAnimatedValue();
        layoutParams.leftMargin = currentValue;
        activity.floatingSearchView.requestLayout();
    }
}
