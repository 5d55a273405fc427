/*
 * Base of the per-view commands: execute filters a message by view id and by owning container,
 * then hands it to run, which each subclass implements. VisibilityCommand and BoundsCommand hold
 * the two setters shared by image, video and text views.
 */
package app.ad.container;

import android.view.View;
import android.widget.FrameLayout;

/** A command of one view: it acts only on messages for that view's id in the container that holds it. */
public abstract class AdCommand {
    final View view;

    AdCommand(View view) {
        this.view = view;
    }

    public void execute(AdMessage m) {
        // A view that is not yet added, or that sits outside an AdContainer, ignores every
        // message.
        if (m.data.getInt("id") == view.getId() && view.getParent() instanceof AdContainer
                && ((AdContainer) view.getParent()).isForThisContainer(m)) {
            run(m);
        }
    }

    abstract void run(AdMessage m);
}

// set_visible and set_bounds, shared by the image, video and text views.
class VisibilityCommand extends AdCommand {
    VisibilityCommand(View view) {
        super(view);
    }

    void run(AdMessage m) {
        view.setVisibility(m.data.getBoolean("visible") ? View.VISIBLE : View.INVISIBLE);
    }
}

class BoundsCommand extends AdCommand {
    BoundsCommand(View view) {
        super(view);
    }

    void run(AdMessage m) {
        // The cast needs FrameLayout params, so the view must have been added with them, as
        // AdButton.setup does. Missing keys read as 0; for example, no width key makes the view
        // zero wide.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = m.data.getInt("width");
        params.height = m.data.getInt("height");
        params.setMargins(m.data.getInt("x"), m.data.getInt("y"), 0, 0);
        view.setLayoutParams(params);
    }
}
