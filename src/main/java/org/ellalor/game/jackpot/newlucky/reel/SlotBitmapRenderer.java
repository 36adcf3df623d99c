/*
 * Paints the fixed, non-moving layers of the slot machine into one ARGB bitmap sized to the layout
 * that ScreenMetrics reports. createBackground draws the layers in a fixed order, so each later
 * drawable covers the earlier ones: shadow, header border, panel border, panel top content, bottom
 * wing, bonus border, title bar, logo star and header text, then optionally the light and the hold
 * buttons. The positions are chained. Each layer's top comes from an earlier layer's edge plus a
 * margin multiplied by the scale. Every layer is centred horizontally as (layout width − layer
 * width) / 2.
 */
package org.ellalor.game.jackpot.newlucky.reel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.newlucky.res.LuckyResId;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;

/**
 * Slot machine background renderer.
 * Draws the static parts of the slot machine into one bitmap of the layout size.
 */
public class SlotBitmapRenderer {

    /**
     * Creates background bitmap of the slot machine.
     *
     * @param context
     * @param hideLight whether we should hide light and buttons in the background bitmap
     * @return background bitmap
     */
    public static Bitmap createBackground(Context context, boolean hideLight) {
        // Stays null if ScreenMetrics or createBitmap throws, and in that case the caller gets
        // null instead of a bitmap.
        Bitmap result = null;

        try {
            final Point layoutSize = ScreenMetrics.getInstance(context).getLayoutSize();

            result = Bitmap.createBitmap(layoutSize.x, layoutSize.y, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);

            // background shadow
            Drawable abaloneShadow = ResourceFiles.loadDrawable(context, "luky_bg_shadow.png");
            // The shadow is optional, and a missing file just skips it. Its top is 28 × scale plus
            // the wide rect height, which is where the header border ends.
            if (abaloneShadow != null) {
                Rect drawableRect = ScreenMetrics.getInstance(context).getScaledRect(720, 1120);
                // Centring example: with a 1080 px layout and a 720 px wide scaled rect, left =
                // (1080 − 720) / 2 = 180.
                int left = (layoutSize.x - drawableRect.width()) / 2;
                int top = (int) (ScreenMetrics.getInstance(context).getScale() * 28) + ScreenMetrics.getInstance(context).getWideRect().height();
                abaloneShadow.setBounds(left, top, left + drawableRect.width(), top + drawableRect.height());
                abaloneShadow.draw(canvas);
            }

            // header border
            Rect borderRect = ScreenMetrics.getInstance(context).getWideRect();
            int borderLeft = (layoutSize.x - borderRect.width()) / 2;
            int borderTop = (int) (ScreenMetrics.getInstance(context).getScale() * 28);
            int borderRight = (borderLeft + borderRect.width());
            int borderBottom = (borderTop + borderRect.height());
            Drawable headerBorder = ResourceFiles.getDrawable(context, LuckyResId.headerBorderRes);
            headerBorder.setBounds(borderLeft, borderTop, borderRight, borderBottom);
            headerBorder.draw(canvas);

            // panel border
            Rect panelBorderRect = ScreenMetrics.getInstance(context).getLargePanelRect();
            // The negative offset lifts the panel border 3 × scale above the header border's
            // bottom, so the two overlap and leave no gap.
            int panelBorderTopOffset = -(int) (ScreenMetrics.getInstance(context).getScale() * 3);
            int panelBorderLeft = (layoutSize.x - panelBorderRect.width()) / 2;
            int panelBorderTop = borderBottom + panelBorderTopOffset;
            int panelBorderRight = (panelBorderLeft + panelBorderRect.width());
            int panelBorderBottom = (panelBorderTop + panelBorderRect.height());
            Drawable panelBorder = ResourceFiles.getDrawable(context, LuckyResId.panelBorderRes);
            panelBorder.setBounds(panelBorderLeft, panelBorderTop, panelBorderRight, panelBorderBottom);
            panelBorder.draw(canvas);

            // panel top content
            Rect panelTopContentRect = ScreenMetrics.getInstance(context).getScaledRect(560, 482);
            // These paddings are multiplied by density, not scale. The width is the panel border's
            // width minus 55 × density on each side, so only the height of the scaled 560×482 rect
            // is used.
            int panelTopContentHorizontalPadding = (int) (ScreenMetrics.getInstance(context).getDensity() * 55);
            int panelTopContentVerticalPadding = (int) (ScreenMetrics.getInstance(context).getDensity() * 16);
            int panelTopContentLeft = panelBorderLeft + panelTopContentHorizontalPadding;
            int panelTopContentTop = panelBorderTop + panelTopContentVerticalPadding;
            int panelTopContentRight = panelBorderRight - panelTopContentHorizontalPadding;
            int panelTopContentBottom = panelTopContentTop + panelTopContentRect.height();
            Drawable topContent = ResourceFiles.loadDrawable(context, "slot_machine_top_content.jpg");
            // If the image cannot be loaded, an opaque solid colour fills the same bounds so the
            // area is not left transparent.
            if (topContent == null) {
                topContent = new ColorDrawable(0xFF141212);
            }
            topContent.setBounds(panelTopContentLeft, panelTopContentTop, panelTopContentRight, panelTopContentBottom);
            topContent.draw(canvas);

            // bottom wing
            Rect fullContentRect = ScreenMetrics.getInstance(context).getFullRect();
            int bottomLeft = (layoutSize.x - fullContentRect.width()) / 2;
            // The wing starts exactly at the panel border's bottom. bottomTop anchors the bonus
            // border, title bar and header text, and bottomBottom anchors the logo star.
            int bottomTop = panelBorderBottom;
            int bottomRight = bottomLeft + fullContentRect.width();
            int bottomBottom = bottomTop + fullContentRect.height();
            Drawable bottomWing = ResourceFiles.getDrawable(context, LuckyResId.bottomWingRes);
            bottomWing.setBounds(bottomLeft, bottomTop, bottomRight, bottomBottom);
            bottomWing.draw(canvas);

            // small border (bonus)
            Rect smallBorderRect = ScreenMetrics.getInstance(context).getFooterRect();
            int smallBorderMargin = (int) (ScreenMetrics.getInstance(context).getScale() * 20);
            int smallBorderLeft = (layoutSize.x - smallBorderRect.width()) / 2;
            // The bonus border sits 20 × scale below the wing's top. If the file is absent, the
            // bundled drawable is used instead.
            int smallBorderTop = bottomTop + smallBorderMargin;
            int smallBorderRight = smallBorderLeft + smallBorderRect.width();
            int smallBorderBottom = smallBorderTop + smallBorderRect.height();
            Drawable smallBorder = ResourceFiles.loadDrawable(context, "slot_machine_bonus.png");
            if (smallBorder == null) {
                smallBorder = ResourceFiles.getDrawable(context, JackpotResources.DrawableResources.slot_machine_bonus);
            }
            smallBorder.setBounds(smallBorderLeft, smallBorderTop, smallBorderRight, smallBorderBottom);
            smallBorder.draw(canvas);

            // title bar
            Rect titleBarRect = ScreenMetrics.getInstance(context).getTitleBarRect();
            // The title bar sits 170 × scale below the wing's top, so it lies further down than
            // the bonus border.
            int titleBarMargin = (int) (ScreenMetrics.getInstance(context).getScale() * 170);
            int titleBarLeft = (layoutSize.x - titleBarRect.width()) / 2;
            int titleBarTop = bottomTop + titleBarMargin;
            int titleBarRight = titleBarLeft + titleBarRect.width();
            int titleBarBottom = titleBarTop + titleBarRect.height();
            Drawable titleBar = ResourceFiles.getDrawable(context, LuckyResId.titleBarRes);
            titleBar.setBounds(titleBarLeft, titleBarTop, titleBarRight, titleBarBottom);
            titleBar.draw(canvas);

            // logo star
            Drawable logoStar = ResourceFiles.loadDrawable(context, "slot_machine_star.png");
            Rect logoStarRect;
            int logoStarOffset;
            // The two star sources use different sizes. The bundled fallback uses a scaled 616×88
            // rect raised 110 × scale, while a loaded file uses the board rect raised 40 × scale.
            // In both cases the star's bottom edge sits that offset above the wing's bottom.
            if (logoStar == null) {
                logoStar = ResourceFiles.getDrawable(context, JackpotResources.DrawableResources.slot_machine_star);
                logoStarRect = ScreenMetrics.getInstance(context).getScaledRect(616, 88);
                logoStarOffset = (int) (ScreenMetrics.getInstance(context).getScale() * 110);
            } else {
                logoStarRect = ScreenMetrics.getInstance(context).getBoardRect();
                logoStarOffset = (int) (ScreenMetrics.getInstance(context).getScale() * 40);
            }
            int logoStarLeft = (layoutSize.x - logoStarRect.width()) / 2;
            int logoStarTop = bottomBottom - logoStarRect.height() - logoStarOffset;
            logoStar.setBounds(logoStarLeft, logoStarTop, logoStarLeft + logoStarRect.width(), logoStarTop + logoStarRect.height());
            logoStar.draw(canvas);

            // header text
            Rect headerRect = ScreenMetrics.getInstance(context).getHeaderRect();
            // The header text sits 220 × scale below the wing's top and is drawn only when its
            // file loads.
            int headerMargin = (int) (ScreenMetrics.getInstance(context).getScale() * 220);
            int headerLeft = (layoutSize.x - headerRect.width()) / 2;
            int headerTop = bottomTop + headerMargin;
            int headerRight = headerLeft + headerRect.width();
            int headerBottom = headerTop + headerRect.height();
            Drawable header = ResourceFiles.loadDrawable(context, "lucky_text_blur.png");
            if (header != null) {
                header.setBounds(headerLeft, headerTop, headerRight, headerBottom);
                header.draw(canvas);
            }

            // When hideLight is true, the light overlay and the three hold buttons are left out of
            // the bitmap.
            if (!hideLight) {
                // light
                Rect lightRect = ScreenMetrics.getInstance(context).getPanelRect();
                int lightOffset = (int) (ScreenMetrics.getInstance(context).getScale() * 12);
                int lightLeft = (layoutSize.x - lightRect.width()) / 2;
                // The light starts 12 × scale above the panel border's top, so it overhangs the
                // border.
                int lightTop = panelBorderTop - lightOffset;
                int lightRight = lightLeft + lightRect.width();
                int lightBottom = lightTop + lightRect.height();
                Drawable lightDrawable = ResourceFiles.loadDrawable(context, "slot_machine_light_normal.png");
                if (lightDrawable != null) {
                    lightDrawable.setBounds(lightLeft, lightTop, lightRight, lightBottom);
                    lightDrawable.draw(canvas);
                }

                // buttons
                Rect buttonRect = ScreenMetrics.getInstance(context).getButtonRect();
                int buttonHorizontalMargin = (int) (ScreenMetrics.getInstance(context).getScale() * 18);
                int buttonVerticalMargin = (int) (ScreenMetrics.getInstance(context).getScale() * 8);
                int buttonWidth = buttonRect.width();
                int buttonHeight = buttonRect.height();

                // Three buttons with two gaps between them. For example, a button width of 150 and
                // a margin of 18 give 3 × 150 + 2 × 18 = 486, so the row starts at (layout width −
                // 486) / 2.
                int totalButtonWidth = buttonWidth * 3 + buttonHorizontalMargin * 2;
                int buttonLeft = (layoutSize.x - totalButtonWidth) / 2;
                // The buttons overlap the panel border's bottom by 8 × scale.
                int buttonTop = panelBorderBottom - buttonVerticalMargin;
                int buttonRight = buttonLeft + buttonWidth;
                int buttonBottom = buttonTop + buttonHeight;
                // The buttons are drawn only when the light image loaded; otherwise both are
                // absent.
                if (lightDrawable != null) {
                    // A single drawable instance is reused. Each setBounds moves it before the
                    // next draw, so the three draws land at successive positions along the row.
                    Drawable button = ResourceFiles.loadDrawable(context, "slot_machine_hold_normal.png");
                    button.setBounds(buttonLeft, buttonTop, buttonRight, buttonBottom);
                    button.draw(canvas);

                    buttonLeft = buttonRight + buttonHorizontalMargin;
                    buttonRight = buttonLeft + buttonWidth;
                    button.setBounds(buttonLeft, buttonTop, buttonRight, buttonBottom);
                    button.draw(canvas);

                    buttonLeft = buttonRight + buttonHorizontalMargin;
                    button.setBounds(buttonLeft, buttonTop, buttonLeft + buttonWidth, buttonBottom);
                    button.draw(canvas);
                }
            }
        } catch (Exception e) {
            // return the bitmap as far as it was drawn
        }

        // If an exception stopped drawing, the layers already painted stay in the returned bitmap.
        return result;
    }
}
