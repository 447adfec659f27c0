/*
 * A process-wide registry of activities that can finish all of them at once. Callers add each
 * activity. AppExit then finishes each one that is not already finishing and empties the stack. In
 * this class, entries leave the stack only through AppExit.
 */
package com.selnevex.yangpu;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用自己的Activity栈，用于退出时关闭全部页面
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ActivityManager getAppManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 退出应用：关闭栈中全部Activity
     */
    public void AppExit(Context context) {
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing the stack drops the references after finishing, so the next addActivity starts
        // from an empty stack.
        activityStack.clear();
    }
}
