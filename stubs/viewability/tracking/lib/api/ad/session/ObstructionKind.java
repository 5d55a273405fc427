// Stand-in for the viewability tracking library's kinds of obstruction.
package viewability.tracking.lib.api.ad.session;

public enum ObstructionKind {
    CONTROLS, CLOSE_BUTTON, OTHER
}
