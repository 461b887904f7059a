package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the request body for the "outcome" provider from a list of events.
 */
public final class OutcomeRequest extends ProviderRequestBase {
    public OutcomeRequest(int i) {
        this.adUnit = i;
    }

    @Override
    public final String getEndpoint() {
        return "https://outcome-ssp.supersonicads.com/mediation?adUnit=3";
    }

    @Override
    public final String getProviderName() {
        return "outcome";
    }

    @Override
    public final String buildRequest(ArrayList<com.ironsource.environment.i> events, JSONObject params) {
        // Null params become an empty object, so later reads of extras need no null check.
        this.extras = params == null ? new JSONObject() : params;
        JSONArray array = new JSONArray();
        if (events != null && !events.isEmpty()) {
            Iterator<com.ironsource.environment.i> it = events.iterator();
            while (it.hasNext()) {
                // Events that convert to null are dropped. Null or empty events still produce an
                // encoded empty array.
                JSONObject json = ProviderRequestBase.toJsonObject(it.next());
                if (json != null) {
                    array.put(json);
                }
            }
        }
        return encodeArray(array);
    }
}
