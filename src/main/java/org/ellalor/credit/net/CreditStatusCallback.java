/*
 * Settles a batch of TaskBehaviour records from the reply body, marking them received or pending;
 * transformRequest and transformBody both return null.
 */
package org.ellalor.credit.net;

import android.content.Context;

import okhttp3.Request;

import java.util.List;

import org.json.JSONObject;
import org.ellalor.account.net.ResponseConverter;
import org.ellalor.credit.entity.TaskBehaviour;

public class CreditStatusCallback extends ResponseConverter {
    List<TaskBehaviour> models;
    Context context;

    public CreditStatusCallback(Context context, List<TaskBehaviour> models) {
        this.models = models;
        this.context = context;
    }

    @Override
    public Request transformRequest(Request request) {
        return null;
    }

    @Override
    public String transformBody(String body) {
        if (body != null && !body.isEmpty()) {
            try {
                JSONObject object = new JSONObject(body);
                // A reply without error_code defaults to -4112 and counts as success, like 0; any
                // other code, an empty or null body, or unparsable JSON marks the records pending.
                int code = object.optInt("error_code", -4112);
                if (code == 0
                        || code == -4112) {
                    TaskBehaviour.markReceived(context, models);
                } else {
                    TaskBehaviour.markPending(context, models);
                }
            } catch (Exception e) {
                e.printStackTrace();
                TaskBehaviour.markPending(context, models);
            }
        } else {
            TaskBehaviour.markPending(context, models);
        }
        return null;
    }
}
