/*
 * Looks up the six views of a task row once, in the constructor, so TaskListAdapter can bind text,
 * icon and status on recycled rows without repeating the lookups.
 */
package org.ellalor.credit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.credit.sdk.res.R;
import org.ellalor.account.core.utils.AccountHelper;

public class TaskViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView rule;
    public TextView score;
    /**
     * TaskListAdapter also changes this view's background and enabled state for each task state.
     */
    public TextView status;
    /**
     * Shows completion progress as completed/limit.
     */
    public TextView statusNum;

    public TaskViewHolder(View itemView) {
        super(itemView);

        icon = (ImageView) AccountHelper.findView(itemView, R.id.task_icon);
        title = (TextView) AccountHelper.findView(itemView, R.id.task_title_tv);
        rule = (TextView) AccountHelper.findView(itemView, R.id.task_rule_tv);
        score = (TextView) AccountHelper.findView(itemView, R.id.task_score_tv);
        status = (TextView) AccountHelper.findView(itemView, R.id.task_status_tv);
        statusNum = (TextView) AccountHelper.findView(itemView, R.id.task_status_num_tv);
    }
}
