// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): page sessions are reported to
// an analytics service, which this build has none of, so both calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
