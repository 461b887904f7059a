package unnamed;

import com.ironsource.mediationsdk.IronSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public abstract class AdEventDispatcher {

    public final com.ironsource.mediationsdk.adunit.a.d adUnitData;

    public AdEventDispatcher(com.ironsource.mediationsdk.adunit.a.d adUnitData) {
        this.adUnitData = adUnitData;
    }

    /**
     * The event is sent only when an id resolves; otherwise it is dropped without notice.
     */
    public final void reportEvent(com.ironsource.mediationsdk.adunit.a.b eventType, Map<String, Object> data) {
        com.ironsource.mediationsdk.adunit.a.d unitData = adUnitData;
        Objects.requireNonNull(unitData);
        int osId;
        try {
            // only interstitial events have ids; they differ between mediation and non-mediation mode
            if (IronSource.AD_UNIT.INTERSTITIAL.equals(unitData.f)) {
                // If no ids exist for this event type, reading them throws and the catch below
                // drops the event.
                com.ironsource.mediationsdk.adunit.a.d.a eventIds = unitData.j.get(eventType);
                if (com.ironsource.mediationsdk.adunit.a.d.b.MEDIATION.equals(unitData.g_2)) {
                    osId = eventIds.a;
                } else {
                    osId = eventIds.b;
                }
            } else {
                osId = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            osId = -1;
        }
        if (-1 != osId) {
            // A null map from the caller is replaced so that extra data can still be merged in.
            if (data == null) {
                data = new HashMap<>();
            }
            if (unitData.h != null) {
                // A non-null map from the caller is modified in place.
                data.putAll(unitData.h.a(eventType));
            }

            com.ironsource.environment.i eventData = new com.ironsource.environment.i(osId, new JSONObject(data));
            unitData.i.b(eventData);
        }
    }

}
