/*
 * Displays the current search engine's icon and colour inside an inflated layout and exposes that
 * engine block so callers can animate it. bindEngine loads the icon from the engine's download URL
 * and gives the colour view the engine's parsed colour.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taldario.common.util.DensityUtils;

import org.solrirel.searchbrowser.AppResources;
import org.solrirel.searchbrowser.util.ChannelHelper;
import org.solrirel.searchcommon.imageloader.RemoteImageLoader;
import org.solrirel.searchcommonui.widget.SearchEngineView;
import org.solrirel.searchprotocol.lib.SEInfo;
import org.uma.graphics.view.RemoteImageView;

public class SearchEngineSlipView extends FrameLayout {
    private View engineLayout;
    private SearchEngineView engineColorView = null;
    private RemoteImageView engineIcon = null;

    private View webLayout;
    private View marketView;

    private int iconSizePx = 0;

    public SearchEngineSlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // Holds the result of DensityUtils.dpToPx for 48 dp, computed after inflation.
        iconSizePx = DensityUtils.dpToPx(context, 48.0F);
    }

    private final void initViews(Context context) {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutResources.tersearch_engine_slip, this);
        // The whole view is drawn through a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        engineLayout = findViewById(AppResources.IdResources.search_engine_layout);
        engineColorView = (SearchEngineView) findViewById(AppResources.IdResources.search_engine_color);
        engineIcon = (RemoteImageView) findViewById(AppResources.IdResources.search_engine);

        webLayout = findViewById(AppResources.IdResources.search_web_layout);
        marketView = findViewById(AppResources.IdResources.search_market_imgview);

    }

    public final void bindEngine(SEInfo engine) {
        // The internet drawable is passed to the loader along with the engine's icon URL.
        RemoteImageLoader.loadImage(engineIcon, engine.iconDownloadUrl,
                AppResources.DrawableResources.tersearch_intenet);

        int backColor = ChannelHelper.parseColor(engine.color);

        // Passing the same colour twice gives both colour slots the single engine colour.
        engineColorView.setColors(backColor, backColor);
    }

    public final View getAnimLayout() {
        return engineLayout;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears any view animation still set on this view once it leaves the window.
        clearAnimation();
    }
}
