/*
 * Builds a product with its task list from JSON, marking tasks that have a pending TaskBehaviour
 * record and moving them ahead. parse loads pending behaviours once via
 * TaskBehaviour.loadPendingByType(context, 0), sets completeState to 2 on any task whose taskId
 * appears there, then sorts the list. The result travels through a Parcel as the product and then
 * the task list.
 */
package org.ellalor.credit.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductTask implements Parcelable {

    public ProductModel product;
    public List<CreditTaskModel> tasks;

    public static ProductTask parse(Context context, JSONObject object) {
        if (object == null) {
            return null;
        }
        ProductTask task = new ProductTask();
        task.product = ProductModel.parse(object.optJSONObject("product"));
        JSONArray array = object.optJSONArray("p_tasks");
        // An absent or empty p_tasks array leaves tasks null, not empty.
        if (array != null && array.length() > 0) {
            task.tasks = new ArrayList<CreditTaskModel>();
            CreditTaskModel taskModel;
            int count = array.length();
            // Loaded once before the loop, so each task costs only a SparseArray lookup.
            SparseArray<TaskBehaviour> taskBehaviours = TaskBehaviour.loadPendingByType(context, 0);
            for (int i = 0; i < count; i++) {
                taskModel = CreditTaskModel.parse(array.optJSONObject(i));
                if (taskModel != null) {
                    // Keyed by taskId; a match replaces whatever completeState the server sent
                    // with 2, so that task sorts ahead of tasks with lower states.
                    if (taskBehaviours.get(taskModel.taskId) != null) {
                        taskModel.completeState = 2;
                    }
                    task.tasks.add(taskModel);
                }
            }
            // 排序
            Collections.sort(task.tasks, new Comparator<CreditTaskModel>() {
                @Override
                public int compare(CreditTaskModel oldData, CreditTaskModel newData) {
                    // Entries sort by descending completeState, e.g. 2 before 1 before 0. The sort
                    // is stable, so equal entries keep their server order.
                    if (oldData.completeState == newData.completeState) {
                        return 0;
                    }
                    // For states 0 and 2 this gives 2 - 0 = 2, a positive result, so the entry
                    // with state 2 is placed first.
                    return newData.completeState - oldData.completeState;
                }
            });
        }
        return task;
    }

    public ProductTask() {
    }

    /**
     * Reads the product, then the tasks, mirroring writeToParcel; CreditTaskModel.CREATOR rebuilds
     * each task.
     */
    protected ProductTask(Parcel in) {
        product = in.readParcelable(ProductModel.class.getClassLoader());
        tasks = in.createTypedArrayList(CreditTaskModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(product, flags);
        dest.writeTypedList(tasks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductTask> CREATOR = new Creator<ProductTask>() {
        @Override
        public ProductTask createFromParcel(Parcel in) {
            return new ProductTask(in);
        }

        @Override
        public ProductTask[] newArray(int size) {
            return new ProductTask[size];
        }
    };
}
