/*
 * Draws a solid colored bar under each visible RecyclerView item. getItemOffsets reserves
 * dividerHeight pixels below every item, and onDraw fills that gap with the paint color across the
 * list's width inside its horizontal padding.
 */
package org.ellalor.credit.invite.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class InviteDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private final int dividerHeight;

    public InviteDividerDecoration(Context context, int color, int height) {
        this.dividerHeight = height;
        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts at the child's bottom edge plus its bottom margin, so it lands in the
            // gap getItemOffsets added. For example, bottom 120, margin 8 and height 2 give a bar
            // from 128 to 130.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces any offsets set by super with only a bottom gap of dividerHeight; a height of 0
        // leaves nothing visible.
        outRect.set(0, 0, 0, dividerHeight);
    }
}
