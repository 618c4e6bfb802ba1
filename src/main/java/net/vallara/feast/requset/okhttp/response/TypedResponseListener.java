/*
 * Listener that captures its subclass's type argument T when constructed, exposes it through
 * getType, and delivers a T to onSuccess. Progress reports are ignored by default.
 */
package net.vallara.feast.requset.okhttp.response;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypedResponseListener<T> implements IResponseListener {
    public Type responseType;

    /**
     * Captures the generic type argument of the generic superclass.
     */
    public TypedResponseListener() {
        Type superClass = getClass().getGenericSuperclass();

        // Only a direct parameterized subclass works, such as new TypedResponseListener<User>(){}.
        // A raw subclass, or a subclass of a subclass, sees a plain Class here and throws.
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }

        responseType = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        // Canonicalizing turns the reflected type into Gson's own Type implementations, which
        // compare equal by structure.
        responseType = $Gson$Types.canonicalize(responseType);
    }

    public final Type getType() {
        return responseType;
    }

    public abstract void onSuccess(int responseCode, T response);

    @Override
    public void onProgress(long totalBytes, long remainingBytes) {}
}
