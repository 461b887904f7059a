/*
 * Keeps progress clamped to 0..max, redraws after each setter and reports every change to its one
 * listener, with fromUser true only for touches. onDraw turns progress into a sweep from the top,
 * and onTouchEvent turns a touch angle back into progress.
 */
package circularseekbar;

// Stand-in for a circular seek bar widget: no package served here has one with setPointerColor
// and setCircleProgressColor. A ring whose arc shows progress out of max; dragging around it sets
// the progress.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBar extends View {
    public interface OnProgressChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);
    }

    public int max = 100;
    public int progress;
    public int pointerColor = 0xFF2196F3;
    public int circleProgressColor = 0xFF2196F3;
    public OnProgressChangeListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularSeekBar(Context context) {
        super(context);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointerColor(int color) {
        pointerColor = color;
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        circleProgressColor = color;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public int getProgress() {
        return progress;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    void setProgress(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(max, value));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = 16f;
        RectF ring = new RectF(pad, pad, getWidth() - pad, getHeight() - pad);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setColor(0xFFBDBDBD);
        canvas.drawArc(ring, 0, 360, false, paint);
        float sweep = max > 0 ? 360f * progress / max : 0;
        paint.setColor(circleProgressColor);
        canvas.drawArc(ring, -90, sweep, false, paint);
        double angle = Math.toRadians(sweep - 90);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointerColor);
        canvas.drawCircle((float) (ring.centerX() + Math.cos(angle) * ring.width() / 2), (float) (ring.centerY() + Math.sin(angle) * ring.height() / 2), pad, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Angle clockwise from the top, as a share of the whole circle.
        double deg = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
        if (deg < 0) {
            deg += 360;
        }
        setProgress((int) Math.round(deg / 360 * max), true);
        return true;
    }
}
