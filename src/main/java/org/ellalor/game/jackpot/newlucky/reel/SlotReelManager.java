/*
 * Holds three slot reels as lists of drawable resource ids, a stop index for each reel, and a
 * cache of symbol drawables. shuffleReels rebuilds all three reels through generateReel and
 * records where slotIcon3 sits in each, so getReel and getStopIndex give useful values only after
 * it has run. ResourceLoadTask calls shuffleReels and then preloadDrawables on its worker thread.
 * getCachedDrawable serves from the cache that preloadDrawables fills, and reset empties the
 * reels, the indices and the cache together.
 */
package org.ellalor.game.jackpot.newlucky.reel;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.ellalor.game.jackpot.newlucky.res.LuckyResId;

public class SlotReelManager {
    private static SlotReelManager instance;

    private SlotReelManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one shared instance.
     */
    public static synchronized SlotReelManager getInstance() {
        if (instance == null) {
            instance = new SlotReelManager();
        }
        return instance;
    }

    /**
     * 左转盘物品券表
     */
    private List<Integer> leftReel = new ArrayList<>();

    /**
     * 右转盘物品券表
     */
    private List<Integer> rightReel = new ArrayList<>();

    /**
     * 中间转盘物品券表
     */
    private List<Integer> middleReel = new ArrayList<>();

    /**
     * 物品图片缓存
     */
    private final ConcurrentHashMap<Integer, Drawable> drawableCache =
            new ConcurrentHashMap<Integer, Drawable>();

    /**
     * 左、中、右转盘停止索引
     */
    private int leftStopIndex;
    private int middleStopIndex;
    private int rightStopIndex;

    /**
     * 物品结果值范围
     */
    List<Integer> symbols = Arrays.asList(
            LuckyResId.slotIcon1,
            LuckyResId.slotIcon2,
            LuckyResId.slotIcon3,
            LuckyResId.slotIcon4,
            LuckyResId.slotIcon5,
            LuckyResId.slotIcon6,
            LuckyResId.slotIcon7,
            LuckyResId.slotIcon8,
            LuckyResId.slotIcon9
    );


    /**
     * Returns the live field list, not a copy; shuffleReels and reset clear and refill these same
     * list objects, so a caller holding one sees later changes.
     */
    public List<Integer> getReel(WheelPosition pos) {
        switch (pos) {
            case LEFT:
                return leftReel;
            case MIDDLE:
                return middleReel;
            case RIGHT:
                return rightReel;
        }
        return null;
    }

    /**
     * 随机生成转盘的，每个物品对应的val
     */
    private List<Integer> generateReel() {

        List<Integer> reels = new ArrayList<>();
        reels.addAll(symbols);
        //打乱数组
        Collections.shuffle(reels);

        // len is read before any entries are appended, so only the shuffled first entries are
        // visited. Each of them except slotIcon3 gets one extra copy at the end, which makes
        // slotIcon3 half as likely as the others. With nine symbols the reel holds 9 + 8 = 17
        // entries: a shuffle starting s5, s3, s1 gains s5, s1 and so on at positions 9 to 16.
        int len = reels.size();
        for (int i = 0; i < len; i++) {
            //除了3，其它id再多添加一条进入reel里，也就是机会大点
            if (reels.get(i) != LuckyResId.slotIcon3) {
                reels.add(reels.get(i));
            }
        }
        return reels;
    }

    /**
     * 预加载一些图片资源数据
     */
    public void preloadDrawables(Context appCtx) {
        // Decodes each symbol drawable from the app resources into drawableCache, keyed by
        // resource id.
        for (int index = 0, count = symbols.size(); index < count; index++) {
            int key = symbols.get(index);
            //预加载图片
            Drawable drawable = appCtx.getResources().getDrawable(key);
            if (drawable != null) {
                drawableCache.put(key, drawable);
            }
        }
    }

    public Drawable getCachedDrawable(Context context, int resId) {
        // An empty cache means preloadDrawables has not run since construction or the last reset,
        // so nothing is loaded here.
        if (drawableCache == null || drawableCache.isEmpty()) {
            return null;
        }
        Drawable drawable = drawableCache.get(resId);
        // A miss on a non-empty cache, such as a non-symbol id, is loaded from resources and kept
        // for later calls.
        if (drawable == null) {
            drawable = context.getResources().getDrawable(resId);
            if (drawable != null) {
                drawableCache.put(resId, drawable);
            }
        }
        return drawable;
    }

    /**
     * 获取reel的结果
     */
    public int getStopIndex(WheelPosition pos) {
        switch (pos) {
            case LEFT:
                return leftStopIndex;
            case MIDDLE:
                return middleStopIndex;
            case RIGHT:
                return rightStopIndex;
            default:
                return 0;
        }
    }

    /**
     * Also empties the drawable cache, so getCachedDrawable returns null until preloadDrawables runs
     * again.
     */
    public void reset() {
        leftReel.clear();
        leftStopIndex = 0;
        middleReel.clear();
        middleStopIndex = 0;
        rightReel.clear();
        rightStopIndex = 0;
        if (drawableCache != null) {
            drawableCache.clear();
        }
    }

    /**
     * 重新生成三个转盘，并记录各转盘中物品3的索引
     */

    public void shuffleReels() {
        // Copying into the existing field list keeps lists already returned by getReel current.
        List<Integer> newLeft = generateReel();
        leftReel.clear();
        leftReel.addAll(newLeft);

        //记录左转盘指向物品3的索引
        int leftSize = newLeft.size();
        // Takes the first slotIcon3 entry. Copies are appended only for other symbols, so it lies
        // in the shuffled front part and the index is 0 to 8 for nine symbols. If no match is
        // found, the previous index stays.
        for (int i = 0; i < leftSize; i++) {
            if (newLeft.get(i) == LuckyResId.slotIcon3) {
                leftStopIndex = i;
                break;
            }
        }

        List<Integer> newMiddle = generateReel();
        middleReel.clear();
        middleReel.addAll(newMiddle);

        //记录中间转盘指向物品3的索引
        for (int i = 0; i < leftSize; i++) {
            if (newMiddle.get(i) == LuckyResId.slotIcon3) {
                middleStopIndex = i;
                break;
            }
        }

        List<Integer> newRight = generateReel();
        rightReel.clear();
        rightReel.addAll(newRight);

        //记录右转盘指向物品3的索引
        for (int i = 0; i < leftSize; i++) {
            if (newRight.get(i).equals(LuckyResId.slotIcon3)) {
                rightStopIndex = i;
                break;
            }
        }
    }
}
