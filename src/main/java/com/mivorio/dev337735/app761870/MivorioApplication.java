package com.mivorio.dev337735.app761870;

import android.app.Application;

/**
 * The app's Application: starts analytics and gives code without a context the app's one.
 */
public class MivorioApplication extends Application
{
    private static MivorioApplication instance;

    static MivorioApplication getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set before analytics start, so code they reach can already use getInstance; until here
        // it returns null.
        instance = this;

        AnalyticsLogger.initialize(this);
        AnalyticsLogger.syncOptOut(this);
    }
}
