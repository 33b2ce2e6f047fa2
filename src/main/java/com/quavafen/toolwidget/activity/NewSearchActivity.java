/*
 * Shows, as its only text, the title passed in the intent extra "extra_click_title".
 */
package com.quavafen.toolwidget.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.toolwidget.R;

/**
 * The screen a news widget click opens: it shows the title it was given.
 */
public class NewSearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        TextView title = findViewById(R.id.new_search_title);
        // Uses the same key as the title extra that NewsWidget5x2View puts on its click
        // broadcasts. A missing extra leaves the text empty.
        title.setText(getIntent().getStringExtra("extra_click_title"));
    }
}
