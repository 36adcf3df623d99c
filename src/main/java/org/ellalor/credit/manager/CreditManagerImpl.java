/*
 * Implements CreditApi for a single stored Context. Local figures come from the credit content
 * provider or from the CreditTaskModel and TaskBehaviour helpers. Each remote call builds a
 * RequestFactory request from a CreditRequests URL and body, adds a CookieInterceptor, sets a
 * converter for the response and passes the caller's callback. Task completion runs from
 * executeValidTask into runAutoTask or startTask, which record a TaskBehaviour, load the pending
 * batch for their auto value and upload it. runManualTasks and runAutoTasks upload whatever is
 * pending after pIc has recorded invite-code tasks, and requestTaskCompletion posts one task's
 * received behaviours and logs an event through CreditCallbackHub.
 */
package org.ellalor.credit.manager;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.api.CookieInterceptor;
import org.ellalor.account.core.data.AccountPrefs;
import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.net.RequestFactory;
import org.ellalor.account.net.StringResponseParser;
import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.CreditApi;
import org.ellalor.credit.core.CreditService;
import org.ellalor.credit.dao.CreditDBProvider;
import org.ellalor.credit.entity.ActivityModel;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.entity.SignInModel;
import org.ellalor.credit.entity.SignInResultModel;
import org.ellalor.credit.entity.TaskBehaviour;
import org.ellalor.credit.entity.VipModel;
import org.ellalor.credit.net.CheckInInfoRequest;
import org.ellalor.credit.net.CreditBalanceRequest;
import org.ellalor.credit.net.CreditDetailRequest;
import org.ellalor.credit.net.CreditEntityListRequest;
import org.ellalor.credit.net.CreditHeaderInterceptor;
import org.ellalor.credit.net.CreditRequests;
import org.ellalor.credit.net.CreditStatusCallback;
import org.ellalor.credit.net.CreditTaskListRequest;
import org.ellalor.credit.net.CreditTypeRequest;
import org.ellalor.credit.net.GoodsListRequest;
import org.ellalor.credit.net.SignInRequest;
import org.ellalor.credit.net.TaskDoneCallback;
import org.ellalor.credit.net.VipInfoRequest;
import org.ellalor.credit.util.CreditConfig;
import org.ellalor.credit.util.CreditSyncChecker;

public class CreditManagerImpl implements CreditApi {

    /**
     * Stored as passed and used by every query and request. Through getInstance it is the context
     * given on the first call.
     */
    private Context context;
    private static CreditApi instance;

    public CreditManagerImpl(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton guarded by the class lock; later calls return the first instance and ignore
     * their context argument. The constructor is public, so constructing directly bypasses this.
     */
    public static synchronized CreditApi getInstance(Context context) {
        if (instance == null) {
            instance = new CreditManagerImpl(context);
        }

        return instance;
    }

    /**
     * 处理邀请码相关的任务，返回{邀请任务id, 接受邀请任务id}
     */
    private int[] pIc(int auto) {
        // Both ids stay 0 unless the matching branch records its task, and callers pass them
        // straight to CreditBalanceRequest.
        int inviteTaskId = 0, receiveTaskId = 0;

        // While key_is_active is unset or false, nothing is recorded and the method returns {0,
        // 0}.
        boolean isActive = AccountPrefs.getBoolean(context, "key_is_active", false);
        if (!isActive) {
            return new int[]{inviteTaskId, receiveTaskId};
        }

        String inviteCode = CreditPreferences.getString(context, "key_r_in_invite_code");

        // The inviter branch needs a stored invite code, a configured task id above zero and no
        // earlier TaskBehaviour for that task.
        if (!TextUtils.isEmpty(inviteCode)) {

            //邀请
            int taskId = CreditConfig.getInstance(context).getInviteTaskId();
            if (taskId > 0 && TaskBehaviour.loadLatestByTask(context, taskId) == null) {
                CreditTaskModel task = CreditTaskModel.loadValidTaskById(context, taskId);
                // Only a task whose auto flag equals the argument is recorded, so pIc(0) serves
                // manual uploads and pIc(1) automatic ones. For example, with an invite code
                // stored, valid invite task 12 with auto 0 and no earlier behaviour, a signed-out
                // user gets {12, 0} from pIc(0) and {0, 0} from pIc(1).
                if (task != null && task.auto == auto) {
                    inviteTaskId = taskId;
                    Bundle data = new Bundle();
                    data.putString("invite_code", inviteCode);
                    TaskBehaviour behaviour = new TaskBehaviour();
                    // The invite code goes into the behaviour's extra, built from the bundle
                    // before the task id is set.
                    TaskBehaviour.setExtraFromBundle(behaviour, data);
                    behaviour.taskId = taskId;
                    behaviour.insertAchievement(context, task.auto, task);
                }
            }
        }

        // The receiver branch requires a signed-in session and a stored received code. Unlike the
        // inviter branch it does not look for an earlier behaviour, so insertAchievement is
        // reached on every call that passes the other checks.
        if (AccountSession.isLoggedIn(context)) {

            String code = CreditPreferences.getString(context, "key_receive_invite_code");

            if (!TextUtils.isEmpty(code)) {

                //接受
                int taskId = CreditConfig.getInstance(context).getInviteInstallTaskId();

                if (taskId > 0) {

                    CreditTaskModel task = CreditTaskModel.loadValidTaskById(context, taskId);
                    if (task != null && task.auto == auto) {
                        receiveTaskId = taskId;
                        Bundle data = new Bundle();
                        data.putString("invite_code", code);
                        TaskBehaviour behaviour = new TaskBehaviour();
                        TaskBehaviour.setExtraFromBundle(behaviour, data);
                        behaviour.taskId = taskId;
                        behaviour.insertAchievement(context, task.auto, task);
                    }
                }

            }
        }

        return new int[]{inviteTaskId, receiveTaskId};
    }

    /**
     * 启动自动任务
     */
    private void runAutoTask(final int taskId, final Bundle data, final TaskDoneCallback callback) {

        // data is null when the call started in addListener, and it is handed to
        // setExtraFromBundle as is.
        TaskBehaviour behaviour = new TaskBehaviour();
        TaskBehaviour.setExtraFromBundle(behaviour, data);
        behaviour.taskId = taskId;
        // tryAchieve records the behaviour. The upload below does not send that behaviour alone;
        // it sends whatever loadPendingAndLock returns for auto value 1, which is loaded without
        // this task id.
        behaviour.tryAchieve(context);

        List<TaskBehaviour> behaviours = TaskBehaviour.loadPendingAndLock(context, 1);
        // With nothing pending the method returns without invoking the callback, so a caller
        // waiting on it gets no answer.
        if (behaviours == null || behaviours.isEmpty()) {
            return;
        }

        // This is the same upload as runAutoTasks, except that the invite ids given to
        // CreditBalanceRequest are 0 because pIc is not run here.
        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.taskReceiveUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildTaskDoneParams(context, behaviours))
                .addInterceptor(new CreditStatusCallback(context, behaviours))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new CreditBalanceRequest(context, 0, 0, 0, behaviours.size()))
                .withCallback(callback)
                .build()
                .execute();
    }

    @Override
    public int getCredit() {
        Cursor cursor;
        cursor = context.getContentResolver().query(
                CreditDBProvider.buildUri(context, 100), new String[]{"un_ReceiveScore"},
                "complete<>? and complete_num < limit_num", new String[]{String.valueOf(1)}, null
        );
        try {
            if (cursor != null) {
                return cursor.getCount();
            }
            return 0;
        } catch (Exception ex) {
            return 0;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * The signed-in user's numeric id, or 0 when signed out.
     */
    public int getUserId() {
        AccountInfo account = AccountSession.getAccount(context);
        if (account == null || TextUtils.isEmpty(account.uid)) {
            return 0;
        }
        try {
            // A non-numeric uid, or one outside int range such as "3000000000", throws
            // NumberFormatException and yields 0.
            return Integer.parseInt(account.uid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getAccountType() {
        AccountInfo account = AccountSession.getAccount(context);
        // Returns 0 when no account is signed in.
        return account == null ? 0 : account.loginType;
    }

    @Override
    public long getTaskCount() {
        List<CreditTaskModel> tasks = CreditTaskModel.loadAll(context);
        // A null list counts as 0 tasks.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public long getCoins() {
        return CreditTaskModel.getTotalCoins(context);
    }

    @Override
    public void addListener(int taskId, TaskDoneCallback callback) {
        executeValidTask(taskId, null, callback);
    }

    @Override
    public boolean isTaskDone(int taskId) {
        return CreditSyncChecker.isTaskDone(context, taskId);
    }

    @Override
    public void signIn(RequestCallback<SignInResultModel> callback) {
        // The scene id is whatever was stored under key_checkin_scene, or null if nothing was, and
        // it reaches the scene params unchanged.
        String sourceId = CreditPreferences.getString(context, "key_checkin_scene");
        signInWithSource(sourceId, callback);
    }

    @Override
    public void loadConfig(RequestCallback callback) {
        RequestFactory.create(context)
                .createBuilder()
                .withUrl(CreditRequests.UrlBuilder.configUrl(context))
                .withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildBaseParams(context))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new CreditTypeRequest(context))
                .withCallback(callback)
                .build()
                .execute();
    }

    @Override
    public void loadUserInfo(RequestCallback<SignInModel> callback) {
        RequestFactory.create(context)
                .createBuilder()
                .withUrl(CreditRequests.UrlBuilder.signInGetUrl(context))
                .withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildBaseParams(context))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new CheckInInfoRequest(context))
                .withCallback(callback)
                .build()
                .execute();
    }

    @Override
    public void loadTasks(RequestCallback<List<CreditTaskModel>> callback) {
        RequestFactory.create(context)
                .createBuilder()
                .withUrl(CreditRequests.UrlBuilder.taskGetUrl(context))
                .withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildBaseParams(context))
                .addInterceptor(new CookieInterceptor(context))
                .addInterceptor(new CreditHeaderInterceptor(context))
                .setConverter(new CreditTaskListRequest(context))
                .withCallback(callback)
                .build()
                .execute();
    }

    @Override
    public long getExpireCredit() {

        long expire = 0;

        Cursor cursor = context.getContentResolver().query(
                CreditDBProvider.buildUri(
                        context, 100
                ),
                new String[]{"credit", "complete_num", "limit_num"},
                "complete<>?",
                new String[]{String.valueOf(1)},
                null
        );

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        long credit = cursor.getLong(0);
                        int completeNum = cursor.getInt(1);
                        int limitNum = cursor.getInt(2);
                        expire += credit * (limitNum - completeNum);
                    }
                    while (cursor.moveToNext());
                }
            } catch (Exception ignored) {
            } finally {
                cursor.close();
            }
        }

        return expire;
    }

    public void executeValidTask(final int taskId, final Bundle data, TaskDoneCallback callback) {

        // Called even when the task turns out to be missing or invalid below.
        CreditService.fetchData(context);

        final CreditTaskModel task = CreditTaskModel.loadValidTaskById(context, taskId);
        // A missing or invalid task ends the call silently, and the callback is never told.
        if (task == null)
            return;

        TaskDoneCallback targetHandler = callback;

        if (targetHandler == null) {
            // With no caller callback a default TaskDoneCallback is created, so the upload still
            // has a handler. In both cases the handler is tagged with the task id.
            targetHandler = new TaskDoneCallback(context);
        }

        targetHandler.setTaskId(taskId);

        // Auto value 1 goes to runAutoTask. Any other value, not only 0, goes to startTask, which
        // loads the task again.
        if (task.auto == 1) {
            runAutoTask(taskId, data, targetHandler);
        } else {
            startTask(taskId, data, targetHandler);
        }

    }

    public void queryUserCredit(String tt, String pkgName, RequestCallback<String> callback) {
        // The token is read from the SDK's extra params under the key named by tt. A missing
        // bundle, a missing key or an empty value all fall back to the fixed string "100000".
        Bundle bundle = AccountSdk.getInstance().getExtraParams();

        String token;
        if (bundle == null) {
            token = null;
        } else {
            token = bundle.getString(tt);
        }
        if (TextUtils.isEmpty(token)) {
            token = "100000";
        }

        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.userCreditUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.tokenParams(context, token, pkgName))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new StringResponseParser(context))
                .withCallback(callback)
                .build().execute();
    }

    /**
     * Uses the same token lookup and fallback as queryUserCredit; only the URL differs.
     */
    public void fetchShareInfo(String tt, String pkgName, RequestCallback<String> callback) {
        Bundle bundle = AccountSdk.getInstance().getExtraParams();

        String token;
        if (bundle == null) {
            token = null;
        } else {
            token = bundle.getString(tt);
        }
        if (TextUtils.isEmpty(token)) {
            token = "100000";
        }

        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.inviteShareLinkUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.tokenParams(context, token, pkgName))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new StringResponseParser(context))
                .withCallback(callback)
                .build().execute();
    }

    public void runManualTasks(RequestCallback callback) {
        // pIc(0) runs before the pending batch is loaded, so invite behaviours it inserts already
        // exist when the query runs. Its two ids go to CreditBalanceRequest.
        int[] inviteTaskIds = pIc(0);

        List<TaskBehaviour> behaviours = TaskBehaviour.loadPendingAndLock(context, 0);
        // Returns without invoking the callback when nothing is pending.
        if (behaviours == null || behaviours.isEmpty()) {
            return;
        }

        // Manual uploads go to the task-done URL with buildTaskListParams and pass true as
        // CreditBalanceRequest's last argument. Automatic uploads use the receive URL and
        // buildTaskDoneParams without it.
        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.taskDoneUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildTaskListParams(context, behaviours))
                .addInterceptor(new CreditStatusCallback(context, behaviours))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new CreditBalanceRequest(context, 0, inviteTaskIds[0], inviteTaskIds[1], behaviours.size(), true))
                .withCallback(callback)
                .build()
                .execute();
    }

    public void runAutoTasks(TaskDoneCallback callback) {
        // Mirrors runManualTasks for auto value 1: invite tasks with auto 1 are recorded, then the
        // pending auto-1 batch is uploaded. An empty batch returns without a callback.
        final int[] inviteTaskIds = pIc(1);

        List<TaskBehaviour> behaviours = TaskBehaviour.loadPendingAndLock(context, 1);
        if (behaviours == null || behaviours.isEmpty()) {
            return;
        }

        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.taskReceiveUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildTaskDoneParams(context, behaviours))
                .addInterceptor(new CreditStatusCallback(context, behaviours))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new CreditBalanceRequest(context, 0, inviteTaskIds[0], inviteTaskIds[1], behaviours.size()))
                .withCallback(callback)
                .build()
                .execute();
    }

    public void fetchTaskDetail(int taskId, RequestCallback<String> callback) {
        // Returns the raw response text through StringResponseParser, leaving parsing to the
        // caller.
        RequestFactory.create(context).createBuilder().withUrl(CreditRequests.UrlBuilder.taskDetailUrl(context))
                .withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.taskDetailParams(context, taskId))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new StringResponseParser(context))
                .withCallback(callback)
                .build()
                .execute();
    }

    public void loadTaskDetail(int taskId, RequestCallback callback) {
        // Untyped alias of fetchTaskDetail.
        fetchTaskDetail(taskId, callback);
    }

    public void deleteTaskBehaviour(Context context, int taskId) {
        // Uses the context argument rather than the stored field.
        TaskBehaviour.deleteByTask(context, taskId);
    }

    public void signInWithSource(String sourceId, RequestCallback<SignInResultModel> callback) {
        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.signInUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildSceneParams(context, sourceId))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new SignInRequest(context))
                .withCallback(callback)
                .build().execute();
    }

    public void startTask(final int taskId, final Bundle data, final TaskDoneCallback callback) {

        final CreditTaskModel task = CreditTaskModel.loadValidTaskById(context, taskId);
        if (task == null)
            return;

        TaskBehaviour behaviour = new TaskBehaviour();
        behaviour.taskId = taskId;
        TaskBehaviour.setExtraFromBundle(behaviour, data);
        // Recorded with auto value 0 whatever the task's own flag. The whole pending auto-0 batch
        // is then uploaded, not only this behaviour.
        behaviour.insertAchievement(context, 0, task);

        List<TaskBehaviour> behaviours = TaskBehaviour.loadPendingAndLock(context, 0);
        // With nothing pending it returns, and the callback is not invoked.
        if (behaviours == null || behaviours.isEmpty()) {
            return;
        }

        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.taskDoneUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildTaskListParams(context, behaviours))
                .addInterceptor(new CreditStatusCallback(context, behaviours))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new CreditBalanceRequest(context, 0, 0, 0, behaviours.size(), true))
                .withCallback(callback)
                .build()
                .execute();

    }

    public void fetchTaskListByType(RequestCallback<List<CreditTaskModel>> callback, int classify) {

        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.taskGetUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildTriggerParams(context, classify))
                .addInterceptor(new CookieInterceptor(context))
                .addInterceptor(new CreditHeaderInterceptor(context))
                .setConverter(new CreditTaskListRequest(context))
                .withCallback(callback)
                .build()
                .execute();
    }

    public void fetchTaskListByName(RequestCallback<List<CreditTaskModel>> callback, String name) {

        // Filters by name through buildSceneParams, the same builder signInWithSource uses for its
        // scene id.
        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.taskGetUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildSceneParams(context, name))
                .addInterceptor(new CookieInterceptor(context))
                .addInterceptor(new CreditHeaderInterceptor(context))
                .setConverter(new CreditTaskListRequest(context))
                .withCallback(callback)
                .build()
                .execute();
    }

    public void fetchCreditRules(RequestCallback callback) {

        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.homeUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildBaseParams(context))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new CreditDetailRequest(context))
                .withCallback(callback)
                .build()
                .execute();
    }

    public void fetchRewardList(RequestCallback<List<ActivityModel>> callback) {

        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.activityListUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildBaseParams(context))
                .addInterceptor(new CookieInterceptor(context))
                .addInterceptor(new CreditHeaderInterceptor(context))
                .setConverter(new CreditEntityListRequest(context))
                .withCallback(callback)
                .build()
                .execute();
    }

    @Override
    public List<GoodsModel> getGoods() {

        Cursor cursor = null;

        try {
            long score = CreditPreferences.getScore(context);
            cursor = context.getContentResolver().query(
                    CreditDBProvider.buildUri(context, 104),
                    null,
                    "score<?",
                    new String[]{String.valueOf(score)},
                    "score desc"
            );

            if (cursor != null && cursor.moveToFirst()) {
                List<GoodsModel> list = new ArrayList<>();
                do {
                    GoodsModel model = GoodsModel.buildGoods(cursor);
                    list.add(model);
                }
                while (cursor.moveToNext());
                return list;
            }

        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public void fetchGoods(RequestCallback<List<GoodsModel>> callback) {
        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.shopGetUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildBaseParams(context))
                .addInterceptor(new CookieInterceptor(context))
                .addInterceptor(new CreditHeaderInterceptor(context))
                .setConverter(new GoodsListRequest(context))
                .withCallback(callback)
                .build()
                .execute();
    }

    public void fetchGoodsAll(RequestCallback<List<GoodsModel>> callback) {
        // Differs from fetchGoods only in passing true to GoodsListRequest.
        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.shopGetUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildBaseParams(context))
                .addInterceptor(new CookieInterceptor(context))
                .addInterceptor(new CreditHeaderInterceptor(context))
                .setConverter(new GoodsListRequest(context, true))
                .withCallback(callback)
                .build()
                .execute();
    }

    public void fetchVipInfo(RequestCallback<VipModel> callback) {
        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.vipUserUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildBaseParams(context))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new VipInfoRequest(context))
                .withCallback(callback)
                .build()
                .execute();
    }

    /**
     * 完成任务
     */
    public void requestTaskCompletion(final int taskId, TaskDoneCallback callback) {
        // Loads received behaviours for this task with flag 0. When there are none, the task row
        // itself is loaded with loadTaskById rather than the valid-only lookup, and a missing task
        // aborts the call.
        List<TaskBehaviour> behaviours = TaskBehaviour.loadReceivedByTask(context, taskId, 0);

        CreditTaskModel task = null;
        if (behaviours == null || behaviours.isEmpty()) {
            task = CreditTaskModel.loadTaskById(context, taskId);

            if (task == null)
                return;
        }

        // The callback is optional here, so the task id is set only when one is given.
        if (callback != null) {
            callback.setTaskId(taskId);
        }

        // buildTaskParams receives the behaviour list and a task that stays null whenever
        // behaviours were found, so the body is built from one or the other.
        RequestFactory.create(context).createBuilder()
                .withUrl(CreditRequests.UrlBuilder.taskReceiveUrl(context)).withMethod(17)
                .setBody(CreditRequests.ParamsBuilder.buildTaskParams(context, behaviours, task))
                .addInterceptor(new CookieInterceptor(context))
                .setConverter(new CreditBalanceRequest(context, behaviours.size()))
                .withCallback(callback)
                .build()
                .execute();

        // The event is sent right after execute is called, whatever the request's outcome, and
        // only when an account handler was registered. trigger_s carries the task id as text.
        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "CD_request_task_upload");
            bundle.putString("trigger_s", String.valueOf(taskId));
            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
        }
    }

}
