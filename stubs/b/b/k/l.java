// Stand-in for the app-compat activity base class, which no reachable registry serves.
package b.b.k;

public class l extends android.app.Activity {
}
