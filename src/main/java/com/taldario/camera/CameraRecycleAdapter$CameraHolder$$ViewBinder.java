/*
 * Connects a CameraHolder to its item layout. bind looks up three required views by id in the
 * source, casts each to its field type and stores it on the holder, then returns a binding whose
 * unbind clears those fields. The quoted label names the field in the error raised when a view is
 * missing or of the wrong type.
 */
package com.taldario.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.locker.R;

public class CameraRecycleAdapter$CameraHolder$$ViewBinder<T extends CameraRecycleAdapter.CameraHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    CameraHolderBinding<T> unbinder = createBinding(target);
    target.mRelativeCamera = (RelativeLayout) finder.castView((View)finder.findRequiredView(source, R.id.m_relative_camera, "field 'mRelativeCamera'"), R.id.m_relative_camera, "field 'mRelativeCamera'");
    target.mImgCamera = (ImageView) finder.castView((View)finder.findRequiredView(source, R.id.m_img_camera, "field 'mImgCamera'"), R.id.m_img_camera, "field 'mImgCamera'");
    target.mTextCheck = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.m_text_check, "field 'mTextCheck'"), R.id.m_text_check, "field 'mTextCheck'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass can return a binding that clears extra fields.
   */
  protected CameraHolderBinding<T> createBinding(T target) {
    return new CameraHolderBinding<>(target);
  }

  protected static class CameraHolderBinding<T extends CameraRecycleAdapter.CameraHolder> implements Unbinder {
    private T target;

    protected CameraHolderBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind is an error, not a no-op.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.unbindFields(this.target);
        this.target = null;
      }
    }

    protected void unbindFields(T target) {
      target.mRelativeCamera = null;
      target.mImgCamera = null;
      target.mTextCheck = null;
    }
  }
}
