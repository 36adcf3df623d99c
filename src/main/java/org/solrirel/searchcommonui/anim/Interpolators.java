package org.solrirel.searchcommonui.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Shared interpolators of the search screens.
 */
public class Interpolators {
    /** Fast start, slow finish: a load that seems to make quick headway. */
    public static final Interpolator PROGRESS = new DecelerateInterpolator(1.5f);
}
