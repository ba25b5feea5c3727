// Stand-in for a Facebook app-events feature (facebook-core, whose rules come from Facebook's
// service, which can't be reached here): its on switch and its loader, which loads nothing.
package i3;

public final class a_2 {
    public static boolean a;
    public static final a_2 d = new a_2();

    public void a() {
    }
}
