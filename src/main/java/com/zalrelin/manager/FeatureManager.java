package com.zalrelin.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.taldario.consent.ConsentDialog;
import com.zalrelin.core.ConfigStore;
import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.dao.ConfigItem;
import com.zalrelin.manager.api.ExposedDataWrapper;
import com.zalrelin.manager.api.FeatureConsent;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-feature consent. A feature group (gr_*) is granted by its own item (group, group); its data
 * items are stored under the group as function code. A pair (FM_x, MD_y) is granted when its item
 * has status 1.
 */
public class FeatureManager {

    public static boolean isEnabled(Context context, String group) {
        return store().getStatus(group, group) == 1;
    }

    public static boolean isEnabledPair(Context context, String feature, String device) {
        return store().getStatus(feature, device) == 1;
    }

    public static boolean isEnabledAll(Context context, String feature, List<String> devices) {
        for (String device : devices) {
            if (!isEnabledPair(context, feature, device)) {
                return false;
            }
        }
        return true;
    }

    public static void requestFeature(Context context, String group, FeatureCallback callback) {
        requestFeature(context, new ExposedDataWrapper(group), callback);
    }

    /**
     * A granted group answers at once. Otherwise an activity asks the user with the consent
     * dialog: consent grants the group and its items, cancelling denies. Without an activity to
     * ask in, the request is denied.
     */
    public static void requestFeature(Context context, final ExposedDataWrapper wrapper, final FeatureCallback callback) {
        if (isEnabled(context, wrapper.group)) {
            callback.onGranted(true, consents(wrapper));
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            callback.onDenied(false, consents(wrapper));
            return;
        }
        final ConsentDialog dialog = new ConsentDialog(context);
        dialog.setConsentListener(new ConsentDialog.ConsentListener() {
            @Override
            public void onConsent() {
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                grant(wrapper);
                callback.onGranted(true, consents(wrapper));
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callback.onDenied(true, consents(wrapper));
            }
        });
        dialog.show();
    }

    static void grant(ExposedDataWrapper wrapper) {
        List<ConfigItem> items = new ArrayList<>();
        ConfigItem groupItem = new ConfigItem(wrapper.group, wrapper.group);
        groupItem.status = 1;
        items.add(groupItem);
        for (ConfigItem item : store().loadAllItems()) {
            if (wrapper.group.equals(item.funcCode) && !wrapper.isRemoved(item.funcCode, item.configKey)) {
                item.status = 1;
                items.add(item);
            }
        }
        store().saveItems(items);
    }

    static ArrayList<FeatureConsent> consents(ExposedDataWrapper wrapper) {
        ArrayList<FeatureConsent> list = new ArrayList<>();
        for (ConfigItem item : store().loadAllItems()) {
            if (wrapper.group.equals(item.funcCode) && !item.configKey.equals(wrapper.group)
                    && !wrapper.isRemoved(item.funcCode, item.configKey)) {
                list.add(new FeatureConsent(item.funcCode, item.configKey, item.status == 1));
            }
        }
        return list;
    }

    private static ConfigStore store() {
        return FantasyCore.getInstance().getConfigStore();
    }
}
