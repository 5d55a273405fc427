/*
 * A button or label for an ad container: the constructor only stores the creating message and
 * container and sets the id. setup then places the view in the container at zero size, applies the
 * creating message through each of its TextView commands, and registers those commands globally
 * and in the container's lists. COMMANDS and the command array built in setup are paired by index,
 * so both must keep the same order.
 */
package app.ad.container;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;

import ads.support.core.AdCore;

/** A text view that is not editable: a label, or a button when built with a button style. */
public class AdButton extends Button {
    static final String[] COMMANDS = {"set_visible", "set_bounds", "set_font_color", "set_background_color",
            "set_typeface", "set_font_size", "set_font_style", "get_text", "set_text", "align"};
    final AdMessage message;
    final AdContainer container;

    public AdButton(Context context, AdMessage message, int id, AdContainer container) {
        this(context, 0, message, id, container);
    }

    public AdButton(Context context, int defStyleRes, AdMessage message, int id, AdContainer container) {
        // A null attribute set and a default style attribute of 0 leave defStyleRes as the only
        // style source; the short constructor passes 0 there, which means no style.
        super(context, null, 0, defStyleRes);
        this.message = message;
        this.container = container;
        setId(id);
    }

    /** Adds it to its container and registers its TextView.* commands, in the order of createTextView. */
    public void setup() {
        // The zero-size params are a placeholder: BoundsCommand, run just below, casts them and
        // overwrites them, so they must be FrameLayout params.
        container.addView(this, new FrameLayout.LayoutParams(0, 0));
        AdCommand[] commands = {new TextVisibilityCommand(this), new TextBoundsCommand(this),
                new TextFontColorCommand(this), new TextBackgroundColorCommand(this), new TextTypefaceCommand(this),
                new TextFontSizeCommand(this), new TextFontStyleCommand(this), new TextGetCommand(this),
                new TextSetCommand(this), new TextAlignCommand(this)};
        for (int i = 0; i < commands.length; i++) {
            // The creating message has the keys of every setter: run them all but get_text on it. With no
            // "visible" key, it stays invisible.
            if (!(commands[i] instanceof TextGetCommand)) {
                commands[i].run(message);
            }
            // Every text view registers under the same shared name, and the two container lists
            // keep each command and its name at the same index.
            AdCore.addCommand("TextView." + COMMANDS[i], commands[i]);
            container.commands.add(commands[i]);
            container.commandNames.add("TextView." + COMMANDS[i]);
        }
    }
}
