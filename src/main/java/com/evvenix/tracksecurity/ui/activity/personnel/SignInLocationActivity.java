/*
 * Records a location check-in or check-out. The int extra "type" (2 means 签退, anything else 签到)
 * sets the title, the button text and the type sent. On create, the location permission is checked
 * or requested; once it is granted, the last known fix is read, or a single fresh fix is
 * requested. The location field is shared by loadLocation, the listener and submit. The button
 * posts a SignInBean built from that fix, the current time and the stored user data, and on
 * success shows the time and place.
 */
package com.evvenix.tracksecurity.ui.activity.personnel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.SignInBean;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.PermissionUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 定位签到 / 签退
 * extra: int "type"，1 签到，2 签退
 */
public class SignInLocationActivity extends BaseActivity {

    /**
     * Matched in onRequestPermissionsResult to recognise this screen's own request.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 1001;
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    private TextView tvPlace;
    private TextView tvResult;
    private Button btnSubmit;

    private int type;
    private String typeName;
    private Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_location);

        // With no extra, the screen defaults to 1, a check-in.
        type = getIntent().getIntExtra("type", 1);
        typeName = type == 2 ? "签退" : "签到";
        initTitle(typeName, true);

        tvPlace = findViewById(R.id.tv_place);
        tvResult = findViewById(R.id.tv_result);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setText(typeName);
        btnSubmit.setOnClickListener(v -> submit());

        if (PermissionUtil.INSTANCE.checkPermission(this, PERMISSIONS)) {
            loadLocation();
        } else {
            PermissionUtil.INSTANCE.requestPermission(this, PERMISSIONS, REQUEST_PERMISSION_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            // An empty result array, as from a cancelled dialog, counts as a denial and only shows
            // the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadLocation();
            } else {
                ToastUtil.INSTANCE.showShortToast(this, typeName + "需要访问“位置”，请到“应用信息 -> 权限”中授予！");
            }
        }
    }

    //获取设备位置：GPS，没有则网络定位；都没有时向设备要一次新位置
    @SuppressLint("MissingPermission")
    private void loadLocation() {
        // Needed because submit can reach here after the permission was refused.
        if (!PermissionUtil.INSTANCE.checkPermission(this, PERMISSIONS)) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The last GPS fix is preferred, and the last network fix is the fallback.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            // Asks for one fix from GPS if it is enabled, otherwise from the network. The answer
            // comes later through locationListener, so location is still null when this returns.
            locationManager.requestSingleUpdate(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, locationListener, null);
            return;
        }
        tvPlace.setText(getPlace());
    }

    /**
     * Only onLocationChanged acts: it stores the fix and shows it. The other callbacks do nothing.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location l) {
            location = l;
            tvPlace.setText(getPlace());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private String getPlace() {
        // Formats the place as "latitude,longitude", for example "31.2,121.5".
        return location.getLatitude() + "," + location.getLongitude();
    }

    private void submit() {
        // Tries once more to load a fix. A freshly requested update only arrives later, so the
        // next check can still be null, and the user must tap again.
        if (location == null) {
            loadLocation();
        }
        if (location == null) {
            ToastUtil.INSTANCE.showShortToast(this, "未获取到位置，请稍后重试");
            return;
        }
        // Captured once so the bean, the success text and the toast all show the same time.
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        final String place = getPlace();
        SignInBean bean = new SignInBean();
        bean.setCheckNum(SPUtil.INSTANCE.getPhone(this));
        bean.setCheckTime(time);
        bean.setCheckPlace(place);
        // The coordinates are sent both as the combined place text and as separate strings.
        bean.setCheckPlaceLatitude(String.valueOf(location.getLatitude()));
        bean.setCheckPlaceLongitude(String.valueOf(location.getLongitude()));
        bean.setCheckUserId(SPUtil.INSTANCE.getUserId(this));
        bean.setCheckUserName(SPUtil.INSTANCE.getName(this));
        bean.setRemark("");
        bean.setType(type);

        DialogUtil.INSTANCE.showLoadingDialog(this);
        // The success callback reuses time and place from this call, not later values of location.
        HttpUtil.INSTANCE.postStringWithToken(this, bean, UrlUtil.INSTANCE.getSIGN_RECORD_SAVE(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                tvResult.setVisibility(View.VISIBLE);
                tvResult.setText(typeName + "成功\n时间：" + time + "\n地点：" + place);
                ToastUtil.INSTANCE.showShortToast(SignInLocationActivity.this, typeName + "成功");
            }
        });
    }
}
