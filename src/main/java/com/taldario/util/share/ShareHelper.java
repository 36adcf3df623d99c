package com.taldario.util.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taldario.stats2.EventReporter;

public class ShareHelper {

    public static void shareContent(Context context, final String text, final String subject, Uri uri) {
        boolean hasText = !TextUtils.isEmpty(text);
        boolean hasSubject = !TextUtils.isEmpty(subject);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // With an image, the text is also placed under "sms_body" and "content" for receivers that
        // read those keys.
        if (uri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (hasText) {
                intent.putExtra("sms_body", text);
                intent.putExtra("content", text);
            }
        } else {
            intent.setType("text/plain");
        }
        if (hasSubject) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (hasText) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Allows sharing from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // Reported only when startActivity does not throw. Failures leave no trace.
            EventReporter.reportDestination("com.whatsapp");
        } catch (Exception e) {}
    }
}
