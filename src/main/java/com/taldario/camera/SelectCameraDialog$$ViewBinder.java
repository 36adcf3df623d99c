/*
 * Connects a SelectCameraDialog to its content. bind finds the required grid and container views
 * by id, casts them and stores them on the dialog, and the returned binding clears both fields on
 * unbind. Unbinding a second time throws IllegalStateException because the target has already been
 * dropped.
 */
package com.taldario.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.locker.R;

public class SelectCameraDialog$$ViewBinder<T extends SelectCameraDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SelectCameraDialogBinding<T> unbinder = createBinding(target);
    // The quoted label names the field in the error raised when the view is missing or of another
    // type.
    target.mCameraRecycle = (RecyclerView) finder.castView((View)finder.findRequiredView(source, R.id.camera_recycle, "field 'mCameraRecycle'"), R.id.camera_recycle, "field 'mCameraRecycle'");
    target.mLinearCamera = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.m_linear_camera, "field 'mLinearCamera'"), R.id.m_linear_camera, "field 'mLinearCamera'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass can supply a binding that clears more fields.
   */
  protected SelectCameraDialogBinding<T> createBinding(T target) {
    return new SelectCameraDialogBinding<>(target);
  }

  protected static class SelectCameraDialogBinding<T extends SelectCameraDialog> implements Unbinder {
    private T target;

    protected SelectCameraDialogBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.unbindFields(this.target);
        this.target = null;
      }
    }

    protected void unbindFields(T target) {
      target.mCameraRecycle = null;
      target.mLinearCamera = null;
    }
  }
}
