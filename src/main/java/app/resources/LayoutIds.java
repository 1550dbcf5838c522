/*
 * Copies the layout ids of three stylized basic template variants out of the app's generated R
 * class into named constants. The private constructor keeps the class from being instantiated.
 */
package app.resources;

import com.alvorio.horoscope.malayalam.R;

/**
 * Layout ids of the rich push templates.
 */
public final class LayoutIds {
    public static final int moe_rich_push_stylized_basic_big_text = R.layout.moe_rich_push_stylized_basic_big_text;
    public static final int moe_rich_push_stylized_basic_collapsed = R.layout.moe_rich_push_stylized_basic_collapsed;
    public static final int moe_rich_push_stylized_basic_collapsed_below_m = R.layout.moe_rich_push_stylized_basic_collapsed_below_m;

    private LayoutIds() {
    }
}
