/*
 * A bar of left, right and single buttons, taken from the inflated layout in onFinishInflate and
 * hidden at first. setStatus chooses which buttons show and what they say, and clicks go to a
 * ClickCallback by view id. Every method that touches a button needs onFinishInflate to have run
 * first; before that, the button fields are null.
 */
package com.zalrelin.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zalrelin.guide.R;

public class OperationBar extends FrameLayout implements View.OnClickListener {
    private Button btnLeft;
    private Button btnRight;
    private Button btnSingle;
    private Context context;
    /**
     * Starts at -1, which no case in updateButtons handles, so the buttons stay hidden until a
     * status from the cases below is set.
     */
    private int status = -1;

    private ClickCallback callback;

    private ButtonNameFetcher buttonNameFetcher;

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public void setButtonNameFetcher(ButtonNameFetcher buttonNameFetcher) {
        this.buttonNameFetcher = buttonNameFetcher;
    }

    public OperationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initButtons();
    }

    private void initButtons() {
        btnLeft = (Button) findViewById(R.id.btn_left);
        btnRight = (Button) findViewById(R.id.btn_right);
        btnSingle = (Button) findViewById(R.id.btn_single);
        btnLeft.setVisibility(GONE);
        btnRight.setVisibility(GONE);
        btnSingle.setVisibility(GONE);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnSingle.setOnClickListener(this);
    }

    public void setStatus(int status) {
        this.status = status;
        updateButtons();
    }

    public int getStatus() {
        return status;
    }

    /**
     * Disables the right button, but only marks the single button as activated, so the single
     * button still takes clicks when enable is false.
     */
    public void setAgreeEnable(boolean enable) {
        btnRight.setEnabled(enable);
        btnSingle.setActivated(enable);
    }

    /**
     * Inverted mapping: enable=true clears the activated state and sets gray text, and
     * enable=false activates the button and sets the normal button color.
     */
    public void setNegativeEnable(boolean enable) {
        btnLeft.setActivated(!enable);
        if (enable) {
            btnLeft.setTextColor(getContext().getResources().getColor(android.R.color.darker_gray));
        } else {
            btnLeft.setTextColor(getContext().getResources().getColor(R.color.btn_normal_color));
        }
    }

    // Shows and labels the buttons for the current status.
    private void updateButtons() {
        // Each case changes only the buttons it names, and the others keep their earlier
        // visibility. Going from status 4 to 3, for example, leaves left and right visible next to
        // single. Values without a case, such as 1, change nothing.
        switch (status) {
            case 0:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                btnSingle.setVisibility(View.VISIBLE);
                btnSingle.setText(R.string.agree_str);
                break;
            case 2:
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
                btnLeft.setText(R.string.back);
                btnRight.setText(R.string.done);
                break;
            case 3:
                btnSingle.setVisibility(VISIBLE);
                btnSingle.setText(R.string.i_know);
                break;
            case 4:
                btnSingle.setVisibility(GONE);
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
                // The fetcher is read only here, so it has to be set before setStatus(4). Without
                // it, the left and right buttons keep their previous labels.
                if (buttonNameFetcher != null) {
                    btnLeft.setText(buttonNameFetcher.getLeftButtonName());
                    btnRight.setText(buttonNameFetcher.getRightButtonName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clicks do nothing when no callback is set. Views that are not one of the three buttons are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            if (callback != null) {
                callback.onLeftClick(v);
            }
        } else if (v.getId() == R.id.btn_right) {
            if (callback != null) {
                callback.onRightClick(v);
            }
        } else if (v.getId() == R.id.btn_single) {
            if (callback != null) {
                callback.onSingleClick(v);
            }
        }
    }

    public Button getBtnLeft() {
        return btnLeft;
    }

    public Button getBtnRight() {
        return btnRight;
    }

    public Button getBtnSingle() {
        return btnSingle;
    }

    public interface ClickCallback {
        void onLeftClick(View view);

        void onRightClick(View view);

        void onSingleClick(View view);
    }

    public interface ButtonNameFetcher {
        String getLeftButtonName();

        String getRightButtonName();
    }
}
