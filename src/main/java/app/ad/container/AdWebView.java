/*
 * A web view placed in an ad container at the bounds given by a message. The constructor takes a
 * fresh module id from the module bridge for mraidModuleId and then attaches. attach can run again
 * to move the same view to other bounds or another container, so it first detaches the view from
 * any parent, since a view can have only one.
 */
package app.ad.container;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import ads.support.core.AdCore;

public class AdWebView extends WebView {
    public int moduleId, mraidModuleId, x, y, currentWidth, currentHeight;

    public AdWebView(Context context, AdMessage message, int viewId, int moduleId, AdContainer container) {
        super(context);
        mraidModuleId = AdCore.getController().getModuleBridge().nextModuleId();
        attach(message, viewId, moduleId, container);
    }

    /** Lays it out in the container at the message's bounds; a moduleId of -1 keeps the current one. */
    public void attach(AdMessage message, int viewId, int moduleId, AdContainer container) {
        // For example, attaching with -1 after moduleId was 7 keeps 7.
        if (moduleId != -1) {
            this.moduleId = moduleId;
        }
        setId(viewId);
        x = message.data.getInt("x");
        y = message.data.getInt("y");
        currentWidth = message.data.getInt("width");
        currentHeight = message.data.getInt("height");
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(currentWidth, currentHeight);
        params.setMargins(x, y, 0, 0);
        container.addView(this, params);
    }

    public void refresh() {
        reload();
    }

    public int getCurrentWidth() {
        return currentWidth;
    }
}
