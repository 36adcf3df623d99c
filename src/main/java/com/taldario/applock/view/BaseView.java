/*
 * Empty base interface that BasePresenter uses to bound its view type.
 */
package com.taldario.applock.view;

public interface BaseView<T> {

}
