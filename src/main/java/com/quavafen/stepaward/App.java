package com.quavafen.stepaward;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.quavafen.stepaward.module.step.StepSettings;

import net.app.AppContext;

/**
 * The app's Application: runs the app's own init at start.
 */
public class App extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.set(this);
        StepSettings.schedulePeriodicWork(this);
    }

    /** WorkManager's set-up when it starts on demand (where the startup provider has not run). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
