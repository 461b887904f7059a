/*
 * Base class for request callbacks. onBefore does nothing by default, and the object that
 * parseResponse returns is what onResponse later receives.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback of a request sent through TaskDispatcher: onBefore runs before it is enqueued,
 * parseResponse on the network thread, onResponse and onFailure on the dispatcher's executor.
 */
public abstract class ResponseParserBase {
    public void onBefore(Request request, int id) {
    }

    /**
     * May throw; it runs off the UI thread, so it must not touch views.
     */
    public abstract Object parseResponse(Response response, int id) throws Exception;

    public abstract void onFailure(Call call, Exception e, int id);

    public abstract void onResponse(Object response, int id);
}
