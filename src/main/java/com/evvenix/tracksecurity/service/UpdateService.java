/*
 * Downloads an APK in the background and, once the whole body is written to a file, opens the
 * system installer on it. onStartCommand builds the target file and enqueues an OkHttp call. The
 * callback runs on OkHttp's worker thread and writes the file there, then posts back to the main
 * thread, where install and stopSelf run. Each start stops itself by its own startId when its
 * download ends, whether it succeeded or not.
 */
package com.evvenix.tracksecurity.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载新版本 app
 * extras: "appname"（保存为 appname.apk）, "appurl"（下载地址）；下载完成后打开安装界面，然后停止自己
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent has no extras to read, so that start is stopped at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The external app files dir can be null when shared storage is unavailable; the internal
        // files dir is the fallback.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        final File apk = new File(dir, intent.getStringExtra("appname") + ".apk");
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(intent.getStringExtra("appurl")).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed", e);
                handler.post(() -> stopSelf(startId));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                if (ok) {
                    try (InputStream in = response.body().byteStream();
                         FileOutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "download failed", e);
                        // A read or write error marks the download as failed, so the installer is
                        // not opened on a partial file.
                        ok = false;
                    }
                }
                response.close();
                final boolean install = ok;
                handler.post(() -> {
                    if (install) {
                        install(apk);
                    }
                    // stopSelf with this startId stops the service only if no later start has come
                    // in, so two downloads in flight do not cut each other off.
                    stopSelf(startId);
                });
            }
        });
        return START_NOT_STICKY;
    }

    //打开安装界面
    private void install(File apk) {
        // A file:// Uri is handed to the installer, so the VM policy must not forbid exposing it.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
