package com.taldario.applock.activity;

import android.os.Bundle;

import com.taldario.applock.presenter.BasePresenter;
import com.taldario.applock.view.BaseView;

/**
 * The base class of all MVP activities in AppLock.
 */
public abstract class BaseMvpActivity<V extends BaseView, T extends BasePresenter<V>> extends BaseActivity {
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is attached before super.onCreate, so it is ready when initData and
        // onInitComplete run. Views are not bound yet at this point.
        presenter = createPresenter();
        // The cast is unchecked, so the subclass is expected to implement V.
        if (presenter != null) {
            //noinspection unchecked
            presenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when createPresenter chose not to use a presenter.
        if (presenter != null) {
            //noinspection unchecked
            presenter.detachView((V) this);
        }
    }

    /**
     * Use this method to create {@link BasePresenter} instance.
     * Return null if the activity doesn't want to use it.
     * */
    protected abstract T createPresenter();
}
