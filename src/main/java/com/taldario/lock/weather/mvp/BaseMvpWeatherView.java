/*
 * Base frame layout that asks its subclass for a presenter while it is being constructed and
 * registers itself as that presenter's view.
 */
package com.taldario.lock.weather.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taldario.lock.weather.mvp.contract.BasePresenter;
import com.taldario.lock.weather.mvp.contract.MvpView;

// 创建presenter并把当前view绑定到presenter上
public abstract class BaseMvpWeatherView<V extends MvpView, T extends BasePresenter<V>> extends FrameLayout {

    protected T presenter;

    public BaseMvpWeatherView(Context context) {
        this(context, null);
    }

    public BaseMvpWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMvpWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPresenter(context);
    }

    /**
     * Runs from the constructor, so createPresenter executes before any subclass field
     * initializers have run. A null presenter is allowed and leaves nothing bound, and the
     * subclass must implement V for the cast to hold.
     */
    protected void initPresenter(Context context) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.setView((V) this);
        }
    }

    protected abstract T createPresenter();
}
