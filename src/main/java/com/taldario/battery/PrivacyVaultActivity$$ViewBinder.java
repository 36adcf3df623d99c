/*
 * Wires the three vault rows to the activity's onClick through debounced click listeners. No
 * activity fields are assigned. VaultBindings keeps the rows so that unbind can detach their
 * listeners. It can be unbound only once, and a second call throws.
 */
package com.taldario.battery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.locker.R;

public class PrivacyVaultActivity$$ViewBinder<T extends PrivacyVaultActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		VaultBindings<T> unbinder = createBindings(target);

		View view;
		// A missing row makes findRequiredView fail, and the description names the method in that
		// error.
		view = finder.findRequiredView(source, R.id.preference_app_lock, "method 'onClick'");
		unbinder.appLockView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		view = finder.findRequiredView(source, R.id.preference_privacy_photo, "method 'onClick'");
		unbinder.photoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		view = finder.findRequiredView(source, R.id.preference_privacy_video, "method 'onClick'");
		unbinder.videoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		// The caller keeps this to undo the listeners later.
		return unbinder;
	}

	protected VaultBindings<T> createBindings(T target) {
		return new VaultBindings<T>(target);
	}

	/**
	 * Holds the target and the three clickable rows between bind and unbind.
	 */
	protected static class VaultBindings<T extends PrivacyVaultActivity> implements Unbinder {
		private T target;
		View appLockView;
		View photoView;
		View videoView;

		protected VaultBindings(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A null target means unbind already ran.
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}
			clearFields(target);

			target = null;
		}

		/**
		 * Only listeners need clearing, since bind assigned no fields on the target.
		 */
		protected void clearFields(T target) {
			appLockView.setOnClickListener(null);
			photoView.setOnClickListener(null);
			videoView.setOnClickListener(null);
		}
	}
}
