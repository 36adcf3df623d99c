/*
 * Builds the rows of the points home screen in a RecyclerView from one HomeModel: a points header,
 * an optional task row, an optional horizontal row of activities and an optional two-column goods
 * grid. getDataCount decides which optional rows exist and records where each starts in
 * taskPosition, gamesPosition and storePosition, and getDataViewType reads those back, so types
 * are only correct for the data last counted. setData trims the activities before handing the
 * model to LoadMoreAdapter, and binding wires each row's taps to navigation, login, analytics
 * events or a sign-in request. The header's more icon opens a popup whose dismissal and the icon's
 * own click are coordinated through suppressDismiss and touchOnIcon.
 */
package org.ellalor.credit.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.credit.sdk.res.CreditRes;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.ui.BaseLoginActivity;
import org.ellalor.account.net.HttpTask;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.entity.HomeModel;
import org.ellalor.credit.entity.SignInModel;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.manager.CreditManagerImpl;
import org.ellalor.credit.util.CreditConfig;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.credit.widget.LoadingDialog;

public class CreditHomeAdapter extends LoadMoreAdapter<HomeModel> {

    CreditConfig creditConfig;

    /**
     * 16dp converted to pixels with the display's density; at density 2.0 this is 32.
     */
    int spacing;

    /**
     * True while the next click on the more icon may toggle the popup. The dismiss listener clears
     * it when the dismissing touch hit the icon, and togglePopup then consumes that one click and
     * sets it back to true.
     */
    boolean suppressDismiss = true;

    /**
     * The more icon's bounds on screen while the popup shows, and whether the outside touch that
     * dismissed the popup landed on it. Only that touch is followed by the icon's click.
     */
    private final Rect iconBounds = new Rect();
    boolean touchOnIcon;

    /**
     * Start positions of the optional rows, written by getDataCount and read by getDataViewType.
     * They start at 0 and keep their last value when a row is absent.
     */
    public int gamesPosition;
    public int taskPosition;
    public int storePosition;

    /**
     * Read from AccountSession in the constructor and at each setData and nowhere else. The
     * header's login button and the popup's claims item follow it.
     */
    boolean loggedIn;

    boolean popupShowing;
    /**
     * Created on the first toggle and reused afterwards.
     */
    private PopupWindow popupWindow;

    public CreditHomeAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView, false);
        loggedIn = AccountSession.isLoggedIn(context);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
        creditConfig = CreditConfig.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 16:
                view = inflater.inflate(CreditRes.LayoutRes.cd_item_new_points_header,
                        null);
                return new PointsHolder(view);
            case 17:
                view = inflater.inflate(CreditRes.LayoutRes.cd_item_new_points_task,
                        null);
                return new TaskHolder(view);
            case 18:
                view = inflater.inflate(CreditRes.LayoutRes.cd_home_item_list, null);
                ListSectionHolder listSectionHolder = new ListSectionHolder(view);
                listSectionHolder.itemRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                listSectionHolder.itemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                return listSectionHolder;
            case 19:
                view = inflater.inflate(CreditRes.LayoutRes.cd_home_item_list, null);
                final ListSectionHolder giftSectionHolder = new ListSectionHolder(view);
                giftSectionHolder.itemRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                giftSectionHolder.itemRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                return giftSectionHolder;
            default:
                return null;
        }
    }

    @Override
    public void setData(final HomeModel data) {

        // Refreshed first so that rows bound after this call see the current login state.
        loggedIn = AccountSession.isLoggedIn(context);

        // With events enabled, the list returned by CreditUtils.addSpecialItems for the model's
        // activities is cut to at most three entries: five entries become entries 0 to 2. subList
        // gives a view backed by that list, not a copy. With events disabled the activities become
        // null, which drops the games row in getDataCount.
        if (data != null) {
            List activities;
            //add special activities
            if (creditConfig.isEventEnabled()) {
                activities = CreditUtils.addSpecialItems(context, data.activities);
                if (activities.size() > 3) {
                    activities = activities.subList(0, 3);
                }
            } else {
                activities = null;
            }
            data.activities = activities;
        }

        // A null model still reaches LoadMoreAdapter, and getDataCount then reports no rows.
        super.setData(data);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getDataViewType(position)) {
            case 18:
                ListSectionHolder listSectionHolder = (ListSectionHolder) viewHolder;
                listSectionHolder.imageView.setImageResource(CreditRes.DrawableRes.credit_ic_game);
                listSectionHolder.titleView.setText(CreditRes.StringRes.cd_game_center);
                // A new inner adapter is built on every bind, so the nested list always reflects
                // the current data.activities; the store row below does the same with data.goods.
                ActiveItemAdapter activeItemAdapter = new ActiveItemAdapter(context, data.activities);
                listSectionHolder.itemRecyclerView.setAdapter(activeItemAdapter);
                listSectionHolder.titleLayout.setOnClickListener(onGamesClick);
                break;
            case 19:
                ListSectionHolder giftSectionHolder = (ListSectionHolder) viewHolder;
                giftSectionHolder.imageView.setImageResource(CreditRes.DrawableRes.credit_ic_store);
                giftSectionHolder.titleView.setText(CreditRes.StringRes.cd_store);
                GoodsAdapter giftAdapter = new GoodsAdapter(data.goods, context);
                giftSectionHolder.itemRecyclerView.setAdapter(giftAdapter);

                giftSectionHolder.titleLayout.setOnClickListener(onStoreClick);
                break;
            case 16:
                PointsHolder holder = (PointsHolder) viewHolder;
                holder.pointsView.setText(String.valueOf(data.score));
                // The login button is hidden for a signed-in user. Otherwise its text offers the
                // points already held when score is above 0, and a plain login prompt at 0 or
                // below.
                if (loggedIn) {
                    holder.loginButton.setVisibility(View.GONE);
                } else {
                    holder.loginButton.setVisibility(View.VISIBLE);
                    if (data.score > 0) {
                        holder.loginButton.setText(resources.getString(CreditRes.StringRes.credit_earn_points,
                                data.score));
                    } else {
                        holder.loginButton.setText(resources.getString(CreditRes.StringRes.credit_login_get_credit));
                    }
                    holder.loginButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The login screen opens first. The analytics event is logged only
                            // when CreditCallbackHub has an account handler.
                            BaseLoginActivity.start(context);
                            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("name_s", "CD_click_login");
                                bundle.putString("from_source_s", "Redeem");
                                CreditCallbackHub.getInstance()
                                        .getAccountHandler().logEvent(67262581,
                                        bundle);
                            }
                        }
                    });
                }
                // See togglePopup for how a tap on the icon that also dismisses the popup is kept
                // from reopening it.
                holder.moreImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        togglePopup(v);

                    }
                });
                break;
            case 17:
                final TaskHolder taskHolder = (TaskHolder) viewHolder;
                taskHolder.taskNameView.setText(data.task.name);
                // Progress reads completed over limit: completeNum 2 and limitNum 5 give "2/5".
                taskHolder.taskSummaryView.setText(String.valueOf(data.task.completeNum).concat("/").concat(String.valueOf(data.task.limitNum)));

                taskHolder.taskLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the invite and invite-install task ids from CreditConfig get the
                        // points_center source and an analytics event that carries the login
                        // state. Any other task opens with a null source.
                        String fromSource = null;
                        if (data.task.taskId == CreditConfig.getInstance(context).getInviteInstallTaskId()
                                || data.task.taskId == CreditConfig.getInstance(context).getInviteTaskId()) {
                            fromSource = "points_center";
                            if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("name_s", "account_invite_friend_old");
                                bundle.putString("category_s", loggedIn ? "login" : "unLogin");
                                bundle.putString("from_source_s", "points_center");
                                CreditCallbackHub.getInstance()
                                        .getAccountHandler().logEvent(67240565,
                                        bundle);
                            }
                        }
                        CreditNavigator.openTaskTarget(context, data.task.taskId, fromSource);
                    }
                });

                // The icon load is skipped when no image loader is registered, and any exception
                // it throws is dropped so binding carries on.
                if (AccountSdk.getImageLoader() != null) {
                    try {
                        AccountSdk.getImageLoader().loadImage(context, taskHolder.taskIcon,
                                data.task.img, null);
                    }catch (Exception e){

                    }
                }

                taskHolder.activityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Every dismissal of this dialog, including those in the callbacks below,
                        // cancels requests on the creditsignin/get path.
                        final LoadingDialog loadingDialog = new LoadingDialog(context, true);
                        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                HttpTask.cancelByPath("creditsignin/get");
                            }
                        });
                        // If showing the dialog throws, the exception is ignored and the request
                        // is still sent.
                        try {
                            loadingDialog.show();
                        } catch (Exception e) {
                        }

                        RequestCallback callback = new RequestCallback() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onError(int code, String error) {
                                loadingDialog.dismiss();
                                // An error whose text is "Canceled" in any letter case shows no
                                // toast. Any other error shows the connection failure message.
                                if (!"Canceled".equalsIgnoreCase(error)) {
                                    Toast.makeText(context,
                                            CreditRes.StringRes.credit_dc_connect_fail,
                                            Toast.LENGTH_SHORT).
                                            show();
                                }
                            }

                            public void onSuccess(SignInModel model) {
                                loadingDialog.dismiss();
                                if (model != null && model.isWeek()) {
                                    // The daily check opens with request code 100 only when the
                                    // model reports isWeek. The cast requires the adapter's
                                    // context to be an Activity.
                                    CreditNavigator.openDailyCheck((Activity) context, 100, model, "credit_center");
                                }
                            }

                            @Override
                            public void onSuccess(Object data) {
                                // The payload is cast to SignInModel, so a non-null payload of any
                                // other type throws ClassCastException here.
                                onSuccess((SignInModel) data);
                            }
                        };
                        // The manager is looked up with the application context. The callback
                        // still uses this adapter's context for the toast and the dialog.
                        CreditManagerImpl.getInstance(context.getApplicationContext()).loadUserInfo(callback);
                    }
                });
                break;
        }
    }

    public void setPoints(long points) {
        // With no model set, the call does nothing. Otherwise the score is changed in place and
        // only position 0, the header, is redrawn.
        if (data == null) {
            return;
        }
        data.score = points;
        notifyItemChanged(0);
    }

    public void setTask(CreditTaskModel creditTaskModel) {
        // A null task is ignored. Data must already be set, and position 1 is where getDataCount
        // puts the task row.
        if (creditTaskModel == null) {
            return;
        }
        data.task = creditTaskModel;
        notifyItemChanged(1);
    }

    @Override
    public int getDataViewType(int position) {
        // Each later check pairs a row's recorded start with the highest index that row can take,
        // given which earlier rows exist. With a task, activities and goods, getDataCount records
        // 1, 2 and 3. Position 1 gives 17. Position 2 is past the task bound and gives 18.
        // Position 3 is past both earlier bounds and gives 19. Positions that match no row fall
        // through to LoadMoreAdapter.
        if (position == 0) {
            return 16;
        }
        boolean hasTask = data.task != null && position >= taskPosition;
        if (hasTask) {
            if (position <= 1) {
                return 17;
            }
        }

        boolean hasGame = position >= gamesPosition ? creditConfig.isEventEnabled() && data.activities != null : false;
        if (hasGame) {
            // The non-empty test matches the one getDataCount applies before it counts the games
            // row.
            if (position <= (hasTask ? 2 : 1) && !data.activities.isEmpty()) {
                return 18;
            }
        }
        boolean hasStore = position >= storePosition ? data.goods != null : false;
        if (hasStore) {
            if (position <= (hasGame ? (hasTask ? 3 : 2) : (hasTask ? 2 : 1))) {
                return 19;
            }
        }
        return super.getDataViewType(position);
    }

    @Override
    public int getDataCount() {
        if (data == null) {
            return 0;
        }
        // Counts the header plus each optional row that has content, and records where each row
        // starts. Take a model with a task, no activities and three goods: count starts at 1,
        // taskPosition becomes 1, storePosition becomes 2, and the result is 3. Empty activity or
        // goods lists add no row, and the event switch also gates the activities.
        int count = 1;

        if (data.task != null) {
            taskPosition = count;
            count++;
        }

        if (creditConfig.isEventEnabled() && data.activities != null
                && !data.activities.isEmpty()) {
            gamesPosition = count;
            count++;
        }

        if (data.goods != null && !data.goods.isEmpty()) {
            storePosition = count;
            count++;
        }
        return count;
    }

    private void togglePopup(View v) {

        // A false flag means the popup was just closed by a touch on this same icon. That click is
        // consumed and the flag is reset, so the next click toggles again.
        if (!suppressDismiss) {
            suppressDismiss = true;
            return;
        }

        // Built once at full width and wrapped height, closed by outside touches, with a fully
        // transparent background. All three menu items share onPopupItemClick.
        if (popupWindow == null) {
            final View popupView = inflater.inflate(CreditRes.LayoutRes.pop_home_points, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            popupView.findViewById(CreditRes.IdRes.my_claims_tv).setOnClickListener(onPopupItemClick);
            popupView.findViewById(CreditRes.IdRes.points_detail_tv).setOnClickListener(onPopupItemClick);
            popupView.findViewById(CreditRes.IdRes.instructions_tv).setOnClickListener(onPopupItemClick);

            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Outside touches are compared in raw screen coordinates, the same space as
                    // iconBounds. Returning false leaves the event unconsumed, so the popup's own
                    // outside-touch handling still dismisses it.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        touchOnIcon = iconBounds.contains((int) event.getRawX(), (int) event.getRawY());
                    }
                    return false;
                }
            });
            // An outside touch on the icon dismisses the popup before the icon's click arrives.
            // Clearing the flag then lets togglePopup drop that click. Other dismissals keep it.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (suppressDismiss && touchOnIcon) {
                        suppressDismiss = false;
                    }
                    // Cleared on every dismissal so that a later dismissal by other means does not
                    // reuse an old hit.
                    touchOnIcon = false;
                }
            });
        }


        if (popupWindow.isShowing()) {
            popupShowing = false;
            popupWindow.dismiss();
        } else {
            popupShowing = true;
            // The icon's screen position gives both its bounds for the touch test and the popup's
            // top. x is 0 for the full-width popup, and y is 5 pixels below the icon's bottom
            // edge: an icon at y 200 that is 48 pixels high puts the popup's top at 253.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int xOff = location[0];
            int yOff = location[1];
            iconBounds.set(xOff, yOff, xOff + v.getWidth(), yOff + v.getHeight());
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, yOff + v.getHeight() + 5);
        }
    }

    /**
     * A tap on the title of the games section opens the activity list, and a tap on the store
     * title opens the store list.
     */
    private View.OnClickListener onGamesClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CreditNavigator.openActives(context);
        }
    };

    private View.OnClickListener onStoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CreditNavigator.openStoreList(context);
        }
    };

    private View.OnClickListener onPopupItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Claims open the exchange records only when logged in and open the login screen
            // otherwise. Points detail and instructions open directly. The popup closes after any
            // item is tapped.
            int id = v.getId();
            if (id == CreditRes.IdRes.my_claims_tv) {
                if (loggedIn) {
                    CreditNavigator.openExchangedRecords(context);
                } else {
                    BaseLoginActivity.start(context);
                }
            } else if (id == CreditRes.IdRes.points_detail_tv) {
                CreditNavigator.openCreditHistory(context, true);
            } else if (id == CreditRes.IdRes.instructions_tv) {
                CreditNavigator.openHomeQuestion(context);
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };

    private class PointsHolder extends RecyclerView.ViewHolder {

        TextView pointsView;
        ImageView moreImage;
        TextView loginButton;

        public PointsHolder(View itemView) {
            super(itemView);
            pointsView = (TextView) AccountHelper.findView(itemView, CreditRes.IdRes.point_tv);
            moreImage = (ImageView) AccountHelper.findView(itemView, CreditRes.IdRes.points_more_img);
            loginButton = (TextView) AccountHelper.findView(itemView, CreditRes.IdRes.login_btn);
            // set focus on this item
            itemView.setFocusableInTouchMode(true);
            itemView.requestFocus();
        }
    }

    /**
     * Shared by the games and store rows; only the inner RecyclerView's layout manager and adapter
     * differ between them.
     */
    private class ListSectionHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleView;
        View titleLayout;
        RecyclerView itemRecyclerView;

        public ListSectionHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) AccountHelper.findView(itemView, CreditRes.IdRes.img);
            titleView = (TextView) AccountHelper.findView(itemView, CreditRes.IdRes.title_tv);
            titleLayout = AccountHelper.findView(itemView, CreditRes.IdRes.title_layout);
            itemRecyclerView = (RecyclerView) AccountHelper.findView(itemView, CreditRes.IdRes.item_recyclerview);
        }
    }

    private class TaskHolder extends RecyclerView.ViewHolder {

        TextView taskNameView;
        TextView taskSummaryView;
        TextView activityNameView;
        TextView activitySummaryView;
        View taskLayout;
        View activityLayout;
        ImageView taskIcon;
        ImageView activityIcon;

        public TaskHolder(View itemView) {
            super(itemView);
            activityNameView = (TextView) AccountHelper.findView(itemView, CreditRes.IdRes.activity_name_tv);
            activitySummaryView = (TextView) AccountHelper.findView(itemView, CreditRes.IdRes.activity_sumary_tv);
            activityLayout = AccountHelper.findView(itemView, CreditRes.IdRes.activity_layout);
            taskNameView = (TextView) AccountHelper.findView(itemView, CreditRes.IdRes.task_name_tv);
            taskSummaryView = (TextView) AccountHelper.findView(itemView, CreditRes.IdRes.task_sumary_tv);
            activityIcon = (ImageView) AccountHelper.findView(itemView, CreditRes.IdRes.activity_icon);
            taskIcon = (ImageView) AccountHelper.findView(itemView, CreditRes.IdRes.task_icon);
            taskLayout = AccountHelper.findView(itemView, CreditRes.IdRes.task_layout);
        }
    }
}
