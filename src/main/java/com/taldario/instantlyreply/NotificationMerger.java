/*
 * Groups chat notifications into conversations. merge takes each incoming NotificationInfo and
 * rewrites its text per package and Android version. It then returns it for display, returns null
 * to hold it back, or returns an earlier held-back notification instead. The first notification
 * for a package-plus-conversation key becomes a head stored in lastEntries, and its
 * subNotifications list collects the later messages. The static maps keep this state between
 * calls. getEntryKey, getLastEntry, removeEntry and isSameEntry let other classes reach a
 * conversation by the same key merge builds.
 */
package com.taldario.instantlyreply;

import android.os.Build;
import android.text.TextUtils;

import com.taldario.notification.model.NotificationInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationMerger {
    /**
     * Packages (info.key) that have sent at least one onlyAlertOnce notification. merge adds to
     * this list and nothing here removes from it. Membership makes merge hold back that package's
     * other notifications.
     */
    static ArrayList<String> packageList = new ArrayList<>();
    /**
     * Maps a conversation key (package plus text key) to its head notification, whose
     * subNotifications holds the merged messages; merge creates it lazily, so the read methods
     * below check for null.
     */
    static HashMap<String, NotificationInfo> lastEntries;
    //对Telegram消息去除message相同的部分
    static HashMap<String, String> lastTextMap;
    /**
     * Below N only: WhatsApp notifications held back by merge, keyed by their contentText, until a
     * following summary notification supplies their message; emptied after each such summary.
     */
    static HashMap<String, NotificationInfo> pendingEntries = new HashMap<>();

    public static NotificationInfo merge(NotificationInfo info) {
        if (lastEntries == null) {
            lastEntries = new HashMap<>();
        }
            // Only onlyAlertOnce notifications are merged; normalizeText must run first because it
            // can rewrite contentText, which getTextKey then reads.
            if (info.onlyAlertOnce) {
                //只提醒一次的通知，对同一个发送者进行合并
                normalizeText(info);


                String textKey = getTextKey(info);

                if (!packageList.contains(info.key)) {
                    packageList.add(info.key);
                }
                // The tag carries the conversation part of the key, so notifications of one
                // package can be told apart by conversation.
                info.tag = textKey;

                // Example: package p and text key Chat give the key pChat; the two parts are
                // joined with no separator.
                String key = info.key + textKey;
                if (lastEntries.containsKey(key) && lastEntries.get(key) != null) {
                    NotificationInfo lastEntry = lastEntries.get(key);
                    if (lastEntry == null) {
                        return info;
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && AppPackageFilter.isWhatsApp(info.key)) {
                        // Below N a WhatsApp repeat is parked under its contentText and null is
                        // returned, so nothing is shown now. A later summary notification, handled
                        // in the packageList branch, fills in its message and returns it. A newer
                        // repeat with the same contentText replaces the parked one.
                        pendingEntries.put(info.contentText, info);
                        return null;
                    } else {
                        ArrayList<NotificationInfo> list = lastEntry.subNotifications;
                        NotificationInfo lastInfo = lastEntry.subNotifications.get(lastEntry.subNotifications.size() - 1);
                        // A message whose contentSubText equals that of the list's last item is
                        // not appended again, though info is still returned at the end of merge.
                        if (!TextUtils.equals(lastInfo.contentSubText, info.contentSubText)) {
                            list.add(info);
                        }

                        // Below N each Telegram text repeats the earlier messages, so the previous
                        // full text plus two newlines is removed. Example: stored Hi and incoming
                        // Hi, two newlines, How are you gives How are you. The list already holds
                        // info, so the listed item shows the stripped text as well. The map keeps
                        // the full incoming text for the next call.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && AppPackageFilter.isTelegram(info.key)) {
                            String lastText = lastTextMap.get(key);
                            String contentSubText = info.contentSubText;
                            String strippedText = null;
                            if (lastText != null && contentSubText != null) {
                                strippedText = contentSubText.replace(lastText + "\n\n", "");
                            }
                            if (strippedText != null) {
                                info.contentSubText = strippedText;
                            }

                            // 保存完整文本，用于下次去除相同部分
                            lastTextMap.put(key, contentSubText);
                        }
                    }
                } else {
                    //第一个加入到list中
                    if (info.subNotifications == null) {
                        // First message for this key: info becomes the head of its own
                        // conversation.
                        info.subNotifications = new ArrayList<NotificationInfo>();
                    }
                    // lastTextMap is created only here, on a Telegram head below N, which is the
                    // same condition under which the branch above reads it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && AppPackageFilter.isTelegram(info.key) && lastTextMap == null) {
                        lastTextMap = new HashMap<>();
                    }


                    //WhatsApp 低版本：在消息前加上发送者名
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && AppPackageFilter.isWhatsApp(info.key)) {
                        // Example: contentText Ana @ Team splits into Ana and Team, so a
                        // contentSubText of hello becomes Ana: hello; a contentText without @ is
                        // left alone.
                        String[] split = info.contentText.split("\\@");
                        if (split.length > 1) {
                            String name = split[0].trim();
                            String prefix = "";
                            if (!TextUtils.isEmpty(name)) {
                                prefix = name + ": ";
                            }
                            if (!TextUtils.isEmpty(prefix)) {
                                info.contentSubText = prefix + info.contentSubText;
                            }
                        }
                    }
                    // The head is also the first element of its own list, which the last-item
                    // lookup in the branch above reads.
                    info.subNotifications.add(info);
                    lastEntries.put(key, info);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && AppPackageFilter.isTelegram(info.key)) {
                        lastTextMap.put(key, info.contentSubText);
                    }

                }
            }
            else if (packageList.contains(info.key)) {
                //WhatsApp 低版本：从最后一行取出发送者和消息，合并到暂存的通知中
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && AppPackageFilter.isWhatsApp(info.key)) {

                    if (info.textLines != null && info.textLines.length > 0) {
                        // Below N a WhatsApp summary notification lists messages in textLines;
                        // only the last line is used to find the parked notification it completes.
                        String last = info.textLines[info.textLines.length - 1].toString();
                        // Example: last line Ana: hello with contentText Team gives groupSender
                        // Ana, groupplayer Ana @ Team and groupMessage hello. A line without a
                        // colon uses contentText as sender and the whole line as message. The
                        // limit of 2 keeps any later colons inside the message.
                        String[] split = last.split(":", 2);
                        String groupSender = "";
                        String groupplayer = "";
                        String groupMessage = "";
                        if (split.length > 1) {
                            groupSender = split[0].trim();
                        } else {
                            groupSender = info.contentText;
                        }
                        // The sender @ group form is built only for lines with a colon, a sender
                        // without @ and a title other than the literal WhatsApp, so that it can
                        // equal the contentText a parked entry was keyed by.
                        if (split.length > 1 && !groupSender.contains("@") && !"WhatsApp".equals(info.contentText)) {
                            groupplayer = groupSender + " @ " + info.contentText;
                        } else {
                            groupplayer = groupSender;
                        }
                        groupMessage = split.length > 1 ? split[1] : split[0];
                        groupMessage = groupMessage.trim();
                        // The lookup succeeds only when groupplayer equals a parked notification's
                        // contentText exactly, spaces included.
                        NotificationInfo pendingInfo = pendingEntries.get(groupplayer);
                        if (pendingInfo != null && pendingInfo.contentSubText != null) {
                            String[] splitPlayer = pendingInfo.contentText.split("\\@");
                            if (splitPlayer.length > 1) {
                                String name = splitPlayer[0].trim();
                                String prefix = "";
                                if (!TextUtils.isEmpty(name)) {
                                    prefix = name + ": ";
                                }
                                if (!TextUtils.isEmpty(prefix)) {
                                    groupMessage = prefix + groupMessage;
                                }
                            }
                            // Only a changed message is taken over. The conversation key is then
                            // rebuilt from the text after @ in the parked contentText, matching
                            // getTextKey below N; for example, Ana @ Team gives Team.
                            if (!pendingInfo.contentSubText.equals(groupMessage)) {
                                pendingInfo.contentSubText = groupMessage;
                                String whatsappGroupPlayer = TextUtils.isEmpty(info.category) ? info.contentText : info.category;
                                if (splitPlayer.length > 1) {
                                    whatsappGroupPlayer = splitPlayer[1].trim();
                                } else {
                                    whatsappGroupPlayer = splitPlayer[0].trim();
                                }
                                String whatsappKey = info.key + whatsappGroupPlayer;
                                if (lastEntries.containsKey(whatsappKey) && lastEntries.get(whatsappKey) != null) {
                                    NotificationInfo lastEntry = lastEntries.get(whatsappKey);
                                    if (lastEntry != null) {
                                        ArrayList<NotificationInfo> list = lastEntry.subNotifications;
                                        NotificationInfo lastInfo = lastEntry.subNotifications.get(lastEntry.subNotifications.size() - 1);
                                        // The parked notification is appended and returned in
                                        // place of the summary only when its message differs from
                                        // the conversation's last message.
                                        if (!TextUtils.equals(lastInfo.contentSubText, pendingInfo.contentSubText)) {
                                            list.add(pendingInfo);
                                            pendingEntries.clear();
                                            return pendingInfo;
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // Every other outcome of a summary discards all parked notifications, not only
                    // the matched one.
                    pendingEntries.clear();
                }
                // Other notifications from packages in packageList return null, so they are not
                // shown on their own.
                return null;
            }

        // Packages never seen with onlyAlertOnce pass through unchanged.
        return info;

    }

    /**
     * Takes the full key as built by merge or getEntryKey, not a bare package name; gives null
     * before the first merge.
     */
    public static NotificationInfo getLastEntry(String key) {
        if(lastEntries == null) {
            return null;
        }
        return lastEntries.get(key);
    }

    /**
     * Only the heads are dropped. packageList, pendingEntries and lastTextMap keep their contents,
     * so the next message of a conversation starts a new head.
     */
    public static void clearLastEntries() {
        if(lastEntries != null) {
            lastEntries.clear();
        }
    }

    public static void removeEntry(NotificationInfo entry) {
        if(lastEntries != null) {
            // The key is recomputed from entry's current fields, so entry must still carry the
            // contentText (and, for WhatsApp, category) it had when merged.
            String entryKey = getEntryKey(entry);
            lastEntries.remove(entryKey);
        }
    }

    /**
     * Two notifications count as one conversation when package and text key match, whatever their
     * message text.
     */
    public static boolean isSameEntry(NotificationInfo e1, NotificationInfo e2) {
        String key1 = getEntryKey(e1);
        String key2 = getEntryKey(e2);
        return key1 != null && key1.equals(key2);
    }

    /**
     * The group part is the text key that merge uses. Below N, WhatsApp uses the text
     * after "@".
     */
    public static String getEntryKey(NotificationInfo entry) {
        // The result equals merge's key only for an info whose contentText has already passed
        // through normalizeText, as merge does before building its key.
        String groupKey = getTextKey(entry);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && AppPackageFilter.isWhatsApp(entry.key)) {
            String[] split = entry.contentText.split("\\@");
            if (split.length > 1) {
                groupKey = split[1].trim();
            }
        }

        return entry.key + groupKey;
    }

    /**
     * Rewrites contentText or contentSubText in place so that getTextKey yields a stable
     * conversation key; a null contentText leaves info untouched.
     */
    private static void normalizeText(NotificationInfo info) {
        if (info.contentText == null) {
            return;
        }

        if (AppPackageFilter.isWhatsApp(info.key)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Example: contentText Ana: Team gives the title Team, and a contentSubText of
                // hello becomes Team: hello. A part of one character or less after trimming is
                // ignored, and an existing Team prefix is not added twice. The full-width colon is
                // tried only when the ASCII split gives no usable part, and only the text between
                // the first and second colon is used.
                String[] split = info.contentText.split(":");
                String[] fullWidthSplit = info.contentText.split("：");
                if (!TextUtils.isEmpty(info.contentText) && (split.length > 1 && split[1].trim().length() > 1 || fullWidthSplit.length > 1 && fullWidthSplit[1].trim().length() > 1)) {
                    String groupTitle = "";
                    if (split.length > 1 && split[1].trim().length() > 1) {
                        groupTitle = split[1];
                    } else if (fullWidthSplit.length > 1 && fullWidthSplit[1].trim().length() > 1) {
                        groupTitle = fullWidthSplit[1];
                    }
                    if (!TextUtils.isEmpty(groupTitle)) {
                        if (!info.contentSubText.startsWith(groupTitle.trim())) {
                            info.contentSubText = groupTitle.trim() + ": " + info.contentSubText;
                        }
                    }
                }

            }
        } else if (AppPackageFilter.isTelegram(info.key)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Cuts everything from the last opening parenthesis, e.g. Chat (2) becomes Chat,
                // so a parenthesised suffix does not change the key.
                int bracketIndex = info.contentText.lastIndexOf("(");
                if (bracketIndex >= 0) {
                    info.contentText = info.contentText.substring(0, bracketIndex).trim();
                }
            }
        } else if (AppPackageFilter.isSlack(info.key)) {
            // Keeps only the text after the last closing parenthesis followed by a space, e.g. a
            // (b) c becomes c; text without that pair is unchanged.
            String[] split = info.contentText.split("\\) ");

            if (split.length > 1) {
                info.contentText = split[split.length - 1];
            }
        }

    }

    public static String getTextKey(NotificationInfo info) {
        // contentText is the default key. WhatsApp prefers a non-empty category, and below N the
        // text after the first @ replaces both; for example, Ana @ Team gives Team.
        String textKey = info.contentText;
        if (AppPackageFilter.isWhatsApp(info.key)) {
            textKey = TextUtils.isEmpty(info.category) ? info.contentText : info.category;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                String[] split = info.contentText.split("\\@");
                if (split.length > 1) {
                    textKey = split[1].trim();
                }
            }
        }
        return textKey;
    }
}
