// Stand-in for JPush (cn.jpush.android.service.JPushMessageReceiver): a receiver base with nothing
// to dispatch, as no push service runs here.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
