/*
 * Integer resource ids, grouped by kind, that SearchHotWordsView and its adapter use to inflate
 * layouts, find views, load drawables and animations, and read styled attributes.
 */
package org.solrirel.search.hotwords;

public final class HotWordRes {

    public static final class Layout {
        public static final int item_hot_word = 2130903277;
        public static final int layout_hot_words = 2130903333;
    }

    public static final class Id {
        public static final int center = 2131296438;
        public static final int left = 2131296855;
        public static final int right = 2131297321;
        public static final int item_hot_word = 2131296770;
        public static final int hot_word_icon = 2131296685;
        public static final int hot_word_item = 2131296686;
        public static final int hot_word_tv = 2131296687;
        public static final int hot_words_flow = 2131296688;
        public static final int hot_words_head = 2131296689;
        public static final int hot_words_refresh = 2131296690;
        public static final int search_trends_color = 2131297422;
        public static final int search_trends_title = 2131297423;
    }

    /**
     * The adapter casts the bg_unclick and bg_click drawables to GradientDrawable, so both must
     * resolve to shape drawables.
     */
    public static final class Drawable {
        public static final int tersearch_hot_words_bg = 2131231771;
        public static final int tersearch_hotword_icon_retry = 2131231774;
        public static final int tersearch_list_search_selector_item = 2131231787;
        public static final int icon_hot_words_hot = 2131231442;
        public static final int icon_hot_words_like = 2131231443;
        public static final int tersearch_hot_words_bg_click = 2131231772;
        public static final int tersearch_hot_words_bg_unclick = 2131231773;

    }

    public static final class Anim {
        public static final int tersearch_hot_word_appear = 2130771995;
    }


    /**
     * Each Styleable array lists attribute ids passed to obtainStyledAttributes, and each index
     * constant gives an attribute's position in its array; SearchHotWordsView reads show_line_num
     * at index 0.
     */
    public static final class Styleable {
        public static final int[] SearchHotWordsView = new int[]{
                0x7f0401f8
        };
        public static final int SearchHotWordsView_show_line_num = 0x00000000;
        /**
         * The three TagFlowLayout index constants, 0 to 2, follow this array's order, so
         * reordering or adding entries means renumbering them.
         */
        public static final int[] TagFlowLayout = new int[]{
                0x7f04006c,
                0x7f04011a,
                0x7f04018b
        };
        public static final int TagFlowLayout_auto_select_effect = 0x00000000;
        public static final int TagFlowLayout_gravity = 0x00000001;
        public static final int TagFlowLayout_max_select = 0x00000002;
    }
}
