/*
 * Single-method callback receiving one value; AdManager passes null for success, otherwise error
 * text.
 */
package net.vallara.feast.ads;

public interface OperationCompletion<T> {
    void onFinish(T acbError);
}
