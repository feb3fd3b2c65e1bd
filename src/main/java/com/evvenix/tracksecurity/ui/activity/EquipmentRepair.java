/*
 * Screen for equipment repair that only inflates its layout; it extends AppCompatActivity directly
 * instead of BaseActivity.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evvenix.tracksecurity.R;

public class EquipmentRepair extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_repair);
    }
}
