package com.taldario.ad.loader.reward;

import android.content.Context;

public class TaskListAdLoader extends AdLoader {
    private static TaskListAdLoader instance;

    private TaskListAdLoader(Context context) {
        super(context, "ab_reward:reward_task_list");
    }

    public static synchronized TaskListAdLoader get(Context context) {
        if (instance == null) {
            instance = new TaskListAdLoader(context.getApplicationContext());
        }
        return instance;
    }
}
