/*
 * Holds activities in one lazily created shared stack; push adds one, and remove drops a given
 * instance when the stack is not empty.
 */
package org.ellalor.credit.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    private Stack<Activity> activities = new Stack<Activity>();

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        return ActivityStackHolder.instance;
    }

    public void push(Activity activity) {
        activities.push(activity);
    }

    public void remove(Activity activity) {
        if (activities.isEmpty()) {
            return;
        }
        activities.removeElement(activity);
    }

    /**
     * The nested holder class creates the instance only when getInstance first reads it.
     */
    static class ActivityStackHolder {
        static ActivityStack instance = new ActivityStack();
    }
}
