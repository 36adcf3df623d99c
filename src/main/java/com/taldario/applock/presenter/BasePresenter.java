/*
 * Holds the view a presenter reports to, set by attachView. detachView calls onDetach first, while
 * the view is still set, and only then clears it.
 */
package com.taldario.applock.presenter;

import com.taldario.applock.view.BaseView;

public abstract class BasePresenter<T extends BaseView> {
    protected T view;

    public void attachView(T view) {
        this.view = view;
    }

    public void detachView(T view) {
        onDetach();
        this.view = null;
    }

    public abstract void onDetach();

}
