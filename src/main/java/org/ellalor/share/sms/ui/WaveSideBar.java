package org.ellalor.share.sms.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import org.ellalor.share.R;

/**
 * The letter index beside the contact list: draws the index items top to bottom, highlights the
 * current one and reports the item under a touch.
 */
public class WaveSideBar extends View {
    private String[] indexItems;
    private int currentIndex = -1;
    private int textColor = Color.GRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexSelectListener listener;

    public interface OnIndexSelectListener {
        void onSelectIndexItem(int position);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        indexItems = context.getResources().getStringArray(R.array.all_char_index_array);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveSideBar);
            textColor = a.getColor(R.styleable.WaveSideBar_sidebar_text_color, textColor);
            textSize = a.getDimension(R.styleable.WaveSideBar_sidebar_text_size, textSize);
            a.recycle();
        }
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexItems(String[] items) {
        indexItems = items;
        invalidate();
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnIndexSelectListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return indexItems.length == 0 ? 0 : (float) getHeight() / indexItems.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        for (int i = 0; i < indexItems.length; i++) {
            paint.setColor(i == currentIndex ? Color.BLACK : textColor);
            canvas.drawText(indexItems[i], getWidth() / 2f, h * i + h / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexItems.length == 0 || event.getAction() == MotionEvent.ACTION_UP) {
            return true;
        }
        int index = Math.max(0, Math.min(indexItems.length - 1, (int) (event.getY() / itemHeight())));
        if (index != currentIndex) {
            setCurrentIndex(index);
            if (listener != null) {
                listener.onSelectIndexItem(index);
            }
        }
        return true;
    }
}
