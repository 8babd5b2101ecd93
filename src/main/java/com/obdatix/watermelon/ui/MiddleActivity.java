/*
 * Activity that finishes itself in onCreate right after super.onCreate, so it never shows content.
 */
package com.obdatix.watermelon.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class MiddleActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent()!=null){}
        finish();
    }
}
