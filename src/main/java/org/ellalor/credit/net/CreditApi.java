/*
 * Builds endpoint URLs and form bodies for the credit service. UrlBuilder joins a base URL from
 * CreditConfig.loadAsset, CreditConfig.getActivityHost or ServerConfig.getHost with a fixed path.
 * ParamsBuilder fills OkHttp form bodies that all include AccountHelper's common fields.
 * encodeParams is a separate helper that encrypts and encodes a parameter string for transport.
 * Every member is static, the nested classes share no state, and callers pair a URL with the
 * matching body themselves.
 */
package org.ellalor.credit.net;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.interlaken.common.crypto.Hashing;
import org.interlaken.common.crypto.StringCodec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.account.core.utils.ServerConfig;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.entity.TaskBehaviour;
import org.ellalor.credit.manager.CreditPreferences;
import org.ellalor.credit.util.CreditConfig;

public class CreditApi {

    /**
     * The three steps run inside out: StringCodec.encrypt with the key from Hashing.getKey, then
     * StringCodec.encode on that result, then URL-encoding as UTF-8 so the output can sit in a URL
     * or form field. The checked exception can only come from URLEncoder, and every Java platform
     * must support UTF-8, so in practice it is not thrown.
     */
    public static String encodeParams(String params) throws UnsupportedEncodingException {
        return URLEncoder.encode(StringCodec.encode(StringCodec.encrypt(params, Hashing.getKey())), "UTF-8");
    }

    /**
     * Each URL is rebuilt on every call, so a changed host shows up on the next call. The paths
     * start without a slash, so the base string is expected to end with one.
     */
    public static class UrlBuilder {

        public static String homeUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("user/home");
        }

        public static String taskGetUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("task/get");
        }

        public static String taskDoneUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("task/done_task");
        }

        public static String logUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("user/log");
        }

        public static String inviteLogUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("user/invite_log");
        }

        public static String shopGetUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("shop/get");
        }

        public static String shopBuyUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("shop/buy");
        }

        public static String shopOrderUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("shop/order");
        }

        public static String goodsInfoUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("shop/goods_info");
        }

        public static String goodsExtInfoUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("shop/goods_extinfo");
        }

        public static String taskReceiveUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("task/receive");
        }

        public static String shopManualUrl(Context context) {
            // The locale from AccountHelper.getLocale is appended as is, without URL-encoding, as
            // the only query parameter built in this class.
            return CreditConfig.getInstance(context).loadAsset().concat("shop/manual").concat("?locale=").concat(AccountHelper.getLocale());
        }

        public static String activityListUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("activity/list");
        }

        public static String slotPlayUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("activity/slot/play");
        }

        public static String activityConsumeUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("activity/consume");
        }

        public static String vipUserUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("vip/user");
        }

        /**
         * Both sign-in URLs use CreditConfig.getActivityHost instead of loadAsset, so they can
         * point at a different host from the other credit endpoints.
         */
        public static String signInGetUrl(Context context) {
            return CreditConfig.getInstance(context).getActivityHost().concat("creditsignin/get");
        }

        public static String orderInfoUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("shop/order_info");
        }

        public static String signInUrl(Context context) {
            return CreditConfig.getInstance(context).getActivityHost().concat("creditsignin/signin");
        }

        public static String inviteShareLinkUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("invite/share_link");
        }

        public static String configUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("user/config");
        }

        public static String userCreditUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("user/credit");
        }

        public static String taskDetailUrl(Context context) {
            return CreditConfig.getInstance(context).loadAsset().concat("task/detail");
        }

        /**
         * This URL is built on ServerConfig's host rather than CreditConfig. TextUtils.concat
         * returns a CharSequence, hence the toString.
         */
        public static String shareIncomeUrl(Context context) {
            return TextUtils.concat(ServerConfig.getInstance(context).getHost(),
                    "share/share_income").toString();
        }
    }

    /**
     * Each builder starts a fresh FormBody.Builder, adds its own fields and the common fields from
     * AccountHelper.addCommonParams, then finishes with build(). Optional values are left out when
     * empty instead of being sent as empty strings.
     */
    public static class ParamsBuilder {

        /**
         * Carries only the common fields, and buildUserParams and buildDefaultParams produce the
         * same body.
         */
        public static RequestBody buildBaseParams(Context context) {
            FormBody.Builder pb = new FormBody.Builder();
            AccountHelper.addCommonParams(context, pb);
            return pb.build();
        }

        public static RequestBody buildTriggerParams(Context context, int triggerType) {
            FormBody.Builder pb = new FormBody.Builder();
            // The invite code comes from the "key_r_in_invite_code" preference and is sent only
            // when non-empty. triggerType is always sent as its decimal string, so 3 becomes "3".
            String invite = CreditPreferences.getString(context, "key_r_in_invite_code");
            if (!TextUtils.isEmpty(invite)) {
                pb.add("inviteCode", invite);
            }
            pb.add("triggerType", String.valueOf(triggerType));
            AccountHelper.addCommonParams(context, pb);
            return pb.build();
        }

        /**
         * buildInviteCodeParams calls this with the stored invite code, so both paths drop an
         * empty code the same way.
         */
        public static RequestBody buildInviteParams(Context context, String inviteCode) {
            FormBody.Builder pb = new FormBody.Builder();
            if (!TextUtils.isEmpty(inviteCode)) {
                pb.add("inviteCode", inviteCode);
            }
            AccountHelper.addCommonParams(context, pb);
            return pb.build();
        }

        /**
         * id is the app's own package name. channelId and iitSource are added without an emptiness
         * check, unlike the optional fields in the other builders.
         */
        public static RequestBody buildChannelParams(Context context, String channelId, String iitSource) {
            FormBody.Builder pb = new FormBody.Builder();
            pb.add("id", context.getPackageName());
            pb.add("channelId", channelId);
            pb.add("iit_source", iitSource);
            AccountHelper.addCommonParams(context, pb);
            return pb.build();
        }

        public static RequestBody buildTaskListParams(Context context, List<TaskBehaviour> tasks) {
            FormBody.Builder pb = new FormBody.Builder();
            AccountHelper.addCommonParams(context, pb);

            // The "task" field is always added, so a null or empty list is sent as "[]". Each
            // entry holds task_id, task_type and ctime, plus content when it is non-empty. An
            // entry whose put throws is dropped, and the remaining entries are still sent.
            JSONArray array = new JSONArray();
            if (tasks != null) {
                for (TaskBehaviour task : tasks) {
                    JSONObject json = new JSONObject();
                    String content = null;

                    if(!TextUtils.isEmpty(task.content)){
                        content = task.content;
                    }

                    try {
                        json.put("task_id", task.taskId);
                        json.put("task_type", task.taskType);
                        json.put("ctime", task.createTime);
                        if (!TextUtils.isEmpty(content)) {
                            json.put("content", content);
                        }
                        array.put(json);
                    } catch (JSONException ignored) {
                    }
                }
            }

            pb.add("task", array.toString());
            return pb.build();
        }

        /**
         * Prefers the behaviour list. Only when that list is null or empty does it fall back to
         * one entry built from the task model, with ctime set to System.currentTimeMillis(). For
         * example, an empty list and a task with id 12 and type 3 give a one-element array with
         * task_id 12 and task_type 3. With neither a list nor a task, "task" is "[]".
         */
        public static RequestBody buildTaskParams(Context context, List<TaskBehaviour> tasks, CreditTaskModel task) {
            FormBody.Builder pb = new FormBody.Builder();
            AccountHelper.addCommonParams(context, pb);

            JSONArray array = new JSONArray();
            if (tasks != null && !tasks.isEmpty()) {
                for (TaskBehaviour behaviour : tasks) {
                    JSONObject json = new JSONObject();
                    String content = null;

                    if(!TextUtils.isEmpty(behaviour.content)){
                        content = behaviour.content;
                    }

                    try {
                        json.put("task_id", behaviour.taskId);
                        json.put("task_type", behaviour.taskType);
                        json.put("ctime", behaviour.createTime);
                        if (!TextUtils.isEmpty(content)) {
                            json.put("content", content);
                        }
                        array.put(json);
                    } catch (JSONException ignored) {
                    }
                }
            } else if (task != null) {

                JSONObject json = new JSONObject();
                try {
                    json.put("task_id", task.taskId);
                    json.put("task_type", task.taskType);
                    json.put("ctime", System.currentTimeMillis());
                    array.put(json);
                } catch (JSONException ignored) {
                }
            }
            pb.add("task", array.toString());
            return pb.build();
        }

        /**
         * model must not be null, because its goodsId is read directly. buildGoodsIdParams sends
         * the same goods_id field from a plain int.
         */
        public static RequestBody buildGoodsParams(Context context, GoodsModel model) {
            FormBody.Builder pb = new FormBody.Builder();
            AccountHelper.addCommonParams(context, pb);
            pb.add("goods_id", String.valueOf(model.goodsId));
            return pb.build();
        }

        /**
         * Reads the same "key_r_in_invite_code" preference as buildTriggerParams, and inviteCode
         * is left out when that stored value is empty.
         */
        public static RequestBody buildInviteCodeParams(Context context) {
            return buildInviteParams(context, CreditPreferences.getString(context, "key_r_in_invite_code"));
        }

        public static RequestBody buildGoodsIdParams(Context context, int id) {
            FormBody.Builder pb = new FormBody.Builder();
            AccountHelper.addCommonParams(context, pb);
            pb.add("goods_id", String.valueOf(id));
            return pb.build();
        }

        /**
         * order_no is added before the common fields, and FormBody keeps insertion order, so it
         * comes first in the encoded body.
         */
        public static RequestBody buildOrderParams(Context context, String orderId) {
            FormBody.Builder pb = new FormBody.Builder();
            pb.add("order_no", orderId);
            AccountHelper.addCommonParams(context, pb);
            return pb.build();
        }

        /**
         * Unlike buildTaskListParams, this leaves out the "task" field entirely for a null or
         * empty list instead of sending "[]".
         */
        public static RequestBody buildTaskDoneParams(Context context, List<TaskBehaviour> tasks) {
            FormBody.Builder pb = new FormBody.Builder();
            AccountHelper.addCommonParams(context, pb);

            if (tasks != null && !tasks.isEmpty()) {
                JSONArray array = new JSONArray();
                for (TaskBehaviour task : tasks) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("task_id", task.taskId);
                        json.put("task_type", task.taskType);
                        json.put("ctime", task.createTime);
                        if (!TextUtils.isEmpty(task.content)) {
                            json.put("content", task.content);
                        }
                        array.put(json);
                    } catch (JSONException ignored) {
                    }
                }
                pb.add("task", array.toString());
            }
            return pb.build();
        }

        public static RequestBody buildUserParams(Context context) {
            FormBody.Builder pb = new FormBody.Builder();
            AccountHelper.addCommonParams(context, pb);
            return pb.build();
        }

        /**
         * token and pkg are sent as given, with no emptiness check.
         */
        public static RequestBody tokenParams(Context context, String token, String pkgName) {
            FormBody.Builder pb = new FormBody.Builder();
            pb.add("token", token);
            pb.add("pkg", pkgName);
            AccountHelper.addCommonParams(context, pb);
            return pb.build();
        }

        /**
         * task_id goes out as the decimal string of the int, so 42 is sent as "42".
         */
        public static RequestBody taskDetailParams(Context context, int taskId) {
            FormBody.Builder pb = new FormBody.Builder();
            pb.add("task_id", String.valueOf(taskId));
            AccountHelper.addCommonParams(context, pb);
            return pb.build();
        }

        public static RequestBody buildGameParams(Context context, int gameId) {
            FormBody.Builder pb = new FormBody.Builder();
            pb.add("game", String.valueOf(gameId));
            AccountHelper.addCommonParams(context, pb);
            return pb.build();
        }

        public static RequestBody buildSceneParams(Context context, String scene) {
            FormBody.Builder pb = new FormBody.Builder();
            if (!TextUtils.isEmpty(scene)) {
                pb.add("scene", scene);
            }
            AccountHelper.addCommonParams(context, pb);
            return pb.build();
        }

        /**
         * is_invite is always "1", and no parameter changes it.
         */
        public static RequestBody buildInviteFlagParams(Context context) {
            FormBody.Builder pb = new FormBody.Builder();
            pb.add("is_invite", "1");
            AccountHelper.addCommonParams(context, pb);
            return pb.build();
        }

        public static RequestBody buildDefaultParams(Context context) {
            FormBody.Builder pb = new FormBody.Builder();
            AccountHelper.addCommonParams(context, pb);
            return pb.build();
        }
    }
}
