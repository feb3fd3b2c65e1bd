/*
 * Screen for adding an equipment maintenance entry; creating it only inflates its layout, with no
 * views or listeners set up.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.os.Bundle;

import com.evvenix.tracksecurity.R;

public class AddEquipmentMaintenanceActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment_maintenance);
    }
}
