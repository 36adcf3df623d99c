/*
 * Binds the views of CharacterPreviewActivity to its fields and wires the cancel and set-wallpaper
 * buttons to the activity's onClick through debouncing listeners. bind returns a BoundViewHolder
 * that keeps the two clickable views, so that unbind can detach their listeners and null the
 * activity's fields. findRequiredView fails if the layout lacks any of the five ids, and the
 * description strings name the field in that error.
 */
package com.taldario.locker.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.locker.R;

public class CharacterPreviewActivity$$ViewBinder<T extends CharacterPreviewActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The holder is created before any lookup, so the clickable views can be stored in it as
        // they are found.
        BoundViewHolder<T> viewHolder = createBinding(target);
        target.imgCharacter = finder.castView(finder.findRequiredView(source, R.id.img_character, "field 'imgCharacter'"), R.id.img_character, "field 'imgCharacter'");
        target.editCharacter = finder.castView(finder.findRequiredView(source, R.id.edit_character, "field 'editCharacter'"), R.id.edit_character, "field 'editCharacter'");
        View cancelView = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = finder.castView(cancelView, R.id.btn_cancel, "field 'btnCancel'");
        viewHolder.cancelView = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View wallpaperView = finder.findRequiredView(source, R.id.btn_set_wallpaper, "field 'btnSetWallpaper' and method 'onClick'");
        target.btnSetWallpaper = finder.castView(wallpaperView, R.id.btn_set_wallpaper, "field 'btnSetWallpaper'");
        viewHolder.wallpaperView = wallpaperView;
        wallpaperView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.relativeEdit = finder.castView(finder.findRequiredView(source, R.id.relative_edit, "field 'relativeEdit'"), R.id.relative_edit, "field 'relativeEdit'");
        return viewHolder;
    }

    /**
     * Subclasses can override this to return their own holder type.
     */
    protected BoundViewHolder<T> createBinding(T target) {
        return new BoundViewHolder<>(target);
    }

    protected static class BoundViewHolder<T extends CharacterPreviewActivity> implements Unbinder {
        View cancelView;
        private T target;
        View wallpaperView;

        protected BoundViewHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because target is nulled after the first one.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        protected void clearFields(T activity) {
            activity.imgCharacter = null;
            activity.editCharacter = null;
            // Removing the listeners drops the buttons' references back to the activity through
            // target.
            this.cancelView.setOnClickListener(null);
            activity.btnCancel = null;
            this.wallpaperView.setOnClickListener(null);
            activity.btnSetWallpaper = null;
            activity.relativeEdit = null;
        }
    }
}
