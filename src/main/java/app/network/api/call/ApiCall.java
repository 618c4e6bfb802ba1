package app.network.api.call;

/**
 * It's usage same as Callable in essential.
 */
public interface ApiCall<T> extends Cancelable{

    /**
     * Starts the request asynchronously; the underlying Retrofit call rejects a second enqueue.
     */
    void enqueue(ApiCallback<T> callback);
}
