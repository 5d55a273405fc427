/*
 * The TextView commands, each acting on any TextView. The colour base reads its key and sets the
 * parsed colour only when the value is non-empty. Typeface and style accept only 0-3. Size,
 * alignment and text set the view directly, and the get command replies with the current text
 * under the request's type.
 */
package app.ad.container;

import android.graphics.Typeface;
import android.widget.TextView;

import ads.support.core.AdCore;

// The TextView.* commands, for AdTextView and AdButton alike.
class TextVisibilityCommand extends VisibilityCommand {
    TextVisibilityCommand(TextView view) {
        super(view);
    }
}

class TextBoundsCommand extends BoundsCommand {
    TextBoundsCommand(TextView view) {
        super(view);
    }
}

// An empty colour keeps the current one, as in AdContainer.createTextView.
abstract class ColorCommand extends AdCommand {
    final String key;

    ColorCommand(TextView view, String key) {
        super(view);
        this.key = key;
    }

    void run(AdMessage m) {
        String color = m.data.getString(key);
        if (!color.isEmpty()) {
            set(ViewUtils.parseColor(color));
        }
    }

    abstract void set(int color);
}

class TextFontColorCommand extends ColorCommand {
    TextFontColorCommand(TextView view) {
        super(view, "font_color");
    }

    void set(int color) {
        ((TextView) view).setTextColor(color);
    }
}

class TextBackgroundColorCommand extends ColorCommand {
    TextBackgroundColorCommand(TextView view) {
        super(view, "background_color");
    }

    void set(int color) {
        view.setBackgroundColor(color);
    }
}

// font_family and font_style 0-3, as in AdContainer.createTextView; other values change nothing.
class TextTypefaceCommand extends AdCommand {
    /**
     * Indexed by font_family; for example, 2 picks SANS_SERIF.
     */
    static final Typeface[] FAMILIES = {Typeface.DEFAULT, Typeface.SERIF, Typeface.SANS_SERIF, Typeface.MONOSPACE};

    TextTypefaceCommand(TextView view) {
        super(view);
    }

    void run(AdMessage m) {
        int family = m.data.getInt("font_family");
        if (family >= 0 && family < 4) {
            ((TextView) view).setTypeface(FAMILIES[family]);
        }
    }
}

class TextFontStyleCommand extends AdCommand {
    TextFontStyleCommand(TextView view) {
        super(view);
    }

    void run(AdMessage m) {
        int style = m.data.getInt("font_style");
        TextView text = (TextView) view;
        if (style >= 0 && style < 4) {
            // Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC are 0-3.
            text.setTypeface(Typeface.create(text.getTypeface(), style));
        }
    }
}

class TextFontSizeCommand extends AdCommand {
    TextFontSizeCommand(TextView view) {
        super(view);
    }

    void run(AdMessage m) {
        ((TextView) view).setTextSize(m.data.getInt("font_size"));
    }
}

class TextAlignCommand extends AdCommand {
    TextAlignCommand(TextView view) {
        super(view);
    }

    void run(AdMessage m) {
        ((TextView) view).setGravity(AdTextView.toGravity(true, m.data.getInt("align_x"))
                | AdTextView.toGravity(false, m.data.getInt("align_y")));
    }
}

class TextSetCommand extends AdCommand {
    TextSetCommand(TextView view) {
        super(view);
    }

    void run(AdMessage m) {
        ((TextView) view).setText(m.data.getString("text"));
    }
}

class TextGetCommand extends AdCommand {
    TextGetCommand(TextView view) {
        super(view);
    }

    void run(AdMessage m) {
        JsonObject data = new JsonObject();
        AdCore.put(data, "text", ((TextView) view).getText().toString());
        // The reply keeps the request's type, so a TextView.get_text request comes back as a
        // TextView.get_text message whose data holds only the text, plus m_type added by send.
        m.createReply(data).send();
    }
}
