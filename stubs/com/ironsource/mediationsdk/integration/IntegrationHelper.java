// Stand-in for the ironSource mediation SDK's integration check (no registry serves it); there is
// nothing to validate here.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
    }
}
