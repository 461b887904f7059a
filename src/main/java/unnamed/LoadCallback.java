/*
 * Completion callback: onSuccess on success, onError with the exception on failure.
 */
package unnamed;

public interface LoadCallback {
    void onSuccess();
    void onError(Exception exception);
}
