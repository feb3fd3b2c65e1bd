// Stand-in for Hyphenate chat (com.hyphenate.EMValueCallBack).
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
