/*
 * Builds and persists the card list. On first run, createItemList takes the default type order,
 * drops type 10, skips type 9 unless a special app is installed, saves the result and clears the
 * first-run flag. Later runs read the saved types and insert type 11 once. getThroneItems wraps
 * that list with the date card (0) on top and the edit card (2) at the bottom. getAvailableItems
 * puts an add placeholder (1) above the visible cards, followed by the hidden types. Also holds
 * view helpers, a recent-apps usage query and a random goods picker.
 */
package com.taldario.throne.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.taldario.common.util.CommonUtils;
import com.taldario.common.util.DensityUtils;
import com.taldario.core.apps.PackageQueries;
import com.taldario.throne.holder.ThroneViewHolder;
import com.taldario.throne.model.CardItem;
import com.taldario.throne.prefs.ThroneBoxStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.ellalor.credit.entity.GoodsModel;

/**
 * 部分常用工具方法
 */
public class ThroneUtils {

    /**
     * Calling this can write storage. So both getThroneItems and getAvailableItems may persist
     * state on first run, and getAvailableItems may do so when the point card is inserted.
     */
    private static List<CardItem> createItemList(Context context) {
        List<CardItem> cards = new ArrayList<>();
        // A missing flag counts as first run.
        boolean isFirst = ThroneBoxStorage.getBoolean(context, "key_throne_is_first", true);
        if (isFirst) {
            List<Integer> types = new ArrayList<>(ThroneViewHolder.itemIds);
            // Type 10 isn't shown by default, but getAvailableItems still lists it as a hidden
            // card.
            types.remove(Integer.valueOf(10));

            for (Integer v : types) {
                if (v == 9 && !hasSpecialAppInstalled(context)) {
                    continue;
                }
                CardItem card = new CardItem();
                card.visible = true;
                card.type = v;
                cards.add(card);
            }
            // Saves the defaults so that later runs read them back through getShowSlots.
            saveVisibleItems(context,cards);

            ThroneBoxStorage.putBoolean(context,"key_throne_is_first",false);

        } else {

            // This list may be changed in place by insertPointItem before the cards are built from
            // it.
            List<Integer> types = ThroneBoxStorage.getShowSlots(context);
            insertPointItem(context,types);
            for (Integer v : types) {
                CardItem card = new CardItem();
                card.visible = true;
                card.type = v;
                cards.add(card);
            }
        }
        return cards;
    }


    /**
     * Inserts type 11 at most once, tracked by a stored flag. It is skipped for a null list, when
     * 11 is already present, or once the flag is set. Example: [3, 7, 6] becomes [3, 7, 11, 6],
     * [3] becomes [3, 11], and an empty list becomes [11].
     */
    private static void insertPointItem(Context context, List<Integer> slots) {
        if (slots == null || slots.contains(11)) {
            return;
        }
        boolean hasInsertedPointItem = ThroneBoxStorage.getBoolean(context, "key_throne_h_i_point", false);
        if (!hasInsertedPointItem) {
            //默认一上来就插入到第三的位置
            int index = slots.size() <= 2 ? slots.size() : 2;
            slots.add(index, Integer.valueOf(11));
            ThroneBoxStorage.putBoolean(context, "key_throne_h_i_point", true);
            saveIdList(context, slots);
        }
    }


    /**
     * Writes the same key in the same JSON form as saveVisibleItems. The LinkedHashSet keeps order
     * and drops duplicates, so [3, 3, 7] is stored as ["3","7"].
     */
    private static void saveIdList(Context context, List<Integer> types) {
        if (types == null) {
            return;
        }

        Set<String> ids = new LinkedHashSet<>();
        for (Integer v : types) {
            ids.add(v + "");
        }
        ThroneBoxStorage.putString(context, "key_throne_box_show_s", new JSONArray(ids).toString());
    }

    public static List<CardItem> getThroneItems(Context context) {
        // The date card is inserted and the edit card appended; adding at items.size() is a plain
        // append.
        List<CardItem> items = createItemList(context);
        //时间和日期一直显示在顶部
        CardItem date = new CardItem();
        date.type = 0;
        items.add(0, date);
        //编辑
        CardItem edit = new CardItem();
        edit.type = 2;
        items.add(items.size(), edit);
        return items;
    }

    /**
     * Type codes in itemIds that aren't among the visible cards become hidden cards, in itemIds
     * order. The result is [add (1), visible cards..., hidden cards...]. Example: visible [3, 7]
     * with itemIds [3, 7, 11, 6, 9, 5, 10] gives [1, 3, 7, 11, 6, 9, 5, 10], with the last five
     * not visible.
     */
    public static List<CardItem> getAvailableItems(Context context) {
        List<CardItem> allItems = new ArrayList<>();

        List<CardItem> visibleItems = createItemList(context);
        List<Integer> ids = new ArrayList<>(ThroneViewHolder.itemIds);

        for (int i = 0; i < ids.size(); i++) {
            boolean hasVisible = false;
            Integer id = ids.get(i);
            for (int j = 0; j < visibleItems.size(); j++) {
                CardItem item = visibleItems.get(j);
                if (id == item.type) {
                    hasVisible = true;
                }
            }
            if (!hasVisible) {
                CardItem item = new CardItem();
                item.visible = false;
                item.type = id;
                allItems.add(item);
            }
        }
        //顶部添加空的占位View
        allItems.addAll(0, visibleItems);
        CardItem add = new CardItem();
        add.type = 1;
        allItems.add(0, add);
        return allItems;
    }

    /**
     * Keeps only visible cards other than date (0), add placeholder (1) and edit (2), in list
     * order and without duplicates. A null or empty list stores null rather than an empty array.
     */
    public static void saveVisibleItems(Context context, List<CardItem> items) {
        if (items != null && items.size() > 0) {
            Set<String> ids = new LinkedHashSet<>();
            for (CardItem item : items) {
                if (item.type != 0 && item.type != 2 && item.type != 1) {
                    if (item.visible) {
                        ids.add(item.type + "");
                    }
                }
            }
            //最后保存
            ThroneBoxStorage.putString(context, "key_throne_box_show_s", new JSONArray(ids).toString());
        } else {
            ThroneBoxStorage.putString(context, "key_throne_box_show_s", null);
        }
    }

    /**
     * Returns the view's center in screen coordinates, shifted up by 25dp, or null for a null
     * view. Example: a 100x40 view at (10, 200), where 25dp is 50px, gives (60, 170).
     */
    public static Point getViewCenter(View view) {
        if (view == null) {
            return null;
        }
        int[] pt = {0, 0};
        view.getLocationOnScreen(pt);
        pt[1] -= DensityUtils.dpToPx(view.getContext(), 25);
        return new Point(pt[0] + view.getWidth() / 2, pt[1] + view.getHeight() / 2);
    }

    /**
     * 先淡出，结束时回调listener，再淡入
     */
    public static void fadeSwap(final View view, final Animator.AnimatorListener listener) {
        // Fade-out takes 100 ms and fade-in 300 ms. The caller's listener gets only
        // onAnimationEnd, which runs while the view is fully transparent, so content changed there
        // appears during the fade-in.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0);
        alphaAnim.setDuration(100);
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                //fade in
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
                alphaAnim.setDuration(300);
                alphaAnim.start();
            }
        });
        alphaAnim.start();
    }

    /**
     * Returns null without usage access and an empty list when there are no stats. Otherwise it
     * returns up to count distinct launchable package names, most recent first, excluding home
     * apps and this app.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static List<String> getRecentUsedApps(Context context, final int count) {
        if (!CommonUtils.hasUsageAccess(context)) {
            return null;
        }
        UsageStatsManager statsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();
        //最近1小时的
        List<UsageStats> stats = statsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, endTime - 3600 * 1000, endTime);
        List<String> usedApps = new ArrayList<>();
        if (stats == null || stats.size() <= 0) {
            return usedApps;
        }
        PackageManager pm = context.getPackageManager();
        //过滤掉home app
        List<String> homes = PackageQueries.getHomePackageNames(context);
        //按照时间排序
        Collections.sort(stats, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats lhs, UsageStats rhs) {
                if (lhs.getLastTimeUsed() < rhs.getLastTimeUsed()) {
                    return 1;
                } else if (lhs.getLastTimeUsed() > rhs.getLastTimeUsed()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        for (UsageStats us : stats) {
            String packageName = us.getPackageName();
            if (homes.contains(packageName)) {
                continue;
            }
            if (TextUtils.equals(packageName, context.getPackageName())) {
                continue;
            }
            //没有启动界面不处理
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                continue;
            }
            // A package can appear in more than one stats bucket, so repeats are skipped before
            // the size check.
            if (usedApps.contains(packageName)) {
                continue;
            }
            // Stops the scan once count names have been collected.
            if (usedApps.size() >= count) {
                break;
            }
            usedApps.add(packageName);
        }
        if (usedApps.size() > count) {
            usedApps = usedApps.subList(0, count);
        }
        return usedApps;
    }

    /**
     * Maps the saved slot types to report names. Returns null on first run, when the first-run
     * flag is still unset. Types without a case, such as 0, 1 or 2, produce no name.
     */
    public static ArrayList<String> getItemNames(Context context) {
        boolean isFirst = ThroneBoxStorage.getBoolean(context, "key_throne_is_first", true);
        if (!isFirst) {
            List<Integer> itemIds = ThroneBoxStorage.getShowSlots(context);
            ArrayList<String> names = new ArrayList<>();
            for (Integer id : itemIds) {
                switch (id) {
                    case 6:
                        names.add("throne_game");
                        break;
                    case 5:
                        names.add("throne_calender");
                        break;
                    case 9:
                        names.add("throne_chat");
                        break;
                    case 7:
                        names.add("throne_wallpaper");
                        break;
                    case 3:
                        names.add("throne_weather");
                        break;
                    case 11:
                        names.add("throne_point");
                        break;
                    case 4:
                        names.add("throne_apps");
                        break;
                    case 10:
                        names.add("throne_weather_big");
                        break;
                }
            }
            return names;
        }
        return null;
    }

    /**
     * 检测是否安装了特殊应用
     */
    public static boolean hasSpecialAppInstalled(Context context) {
        // True when either of the two package checks succeeds.
        boolean hasPrimaryApp = ThroneUtils.isPackageInstalled(context, new String(new byte[]
                {}));
        boolean hasSecondaryApp = ThroneUtils.isPackageInstalled(context, new String(new byte[]
                {}));
        return hasPrimaryApp || hasSecondaryApp;
    }

    /**
     * Scans every installed package and compares names one by one; packageName must be non-null.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Holds the context's monitor during the query, so concurrent calls on the same context
        // run one at a time.
        synchronized (context) {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            if (packages == null) {
                return false;
            }
            for (int i = 0; i < packages.size(); i++) {
                String pkgName = packages.get(i).packageName;
                if (packageName.equals(pkgName)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns null when there are no goods and the list itself when it has three or fewer.
     * Otherwise it returns three distinct goods picked at random, with distinctness judged by
     * GoodsModel's equals through contains.
     */
    public static List<GoodsModel> getRandomGoods(Context context) {
        List<GoodsModel> goods = GoodsModel.getAllGoods(context);
        if (goods == null || goods.isEmpty()) {
            return null;
        }
        if (goods.size() <= 3) {
            return goods;
        }
        List<GoodsModel> res = new ArrayList<>();
        // Draws repeatedly and skips repeats until three different goods are held. Example: with
        // five goods, a repeated pick is skipped and another index is drawn.
        while (res.size() < 3) {
            GoodsModel g = goods.get(new Random().nextInt(goods.size()));
            if (!res.contains(g)) {
                res.add(g);
            }
        }
        return res;
    }
}
