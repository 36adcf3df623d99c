/*
 * Lazily creates one instance that fits a 9:16 layout inside the physical screen and keeps a scale
 * factor relative to a 720-unit-wide design. measureScreen must run first: until then scaleFactor
 * is 0, so every size getter returns an empty rect. After that, each getter multiplies fixed
 * design-unit sizes by the scale factor and truncates them to whole pixels. The offset helpers
 * combine those sizes with the gap between the screen and the layout to place content.
 */
package org.ellalor.game.jackpot.newlucky.reel;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenMetrics {
    private static ScreenMetrics instance;
    private Context context;
    private float scaleFactor;
    private float screenWidth;
    private float screenHeight;
    private float layoutWidth;
    private float layoutHeight;
    /**
     * Set in the constructor to half the system density, so a device reporting 2.0 stores 1.0.
     */
    private float density = 1.0f;

    public static synchronized ScreenMetrics getInstance(Context context) {
        ScreenMetrics screenMetrics;
        synchronized (ScreenMetrics.class) {
            if (instance == null) {
                instance = new ScreenMetrics(context);
            }
            screenMetrics = instance;
        }
        return screenMetrics;
    }

    private ScreenMetrics(Context context) {
        this.context = context.getApplicationContext();
        this.density = this.context.getResources().getDisplayMetrics().density / 2.0f;
    }

    /**
     * Starts from getMetrics, then on API 16+ overrides the result with the maximum of the current
     * size range. On API 17+ it overrides again with getRealSize. If an exception is thrown,
     * whatever was read so far is returned, possibly 0x0.
     */
    private Point measureRealSize(WindowManager windowManager) {
        int realWidth = 0;
        int realHeight = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            realWidth = dm.widthPixels;
            realHeight = dm.heightPixels;
            if (Build.VERSION.SDK_INT >= 16) {
                Point point = new Point();
                Point largest = new Point();
                windowManager.getDefaultDisplay().getCurrentSizeRange(point, largest);
                realHeight = Math.max(largest.x, largest.y);
                realWidth = Math.max(point.x, point.y);
            }
            if (Build.VERSION.SDK_INT >= 17) {
                Point realSize = new Point();
                windowManager.getDefaultDisplay().getRealSize(realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Point(realWidth, realHeight);
    }

    public float toPixels(float size) {
        return this.scaleFactor * size;
    }

    public Point getLayoutSize() {
        return new Point((int) this.layoutWidth, (int) this.layoutHeight);
    }

    public Rect getScaledRect(float width, float height) {
        return new Rect(0, 0, (int) (this.scaleFactor * width), (int) (this.scaleFactor * height));
    }

    public void measureScreen(WindowManager windowManager) {
        float asisWidth;
        float asisHeight;
        float lw;
        float lh;
        Point p = measureRealSize(windowManager);
        // A zero in either dimension counts as a failed measurement and falls back to the resource
        // display metrics.
        if (p.x != 0 && p.y != 0) {
            asisWidth = p.x;
            asisHeight = p.y;
            this.screenWidth = asisWidth;
            this.screenHeight = asisHeight;
        } else {
            asisWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            asisHeight = this.context.getResources().getDisplayMetrics().heightPixels;
            this.screenWidth = asisWidth;
            this.screenHeight = asisHeight;
        }
        // Fit a 9:16 layout into the screen
        if (asisHeight * 0.5625f > asisWidth) {
            // Tall screen, e.g. 1080x2340: 2340*0.5625=1316.25 exceeds 1080, so the layout becomes
            // 1080x1920; a 1080x1800 screen takes the other branch and gets 1012.5x1800.
            lw = asisWidth;
            lh = asisWidth / 0.5625f;
        } else {
            lw = asisHeight * 0.5625f;
            lh = asisHeight;
        }
        // Scale is relative to a 720-unit design width, so the 1080x1920 layout gives 1.5.
        this.scaleFactor = lw / 720.0f;
        this.layoutWidth = lw;
        this.layoutHeight = lh;
    }

    public Point getScreenSize() {
        return new Point((int) this.screenWidth, (int) this.screenHeight);
    }

    public float getScale() {
        return this.scaleFactor;
    }

    public float getDensity() {
        return this.density;
    }

    public Rect getPanelRect() {
        // With scale 1.5 and density 1.0: w=1005-70=935, width=(int)(935*1.0566666)=987,
        // height=(int)(987/1.2554456)=786.
        float w = (this.scaleFactor * 670.0f) - (this.density * 70.0f);
        int width = (int) (w * 1.0566666f);
        int height = (int) (width / 1.2554456f);
        return new Rect(0, 0, width, height);
    }

    public Rect getCardRect() {
        return new Rect(0, 0, (int) (280.0f * this.scaleFactor), (int) (360.0f * this.scaleFactor));
    }

    public Rect getSideRect() {
        return new Rect(0, 0, (int) (120.0f * this.scaleFactor), (int) (507.09998f * this.scaleFactor));
    }

    public Rect getLightRect() {
        return new Rect(0, 0, (int) (28.0f * this.scaleFactor), (int) (184.0f * this.scaleFactor));
    }

    public Rect getIconRect() {
        return new Rect(0, 0, (int) (98.0f * this.scaleFactor), (int) (107.0f * this.scaleFactor));
    }

    public Rect getButtonRect() {
        return new Rect(0, 0, (int) (168.0f * this.scaleFactor), (int) (140.0f * this.scaleFactor));
    }

    public Rect getTitleBarRect() {
        return new Rect(0, 0, (int) (418.0f * this.scaleFactor), (int) (22.0f * this.scaleFactor));
    }

    public Rect getHeaderRect() {
        return new Rect(0, 0, (int) (516.0f * this.scaleFactor), (int) (136.0f * this.scaleFactor));
    }

    public Rect getBoardRect() {
        return new Rect(0, 0, (int) (664.0f * this.scaleFactor), (int) (336.0f * this.scaleFactor));
    }

    public Rect getFooterRect() {
        return new Rect(0, 0, (int) (596.0f * this.scaleFactor), (int) (96.0f * this.scaleFactor));
    }

    public Rect getDialogRect() {
        // Uses the larger of scale and density, e.g. scale 0.75 with density 1.5 gives 420x120
        // rather than 210x60.
        float df = Math.max(this.scaleFactor, this.density);
        return new Rect(0, 0, (int) (280.0f * df), (int) (80.0f * df));
    }

    public Rect getTallRect() {
        return new Rect(0, 0, (int) (164.0f * this.scaleFactor), (int) (324.0f * this.scaleFactor));
    }

    public Rect getNarrowRect() {
        return new Rect(0, 0, (int) (30.0f * this.scaleFactor), (int) (324.0f * this.scaleFactor));
    }

    public Rect getLargePanelRect() {
        return new Rect(0, 0, (int) (670.0f * this.scaleFactor), (int) (496.0f * this.scaleFactor));
    }

    public Rect getFullRect() {
        return new Rect(0, 0, (int) (655.0f * this.scaleFactor), (int) (610.0f * this.scaleFactor));
    }

    public Rect getWideRect() {
        return new Rect(0, 0, (int) (590.0f * this.scaleFactor), (int) (146.0f * this.scaleFactor));
    }

    public Rect getTallCardRect() {
        return new Rect(0, 0, (int) (280.0f * this.scaleFactor), (int) (425.0f * this.scaleFactor));
    }

    public int getTopOffset() {
        // Each term is truncated separately, so the result differs from scaling a summed design
        // value. At scale 1.5 on a 2340 screen with a 1920 layout the terms are
        // 210+42+219-4+66+243-72=704. The -4.5 term truncates toward zero to -4.
        return ((getScreenSize().y - getLayoutSize().y) / 2) + ((int) (getScale() * 28.0f)) + getWideRect().height() + ((int) (getScale() * (-3.0f))) + ((int) (44.0f * getScale())) + (getTallRect().height() / 2) + ((-((int) (96.0f * this.scaleFactor))) / 2);
    }

    public int getLeftOffset() {
        // Centres a 670-unit width across the full screen width rather than the layout; with 1080
        // pixels at scale 1.5 this gives (1080-1005)/2=37.
        return ((int) (this.screenWidth - (670.0f * this.scaleFactor))) / 2;
    }

    public int getTextOffset() {
        // Matches the first terms of getTopOffset but subtracts a flat 3 pixels instead of a
        // scaled 3.
        return ((int) (getScale() * 28.0f)) + getWideRect().height() - 3;
    }
}
