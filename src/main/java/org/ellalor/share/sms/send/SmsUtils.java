/*
 * Static helpers for the SMS share flow. shareBySms checks the contacts permission, then either
 * opens the contact picker or goes straight to sendSms, which builds an smsto: intent for the
 * messaging app. The picker reads phone rows through loadContactGroups, which groups them by index
 * letter with a header item first in each group. sortedKeys orders those letters, and
 * collectContacts flattens the groups in that order into one display list. No state is kept
 * between calls.
 */
package org.ellalor.share.sms.send;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.ellalor.account.core.AccountSdk;
import org.ellalor.share.sms.contact.ContactItem;
import org.ellalor.share.sms.helper.ContactIndexHelper;
import org.ellalor.share.sms.ui.SmsSelectContactActivity;

/**
 * Sms Utils
 */

public class SmsUtils {

    /**
     * Uses the system display metrics rather than a particular context's; for example 4 dp at a
     * density of 2.0 gives 8.0 px.
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                                         Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Strips formatting so the same number written differently compares equal. Ordinary spaces
     * first become no-break spaces, then all no-break spaces, remaining spaces and hyphens are
     * removed, so "138 0013-8000" becomes "13800138000". Null passes through unchanged.
     */
    private static String normalizePhone(String phone) {
        if (phone == null) {
            return phone;
        }
        return phone.replace(' ', '\u00A0')
               .replace("\u00A0", "")
               .replace(" ", "").replace("-", "");
    }

    /**
     * Flattens the groups into one list in the order of contactKeys, so each group's header item
     * comes right before its contacts. Every key must be present in contactMap, as it is when the
     * keys come from sortedKeys on the same map. A null or empty map gives an empty list.
     */
    public static List<ContactItem> collectContacts(List<String> contactKeys,
            Map<String, List<ContactItem>> contactMap) {
        List<ContactItem> result = new ArrayList<ContactItem>();
        if (contactMap == null || contactMap.isEmpty()) {
            return result;
        }
        for (String key : contactKeys) {
            result.addAll(contactMap.get(key));
        }
        return result;
    }

    /**
     * Returns the map's keys ordered by the default-locale Collator, with a single '#' or '•' key
     * placed after the letters; for example {"#", "B", "A"} becomes ["A", "B", "#"].
     */
    public static List<String> sortedKeys(Map<String, List<ContactItem>> contactMap) {
        List<String> keys = new ArrayList<String>();
        if (contactMap == null || contactMap.isEmpty()) {
            return keys;
        }
        for (String key : contactMap.keySet()) {
            keys.add(key);
        }
        Collections.sort(keys, new Comparator<String>() {
            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(String lhs, String rhs) {
                return compareKeys(lhs, rhs);
            }

            private int compareKeys(String lhs, String rhs) {
                if (Pattern.matches("[#•]", lhs)) {
                    return 1;
                } else if (Pattern.matches("[#•]", rhs)) {
                    return -1;
                }
                return collator.compare(lhs, rhs);
            }
        });
        return keys;
    }

    /**
     * Queries every phone row of the contacts provider, sorted by the primary sort key, and builds
     * a map from index letter to that letter's contacts. Any exception during the query is
     * swallowed, so the result holds whatever was read before it, possibly nothing.
     */
    public static Map<String, List<ContactItem>> loadContactGroups(Context context) {
        List<ContactItem> contactItems = new ArrayList<ContactItem>();
        Map<String, List<ContactItem>> contactMap = new HashMap<String, List<ContactItem>>();
        try {
            Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI,
            new String[] {
                Phone.CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME
            }, null, null, Phone.SORT_KEY_PRIMARY);
            if (phones != null && phones.getCount() > 0) {
                // Only a number equal to the last accepted one is dropped, so a repeated number
                // whose rows are not adjacent in the sorted cursor is kept twice.
                String lastPhoneNumber = null;
                while (phones.moveToNext()) {
                    ContactItem contactItem = new ContactItem();
                    contactItem.displayName = phones.getString(phones.getColumnIndex(Phone.DISPLAY_NAME));
                    contactItem.contactId = phones.getLong(phones.getColumnIndex(Phone.CONTACT_ID));
                    String phone = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                    // A row with an empty number skips this block and is still added, with no
                    // phone set.
                    if (!TextUtils.isEmpty(phone)) {
                        /**
                         * Mobile Phone Number format may be different, need to normalize it.
                         */
                        phone = normalizePhone(phone);
                        contactItem.phone = phone;
                        // A number that normalizes to empty, or equals the previous kept number,
                        // is dropped by the continue.
                        if (!TextUtils.isEmpty(phone) &&
                                !TextUtils.equals(lastPhoneNumber, phone)) {
                            lastPhoneNumber = phone;
                        } else {
                            continue;
                        }
                    }
                    contactItems.add(contactItem);
                }
            }
            if (phones != null) {
                try {
                    phones.close();
                } catch (Throwable e) {
                }
            }
        } catch (Exception e) {
        }
        for (ContactItem contactItem : contactItems) {
            // ContactIndexHelper maps the display name to one index character. The first contact
            // for a key creates that key's list with a header item of type 1 named after the key,
            // so every list starts with its header.
            String indexKey = String.valueOf(ContactIndexHelper.getIndexLetter(context, contactItem.displayName));
            contactItem.indexKey = indexKey;
            List<ContactItem> contactList = contactMap.get(indexKey);
            if (contactList == null) {
                contactList = new ArrayList<ContactItem>();
                ContactItem header = new ContactItem();
                header.displayName = indexKey;
                header.indexKey = indexKey;
                header.type = 1;
                contactList.add(header);
                contactMap.put(indexKey, contactList);
            }
            contactList.add(contactItem);
        }
        return contactMap;
    }

    /**
     * Opens the contact picker when READ_CONTACTS is granted, otherwise falls back to sendSms with
     * no recipients; each branch sends a tracking event naming its case. If the package info
     * cannot be read, targetSdkVersion stays 0 and the PermissionChecker branch is used.
     */
    public static void shareBySms(Context context, String shareContent) {
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            // nothing
        }
        boolean hasReadContactsPermission = false;
        // Apps targeting API 23 or later use the runtime permission check; older targets use
        // PermissionChecker, which also takes app-op state into account.
        if (targetSdkVersion >= 23) {
            hasReadContactsPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                                         PackageManager.PERMISSION_GRANTED);
        } else {
            hasReadContactsPermission = (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                                         PackageManager.PERMISSION_GRANTED);
        }

        if (hasReadContactsPermission) {
            Intent intent = new Intent(context, SmsSelectContactActivity.class);
            intent.putExtra("share_content", shareContent);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A failure to start the picker is swallowed, so in that case no SMS screen appears.
            try {
                if (AccountSdk.getTracker() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "SMS_permissions");
                    bundle.putString("category_s", "has_SMS_permissions");
                    AccountSdk.getTracker().track(67244405, bundle);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                // nothing
            }
        } else {
            if (AccountSdk.getTracker() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "SMS_permissions");
                bundle.putString("category_s", "no_SMS_permissions");
                AccountSdk.getTracker().track(67244405, bundle);
            }
            sendSms(context, shareContent, null);
        }
    }

    /**
     * Opens the messaging app with shareContent prefilled and the given numbers as recipients; a
     * null or empty list gives a bare "smsto:" so the user picks the recipient. Samsung devices
     * get a comma between numbers and others a semicolon, so ["111","222"] becomes "smsto:111,222"
     * or "smsto:111;222".
     */
    public static void sendSms(Context context, String shareContent, List<String> addressList) {
        final char separator = "Samsung".equalsIgnoreCase(Build.MANUFACTURER) ? ',' : ';';
        final Uri smsUri = Uri.parse("smsto:" +
            (addressList == null || addressList.isEmpty() ? "" : TextUtils.join("" + separator, addressList)));
        Intent smsIntent = new Intent();
        smsIntent.setData(smsUri);
        // The text is put under both EXTRA_TEXT and "sms_body" so apps reading either key see it.
        smsIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        smsIntent.putExtra("sms_body", shareContent);
        smsIntent.setAction(Intent.ACTION_SENDTO);
        // prefer the default SMS app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackageName = Telephony.Sms.
                                           getDefaultSmsPackage(context);
            // With no default SMS app, the intent stays unrestricted and the system chooses the
            // handler.
            if (defaultSmsPackageName != null) {
                smsIntent.setPackage(defaultSmsPackageName);
            }
        }
        if (!(context instanceof Activity)) {
            // fix Calling startActivity() from outside of an
            // Activity context requires the FLAG_ACTIVITY_NEW_TASK flag
            smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no app can handle the intent, the exception is swallowed and nothing is shown.
        try {
            context.startActivity(smsIntent);
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Replaces the view's background with a filled rectangle of mainColor with the given corner
     * radius in pixels; a null view is ignored.
     */
    public static void setRoundedBackground(View view, int mainColor, float radius) {
        if (view == null) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(mainColor);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        view.setBackgroundDrawable(gradientDrawable);
    }
}
