package unnamed;

import com.ironsource.sdk.controller.w;

public final class AdEventRunnable implements Runnable {

    public w controller2;
    public String populateValues;
    public com.ironsource.sdk.g.d.e adType;

    public AdEventRunnable(w controller2, com.ironsource.sdk.g.d.e adType, String populateValues) {
        this.controller2 = controller2;
        this.adType = adType;
        this.populateValues = populateValues;
    }

    @Override
    public final void run() {
        // Rewarded video and interstitial pass the type and values to the object from j only when
        // it is not null; OfferWall reports a close; other types do nothing.
        if (adType == com.ironsource.sdk.g.d.e.RewardedVideo || adType == com.ironsource.sdk.g.d.e.Interstitial) {
            final com.ironsource.sdk.j.a.a listener = this.controller2.j(adType);
            if (listener != null) {
                listener.a(adType, this.populateValues);
            }
        } else if (adType == com.ironsource.sdk.g.d.e.OfferWall) {
            controller2.C.onOWAdClosed();
        }
    }
}
