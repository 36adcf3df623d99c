/*
 * Shows the network-link error layout and passes the press colour and optional background from its
 * styled XML attributes to the SupaRefreshTextView inside it.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import org.solrirel.searchbrowser.AppResources;
import org.solrirel.searchbrowser.widget2.NetworkErrorView;

public class SupaNetworkLinkErrorView extends NetworkErrorView {
  private int pressColor = 0xff2dbae7;
  private int backgroundRes = -1;
  private SupaRefreshTextView errorView;

  public SupaNetworkLinkErrorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The view is drawn through a hardware layer.
    setLayerType(LAYER_TYPE_HARDWARE, null);
  }

  @Override
  protected void initView(Context context, AttributeSet attrs) {
    // An attribute missing from XML falls back to the same default as the field.
    TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableResources.SupaNetworkLinkErrorView);

    if (a != null) {
      pressColor = a.getColor(AppResources.StyleableResources.SupaNetworkLinkErrorView_tersearch_pressColor, 0xff2dbae7);
      // -1 marks a missing background attribute, and in that case the layout's own background is
      // kept.
      backgroundRes = a.getResourceId(AppResources.StyleableResources.SupaNetworkLinkErrorView_tersearch_bgView, -1);
    }
    a.recycle();

    LayoutInflater.from(context).inflate(AppResources.LayoutResources.tersearch_supa_network_link_error, this);
    errorView = findViewById(AppResources.IdResources.network_error_view);
    // Passing this as the listener means clicks are handled by the onClick inherited from
    // NetworkErrorView.
    errorView.setOnClickListener(this);
    // setPressColor also applies the colour as the text colour at once.
    errorView.setPressColor(pressColor);
    if(backgroundRes != -1){
      errorView.setBackgroundResource(backgroundRes);
    }
  }
}
