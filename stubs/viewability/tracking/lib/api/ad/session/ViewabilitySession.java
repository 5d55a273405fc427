// Stand-in for the viewability tracking library's ad session: keeps the obstructing views.
package viewability.tracking.lib.api.ad.session;

import android.view.View;

import java.util.ArrayList;

public class ViewabilitySession {
    public final ArrayList<View> obstructions = new ArrayList<>();

    public void addObstruction(View view, ObstructionKind kind, String reason) {
        obstructions.add(view);
    }
}
