/*
 * A TextView whose text uses pressColor normally and turns white while pressed, with the colour
 * taken from an XML attribute or set later through setPressColor.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import org.solrirel.searchbrowser.AppResources;

public class SupaRefreshTextView extends TextView {
  private int pressColor = 0xff2dbae7;

  public SupaRefreshTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableResources.SupaRefreshTextView);
    if (a != null) {
      // If the attribute is absent, the same default as the field initializer is used.
      pressColor = a.getColor(AppResources.StyleableResources.SupaRefreshTextView__tersearch_pressColor, 0xff2dbae7);
    }
    a.recycle();
  }

  /**
   * Applies the colour now instead of waiting for the next state change.
   */
  public final void setPressColor(int pressColor) {
    this.pressColor = pressColor;
    setTextColor(this.pressColor);
  }

  @Override
  protected void drawableStateChanged() {
    // Runs on each drawable state change, so the text turns white on press and goes back to
    // pressColor on release.
    setTextColor((isPressed() ? 0xffffffff : pressColor));
    super.drawableStateChanged();
  }
}
