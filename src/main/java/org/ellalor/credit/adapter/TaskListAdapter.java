/*
 * Renders the task list as a load-more list of one header, the task rows and one footer, using
 * view types 17, 18 and 19. setData first prunes the incoming list: it drops the configured invite
 * task, type-8888 tasks and, when the red-packet config does not load, cash tasks. getDataCount
 * adds two slots around a non-empty list, and getDataViewType maps position 0 to the header and
 * the last slot to the footer, so task rows read data at position - 1. Tapping a claimable manual
 * task either shows red packets or requests completion from CreditManagerImpl; any other tap opens
 * the task's target screen.
 */
package org.ellalor.credit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import com.credit.sdk.res.R;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.CreditSummary;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.net.TaskDoneCallback;
import org.ellalor.credit.ui.BaseCreditActivity;
import org.ellalor.credit.util.CreditConfig;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.credit.util.RedpackConfig;

public class TaskListAdapter extends LoadMoreAdapter<List<CreditTaskModel>> {

    /**
     * Fallback icon for remote task images, loaded on the first task bind and reused afterwards.
     */
    Drawable defaultIcon;

    public TaskListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 17:
                View headerView = inflater.inflate(R.layout.cd_task_list_header, parent, false);
                return new HeaderViewHolder(headerView);
            case 18:
                View itemView = inflater.inflate(R.layout.cd_item_task, parent, false);
                return new TaskViewHolder(itemView);
            case 19:
                // The footer reuses the goods "more" layout but sets task-specific text.
                View itemFooter = inflater.inflate(R.layout.cd_item_store_more_continue, parent, false);
                ((TextView) AccountHelper.findView(itemFooter, R.id.more_text_tv)).setText(R.string.cd_more_task_con);
                itemFooter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // RecyclerView.ViewHolder is abstract, so the footer needs an anonymous subclass.
                return new RecyclerView.ViewHolder(itemFooter) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            default:
                // Unknown types return null; getDataViewType only produces 17, 18 or 19.
                return null;
        }
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getDataViewType(position);
        switch (viewType) {
            case 17: {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

                // The header shows the score kept in CreditPreferences, not a value taken from the
                // task list.
                headerHolder.pointTv.setText(String.valueOf(CreditPreferences.getScore(context)));
                // isLoggedIn comes from the base adapter; the button is hidden for signed-in users
                // and gets a listener only when it is shown.
                if (isLoggedIn) {
                    headerHolder.loginBtn.setVisibility(View.GONE);
                } else {
                    headerHolder.loginBtn.setVisibility(View.VISIBLE);
                    headerHolder.loginBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("from_source_s", "task_list");
                            bundle.putString("flag_s", CreditUtils.isCreditEnabled(context)
                                    ? "red_envelope_user" : "points_user");
                            BaseLoginActivity.start(context, bundle);

                            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                // The log event gets a fresh bundle because the first one was
                                // handed to the login screen.
                                bundle = new Bundle();
                                bundle.putString("name_s", "CD_click_login");
                                bundle.putString("from_source_s", "Earn");
                                CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, bundle);
                            }
                        }
                    });
                }
            }
            break;
            case 18: {
                // Task rows are offset by the header, so position 1 reads data index 0 and, with 3
                // tasks, position 3 reads index 2.
                TaskViewHolder taskHolder = (TaskViewHolder) holder;
                // position 0 is the header
                final CreditTaskModel task = data.get(position - 1);
                // Decoded once and kept in the field for all later binds.
                if (defaultIcon == null) {
                    defaultIcon = resources.getDrawable(R.drawable.credit_ic_credit_task_default);
                }

                // Type -1 tasks name a bundled drawable in img; other tasks load img remotely with
                // the default icon as placeholder. Failures on either path are swallowed.
                if (task.taskType == -1) {
                    try {
                        taskHolder.icon.setImageDrawable(CreditUtils.getDrawableByName(context, task.img));
                    } catch (Exception e) {}
                } else if (AccountSdk.getImageLoader() != null) {
                    try {
                        AccountSdk.getImageLoader().display(context, taskHolder.icon, task.img, defaultIcon);
                    } catch (Exception e) {}
                }

                taskHolder.title.setText(task.name);
                taskHolder.rule.setText(task.description);

                // Cash tasks show the preset cashShow text if present, otherwise a formatted
                // amount; padding and the left drawable are cleared because a recycled row may
                // still carry the point icon.
                if (task.currency > 0) {
                    taskHolder.score.setCompoundDrawablePadding(0);
                    taskHolder.score.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    if (!TextUtils.isEmpty(task.cashShow)) {
                        taskHolder.score.setText(task.cashShow);
                    } else {
                        taskHolder.score.setText(CreditUtils.formatMoneyWithLabel(task.currency, task.cashSymbol, task.boon));
                    }
                } else {
                    // Point tasks show the credit number with a small point icon 15 pixels from
                    // the text.
                    taskHolder.score.setCompoundDrawablePadding(15);
                    taskHolder.score.setCompoundDrawablesWithIntrinsicBounds(R.drawable.credit_point_small, 0, 0, 0);
                    taskHolder.score.setText(String.valueOf(task.credit));
                }

                // Reset to the yellow background on every bind; the completeState branches below
                // replace it for the pending and coming-soon states.
                taskHolder.status.setBackgroundResource(R.drawable.cd_shadow_yellow_btn);
                // Progress text such as "2/5" for 2 completions out of a limit of 5.
                taskHolder.statusNum.setText(String.valueOf(task.completeNum).concat("/").concat(String.valueOf(task.limitNum)));
                // Local-drawable tasks start disabled, but the completeState branches below may
                // enable the row again.
                if (task.taskType == -1) {
                    taskHolder.itemView.setEnabled(false);
                } else {
                    taskHolder.itemView.setEnabled(true);
                }
                // For auto tasks, state 0 shows the claim label, state 1 shows done and disables
                // the row, and state -1 shows coming soon with a disabled button.
                if (task.auto == 1) {
                    if (task.completeState == 0) {
                        taskHolder.status.setText(R.string.get_credit_score);
                        taskHolder.status.setEnabled(true);
                        taskHolder.itemView.setEnabled(true);
                    } else if (task.completeState == 1) {//done
                        taskHolder.status.setText(R.string.get_credit_task_done);
                        taskHolder.status.setEnabled(false);
                        taskHolder.itemView.setEnabled(false);
                    } else if (task.completeState == -1) {//coming soon
                        taskHolder.status.setBackgroundResource(R.drawable.cd_bg_oval_comming_yellow);
                        taskHolder.status.setText(R.string.coming_soon);
                        taskHolder.status.setEnabled(false);
                    }
                } else if (task.auto == 0) {
                    if (task.completeState == 0) {
                        taskHolder.status.setText(R.string.get_credit_score);
                        taskHolder.status.setEnabled(true);
                        taskHolder.itemView.setEnabled(true);
                    } else if (task.completeState == 1) {//done
                        taskHolder.status.setText(R.string.get_credit_task_done);
                        taskHolder.status.setEnabled(false);
                        taskHolder.itemView.setEnabled(false);
                    } else if (task.completeState == 2) {
                        taskHolder.status.setBackgroundResource(R.drawable.cd_bg_oval_pink);
                        if (task.currency > 0) {
                            taskHolder.status.setText(R.string.cd_task_receive);
                        } else {
                            // The unreceived score fills the placeholder in the
                            // credit_get_few_score string.
                            taskHolder.status.setText(resources.getString(R.string.credit_get_few_score, task.unReceiveScore));
                        }
                        taskHolder.status.setEnabled(true);
                        taskHolder.itemView.setEnabled(true);
                    } else if (task.completeState == -1) {
                        taskHolder.status.setBackgroundResource(R.drawable.cd_bg_oval_comming_yellow);
                        taskHolder.status.setText(R.string.coming_soon);
                        taskHolder.status.setEnabled(false);
                    }
                }

                taskHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new manager is made on each click; the completion callback below
                        // captures it to clear the task's stored behaviour on success.
                        CreditManagerImpl manager = new CreditManagerImpl(context);
                        // Only a manual task with a pending reward is claimed in place; every
                        // other tap opens the task's target screen.
                        if (task.auto == 0 && task.completeState == 2) {
                            if (task.currency > 0) {
                                // Cash rewards go to CreditDynamicReceiver to show red packets,
                                // and no completion request is sent.
                                CreditDynamicReceiver.sendShowRedpacks(context, task);
                            } else {
                                CreditDynamicReceiver.sendTaskGot(context, task.taskId);

                                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name_s", "CD_click_task");
                                    bundle.putString("category_s", "get_score");
                                    bundle.putString("from_source_s", "task_list_page");
                                    bundle.putString("flag_s", isLoggedIn ? "login" : "unLogin");
                                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, bundle);
                                }

                                // onStart clears the activity's arguments, onError does nothing,
                                // and onFinish hides the activity's loading indicator; both
                                // activity calls apply only when the context is a
                                // BaseCreditActivity.
                                TaskDoneCallback callback = new TaskDoneCallback(context) {
                                    @Override
                                    public void onStart() {
                                        if (context instanceof BaseCreditActivity) {
                                            ((BaseCreditActivity) context).setArguments(null);
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
                                    }

                                    @Override
                                    public void onSuccess(CreditSummary summaryModel) {
                                        // The base callback runs first; then the stored behaviour
                                        // for this task is deleted.
                                        super.onSuccess(summaryModel);
                                        manager.deleteTaskBehaviour(context, task.taskId);
                                    }

                                    @Override
                                    public void onFinish() {
                                        if (context instanceof BaseCreditActivity) {
                                            ((BaseCreditActivity) context).hideLoading();
                                        }
                                    }
                                };
                                manager.requestTaskCompletion(task.taskId, callback);
                            }
                        } else {
                            // "task_list" names this list as the caller.
                            CreditNavigator.openTaskTarget(context, task.taskId, "task_list");

                            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("name_s", "account_invite_friend_old");
                                bundle.putString("category_s", isLoggedIn ? "login" : "unLogin");
                                bundle.putString("from_source_s", "task_list");
                                CreditCallbackHub.getInstance().getAccountHandler().logEvent(67240565, bundle);
                            }
                        }

                    }
                });

            }
            break;
            case 19:
                break;
        }
    }

    @Override
    public void setData(List<CreditTaskModel> list) {
        // A null or empty list skips pruning and goes straight to the base class.
        if (list != null && !list.isEmpty()) {
            CreditConfig creditConfig = CreditConfig.getInstance(context);

            int inviteTaskId = creditConfig.getInviteTaskId();
            if (inviteTaskId > 0) {
                // List.remove(Object) removes the first element that equals, by equals, this probe
                // holding only the invite task id; the caller's list itself is modified.
                CreditTaskModel inviteTask = new CreditTaskModel();
                inviteTask.taskId = inviteTaskId;
                list.remove(inviteTask);
            }

            Iterator<CreditTaskModel> it = list.iterator();
            RedpackConfig redpackConfig = RedpackConfig.getInstance(context);
            // The return value of loadAsset decides whether cash tasks are kept.
            final boolean redpackEnabled = redpackConfig.loadAsset();
            // Iterator.remove lets elements be dropped during the loop without a
            // ConcurrentModificationException.
            while (it.hasNext()) {
                CreditTaskModel task = it.next();
                if (task.taskType == 8888
                        || (!redpackEnabled && task.currency > 0)) {
                    it.remove();
                }
            }
        }
        super.setData(list);
    }

    @Override
    public int getDataViewType(int position) {
        // Example: with 3 tasks getDataCount is 5, so position 0 is the header, position 4 is the
        // footer and positions 1 to 3 are tasks.
        if (position == 0)
            return 17;
        else if (position == getDataCount() - 1)
            return 19;
        else
            return 18;
    }

    @Override
    public int getDataCount() {
        int count = super.getDataCount();

        // An empty list shows neither header nor footer.
        if (count <= 0) {
            return 0;
        }

        // header and footer
        count += 2;

        return count;
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Cancels any pending Glide load for the task icon, so it cannot land in a reused row.
        if (holder != null && holder instanceof TaskViewHolder) {
            com.bumptech.glide.Glide.clear(((TaskViewHolder) holder).icon);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Holds the header's score text and login button.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView pointTv;
        TextView loginBtn;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            pointTv = (TextView) AccountHelper.findView(itemView, R.id.point_tv);
            loginBtn = (TextView) AccountHelper.findView(itemView, R.id.login_btn);
        }
    }
}
