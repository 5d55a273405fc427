// Stand-in for the ad SDK's full-screen content callback: b() shown, a() dismissed.
package c.e.b.b.a;

public abstract class i {
    public abstract void a();

    public abstract void b();
}
