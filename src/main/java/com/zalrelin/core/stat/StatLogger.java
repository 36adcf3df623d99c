/*
 * Builds Android Bundles of string fields and hands each one, with an integer event id, to
 * FantasyCore.notifyEvent through sendEvent. Three ids are used: 67240565 for the page, process
 * and logEvent calls, 67262581 for typed and permission events, and 67247477 for logFlag. Typed
 * events start from buildTypedBundle, and permission events start from buildPermitBundle, with
 * agree, disagree and remove joining their flag lists through joinList first. Several builders
 * read the config store's source, replace an empty one with "N/A" and upper-case it. Every method
 * is static, keeps no state and builds a fresh Bundle on each call.
 */
package com.zalrelin.core.stat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyUtils;

import java.util.List;
import java.util.Locale;

@SuppressLint("LongLogTag")
public class StatLogger {
    /**
     * Every public method ends here, so changing the delivery path changes all events at once.
     */
    private static void sendEvent(int id, Bundle args) {
        FantasyCore core = FantasyCore.getInstance();
        core.notifyEvent(id, args);
    }

    public static void logEvent(String page, String source) {
        Bundle args = new Bundle();
        args.putString("name_s", page);
        FantasyCore core = FantasyCore.getInstance();
        // from_source_s is read from the config store here, not from any argument.
        String fromSourceParam = core.getConfigStore().getSource();
        // TextUtils.isEmpty is true for null as well as "", so both become "N/A". Locale.US keeps
        // upper-casing independent of the device locale, where a Turkish locale would map "i" to a
        // dotted capital.
        if (TextUtils.isEmpty(fromSourceParam)) {
            fromSourceParam = "N/A";
        }
        args.putString("from_source_s", fromSourceParam.toUpperCase(Locale.US));

        // Booleans are sent as the strings "true" or "false", because every field in these bundles
        // is a string.
        args.putString("style_s", String.valueOf(core.isOldUser()));
        Context context = FantasyCore.getAppContext();
        args.putString("flag_s", String.valueOf(FantasyUtils.isEuUser(context)));
        sendEvent(67240565, args);
    }

    /**
     * Goes through logEvent, so name_s is the given name and the event id is 67240565.
     */
    public static void logEventByName(String name) {
        logEvent(name, "none");
    }

    /**
     * Base of all typed events: name_s, type_s and the style_s and flag_s boolean strings. Callers
     * add text_s, id_s or from_source_s on top before sending.
     */
    private static Bundle buildTypedBundle(String name, String type) {
        Bundle args = new Bundle();
        args.putString("name_s", name);
        args.putString("type_s", type);
        args.putString("style_s", String.valueOf(FantasyCore.getInstance().isOldUser()));
        Context context = FantasyCore.getAppContext();
        args.putString("flag_s", String.valueOf(FantasyUtils.isEuUser(context)));
        return args;
    }

    public static void logTypedEvent(String page, String type) {
        Bundle args = buildTypedBundle(page, type);
        sendEvent(67262581, args);
    }

    public static void logTypedEventWithText(String page, String type, String text) {
        Bundle args = buildTypedBundle(page, type);
        args.putString("text_s", text);
        sendEvent(67262581, args);
    }

    /**
     * 设定text 以及 id
     */
    public static void logTypedEventWithId(String page, String type, String text, String id) {
        Bundle args = buildTypedBundle(page, type);
        args.putString("text_s", text);
        args.putString("id_s", id);
        sendEvent(67262581, args);
    }

    /**
     * 设定 id 和对应的 from_source
     */
    public static void logTypedEventWithSource(String page, String type, String id, String source) {
        Bundle args = buildTypedBundle(page, type);
        args.putString("id_s", id);
        // Unlike logEvent, from_source_s is the caller's value as given, with no "N/A" default and
        // no upper-casing.
        args.putString("from_source_s", source);
        sendEvent(67262581, args);
    }

    public static void logPageEvent(String fromPage) {
        Bundle args = buildPageBundle(fromPage);
        sendEvent(67240565, args);
    }

    public static void logProcessStart(String from, boolean isAgreed) {
        Bundle args = buildProcessBundle(from, isAgreed);
        sendEvent(67240565, args);
    }

    public static void logPermitEvent(String fromPage, String type, String style, String flags) {
        Bundle bundle = buildPermitBundle(fromPage, type, style, flags);
        sendEvent(67262581, bundle);
    }

    /**
     * Sends empty strings for from_page_s and style_s.
     */
    public static void logPermitTypeEvent(String type, String flags) {
        logPermitEvent("", type, "", flags);
    }

    public static void logAgree(String from, String style, List<String> flag) {
        // The flag list is joined with underscores, for example ["ads", "stats"] gives flag_s
        // "ads_stats".
        logPermitEvent(from, "agree", style, joinList(flag));
    }

    public static void logDisagree(String from, String style, List<String> flag) {
        logPermitEvent(from, "disagree", style, joinList(flag));
    }

    public static void logRemove(List<String> flag) {
        logPermitTypeEvent("remove", joinList(flag));
    }

    /**
     * Appends each element except the last followed by "_", then the last element alone. For ["a"]
     * the loop condition 0 < 0 fails at once and the result is "a". For an empty list the loop
     * condition 0 < -1 fails, the if is skipped, and the result is "".
     */
    private static String joinList(List<String> flag) {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < flag.size() - 1; index++) {
            builder.append(flag.get(index));
            builder.append("_");
        }
        if (flag.size() >= 1) {
            builder.append(flag.get(flag.size() - 1));
        }
        return builder.toString();
    }


    /**
     * name_s is fixed. Here flag_s carries the caller's joined flags, and the EU boolean goes into
     * text_s, which is the reverse of buildTypedBundle, where flag_s holds the EU boolean.
     */
    private static Bundle buildPermitBundle(String fromPage, String type, String style, String
            flags) {
        Bundle bundle = new Bundle();
        String page = "gdpr_feature_guide_data_permit";
        bundle.putString("name_s", page);
        bundle.putString("type_s", type);
        bundle.putString("from_page_s", fromPage);
        bundle.putString("style_s", style);
        bundle.putString("flag_s", flags);
        Context context = FantasyCore.getAppContext();
        String flag = String.valueOf(FantasyUtils.isEuUser(context));
        bundle.putString("text_s", flag);

        String source = FantasyCore.getInstance().getConfigStore().getSource();
        if (TextUtils.isEmpty(source)) {
            source = "N/A";
        }
        source = source.toUpperCase(Locale.US);
        bundle.putString("from_source_s", source);
        return bundle;
    }

    /**
     * Same fixed name_s, source handling and text_s as buildPermitBundle, but without type_s,
     * style_s or flag_s.
     */
    private static Bundle buildPageBundle(String fromPage) {
        Bundle bundle = new Bundle();
        String page = "gdpr_feature_guide_data_permit";
        bundle.putString("name_s", page);
        bundle.putString("from_page_s", fromPage);

        String source = FantasyCore.getInstance().getConfigStore().getSource();
        if (TextUtils.isEmpty(source)) {
            source = "N/A";
        }

        Context context = FantasyCore.getAppContext();
        String flag = String.valueOf(FantasyUtils.isEuUser(context));
        bundle.putString("text_s", flag);

        source = source.toUpperCase(Locale.US);
        bundle.putString("from_source_s", source);
        return bundle;
    }

    private static Bundle buildProcessBundle(String from, boolean isAgreed) {
        Bundle bundle = new Bundle();
        String page = "fantasy_process_start";
        bundle.putString("name_s", page);

        FantasyCore core = FantasyCore.getInstance();
        // style_s always comes from isOldUser. The caller's isAgreed goes into type_s, and from
        // goes into flag_s.
        String style = String.valueOf(core.isOldUser());
        bundle.putString("style_s", style);

        Context context = FantasyCore.getAppContext();
        String text = String.valueOf(FantasyUtils.isEuUser(context));
        bundle.putString("text_s", text);

        bundle.putString("flag_s", from);
        String type = String.valueOf(isAgreed);
        bundle.putString("type_s", type);
        return bundle;
    }

    /**
     * Only flag_s is set: no name_s, source or EU fields go with this id.
     */
    public static void logFlag(String flag) {
        Bundle args = new Bundle();
        args.putString("flag_s", flag);
        sendEvent(67247477, args);
    }
}
