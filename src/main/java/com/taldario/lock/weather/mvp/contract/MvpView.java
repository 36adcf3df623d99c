package com.taldario.lock.weather.mvp.contract;

/**
 * MVP中V层的基础接口
 */
public interface MvpView<T> {
}
