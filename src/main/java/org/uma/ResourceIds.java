/*
 * Holds fixed integer resource identifiers: view ids in Id and, in Styleable, attribute id arrays
 * paired with index constants that locate each attribute within its array. RequestImageLoader, for
 * instance, uses one Id value as a view tag key. The values must equal the ids in the app's
 * compiled resources, as nothing here checks them.
 */
package org.uma;

public final class ResourceIds {

    public static final class Id {
        public static final int common_dialog_button_container=2131296468;
        public static final int common_dialog_close_button=2131296469;
        public static final int common_dialog_content=2131296470;
        public static final int common_dialog_negative_button=2131296471;
        public static final int common_dialog_positive_button=2131296472;
        public static final int common_dialog_strong_introduce_button=2131296473;
        public static final int common_dialog_title=2131296474;
        public static final int common_dialog_title_content_container=2131296475;
        public static final int common_dialog_top_close_button=2131296476;

        public static final int common_dialog_top_image=2131296477;

        public static final int common_dialog_view_top_container=2131296478;

        public static final int item_touch_helper_previous_elevation=2131296777;

        public static final int uma_key_bitmap=2131297812;

        /**
         * RequestImageLoader stores a per-request sequence number under this key with
         * View.setTag(int, Object) and compares it on each response, so only the newest load for a
         * view draws into it.
         */
        public static final int uma_task_id_for_loading_image = 2131297813;

    }

    public static final class Styleable {

        /**
         * Each EnhancedTextView_ constant below is a position in this array:
         * EnhancedTextView_drawableTint = 7 picks the eighth entry. Adding or removing an entry
         * shifts every later index.
         */
        public static final int[] EnhancedTextView = new int[] { 2130968683, 2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968808, 2130968809, 2130968810 };
        public static final int EnhancedTextView_autoMarquee = 0;
        public static final int EnhancedTextView_drawableBottomHeight = 1;
        public static final int EnhancedTextView_drawableBottomWidth = 2;
        public static final int EnhancedTextView_drawableLeftHeight = 3;
        public static final int EnhancedTextView_drawableLeftWidth = 4;
        public static final int EnhancedTextView_drawableRightHeight = 5;
        public static final int EnhancedTextView_drawableRightWidth = 6;
        public static final int EnhancedTextView_drawableTint = 7;
        public static final int EnhancedTextView_drawableTopHeight = 8;
        public static final int EnhancedTextView_drawableTopWidth = 9;

        /**
         * Seven entries, indexed 0 to 6 by the IconicView_ constants in the same order as the
         * array.
         */
        public static final int[] IconicView = new int[] { 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877 };
        public static final int IconicView_iconChar = 0;
        public static final int IconicView_iconColor = 1;
        public static final int IconicView_iconShadowColor = 2;
        public static final int IconicView_iconShadowDx = 3;
        public static final int IconicView_iconShadowDy = 4;
        public static final int IconicView_iconShadowRadius = 5;
        public static final int IconicView_iconSize = 6;

        public static final int[] RecyclerView = new int[] { 16842948, 16842993, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968915, 2130969058, 2130969099, 2130969106 };
        /**
         * Index constants here are not listed in array order: android_orientation is 0 and
         * android_descendantFocusability is 1, matching the first two array entries.
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
