/*
 * Keeps a process-wide stack of registered activities; finishAllActivity finishes each one not
 * already finishing and then empties the stack.
 */
package com.Garveria.OceanWhisper.cloud.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The screens that registered themselves, so that they can be closed together.
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppManager getActivityManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops the references, so the singleton no longer holds finished activities.
        activityStack.clear();
    }
}
