/*
 * A Runnable that carries one parsed response and its request id to the handler's onResponse.
 */
package unnamed;

/**
 * Hands a parsed response to its callback; ResponseCallback runs it on the dispatcher's executor.
 */
public class ResponseDeliveryTask implements Runnable {
    public final TaskDispatcher dispatcher;
    public final ResponseParserBase responseHandler;
    public final Object responseData;
    public final int requestId;

    public ResponseDeliveryTask(TaskDispatcher dispatcher, ResponseParserBase responseHandler, Object responseData, int requestId) {
        this.dispatcher = dispatcher;
        this.responseHandler = responseHandler;
        this.responseData = responseData;
        // The id is passed along unchanged, so one handler can tell its requests apart.
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // Only the handler is called; the dispatcher kept in the field plays no part in delivery.
        responseHandler.onResponse(responseData, requestId);
    }
}
