/*
 * Builds the slot machine screen from one inflated layout, then overrides how that layout sizes
 * and places its main children, using pixel rectangles and scale factors from ScreenMetrics.
 * onMeasure lets FrameLayout measure everything and then re-measures each key child to an exact
 * size. onLayout lets FrameLayout place the children and then moves each one to coordinates
 * derived from the large panel rectangle, the wheel top offset and the screen width. Later
 * positions build on earlier ones: title and score stack under the wheel row. Skin drawables come
 * only from applySkin, which nothing in this class calls, so an owner must invoke it.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.newlucky.reel.ScreenMetrics;
import org.ellalor.game.jackpot.newlucky.res.LuckyResId;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;

public class SlotMachineView extends FrameLayout {
    private Context appContext;
    private ScoreView scoreView;
    private View scoreTitle;
    private NewJoypadView joypadView;
    private LampBulbView machineLightView;
    private FrameLayout wheelRoot1;
    private FrameLayout wheelRoot2;
    private FrameLayout wheelRoot3;
    private ArrowsView wheelArrows1;
    private ArrowsView wheelArrows2;
    private ScoreTicketView resultTicketView;
    private ImageView resultShadow;
    private CityLightLineView cityLightLineView;
    private ImageView holdLight1;
    private ImageView holdLight2;
    private ImageView holdLight3;

    public SlotMachineView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        appContext = context.getApplicationContext();
        LayoutInflater.from(context).inflate(JackpotResources.LayoutResources.new_slot_machine_view, this);
        // Turns off splitting of multi-touch events, so every pointer of a gesture goes to the
        // child that received the first one instead of being spread across the buttons and the
        // joypad.
        setMotionEventSplittingEnabled(false);
        findViews();
    }

    /**
     * Most field types are inferred from the generic findViewById; a layout element of another
     * type would fail with ClassCastException at these assignments.
     */
    private void findViews() {
        wheelRoot1 = findViewById(JackpotResources.IdResources.slot_wheel_root1);
        wheelRoot2 = findViewById(JackpotResources.IdResources.slot_wheel_root2);
        wheelRoot3 = findViewById(JackpotResources.IdResources.slot_wheel_root3);
        scoreView = findViewById(JackpotResources.IdResources.slot_score_view);
        scoreTitle = findViewById(JackpotResources.IdResources.slot_score_title);
        joypadView = findViewById(JackpotResources.IdResources.slot_joypad_view);
        machineLightView = findViewById(JackpotResources.IdResources.slot_machine_light_layout);
        resultTicketView = findViewById(JackpotResources.IdResources.lucky_result_root);
        resultShadow = (ImageView) findViewById(JackpotResources.IdResources.lucky_result_root_shadow);
        cityLightLineView = findViewById(JackpotResources.IdResources.slot_city_light_line);
        wheelArrows1 = findViewById(JackpotResources.IdResources.slot_wheel_arrows1);
        wheelArrows2 = findViewById(JackpotResources.IdResources.slot_wheel_arrows2);
        holdLight1 = findViewById(JackpotResources.IdResources.slot_hold_light1);
        holdLight2 = findViewById(JackpotResources.IdResources.slot_hold_light2);
        holdLight3 = findViewById(JackpotResources.IdResources.slot_hold_light3);
    }

    /**
     * All three hold lights share one Drawable instance from a single getDrawable call.
     */
    private void applyHoldLightDrawables() {
        Drawable holdLight = ResourceFiles.getDrawable(getContext(), LuckyResId.slotMachineHoldLight);
        holdLight1.setImageDrawable(holdLight);
        holdLight2.setImageDrawable(holdLight);
        holdLight3.setImageDrawable(holdLight);
    }

    /**
     * Each wheel root and each arrow strip gets its own getDrawable result rather than a shared
     * object. The city light drawable is loaded by file name and sized to the same 560x258 scaled
     * rectangle that onMeasure gives cityLightLineView, so the two stay consistent only while both
     * use those numbers.
     */
    public void applySkin() {
        wheelRoot1.setForeground(ResourceFiles.getDrawable(appContext, LuckyResId.slotMachineWheelCover));
        wheelRoot2.setForeground(ResourceFiles.getDrawable(appContext, LuckyResId.slotMachineWheelCover));
        wheelRoot3.setForeground(ResourceFiles.getDrawable(appContext, LuckyResId.slotMachineWheelCover));

        ResourceFiles.setBackground(wheelRoot1, ResourceFiles.getDrawable(appContext, LuckyResId.slotMachineWheelBg));
        ResourceFiles.setBackground(wheelRoot2, ResourceFiles.getDrawable(appContext, LuckyResId.slotMachineWheelBg));
        ResourceFiles.setBackground(wheelRoot3, ResourceFiles.getDrawable(appContext, LuckyResId.slotMachineWheelBg));

        wheelArrows1.setBackgroundDrawable(ResourceFiles.getDrawable(appContext, LuckyResId.arrowDark));
        wheelArrows1.setImageDrawable(ResourceFiles.getDrawable(appContext, LuckyResId.arrowLight));

        wheelArrows2.setBackgroundDrawable(ResourceFiles.getDrawable(appContext, LuckyResId.arrowDark));
        wheelArrows2.setImageDrawable(ResourceFiles.getDrawable(appContext, LuckyResId.arrowLight));

        ResourceFiles.setBackground(scoreView, ResourceFiles.getDrawable(appContext, LuckyResId.slotMachineScoreBg));

        applyHoldLightDrawables();

        Rect cityLightLineViewRect = ScreenMetrics.getInstance(appContext).getScaledRect(560f, 258f);
        Drawable drawable = ResourceFiles.loadDrawable(appContext, "slot_machine_city_light.png");
        cityLightLineView.setLightDrawable(drawable, cityLightLineViewRect.width(), cityLightLineViewRect.height());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure fixes this frame's size and gives every child a first measurement. The
        // calls below overwrite the measured size of selected children with EXACTLY specs, and
        // super.onLayout later places children at these overwritten sizes. The frame's own size is
        // not recomputed from them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Rect wheelRect = ScreenMetrics.getInstance(appContext).getTallRect();
        wheelRoot1.measure(View.MeasureSpec.makeMeasureSpec(wheelRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(wheelRect.height(), View.MeasureSpec.EXACTLY));
        wheelRoot2.measure(View.MeasureSpec.makeMeasureSpec(wheelRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(wheelRect.height(), View.MeasureSpec.EXACTLY));
        wheelRoot3.measure(View.MeasureSpec.makeMeasureSpec(wheelRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(wheelRect.height(), View.MeasureSpec.EXACTLY));
        Rect arrowRect = ScreenMetrics.getInstance(appContext).getNarrowRect();
        wheelArrows1.measure(View.MeasureSpec.makeMeasureSpec(arrowRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(arrowRect.height(), View.MeasureSpec.EXACTLY));
        wheelArrows2.measure(View.MeasureSpec.makeMeasureSpec(arrowRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(arrowRect.height(), View.MeasureSpec.EXACTLY));
        // The score view is sized by the dialog rectangle, the same one onLayout uses to center
        // it.
        Rect titleRect = ScreenMetrics.getInstance(appContext).getDialogRect();
        scoreView.measure(View.MeasureSpec.makeMeasureSpec(titleRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(titleRect.height(), View.MeasureSpec.EXACTLY));
        Rect lightRect = ScreenMetrics.getInstance(appContext).getButtonRect();
        holdLight1.measure(View.MeasureSpec.makeMeasureSpec(lightRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lightRect.height(), View.MeasureSpec.EXACTLY));
        holdLight2.measure(View.MeasureSpec.makeMeasureSpec(lightRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lightRect.height(), View.MeasureSpec.EXACTLY));
        holdLight3.measure(View.MeasureSpec.makeMeasureSpec(lightRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lightRect.height(), View.MeasureSpec.EXACTLY));
        Rect joypadRect = ScreenMetrics.getInstance(appContext).getSideRect();
        joypadView.measure(View.MeasureSpec.makeMeasureSpec(joypadRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(joypadRect.height(), View.MeasureSpec.EXACTLY));
        Rect machineLightViewRect = ScreenMetrics.getInstance(appContext).getPanelRect();
        machineLightView.measure(View.MeasureSpec.makeMeasureSpec(machineLightViewRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(machineLightViewRect.height(), View.MeasureSpec.EXACTLY));
        Rect ticketRect = ScreenMetrics.getInstance(appContext).getTallCardRect();
        resultTicketView.measure(View.MeasureSpec.makeMeasureSpec(ticketRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ticketRect.height(), View.MeasureSpec.EXACTLY));
        Rect cityLightLineViewRect = ScreenMetrics.getInstance(appContext).getScaledRect(560f, 258f);
        cityLightLineView.measure(View.MeasureSpec.makeMeasureSpec(cityLightLineViewRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cityLightLineViewRect.height(), View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout first places every child at its measured size. That is why getWidth and
        // getHeight of the ticket, hold lights and joypad are valid further down; the code then
        // re-lays selected children over that placement.
        super.onLayout(changed, left, top, right, bottom);

        Rect panelRect = ScreenMetrics.getInstance(appContext).getLargePanelRect();
        int offsetY = (int) (ScreenMetrics.getInstance(appContext).getScale() * 6);
        int marginX = (int) (ScreenMetrics.getInstance(appContext).getDensity() * 55);
        Rect cityLightLineViewRect = ScreenMetrics.getInstance(appContext).getScaledRect(560f, 258f);
        int wheelTop = ScreenMetrics.getInstance(appContext).getTextOffset();
        int screenWidth = right - left;
        // The city light line starts marginX inside the left edge of the horizontally centered
        // panel, and its bottom sits offsetY below panel height plus wheelTop; marginX scales with
        // density while offsetY scales with getScale.
        int l = (screenWidth - panelRect.width()) / 2 + marginX;
        int t = panelRect.height() + wheelTop - cityLightLineViewRect.height() + offsetY;
        int r = l + cityLightLineViewRect.width();
        int b = t + cityLightLineViewRect.height();
        cityLightLineView.layout(l, t, r, b);

        int offsetPositiveY = (int) (ScreenMetrics.getInstance(appContext).getScale() * 12);
        // The lamp strip keeps the horizontal position FrameLayout gave it and is only moved
        // vertically, so its top lies 12 scaled units above wheelTop.
        l = machineLightView.getLeft();
        t = wheelTop - offsetPositiveY;
        r = machineLightView.getRight();
        b = t + machineLightView.getHeight();
        machineLightView.layout(l, t, r, b);

        Rect wheelRect = ScreenMetrics.getInstance(appContext).getTallRect();
        int wheelWidth = wheelRect.width();
        int wheelHeight = wheelRect.height();
        int wheelMarginX = (int) (ScreenMetrics.getInstance(appContext).getScale() * 55);
        int wheelMarginY = (int) (ScreenMetrics.getInstance(appContext).getScale() * 44);
        // The panel width left after the side margins and three wheels is cut into six equal
        // paddings: two go before the first wheel, one between each pair, and the remainder trails
        // the third. Example: panel 900, wheelMarginX 50 and wheel 200 give (900 - 100 - 600) / 6
        // = 33, so wheel 1 starts 116 pixels into the panel and successive wheels start 233 pixels
        // apart.
        int wheelItemPadding = (panelRect.width() - wheelMarginX * 2 - wheelWidth * 3) / 6;
        l = (screenWidth - panelRect.width()) / 2 + wheelMarginX + wheelItemPadding * 2;
        t = wheelMarginY + wheelTop;
        r = l + wheelWidth;
        b = t + wheelHeight;
        wheelRoot1.layout(l, t, r, b);

        // Arrows sit centered in the gap between two wheels
        Rect arrowNarrowRect = ScreenMetrics.getInstance(appContext).getNarrowRect();
        // The rect's right edge is taken as the arrow width. With padding 33 and arrow width 20,
        // halfPadding 16 and halfArrow 10 put the arrow's left edge 6 pixels past the wheel's
        // right edge; each arrow spans the wheels' full height.
        int arrowWidth = arrowNarrowRect.right;
        int halfPadding = wheelItemPadding / 2;
        int halfArrow = arrowWidth / 2;
        int arrowLeft = r + halfPadding - halfArrow;
        wheelArrows1.layout(arrowLeft, t, arrowLeft + arrowWidth, b);

        // Each later wheel starts one padding after the previous wheel's right edge, and r moves
        // with it so the next arrow is computed from the new wheel.
        l = r + wheelItemPadding;
        r = l + wheelWidth;
        wheelRoot2.layout(l, t, r, b);

        arrowLeft = r + halfPadding - halfArrow;
        wheelArrows2.layout(arrowLeft, t, arrowLeft + arrowWidth, b);

        l = r + wheelItemPadding;
        r = l + wheelWidth;
        wheelRoot3.layout(l, t, r, b);

        // Title and score are centered within the panel rather than the whole screen, and stack
        // under the wheel row: each top is the previous bottom.
        l = (screenWidth - panelRect.width()) / 2 + (panelRect.width() - scoreTitle.getMeasuredWidth()) / 2;
        r = l + scoreTitle.getMeasuredWidth();
        t = b;
        b = t + scoreTitle.getMeasuredHeight();
        scoreTitle.layout(l, t, r, b);

        Rect dialogRect = ScreenMetrics.getInstance(appContext).getDialogRect();
        l = (screenWidth - panelRect.width()) / 2 + (panelRect.width() - dialogRect.width()) / 2;
        r = l + dialogRect.width();
        t = b;
        b = t + dialogRect.height();
        scoreView.layout(l, t, r, b);

        int resultMarginTop = (int) (ScreenMetrics.getInstance(appContext).getScale() * 170);
        Rect titleBarRect = ScreenMetrics.getInstance(appContext).getTitleBarRect();
        // The ticket is centered on the screen by its current width and stretched down to the
        // bottom argument. Its top sits below the panel, wheelTop, a 170-unit scaled margin and
        // the title bar height, pulled up by 2.2 dp.
        l = (screenWidth - resultTicketView.getWidth()) / 2;
        t = panelRect.height() + wheelTop + resultMarginTop + titleBarRect.height() -
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.20f, getContext().getResources().getDisplayMetrics());
        r = l + resultTicketView.getWidth();
        b = bottom;
        resultTicketView.layout(l, t, r, b);

        // The shadow is a 3.6 dp strip across the top edge of the ticket, with the same horizontal
        // span.
        int shadowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.6f, getContext().getResources().getDisplayMetrics());
        b = t + shadowHeight;
        resultShadow.layout(l, t, r, b);

        int holdLightPaddingX = (int) (ScreenMetrics.getInstance(appContext).getScale() * 18);
        int holdLightPaddingY = (int) (ScreenMetrics.getInstance(appContext).getScale() * 8);
        int holdLightWidth = holdLight1.getWidth();
        int holdLightHeight = holdLight1.getHeight();
        // The three lights and two gaps form a row centered on the screen: screen 1080, light 100
        // and gap 18 give (1080 - 300 - 36) / 2 = 372, so the lights start at 372, 490 and 608.
        // All share one top, 8 scaled units above panel height plus wheelTop.
        l = (screenWidth - holdLightWidth * 3 - holdLightPaddingX * 2) / 2;
        t = panelRect.height() + wheelTop - holdLightPaddingY;
        r = l + holdLightWidth;
        b = t + holdLightHeight;
        holdLight1.layout(l, t, r, b);
        l += holdLightWidth + holdLightPaddingX;
        r = l + holdLightWidth;
        holdLight2.layout(l, t, r, b);
        l += holdLightWidth + holdLightPaddingX;
        r = l + holdLightWidth;
        holdLight3.layout(l, t, r, b);

        int joypadTopHeight = (int) (ScreenMetrics.getInstance(appContext).getScale() * 405);
        int joypadTopMarginSide = (int) (ScreenMetrics.getInstance(appContext).getScale() * 17);
        // The joypad is centered on a point joypadTopMarginSide inside the panel's right edge and
        // 405 scaled units below wheelTop. It therefore overhangs the panel's right edge whenever
        // its half width exceeds that margin.
        l = (screenWidth - panelRect.width()) / 2 + panelRect.width() - joypadTopMarginSide - joypadView.getWidth() / 2;
        t = joypadTopHeight - joypadView.getHeight() / 2 + wheelTop;
        r = l + joypadView.getWidth();
        b = t + joypadView.getHeight();
        joypadView.layout(l, t, r, b);
    }
}
