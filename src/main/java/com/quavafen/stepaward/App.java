package com.quavafen.stepaward;

import android.app.Application;

import com.quavafen.stepaward.module.step.StepSettings;

import net.app.AppContext;

/**
 * The app's Application: runs the app's own init at start.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.set(this);
        StepSettings.schedulePeriodicWork(this);
    }
}
