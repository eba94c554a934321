/*
 * Tracks live activities in a static list. register hooks the application's lifecycle callbacks,
 * which add each activity when it is created and remove it when it is destroyed, and
 * finishStackActivityByName finishes the entries that match. Only activities created after
 * register are seen, and WebApplication calls it in onCreate.
 */
package com.jd.dh.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the app's open activities.
 */
public class ActivityManagerUtil {
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Call this once: a second registration would add each activity twice.
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /** Closes every open activity whose class has this simple name. */
    public static void finishStackActivityByName(String name) {
        // The loop runs over a copy, so changes to the list during the loop do not disturb it.
        // Matching uses the simple name, so "WebActivity" finishes a class of that name from any
        // package.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getSimpleName().equals(name)) {
                activity.finish();
            }
        }
    }
}
