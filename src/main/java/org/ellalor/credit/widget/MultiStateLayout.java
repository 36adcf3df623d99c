package org.ellalor.credit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.credit.sdk.res.CreditRes;

/**
 * Shows one of four states at a time: loading, empty, error or the content view. Subclasses bind
 * their click handling to the state views in the bind methods.
 */
public class MultiStateLayout extends FrameLayout {

    protected ViewGroup contentView;
    protected ViewGroup loadingView;
    protected ViewGroup emptyView;
    protected ViewGroup errorView;
    protected int progressOffset;
    protected OnClickListener contentClickListener;
    protected OnClickListener errorClickListener;
    protected OnClickListener emptyClickListener;
    private int emptyLayoutRes;
    private Drawable emptyDrawable;

    public MultiStateLayout(Context context) {
        this(context, null);
    }

    public MultiStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentView(ViewGroup view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bindContentView(view);
    }

    protected void bindContentView(ViewGroup contentView) {
    }

    protected void bindErrorView(ViewGroup errorView) {
    }

    protected void bindEmptyView(ViewGroup emptyView) {
        emptyView.setOnClickListener(emptyClickListener);
    }

    public void setEmptyLayoutResource(int layoutRes) {
        this.emptyLayoutRes = layoutRes;
    }

    public void setEmptyDrawable(Drawable drawable) {
        this.emptyDrawable = drawable;
    }

    public void setEmptyViewClickListener(OnClickListener listener) {
        this.emptyClickListener = listener;
        if (emptyView != null) {
            emptyView.setOnClickListener(listener);
        }
    }

    public void setErrorViewClickListener(OnClickListener listener) {
        this.errorClickListener = listener;
    }

    public void setContentViewClickListener(OnClickListener listener) {
        this.contentClickListener = listener;
    }

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new FrameLayout(getContext());
            ProgressBar bar = new ProgressBar(getContext());
            loadingView.addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(loadingView);
    }

    public void showErrorView() {
        if (errorView == null) {
            errorView = new FrameLayout(getContext());
            TextView text = new TextView(getContext());
            text.setText(CreditRes.StringRes.credit_dc_connect_fail);
            errorView.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            bindErrorView(errorView);
        }
        show(errorView);
    }

    public void showEmptyView() {
        if (emptyView == null) {
            emptyView = new FrameLayout(getContext());
            if (emptyLayoutRes != 0) {
                LayoutInflater.from(getContext()).inflate(emptyLayoutRes, emptyView, true);
            } else if (emptyDrawable != null) {
                ImageView image = new ImageView(getContext());
                image.setImageDrawable(emptyDrawable);
                emptyView.addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            bindEmptyView(emptyView);
        }
        show(emptyView);
    }

    public void showContentView() {
        show(contentView);
    }

    public void showEmpty() {
        showEmptyView();
    }

    public void showContent() {
        showContentView();
    }

    private void show(View target) {
        View[] views = {contentView, loadingView, emptyView, errorView};
        for (View v : views) {
            if (v != null) {
                v.setVisibility(v == target ? VISIBLE : GONE);
            }
        }
    }
}
