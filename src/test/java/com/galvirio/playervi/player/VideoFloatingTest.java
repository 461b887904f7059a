package com.galvirio.playervi.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.galvirio.playervi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drop-to-close bar shows while the player is dragged and lights up over the bottom. */
@RunWith(RobolectricTestRunner.class)
public class VideoFloatingTest {
    @Test
    public void dragShowsAndHighlightsTheCloseBar() {
        ServiceFloating service = Robolectric.setupService(ServiceFloating.class);
        assertEquals(View.GONE, service.dismissLayout.getVisibility());

        service.sendBroadcast(new Intent(ServiceFloating.INTENT_SHOW_DELETE_FLOATING));
        service.sendBroadcast(new Intent(ServiceFloating.INTENT_MOVE_TO_FLOATING_BOTTOM));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, service.dismissLayout.getVisibility());
        assertEquals(service.getResources().getColor(R.color.floating_bg_focus), ((ColorDrawable) service.bottomView.getBackground()).getColor());

        service.sendBroadcast(new Intent(ServiceFloating.INTENT_REMOVE_TO_FLOATING_BOTTOM));
        service.sendBroadcast(new Intent(ServiceFloating.INTENT_HIDDEN_DELETE_FLOATING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, service.dismissLayout.getVisibility());
        assertEquals(service.getResources().getColor(R.color.floating_bg), ((ColorDrawable) service.bottomView.getBackground()).getColor());
    }
}
