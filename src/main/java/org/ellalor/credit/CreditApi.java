/*
 * Declares the credit feature's operations: coin, credit, expiring-credit and task-count getters
 * return at once, while user info, tasks, sign-in and config load asynchronously through a
 * RequestCallback. Task flows (start, request completion and per-type listeners) report through a
 * TaskDoneCallback.
 */
package org.ellalor.credit;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import org.ellalor.account.net.callback.RequestCallback;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.entity.SignInModel;
import org.ellalor.credit.entity.SignInResultModel;
import org.ellalor.credit.net.TaskDoneCallback;

public interface CreditApi {

    long getCoins();


    void loadUserInfo(RequestCallback<SignInModel> callback);

    void loadTasks(RequestCallback<List<CreditTaskModel>> callback);


    int getCredit();

    long getExpireCredit();

    /**
     * 签到
     */
    void signIn(RequestCallback<SignInResultModel> callback);


    void addListener(int taskType, TaskDoneCallback taskDoneCallback);

    boolean isTaskDone(int taskId);

    List<GoodsModel> getGoods();

    void startTask(int taskId, Bundle data, TaskDoneCallback callback);

    void requestTaskCompletion(int taskId, TaskDoneCallback callback);

    /** The signed-in account's login type, 0 when signed out. */
    int getAccountType();

    long getTaskCount();


    /**
     * The callback gets a raw Map, so keys and values arrive untyped and callers must cast them.
     */
    void loadConfig(RequestCallback<Map> callback);
}
