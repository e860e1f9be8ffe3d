/*
 * Callback pair: onResult receives a result of any payload type, and onError receives the
 * exception when the operation fails.
 */
package unnamed;

public interface ResultCallback {

    void onResult(RequestResult<?> result);

    void onError(Exception e);
}
