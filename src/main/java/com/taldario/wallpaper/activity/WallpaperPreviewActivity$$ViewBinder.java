/*
 * Connects the preview activity's five view fields to views in a layout, and later undoes that.
 * bind looks up each id through the Finder, which fails for any absent view, casts three of the
 * views to their field types and assigns all five to the target. The returned unbinder nulls those
 * same five fields, and it can do so only once.
 */
package com.taldario.wallpaper.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.locker.R;

public class WallpaperPreviewActivity$$ViewBinder<T extends WallpaperPreviewActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is made before the lookups so it holds the same target whose fields it will
        // clear; createUnbinder is protected, so a subclass can supply its own unbinder type.
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.wallpaper_gravity_preview_image, "field 'mGravityPreviewImage'");
        target.mGravityPreviewImage = finder.castView(view, R.id.wallpaper_gravity_preview_image, "field 'mGravityPreviewImage'");
        view = finder.findRequiredView(source, R.id.wallpaper_preview_image, "field 'mPreviewImageView'");
        target.mPreviewImageView = finder.castView(view, R.id.wallpaper_preview_image, "field 'mPreviewImageView'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingBgView = finder.findRequiredView(source, R.id.progress_bar_bg, "field 'mLoadingBgView'");
        target.mMoveScaleView = finder.findRequiredView(source, R.id.wallpaper_move_scale, "field 'mMoveScaleView'");
        return unbinder;
    }

    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }

    protected static class ViewBinderUnbinder<T extends WallpaperPreviewActivity> implements Unbinder {
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call finds target already null and throws, so each binding is
            // cleared at most once and the target reference is not kept afterwards.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        protected void clearViews(T target) {
            target.mGravityPreviewImage = null;
            target.mPreviewImageView = null;
            target.mLoadingView = null;
            target.mLoadingBgView = null;
            target.mMoveScaleView = null;
        }
    }
}
