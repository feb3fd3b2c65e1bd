// Stand-in for blankj utilcode 1.x (com.blankj.utilcode.utils.ToastUtils): a short Toast.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
