/*
 * Callback that reports either a result string on success or an error string.
 */
package org.bitspark.android.utils;

public interface ResultListener {
    void onSuccess(String result);

    void onError(String error);
}
