/*
 * Reserves space after every item of a RecyclerView laid out in one orientation, then paints a
 * filled divider into that space. getItemOffsets adds dividerSize pixels below each item
 * (vertical) or to its right (horizontal). onDrawOver then draws a rectangle of the same size in
 * that gap, using the shared paint whose colour comes from setDividerColor. Leading and trailing
 * attached children can be left undrawn through skipHeadCount and footerCount, but their offsets
 * are still reserved.
 */
package org.ellalor.credit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Filled, anti-aliased paint shared by every divider; it keeps the Paint default colour until
     * setDividerColor changes it.
     */
    private Paint dividerPaint;
    /**
     * The constructor checks this against LinearLayout constants while drawing compares against
     * LinearLayoutManager ones; both classes use 0 for horizontal and 1 for vertical.
     */
    private int orientation = LinearLayoutManager.VERTICAL;
    /**
     * Thickness in pixels, used both for the reserved offset and for the drawn rectangle so the
     * two line up.
     */
    private int dividerSize = 1;
    /**
     * Extra inset added to the parent's padding at the start and end of each divider, shortening
     * it along its length.
     */
    private int startPadding;
    private int endPadding;

    /**
     * 顶部跳过多少个item
     */
    private int skipHeadCount = 0;

    /**
     * 底部跳过多少个item
     */
    private int footerCount = 0;

    public DividerItemDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL);
    }

    /**
     * 提供间距绘制
     *
     * @param context     context
     * @param orientation LinearLayout.HORIZONTAL or LinearLayout.VERTICAL
     */
    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;

        if (orientation != LinearLayout.VERTICAL && orientation != LinearLayout.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }

        context.getResources();

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the gap, skipped ones included; with dividerSize 2 and vertical
        // orientation, outRect becomes (0, 0, 0, 2) and the next item starts 2 px lower.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    public void setDividerSize(int dividerSize) {
        // Zero or negative sizes are ignored, so the previous size stays in effect.
        if (dividerSize > 0) {
            this.dividerSize = dividerSize;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft() + startPadding;
        int right = parent.getMeasuredWidth() - parent.getPaddingRight() - endPadding;
        // Indexes attached children, not adapter positions; with 8 attached children,
        // skipHeadCount 1 and footerCount 2, childSize is 6 and dividers go under children 1
        // through 5.
        int childSize = parent.getChildCount() - footerCount;
        for (int i = skipHeadCount; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the child's bottom margin, matching the offset reserved in
            // getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    /**
     * Mirror of drawVertical: spans the parent's height minus padding and insets, and sits right
     * of each child's right margin.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop() + startPadding;
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - endPadding;
        int childSize = parent.getChildCount() - footerCount;
        for (int i = skipHeadCount; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    /**
     * Counts trailing attached children that get no divider drawn; reserved offsets are unchanged.
     */
    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }
}
