package unnamed;

import android.os.IBinder;

import androidx.browser.customtabs.CustomTabsService$1;
import androidx.browser.customtabs.CustomTabsSessionToken;

/**
 * When the client's binder dies, the session for this token is cleaned up through the owning
 * service.
 */
public final class CustomTabsDeathRecipient implements IBinder.DeathRecipient {

    public final CustomTabsService$1 service;
    public final CustomTabsSessionToken sessionToken;

    @Override
    public final void binderDied() {
        CustomTabsService$1 service = this.service;
        CustomTabsSessionToken sessionToken = this.sessionToken;
        service.this$0.cleanUpSession(sessionToken);
    }

    public CustomTabsDeathRecipient(CustomTabsService$1 service, CustomTabsSessionToken token) {

        this.service = service;
        this.sessionToken = token;
    }
}
