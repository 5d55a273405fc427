/*
 * Static measures of a view on screen: its combined opacity, the screen size in pixels from the
 * display metrics, and how much of a rectangle other views cover.
 */
package app.ad.container;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewMetrics {
    /** The view's alpha times that of each parent. */
    public static float getOpacity(View view) {
        float opacity = view.getAlpha();
        // The walk stops at the first parent that is not a View, such as the view root.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            opacity *= ((View) p).getAlpha();
        }
        return opacity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Area of rect (window coordinates, a full rect or a one-pixel strip alike) covered by the
     * visible views drawn above the view: later siblings of it and of each ancestor. Overlaps
     * between them are counted twice, so the sum is capped at area.
     */
    public static float getObstructedArea(View view, Rect rect, float area, boolean strip) {
        float covered = 0;
        Rect r = new Rect();
        // Walks up from the view; at each level only the children after v are counted, since they
        // are drawn over it.
        for (View v = view; v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = parent.indexOfChild(v) + 1; i < parent.getChildCount(); i++) {
                View above = parent.getChildAt(i);
                if (above.getVisibility() == View.VISIBLE && above.getGlobalVisibleRect(r) && r.intersect(rect)) {
                    // r has been cut down to its overlap with rect. For example, two views that
                    // each cover 60 of a 100-pixel rect add up to 120, which the cap brings back
                    // to 100.
                    covered += r.width() * r.height();
                }
            }
        }
        return Math.min(covered, area);
    }
}
