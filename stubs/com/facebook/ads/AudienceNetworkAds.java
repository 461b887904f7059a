// Stand-in for Audience Network's AudienceNetworkAds. The SDK that Maven Central serves keeps its
// logic in a dex file it loads at run time, which a JVM (Robolectric) cannot load; ads are not
// served here, so initialising does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
