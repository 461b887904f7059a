/*
 * OkHttp Callback that reports the outcome of one request, identified by requestId, to a
 * TaskDispatcher. Transport failures, cancelled calls, non-2xx codes and exceptions while parsing
 * all go to notifyFailure. A 2xx response is parsed by responseHandler, and the result is
 * delivered through a ResponseDeliveryTask run on the executor the dispatcher's executor returns.
 * The response body is closed in the finally block on every path.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseCallback implements Callback {
    public final int requestId;
    public final TaskDispatcher dispatcher;
    public final ResponseParserBase responseHandler;

    public ResponseCallback(TaskDispatcher dispatcher, ResponseParserBase responseHandler, int requestId) {
        this.dispatcher = dispatcher;
        this.responseHandler = responseHandler;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        dispatcher.notifyFailure(call, e, responseHandler, requestId);
    }

    @Override
    public void onResponse(Call call, Response response) {

        try {
            // A call cancelled after a response arrived is reported as a failure with a
            // "Canceled!" IOException and is not parsed.
            if (call.isCanceled()) {
                Exception exception = new IOException("Canceled!");
                dispatcher.notifyFailure(call, exception, responseHandler, requestId);
                return;
            }
            Objects.requireNonNull(responseHandler);
            //http code between 200 and 299 => request success
            int code = response.code();
            // Only codes 200 through 299 count as success; for example 204 is parsed, while 304
            // and 404 are reported as failures that carry the code.
            boolean success = code >= 200 && code <= 299;
            if (success) {
                // Parsing runs on the thread OkHttp uses for the callback, before finally closes
                // the body.
                Object responseData = responseHandler.parseResponse(response, requestId);
                Objects.requireNonNull(dispatcher);
                if (responseHandler != null) {
                    dispatcher.executor.createExecutor().execute(
                            new ResponseDeliveryTask(dispatcher, responseHandler, responseData, requestId));
                }
            } else {
                String message = "request failed , reponse's code is : " + response.code();
                dispatcher.notifyFailure(call, new IOException(message), responseHandler, requestId);
            }
        } catch (Exception e) {
            // Any exception here, including one thrown by parseResponse, is passed to
            // notifyFailure with the same requestId.
            dispatcher.notifyFailure(call, e, responseHandler, requestId);
        } finally {
            // Runs after the early return for cancelled calls too, so the body is released on
            // every path.
            ResponseBody body = response.body();
            if (body != null) {
                body.close();
            }
        }
    }
}
