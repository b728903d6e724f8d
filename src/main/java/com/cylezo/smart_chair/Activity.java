/*
 * Sets the host layout, then puts a ChairDevicesFragment into the chair_frame_content container,
 * so the device list is the first content shown.
 */
package com.cylezo.smart_chair;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cylezo.R;

public class Activity extends AppCompatActivity {


    private ChairDevicesFragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout);
        initFragment();

    }

    private void initFragment(){
        if (mFragment == null){
            mFragment = new ChairDevicesFragment();
        }
        if (mFragment != null){
            // Replace is committed on every onCreate with no back-stack entry, so after recreation
            // a new fragment takes the container's place.
            getSupportFragmentManager().beginTransaction().replace(R.id.chair_frame_content,mFragment).commit();
        }
    }
}
