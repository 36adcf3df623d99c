package com.taldario.lock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern grid. A drawn pattern is reported as its cells and as a string of cell indexes
 * (row * 3 + column), e.g. "0124" for an L from the top left corner.
 */
public class LockMaterialLockView extends View {

    private static final int DEFAULT_COLOR = 0xFFFFFFFF;
    private static final int WRONG_COLOR = 0xFFFF5252;

    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private final int[] cellColors = new int[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    private boolean hideTrack;
    private boolean tactileFeedback = true;
    private boolean wrong;
    private boolean inProgress;
    private float lastX;
    private float lastY;

    public LockMaterialLockView(Context context) {
        this(context, null);
    }

    public LockMaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultTheme();
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    /** Hidden track: the path and the picked cells are not drawn. */
    public void setHideTrack(boolean hideTrack) {
        this.hideTrack = hideTrack;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void applyDefaultTheme() {
        for (int i = 0; i < 9; i++) {
            cellColors[i] = DEFAULT_COLOR;
        }
        invalidate();
    }

    /** One colour per cell, in index order; a shorter array leaves the other cells as they are. */
    public void setThemeByColor(int[] colors) {
        for (int i = 0; i < colors.length && i < 9; i++) {
            cellColors[i] = colors[i];
        }
        invalidate();
    }

    /** Shows the current pattern in the error colour (also with a hidden track). */
    public void showWrongPattern() {
        wrong = true;
        invalidate();
    }

    public void showErrorState() {
        showWrongPattern();
    }

    public void clearPattern() {
        resetPattern();
    }

    public void resetPattern() {
        pattern.clear();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                selected[r][c] = false;
            }
        }
        wrong = false;
        inProgress = false;
        invalidate();
    }

    public List<Cell> getPattern() {
        return new ArrayList<>(pattern);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!pattern.isEmpty()) {
                    resetPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    addCellAt(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    addCellAt(event.getX(), event.getY());
                    inProgress = false;
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(getPattern(), patternToString(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetPattern();
                return true;
            default:
                return false;
        }
    }

    private void addCellAt(float x, float y) {
        lastX = x;
        lastY = y;
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        if (cellW <= 0 || cellH <= 0) {
            return;
        }
        int col = (int) (x / cellW);
        int row = (int) (y / cellH);
        if (row < 0 || row > 2 || col < 0 || col > 2 || selected[row][col]) {
            invalidate();
            return;
        }
        // A cell counts only when the touch is within the inner 70% of its square.
        float dx = Math.abs(x - (col + 0.5f) * cellW);
        float dy = Math.abs(y - (row + 0.5f) * cellH);
        if (dx > cellW * 0.35f || dy > cellH * 0.35f) {
            invalidate();
            return;
        }
        selected[row][col] = true;
        pattern.add(new Cell(row, col));
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        invalidate();
    }

    public static String patternToString(List<Cell> cells) {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : cells) {
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        float radius = Math.min(cellW, cellH) * 0.08f;
        boolean showTrack = !hideTrack;
        if (showTrack && pattern.size() > 0) {
            paint.setColor(wrong ? WRONG_COLOR : Color.argb(160, 255, 255, 255));
            paint.setStrokeWidth(radius);
            for (int i = 1; i < pattern.size(); i++) {
                Cell a = pattern.get(i - 1);
                Cell b = pattern.get(i);
                canvas.drawLine((a.column + 0.5f) * cellW, (a.row + 0.5f) * cellH,
                        (b.column + 0.5f) * cellW, (b.row + 0.5f) * cellH, paint);
            }
            if (inProgress) {
                Cell last = pattern.get(pattern.size() - 1);
                canvas.drawLine((last.column + 0.5f) * cellW, (last.row + 0.5f) * cellH,
                        lastX, lastY, paint);
            }
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                boolean picked = selected[r][c] && (showTrack || wrong);
                paint.setColor(picked && wrong ? WRONG_COLOR : cellColors[r * 3 + c]);
                canvas.drawCircle((c + 0.5f) * cellW, (r + 0.5f) * cellH,
                        picked ? radius * 2 : radius, paint);
            }
        }
    }

    public static class Cell {
        public final int row;
        public final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * onPatternStart comes on touch down; onPatternCleared when a new touch wipes a pattern still
     * on the grid; onPatternDetected when the finger lifts after picking at least one cell.
     */
    public static abstract class PatternListener {

        public abstract void onPatternDetected(List<Cell> pattern, String simplePattern);

        public void onPatternStart() {
        }

        public void onPatternCleared() {
        }
    }
}
