// Stand-in for the app-compat activity base class, which no reachable registry serves.
package androidx.appcompat.app;

/**
 * A plain Activity here, without the action bar and theme support of the androidx class.
 */
public class AppCompatActivity extends android.app.Activity {
}
