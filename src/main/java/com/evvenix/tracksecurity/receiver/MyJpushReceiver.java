/*
 * Dispatches JPush broadcasts by their action string. Registration, custom-message and
 * notification-received events are only logged. When the user opens a notification, the JSON in
 * its extra is read for a type and an itemId. The type chooses a detail screen: 0 news, 1 leave
 * approval, 2 equipment report, 3 repair, 4 maintenance. That screen is then started with the
 * itemId passed as the "id" extra.
 */
package com.evvenix.tracksecurity.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evvenix.tracksecurity.ui.activity.EquReportDetailsActivity;
import com.evvenix.tracksecurity.ui.activity.NewsActivity;
import com.evvenix.tracksecurity.ui.activity.maintenance.EquMaintenanceDetailsActivity;
import com.evvenix.tracksecurity.ui.activity.personnel.LeaveApprovalDetailActivity;
import com.evvenix.tracksecurity.ui.activity.repair.RepairDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJpushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundle);
        /**
         *  接收注册成功事件
         */
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush 用户注册成功");
            /**
             *  接收到推送信息事件
             */
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
            /**
             *  接收到推送下来的通知
             */
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            /**
             *  用户点击了通知
             */
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            // The extra must be a JSON object that contains both "type" and "itemId". If either
            // key is missing, getString throws JSONException, the catch only prints the stack
            // trace, and no screen is opened.
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            try {
                JSONObject jsonObject = new JSONObject(extra);
                String type = jsonObject.getString("type");
                String itemId = jsonObject.getString("itemId");
                 Log.d("onReceive","type="+type);
                Intent mIntent=null;
                // Types are compared as strings, so {"type":"3","itemId":"42"} opens
                // RepairDetailsActivity with id "42". Any type outside 0 to 4 leaves mIntent null,
                // and nothing is started.
                switch (type){
                    case "0":
                        mIntent =new Intent(context, NewsActivity.class);
                        mIntent.putExtra("id",itemId);
                        break;
                    case "1":
                        mIntent =new Intent(context, LeaveApprovalDetailActivity.class);
                        mIntent.putExtra("id",itemId);
                        break;
                    case "2":
                        mIntent =new Intent(context, EquReportDetailsActivity.class);
                        mIntent.putExtra("id",itemId);
                        break;
                    case "3":
                        mIntent =new Intent(context, RepairDetailsActivity.class);
                        mIntent.putExtra("id",itemId);
                        break;
                    case "4":
                        mIntent =new Intent(context, EquMaintenanceDetailsActivity.class);
                        mIntent.putExtra("id",itemId);
                        break;

                }
                if (mIntent!=null){
                    // The receiver's context is not an Activity, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Any other action is only logged and has no further effect.
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }
}
