/*
 * Collects the layout ids for list rows, headers, cards, spacers, placeholders and button rows
 * into non-final static fields. Callers read each value from R when this class initialises, so a
 * layout added or renamed in resources also needs its field added or renamed here. Without that,
 * this class fails to compile rather than the callers.
 */
package app.res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class Layouts {
    /**
     * The two spacer sizes are separate layouts, so the caller picks one by id, not by a size
     * argument.
     */
    public static int item_spacer = R.layout.item_spacer;
    public static int item_small_spacer = R.layout.item_small_spacer;
    public static int recycler_list = R.layout.recycler_list;
    public static int placeholder = R.layout.placeholder;
    public static int rank_indicator2 = R.layout.rank_indicator2;
    public static int grouped_layout = R.layout.grouped_layout;
    public static int single_image = R.layout.single_image;
    public static int item_triple_text = R.layout.item_triple_text;
    public static int barrier_space = R.layout.barrier_space;
    public static int title_value = R.layout.title_value;
    public static int image_text = R.layout.image_text;
    public static int item_summary = R.layout.item_summary;
    public static int label_buttons = R.layout.label_buttons;
    public static int header_image_text = R.layout.header_image_text;
    public static int image_only = R.layout.image_only;
    /**
     * constraint_root and constraint_image are distinct entries. Each field maps to exactly one
     * layout file of the same name.
     */
    public static int constraint_root = R.layout.constraint_root;
    public static int simple_thumb = R.layout.simple_thumb;
    public static int centered_text = R.layout.centered_text;
    public static int two_column_info = R.layout.two_column_info;
    public static int constraint_image = R.layout.constraint_image;
    public static int three_text = R.layout.three_text;
    public static int info_row2 = R.layout.info_row2;
    public static int barrage_row = R.layout.barrage_row;
    public static int card = R.layout.card;
    public static int divider_title = R.layout.divider_title;
    public static int header_action = R.layout.header_action;
    public static int shortcut = R.layout.shortcut;
    /**
     * item_header and item_header2 are separate layout ids. Changing one does not affect the
     * other.
     */
    public static int item_header = R.layout.item_header;
    public static int two_button = R.layout.two_button;
    public static int card_item = R.layout.card_item;
    public static int item_header2 = R.layout.item_header2;
}
