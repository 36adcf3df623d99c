/*
 * Implements ThroneActionListener. Each callback either launches an intent through
 * PendingUnlockAction.getInstance().launchIntent, calls LockerLauncher with a fixed code, or shows
 * a toast. Integer arguments are dispatched by switch, and values without a case do nothing.
 */
package com.taldario.rewardaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.taldario.battery.LockerSettingActivity;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.lock.unlock.PendingUnlockAction;
import com.taldario.throne.listener.ThroneActionListener;
import com.taldario.wallpaper.module.model.entity.WallpaperInfo;

import org.ellalor.activity.ActivityBrowserImp;
import org.ellalor.credit.game.GameInfo;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.game.credit.SlotMachineActivity;

public class RewardActionHandler implements ThroneActionListener {
    @Override
    public void onLinkClicked(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // getLaunchIntentForPackage returns null when the package has no launch activity or is
            // not installed; the result is passed on as is.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            PendingUnlockAction.getInstance().launchIntent(context, intent);
        }
    }

    @Override
    public void onWallpaperSelected(Context context, WallpaperInfo wallpaperInfo, boolean isDefault) {
        // isDefault takes precedence, so any supplied wallpaperInfo is ignored then; with
        // isDefault false and no wallpaper nothing happens.
        if (isDefault) {
            LockerLauncher.openLockerSettings(context, -1);
        } else if (wallpaperInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_data", wallpaperInfo);
            Intent intent = new Intent(context, LockerSettingActivity.class);
            intent.putExtras(bundle);
            // extra_from is 12 here, while the goods path in onThroneEvent uses 16 with the same
            // two extra keys.
            intent.putExtra("extra_from", 12);
            PendingUnlockAction.getInstance().launchIntent(context, intent);
        }
    }

    @Override
    public void onCreditTask(Context context, GameInfo gameInfo) {
        // Only ids 0 and 10 open a screen, and other ids are ignored. gameInfo must be non-null,
        // since its id is read first.
        switch (gameInfo.id) {
            case 0:
                // open slot machine
                Intent slotMachineIntent = new Intent(context, SlotMachineActivity.class);
                PendingUnlockAction.getInstance().launchIntent(context, slotMachineIntent);
                break;
            case 10:
                Intent webIntent = new Intent(context, ActivityBrowserImp.class);
                // The browser screen receives the game's url and name as extras.
                webIntent.putExtra("url", gameInfo.url);
                webIntent.putExtra("name", gameInfo.name);
                PendingUnlockAction.getInstance().launchIntent(context, webIntent);
                break;
        }
    }

    @Override
    public void onThroneResult(Context context, int resultCode, int eventId) {
        // resultCode and eventId are not read; every result shows the same short toast.
        Toast.makeText(context, R.string.toast_no_reward_ad, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onThroneOpen(Context context) {
        LockerLauncher.dispatchLockAction(context, 15);
    }

    @Override
    public void onThroneEvent(Context context, int eventType, Object target) {
        // Types 0 and 2 to 4 open locker settings with different codes, 5 and 6 dispatch lock
        // actions, and 1 opens LockerSettingActivity for a goods item; any other type does
        // nothing.
        switch (eventType) {
            case 0: {
                LockerLauncher.openLockerSettings(context, 19);
                break;
            }
            case 1: {
                if (target != null) {
                    // When eventType is 1, target must be a GoodsModel or the cast throws
                    // ClassCastException. Only its goodsId is passed on, under the same extra_data
                    // key the wallpaper path uses.
                    GoodsModel goods = (GoodsModel) target;
                    Intent intent = new Intent(context, LockerSettingActivity.class);
                    intent.putExtra("extra_from", 16);
                    intent.putExtra("extra_data", goods.goodsId);
                    PendingUnlockAction.getInstance().launchIntent(context, intent);
                }
                break;
            }
            case 2: {
                LockerLauncher.openLockerSettings(context, 20);
                break;
            }
            case 3: {
                LockerLauncher.openLockerSettings(context, 17);
                break;
            }
            case 4: {
                LockerLauncher.openLockerSettings(context, 18);
                break;
            }
            case 5: {
                LockerLauncher.dispatchLockAction(context, 20);
                break;
            }
            case 6: {
                LockerLauncher.dispatchLockAction(context, 21);
                break;
            }
        }
    }

    @Override
    public void onPageOpened(Context context, String flag) {
        if (context != null && !TextUtils.isEmpty(flag)) {
            // Event 22 is sent with the flag only when both context and flag are present.
            LockerLauncher.dispatchLockEventWithData(context, 22, flag);
        }
    }
}
