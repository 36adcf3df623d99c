/*
 * Holds the view a presenter reports to; it stays null until setView is called.
 */
package com.taldario.lock.weather.mvp.contract;

/**
 * Presenter的基类，MVP中的P
 */
public abstract class BasePresenter<T extends MvpView> {
    protected T view;

    public void setView(T view) {
        this.view = view;
    }
}
