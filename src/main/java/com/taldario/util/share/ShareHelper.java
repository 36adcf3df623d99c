/*
 * Builds ACTION_SEND intents that share text, optionally with an image URI, either to any app that
 * handles them or to one named package. After the activity starts, each path reports a destination
 * package through EventReporter. queryShareTargets lists the activities that accept the same image
 * or text intent type.
 */
package com.taldario.util.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.taldario.stats2.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    public static void shareContent(Context context, final String text, final String subject, Uri uri) {
        boolean hasText = !TextUtils.isEmpty(text);
        boolean hasSubject = !TextUtils.isEmpty(subject);
        Intent intent = new Intent(Intent.ACTION_SEND);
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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // A fixed package name is reported whatever app handles the intent, and only when
            // startActivity did not throw.
            EventReporter.reportDestination("com.whatsapp");
        } catch (Exception e) {}
    }

    /** Apps that take a shared image (or text); a new list the caller may add to. */
    public static List<ResolveInfo> queryShareTargets(Context context, boolean image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(image ? "image/*" : "text/plain");
        // The result is copied into a new ArrayList so callers can change it freely.
        return new ArrayList<>(context.getPackageManager().queryIntentActivities(intent, 0));
    }

    public static void shareImageTo(Context context, String packageName, String text, String subject, Uri uri) {
        shareTo(context, packageName, text, subject, uri);
    }

    public static void shareTextTo(Context context, String packageName, String text, String subject, Uri uri) {
        // The uri argument is ignored, so this always sends a text/plain share.
        shareTo(context, packageName, text, subject, null);
    }

    /**
     * Unlike shareContent, exceptions from startActivity are not caught. If the package is missing
     * or does not accept the type, the caller gets the exception and no destination is reported.
     */
    private static void shareTo(Context context, String packageName, String text, String subject, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(packageName);
        intent.setType(uri != null ? "image/*" : "text/plain");
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        EventReporter.reportDestination(packageName);
    }
}
