// Stand-in for the ad SDK's load error.
package c.e.b.b.a;

public class j {
}
