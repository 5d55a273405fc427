/*
 * An editable text view of an ad container that holds its creating message, container and layout
 * fields, plus toGravity, which the align command uses to turn alignment numbers into gravity
 * flags.
 */
package app.ad.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;

public class AdTextView extends EditText {
    public AdMessage message;
    public AdContainer container;
    public String adSessionId, backgroundColor, fontColor, text;
    public int x, y, width, height, fontFamily, fontStyle, fontSize, alignX, alignY;

    public AdTextView(Context context, AdMessage message, int id, AdContainer container) {
        super(context);
        this.message = message;
        this.container = container;
        setId(id);
    }

    /** Alignment 1 centres, 2 is right or bottom, anything else left or top. */
    static int toGravity(boolean horizontal, int align) {
        // For example, align_x 1 and align_y 2, or-ed together by the align command, give
        // CENTER_HORIZONTAL | BOTTOM.
        switch (align) {
            case 1:
                return horizontal ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL;
            case 2:
                return horizontal ? Gravity.RIGHT : Gravity.BOTTOM;
            default:
                return horizontal ? Gravity.LEFT : Gravity.TOP;
        }
    }
}
