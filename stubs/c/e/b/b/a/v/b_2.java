// Stand-in for the ad SDK's interstitial load callback: a(Object) loaded, a(j) failed.
package c.e.b.b.a.v;

import c.e.b.b.a.j;

public abstract class b_2 {
    public abstract void a(Object ad);

    public abstract void a(j error);
}
