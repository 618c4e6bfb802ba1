/*
 * Lets Retrofit service methods return ApiCall<T>. The factory claims only ApiCall return types,
 * takes T as the type the body is converted to, and wraps each Retrofit Call in an ExecutorCall
 * tied to Retrofit's callback executor. One shared instance is handed out through a lazily loaded
 * holder class.
 */
package app.network.api.call;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class CallAdapterFactory extends CallAdapter.Factory {

    public static CallAdapterFactory getInstance() {
        return Holder.getInstance();
    }

    /**
     * The JVM loads the holder on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private static final class Holder {
        private static final CallAdapterFactory INSTANCE = new CallAdapterFactory();

        private static CallAdapterFactory getInstance() {
            return INSTANCE;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, final Retrofit retrofit) {
        // Returning null lets Retrofit try the next registered adapter factory.
        if (getRawType(type) != ApiCall.class) {
            return null;
        }
        // A raw ApiCall gives no body type to convert to, so it is rejected.
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("return type must be parameterized as Callable<Foo> or Callable<? extends Foo>");
        }
        // For example, ApiCall<? extends AllThemeBean> yields AllThemeBean.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) type);
        return new CallAdapter<Object, ApiCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public ApiCall<Object> adapt(Call<Object> call) {
                // Results are delivered on Retrofit's callback executor.
                return new ExecutorCall<>(retrofit.callbackExecutor(), call);
            }
        };
    }
}
