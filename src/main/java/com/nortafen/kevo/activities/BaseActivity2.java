package com.nortafen.kevo.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The AppCompat base of the app's activities.
 */
public class BaseActivity2 extends AppCompatActivity {
}
