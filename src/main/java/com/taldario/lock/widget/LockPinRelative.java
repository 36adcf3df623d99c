/*
 * A PIN keypad view: it inflates a layout with ten digit buttons, a left and a right key and six
 * indicator dots, then after its first layout pass sizes the key cells and buttons from a third of
 * its inner width. Each click goes through onClick, which appends a digit or removes the last one
 * in inputBuffer, lights the dots through showPinProgress, and once the buffer reaches passLength
 * disables input and hands the digits to the PassInputListener after feedbackDelay. setPinMode
 * picks 4 or 6 digits, while playErrorShake and clearInput reset the entry from outside.
 */
package com.taldario.lock.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.util.DensityUtils;
import com.taldario.locker.R;

public class LockPinRelative extends RelativeLayout implements View.OnClickListener {

    private LinearLayout pointLayout;

    private TextView point1;
    private TextView point2;
    private TextView point3;
    private TextView point4;
    private TextView point5;
    private TextView point6;
    private TextView fingerBanText;
    private TextView changeStyleText;

    private RelativeLayout leftLayout;
    private RelativeLayout num0Layout;
    private RelativeLayout num1Layout;
    private RelativeLayout num2Layout;
    private RelativeLayout num3Layout;
    private RelativeLayout num4Layout;
    private RelativeLayout num5Layout;
    private RelativeLayout num6Layout;
    private RelativeLayout num7Layout;
    private RelativeLayout num8Layout;
    private RelativeLayout num9Layout;
    private RelativeLayout rightLayout;

    private Button button0;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button9;

    private TextView deleteText;
    /**
     * Digit count that completes an entry, set to 4 or 6 by setPinMode; being static, a call on
     * one instance changes the length every instance compares against.
     */
    private static int passLength = 4;
    /**
     * Digits typed so far, normally 0 to passLength characters; onClick clears it before the next
     * key once it is full.
     */
    private StringBuffer inputBuffer;

    /**
     * Milliseconds between the last dot lighting and onPasswordEntered, during which clicks are
     * ignored.
     */
    private final int feedbackDelay = 300;
    private final Context context;
    /**
     * Multiplies a column width (a third of the inner width) to give rowHeight; heightRatio
     * likewise gives buttonSize.
     */
    private float widthRatio;
    private float heightRatio;
    private float bottomSpacing;
    private float rowHeight;
    private float buttonSize;
    private PassInputListener passInputListener;
    private LinearLayout row0Layout;
    private LinearLayout row123Layout;
    private LinearLayout row456Layout;
    private LinearLayout row789Layout;

    /**
     * False while a submit delay or an error shake runs; onClick drops every click then.
     */
    private boolean inputEnabled = true;
    /**
     * When true the right key switches between delete and cancel through deleteText's selected
     * state and the left key is shown; false by default.
     */
    private boolean deleteEnabled;

    public LockPinRelative(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPinRelative(Context context) {
        this(context, null);
    }

    public LockPinRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index 0, 1 and 2 with defaults 0.92, 0.75 and 10dp, and recycle
        // sits in finally so the array is returned even if a read throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LockPinAttr);
        try {
            widthRatio = ta.getFloat(0, 0.92f);
            heightRatio = ta.getFloat(1, 0.75f);
            bottomSpacing = ta.getDimension(2, DensityUtils.dpToPx(context, 10.0F));
        } finally {
            ta.recycle();
        }

        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view and returns this, so the
        // lookups below search the inflated tree.
        View passwordLayout = inflater.inflate(R.layout.layout_superlock_password, this);

        button0 = (Button) passwordLayout.findViewById(R.id.m_button_num_0);
        button1 = (Button) passwordLayout.findViewById(R.id.m_button_num_1);
        button2 = (Button) passwordLayout.findViewById(R.id.m_button_num_2);
        button3 = (Button) passwordLayout.findViewById(R.id.m_button_num_3);
        button4 = (Button) passwordLayout.findViewById(R.id.m_button_num_4);
        button5 = (Button) passwordLayout.findViewById(R.id.m_button_num_5);
        button6 = (Button) passwordLayout.findViewById(R.id.m_button_num_6);
        button7 = (Button) passwordLayout.findViewById(R.id.m_button_num_7);
        button8 = (Button) passwordLayout.findViewById(R.id.m_button_num_8);
        button9 = (Button) passwordLayout.findViewById(R.id.m_button_num_9);

        point1 = (TextView) passwordLayout.findViewById(R.id.m_text_point_1);
        point2 = (TextView) passwordLayout.findViewById(R.id.m_text_point_2);
        point3 = (TextView) passwordLayout.findViewById(R.id.m_text_point_3);
        point4 = (TextView) passwordLayout.findViewById(R.id.m_text_point_4);
        point5 = (TextView) passwordLayout.findViewById(R.id.m_text_point_5);
        point6 = (TextView) passwordLayout.findViewById(R.id.m_text_point_6);
        deleteText = (TextView) passwordLayout.findViewById(R.id.m_text_delete);
        fingerBanText = (TextView) passwordLayout.findViewById(R.id.m_text_finger_ban);
        changeStyleText = (TextView) passwordLayout.findViewById(R.id.m_text_change_style);

        num0Layout = (RelativeLayout) passwordLayout.findViewById(R.id.m_relative_num_0);
        num1Layout = (RelativeLayout) passwordLayout.findViewById(R.id.m_relative_num_1);
        num2Layout = (RelativeLayout) passwordLayout.findViewById(R.id.m_relative_num_2);
        num3Layout = (RelativeLayout) passwordLayout.findViewById(R.id.m_relative_num_3);
        num4Layout = (RelativeLayout) passwordLayout.findViewById(R.id.m_relative_num_4);
        num5Layout = (RelativeLayout) passwordLayout.findViewById(R.id.m_relative_num_5);
        num6Layout = (RelativeLayout) passwordLayout.findViewById(R.id.m_relative_num_6);
        num7Layout = (RelativeLayout) passwordLayout.findViewById(R.id.m_relative_num_7);
        num8Layout = (RelativeLayout) passwordLayout.findViewById(R.id.m_relative_num_8);
        num9Layout = (RelativeLayout) passwordLayout.findViewById(R.id.m_relative_num_9);

        rightLayout = (RelativeLayout) passwordLayout.findViewById(R.id.m_relative_num_right);
        leftLayout = (RelativeLayout) passwordLayout.findViewById(R.id.m_relative_num_left);


        row0Layout = (LinearLayout) passwordLayout.findViewById(R.id.m_linear_0);
        row123Layout = (LinearLayout) passwordLayout.findViewById(R.id.m_linear_123);
        row456Layout = (LinearLayout) passwordLayout.findViewById(R.id.m_linear_456);
        row789Layout = (LinearLayout) passwordLayout.findViewById(R.id.m_linear_789);

        pointLayout = (LinearLayout) passwordLayout.findViewById(R.id.m_linear_point);
        // The cast requires the dot row's parent in the layout to be a LinearLayout; bottomSpacing
        // is truncated to whole pixels as its bottom margin.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) pointLayout.getLayoutParams();
        llp.bottomMargin = (int) bottomSpacing;
        pointLayout.setLayoutParams(llp);

        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        inputBuffer = new StringBuffer();

        // The width is only known after layout; the listener removes itself on the first call, so
        // sizing runs once and later width changes do not resize the keys.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Size keys from a third of the inner width (integer division)
                int w = getWidth() - getPaddingLeft() - getPaddingRight();
                // Example: inner width 1080 gives 360 per column, so rowHeight = 360 * 0.92 =
                // 331.2 and buttonSize = 360 * 0.75 = 270 with the default ratios.
                rowHeight = w / 3 * widthRatio;
                buttonSize = w / 3 * heightRatio;
                updateRowSize();
                updateButtonSize();
            }
        });

    }

    /**
     * Sets button0's params to a square of buttonSize and assigns that one object to all ten
     * buttons, so they share it and any rule on button0's params applies to all; the cast needs
     * each button's parent to be a RelativeLayout.
     */
    private void updateButtonSize() {
        LayoutParams lp = (LayoutParams) button0.getLayoutParams();
        lp.width = (int) buttonSize;
        lp.height = (int) buttonSize;

        button0.setLayoutParams(lp);
        button1.setLayoutParams(lp);
        button2.setLayoutParams(lp);
        button3.setLayoutParams(lp);
        button4.setLayoutParams(lp);
        button5.setLayoutParams(lp);
        button6.setLayoutParams(lp);
        button7.setLayoutParams(lp);
        button8.setLayoutParams(lp);
        button9.setLayoutParams(lp);
    }

    /**
     * Same sharing as updateButtonSize: num1Layout's params get the new height and the single
     * object is set on all twelve cells, including the left and right keys; only height changes.
     */
    private void updateRowSize() {
        ViewGroup.LayoutParams lp = num1Layout.getLayoutParams();
        lp.height = (int) rowHeight;

        num0Layout.setLayoutParams(lp);
        num1Layout.setLayoutParams(lp);
        num2Layout.setLayoutParams(lp);
        num3Layout.setLayoutParams(lp);
        num4Layout.setLayoutParams(lp);
        num5Layout.setLayoutParams(lp);
        num6Layout.setLayoutParams(lp);
        num7Layout.setLayoutParams(lp);
        num8Layout.setLayoutParams(lp);
        num9Layout.setLayoutParams(lp);
        leftLayout.setLayoutParams(lp);
        rightLayout.setLayoutParams(lp);
    }

    /**
     * Does not touch inputBuffer or the dots already lit; needAnimation zooms the dot row in.
     */
    public void setPinMode(boolean simpleNumber, boolean needAnimation) {
        if (simpleNumber) {
            point5.setVisibility(GONE);
            point6.setVisibility(GONE);
            passLength = 4;
        } else {
            point5.setVisibility(VISIBLE);
            point6.setVisibility(VISIBLE);
            passLength = 6;
        }

        if (needAnimation) {
            ViewAnimator.zoomIn(pointLayout);
        }
    }

    /**
     * Takes a View visibility constant; the null check covers a layout without this view, as in
     * the other text setters.
     */
    public void setTextFingerBanVisible(int visible) {
        if (fingerBanText != null) {
            fingerBanText.setVisibility(visible);
        }
    }

    public void setTextChangeStyleVisible(int visible) {
        if (changeStyleText != null) {
            changeStyleText.setVisibility(visible);
        }
    }

    public void setTextChangeStyleClickListener(OnClickListener l) {
        if (changeStyleText != null) {
            changeStyleText.setOnClickListener(l);
        }
    }

    public void setTextChangeStyleTitle(int resId) {
        if (changeStyleText != null) {
            changeStyleText.setText(resId);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on the change-style text are not routed here; only the keys registered in
        // initViews arrive.
        if (!inputEnabled) return;

        // A full buffer means the last entry was already submitted, so the next key starts fresh;
        // an empty buffer is also cleared, so onClear fires on every first key. Example with
        // passLength 4: after "1234" a press of 5 clears, notifies, and leaves "5".
        if(inputBuffer.length() == passLength || inputBuffer.length() == 0){
            clearInputAndNotify();
        }

        int i = view.getId();
        if (i == R.id.m_button_num_0) {
            inputBuffer.append("0");
        } else if (i == R.id.m_button_num_1) {
            inputBuffer.append("1");
        } else if (i == R.id.m_button_num_2) {
            inputBuffer.append("2");
        } else if (i == R.id.m_button_num_3) {
            inputBuffer.append("3");
        } else if (i == R.id.m_button_num_4) {
            inputBuffer.append("4");
        } else if (i == R.id.m_button_num_5) {
            inputBuffer.append("5");
        } else if (i == R.id.m_button_num_6) {
            inputBuffer.append("6");
        } else if (i == R.id.m_button_num_7) {
            inputBuffer.append("7");
        } else if (i == R.id.m_button_num_8) {
            inputBuffer.append("8");
        } else if (i == R.id.m_button_num_9) {
            inputBuffer.append("9");
        } else if (i == R.id.m_relative_num_right) {
            if (deleteEnabled) {
                if (deleteText.isSelected()) {
                    if (inputBuffer.length() > 0) {
                        inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                        showPinProgress(inputBuffer.length());
                    } else {
                        setDeleteState(false);

                        return;
                    }
                } else {
                    onRightButtonClick();
                }
            } else {
                // Without deleteEnabled the right key only deletes; on empty input it returns
                // before updateIndicators.
                if (inputBuffer.length() > 0) {
                    inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                    showPinProgress(inputBuffer.length());
                } else {
                    return;
                }
            }
        } else if (i == R.id.m_relative_num_left) {
            onLeftButtonClick();
        }
        // Runs for digit keys, deletions and the left key alike; it submits only when the length
        // now equals passLength.
        updateIndicators();
    }

    /**
     * Lights the first n dots for n typed digits and starts submitInput when the entry is
     * complete; does nothing on an empty or null buffer.
     */
    private void updateIndicators() {
        if (inputBuffer != null && inputBuffer.length() > 0) {
            showPinProgress(inputBuffer.length());

            if(inputBuffer.length() == passLength){
               submitInput();
            }
        }

    }

    /**
     * Unlike the public clearInput, this also tells the listener through onClear.
     */
    private void clearInputAndNotify() {
        clearInput();
        if (passInputListener != null) {
            passInputListener.onClear();
        }
    }

    /**
     * The buffer is not cleared here; the delayed task reads it at run time and the next click
     * clears it because its length still equals passLength.
     */
    private void submitInput() {
        setInputEnabled(false);
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                setInputEnabled(true);
                if (passInputListener != null) {
                    passInputListener.onPasswordEntered(inputBuffer.toString());
                }
            }
        }, feedbackDelay);
    }

    private void onLeftButtonClick() {
        if (passInputListener != null) {
            passInputListener.onLeftClick();
        }
    }

    private void onRightButtonClick() {
        if (passInputListener != null) {
            passInputListener.onRightClick();
        }
    }

    /**
     * For lengths 1 to 6 selects the first n dots and pulses dot n for 300 ms; 0 clears the whole
     * input and larger values are ignored. Each lit case also puts the right key into delete
     * state.
     */
    private void showPinProgress(int inputLength) {
        switch (inputLength) {
            case 1:
                setIndicatorsSelected(true, false, false, false, false, false);
                ViewAnimator.pulse(point1, 300L);
                break;
            case 2:
                setIndicatorsSelected(true, true, false, false, false, false);
                ViewAnimator.pulse(point2, 300L);
                break;
            case 3:
                setIndicatorsSelected(true, true, true, false, false, false);
                ViewAnimator.pulse(point3, 300L);
                break;
            case 4:
                setIndicatorsSelected(true, true, true, true, false, false);
                ViewAnimator.pulse(point4, 300L);
                break;
            case 5:
                setIndicatorsSelected(true, true, true, true, true, false);
                ViewAnimator.pulse(point5, 300L);
                break;
            case 6:
                setIndicatorsSelected(true, true, true, true, true, true);
                ViewAnimator.pulse(point6, 300L);
                break;
            case 0:
                clearInput();
                break;
            default:
                break;
        }
    }

    /**
     * Empties the buffer, deselects all six dots and returns the right key to cancel state without
     * notifying the listener.
     */
    public void clearInput() {
        inputBuffer.setLength(0);
        point1.setSelected(false);
        point2.setSelected(false);
        point3.setSelected(false);
        point4.setSelected(false);
        point5.setSelected(false);
        point6.setSelected(false);
        setDeleteState(false);
    }

    /**
     * Has effect only with deleteEnabled: true shows the delete text and selects deleteText, false
     * shows cancel and deselects it; onClick reads that selection to choose between deleting and
     * onRightClick.
     */
    private void setDeleteState(boolean deleteState) {
        if (deleteEnabled) {
            if (deleteState) {
                deleteText.setText(R.string.pass_delete);
            } else {
                deleteText.setText(R.string.cancel);
            }
            deleteText.setSelected(deleteState);
        }
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    /**
     * Blocks input, then after 300 ms swings the dot row along the keyframe offsets in pixels,
     * from 34 down to 0, at linear speed over 600 ms; on end it clears the entry and re-enables
     * input.
     */
    public void playErrorShake() {
        setInputEnabled(false);
        AnimatorSet set = new AnimatorSet();
        TimeInterpolator linearInterpolator = new LinearInterpolator();
        ObjectAnimator animator = ObjectAnimator.ofFloat(pointLayout, View.TRANSLATION_X,
                new float[]{0.0F, 34.0F, -34.0F, 34.0F, -34.0F, 10.0F, -10.0F, 5.0F, -5.0F, 0.0F});

        set.setInterpolator(linearInterpolator);
        set.play(animator);
        set.setStartDelay(300);
        set.setDuration(600);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                clearInput();
                setInputEnabled(true);
            }
        });
        set.start();
    }

    /**
     * Every call switches the right key to delete state, so any lit dot makes it act as delete.
     */
    private void setIndicatorsSelected(boolean point1Selected, boolean point2Selected, boolean point3Selected, boolean point4Selected, boolean point5Selected, boolean point6Selected) {
        point1.setSelected(point1Selected);
        point2.setSelected(point2Selected);
        point3.setSelected(point3Selected);
        point4.setSelected(point4Selected);
        point5.setSelected(point5Selected);
        point6.setSelected(point6Selected);
        setDeleteState(true);
    }

    public void setOnPassInputListener(PassInputListener listener) {
        this.passInputListener = listener;
    }

    /**
     * INVISIBLE keeps the left key's space in the row; the entry is cleared so the right key
     * starts in cancel state under the new setting.
     */
    public void setDeleteEnabled(boolean enabled) {
        deleteEnabled = enabled;
        if (leftLayout != null) {
            leftLayout.setVisibility(enabled ? VISIBLE : INVISIBLE);
        }
        clearInput();
    }

    /**
     * Every callback has an empty default, so a subclass overrides only what it needs;
     * onPasswordEntered receives the full digit string.
     */
    public static abstract class PassInputListener {

        public void onPasswordEntered(String pass) {
        }

        public void onLeftClick() {
        }

        public void onRightClick() {
        }

        public void onClear() {
        }
    }
}
