/*
 * Adapts a Retrofit Call to ApiCall. It turns Retrofit's response and failure callbacks into
 * success or failure and posts each result on the given executor. Transport errors and non-2xx
 * responses both end in onFailure with a message string. cancel forwards to the wrapped call.
 */
package app.network.api.call;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class ExecutorCall<T> implements ApiCall<T> {

    private final Executor callbackExecutor;

    private final Call<T> delegate;

    ExecutorCall(Executor executor, Call<T> call) {
        callbackExecutor = executor;
        delegate = call;
    }

    @Override
    public void enqueue(final ApiCallback<T> callback) {
        // A Retrofit Call can be enqueued only once, so a second enqueue on the same ExecutorCall
        // throws IllegalStateException.
        delegate.enqueue(new Callback<T>() {

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // The throwable's message may be null and is passed on unchanged.
                notifyFailure(t.getMessage());
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Only status codes 200–299 count as success, so a 404, for example, reaches
                // onFailure with the HTTP reason phrase. A successful body can still be null, as
                // with 204.
                if (response.isSuccessful()) {
                    notifySuccess(response.body());
                } else {
                    notifyFailure(response.message());
                }
            }

            private void notifyFailure(final String t) {
                callbackExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        // A null callback is allowed, and the result is then dropped.
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                });
            }

            private void notifySuccess(final T t) {
                callbackExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(t);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }
}
