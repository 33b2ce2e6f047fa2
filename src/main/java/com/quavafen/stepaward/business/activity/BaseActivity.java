/*
 * Template for screens: onCreate sets the subclass's layout and only then calls initView, so
 * findViewById works inside initView.
 */
package com.quavafen.stepaward.business.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the business screens: sets the screen's layout, then lets it find its views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();
}
