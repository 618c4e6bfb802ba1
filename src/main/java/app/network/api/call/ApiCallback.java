/*
 * Receives either the converted response body or an error message.
 */
package app.network.api.call;

public interface ApiCallback<T> {

    void onSuccess(T data);

    void onFailure(String errorInfo);
}
