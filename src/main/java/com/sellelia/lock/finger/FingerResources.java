package com.sellelia.lock.finger;

import com.taldario.locker.R;

/**
 * The fingerprint views' resources in the app's resource table.
 */
public final class FingerResources {
    public static final class styleable {
        public static final int[] swirl_Swirl = R.styleable.swirl_Swirl;
        public static final int swirl_Swirl_swirl_state = R.styleable.swirl_Swirl_swirl_state;
    }

    public static final class drawable {
        public static final int swirl_draw_on_default_animation = R.drawable.swirl_draw_on_default_animation;
        public static final int swirl_draw_on_success_animation = R.drawable.swirl_draw_on_success_animation;
        public static final int swirl_draw_on_fail_animation = R.drawable.swirl_draw_on_fail_animation;
    }
}
