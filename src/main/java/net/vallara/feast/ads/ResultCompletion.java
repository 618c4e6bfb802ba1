/*
 * Callback receiving an integer result plus error text, null on success.
 */
package net.vallara.feast.ads;

public interface ResultCompletion<I extends Number, S> {
    void onFinish(Integer result, String acbError);
}
