// Stand-in for the ironSource mediation SDK's banner view (no registry serves it): an empty
// frame that the app's footer can hold; it never shows an ad.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    public BannerListener bannerListener;
    public boolean destroyed;

    /**
     * The size is ignored here; the real layout sizes banners by it.
     */
    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        this.bannerListener = listener;
    }
}
