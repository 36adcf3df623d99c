/*
 * Sends user feedback with device statistics to the configured feedback URL and stores the
 * server's reply in the feedbackinfo preferences. submit builds an encrypted, URL-encoded payload
 * through buildPayload and encodeParams, posts it on a Volley queue and starts a 10-second timer.
 * The response listener, the error listener and the timer share the awaitingReply flag, so the
 * callback gets one result per submit. A successful reply is parsed on a background executor by
 * handleReply, which saves the feedback id and check timings, and the next buildPayload sends that
 * id back.
 */
package com.taldario.lock.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.taldario.config.GlobalConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.interlaken.common.prefs.PrefsHelper;
import org.interlaken.common.task.BackgroundExecutor;
import org.interlaken.common.utils.CipherUtils;
import org.interlaken.common.utils.CommonParams;
import org.interlaken.common.utils.Hashing;
import org.interlaken.common.utils.StorageUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSender {
    private Context context;
    private Timer sendTimer;
    private RequestQueue requestQueue;
    /**
     * submit sets this to true, and whichever of response, error or timer acts first clears it;
     * the others then skip the callback.
     */
    private boolean awaitingReply = false;
    private RetryPolicy retryPolicy;
    private ResultCallback callback;
    private int replyTime;

    public FeedbackSender(Context context, ResultCallback callback) {
        // Only the application context is kept, so the sender holds no reference to the component
        // that created it.
        this.context = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(this.context);
        // The policy sets a 60000 ms timeout, no retries and a backoff multiplier of 0.5, so a
        // failed send is reported once and not repeated.
        retryPolicy  = new DefaultRetryPolicy(60000,0,0.5f);
        this.callback = callback;
        replyTime = PrefsHelper.getInt2("feedbackinfo", this.context, "fb_reply_time", 0);
        awaitingReply = false;
    }

    public void clearDraft() {
        PrefsHelper.putString("feedbackinfo", context, "fb_draft_email", "");
        PrefsHelper.putString("feedbackinfo", context, "fb_draft_ocontact", "");
        PrefsHelper.putString("feedbackinfo", context, "fb_draft_content", "");
    }

    public void submit(String email, String contact, String content) {
        final String payload = buildPayload(email, contact, content);
        // An empty payload means encoding or encryption failed, so nothing is sent and the
        // callback is never called.
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        awaitingReply = true;
        // The request is built with no JSON body of its own; getBody below replaces the body with
        // the encrypted payload bytes.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                GlobalConfig.getInstance(context).getFeedbackUrl(),
                (JSONObject) null,
                new Response.Listener() {
                    @Override
                    public void onResponse(final Object response) {
                        if (callback != null && awaitingReply) {
                            callback.onResult(true);
                        }
                        awaitingReply = false;
                        // The reply is parsed on the background executor, and this happens even
                        // when the timer has already reported the result.
                        BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                handleReply((JSONObject)response);
                            }
                        });
                        if (sendTimer != null) {
                            sendTimer.cancel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null && awaitingReply) {
                            callback.onResult(false);
                        }
                        if (sendTimer != null) {
                            sendTimer.cancel();
                        }
                        awaitingReply = false;
                    }
                }) {
            @Override
            public byte[] getBody() {
                return payload.getBytes();
            }
        };
        request.setTag("push");
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
        // If no reply or error arrives within 10000 ms, the callback is told true anyway. Example:
        // a response at 3 s gives onResult(true) and cancels the timer. If the timer fires first
        // at 10 s, it gives onResult(true), and a response at 20 s then skips the callback but
        // still saves the reply.
        sendTimer = new Timer();
        sendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null && awaitingReply) {
                    awaitingReply = false;
                    callback.onResult(true);
                    sendTimer.cancel();
                    sendTimer = null;
                }
            }
        }, 10000);
    }

    private String buildPayload(String email, String contact, String content) {
        int cpuCoreNum = SystemInfo.getCpuCoreCount();
        // /proc/meminfo values are in kB, so shifting right by 10 gives MB: 3915776 kB becomes
        // 3824. A -1 from a failed read stays -1 after the shift.
        int memoryTotal = (int) (SystemInfo.getTotalMemory() >> 10);
        int memoryFree = (int) (SystemInfo.getAvailableMemory() >> 10);
        // Storage sizes are divided by 2^20 through the shift.
        int storageTotal  = (int) (StorageUtils.getTotalSize() >> 20);
        int storageFree = (int) (StorageUtils.getFreeSize() >> 20);
        String encodeContent;

        try {
            // The content is Base64-encoded before URL encoding; Base64.DEFAULT wraps long output
            // with newlines, and those newlines are URL-encoded as well.
            encodeContent = URLEncoder.encode(
                    Base64.encodeToString(content.getBytes(), Base64.DEFAULT),
                    "UTF-8");
            email = URLEncoder.encode(email, "UTF-8");
            contact = URLEncoder.encode(contact, "UTF-8");
        } catch (Exception ignore) {
            return "";
        }

        // feedback_id is 0 until a successful reply has stored one, cpu_frequency is always 0, and
        // request_time is in seconds.
        String params = String.format("%s&feedback_id=%s&cpu_core_num=%s&cpu_frequency=%s&" +
                        "memoryTotal=%s&memoryFree=%s&storageTotal=%s&storageFree=%s&" +
                        "request_time=%s&email=%s&contact_way=%s&content=%s",
                CommonParams.getInstance().build(context),
                PrefsHelper.getInt2("feedbackinfo", context, "fb_id", 0),
                String.valueOf(cpuCoreNum),
                String.valueOf(0), // cpu frequency
                memoryTotal,
                memoryFree,
                storageTotal,
                storageFree,
                String.valueOf(System.currentTimeMillis()/1000L),
                email,
                contact,
                encodeContent);

        try {
            return encodeParams(params);
        } catch (Exception ignore) {
            return "";
        }
    }

    private void handleReply(JSONObject response) {
        try {
            // If error_code, error_msg or log_id is missing, an exception is thrown and the whole
            // reply is ignored, even when error_code would be 0.
            int errorCode = response.getInt("error_code");
            String errorMsg = response.getString("error_msg");
            String logId = response.getString("log_id");

            if(errorCode == 0) {
                saveFeedbackInfo(response.getJSONObject("data"));
                // The send time is stored in milliseconds whether or not saveFeedbackInfo could
                // parse the data.
                PrefsHelper.putLong("feedbackinfo", context, "fb_send_time", System.currentTimeMillis());
            }
        } catch(JSONException ignore) {
        }
    }

    private boolean saveFeedbackInfo(JSONObject data) {
        try {
            // All three values are read before any write, so a reply missing one of them changes
            // no stored preference.
            int feedbackId = data.getInt("feedback_id");
            int checkInterval = data.getInt("interval_time");
            int checkStage = data.getInt("stage_time");

            PrefsHelper.putInt("feedbackinfo", context, "fb_id", feedbackId);
            PrefsHelper.putInt("feedbackinfo", context, "fb_ck_interval", checkInterval);
            PrefsHelper.putInt("feedbackinfo", context, "fb_ck_stage", checkStage);

            return true;
        } catch (JSONException ignore) {
        }

        return false;
    }

    public static String encodeParams(String params) throws UnsupportedEncodingException {
        // Encrypts with the key from Hashing, encodes the ciphertext with CipherUtils, then
        // URL-encodes the result so it can be sent as it is.
        String encodeParams = CipherUtils.encrypt(params, Hashing.getKey());
        String encodedDigest = CipherUtils.encode(encodeParams);
        return URLEncoder.encode(encodedDigest, "UTF-8");
    }

    public interface ResultCallback {
        public void onResult(boolean result);
    }
}
