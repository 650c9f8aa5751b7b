/*
 * Holds integer identifiers grouped into nested classes by kind: attributes, colours, drawables,
 * view ids, layouts, styles, transitions, styleables and animations. The outer class and every
 * nested class have private constructors, so they serve only as namespaces of static fields. The
 * fields are public static but not final, so their values can be reassigned at run time.
 */
package io.norsavex.arutana;

public final class ResourceIds {

    public static final class attr {
        /**
         * Has the same value as the only element of styleable.SquareView.
         */
        public static int aspectRatio = 2130968649;
        private attr() {}
    }

    public static final class color {
        private color() {}
        public static int gray_400 = 2131099817;
        public static int gray_600 = 2131099818;
        public static int light_blue_400 = 2131099882;
        public static int light_blue_600 = 2131099883;
    }

    public static final class drawable {
        public static int ma_ad_modal_close_button = 2131231685;
        public static int ma_big_size_ad_movie_view_button = 2131231686;
        public static int volume_off = 2131232046;
        public static int volume_on = 2131232047;
        public static int white_rounded_16 = 2131232049;
        public static int white_rounded_8 = 2131232050;
        private drawable() {}
    }

    public static final class id {
        private id() {}
        public static int button_container = 2131362072;
        public static int card = 2131362107;
        public static int close_button = 2131362151;
        public static int fullscreen_button = 2131362535;
        public static int fullscreen_container = 2131362536;
        public static int image = 2131362667;
        public static int image_container = 2131362676;
        public static int inner_container = 2131362744;
        public static int inner_layout = 2131362745;
        public static int interstitial = 2131362758;
        public static int link_button = 2131362839;
        public static int loading_icon = 2131362846;
        public static int outer_layout = 2131363267;
        public static int progress_background = 2131363423;
        public static int progress_bar = 2131363424;
        public static int progress_bar_container = 2131363425;
        public static int video_view = 2131364002;
        public static int video_view_wrapper = 2131364003;
        public static int volume_button = 2131364019;
    }

    public static final class layout {
        private layout() {}
        public static int interstitial_view = 2131558585;
        public static int video_view = 2131558864;
    }

    public static final class style {
        private style() {}
        public static int PopupAnimation = 2132017545;
        public static int Widget_Theme_Arutana_MyView = 2132018429;
    }

    public static final class transition {
        private transition() {}
        /**
         * transition and anim both declare fade_in and fade_out with different values, so callers
         * must qualify each name by its class.
         */
        public static int fade_in = 2132148224;
        public static int fade_out = 2132148225;
    }

    public static final class styleable {
        /**
         * Never assigned, so it keeps Java's default of 0, which is the index of the aspectRatio
         * identifier in the SquareView array.
         */
        public static int SquareView_aspectRatio;
        /**
         * The attribute array for SquareView; index fields such as SquareView_aspectRatio are read
         * against it.
         */
        public static int[] SquareView = {2130968649};
        private styleable() {}
    }

    public static final class anim {
        public static int fade_in = 2130771998;
        public static int fade_out = 2130771999;
        private anim() {}
    }

    private ResourceIds() {}
}
