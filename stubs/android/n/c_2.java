// Stand-in for CardView's RoundRectDrawableWithShadow helpers (package-private in the served cardview
// library): cos 45 degrees and the vertical padding a shadow of that size needs.
package n;

public final class c_2 {
    public static final double a = Math.cos(Math.toRadians(45));

    private c_2() {
    }

    public static float a(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float) (maxShadowSize * 1.5f + (1 - a) * cornerRadius) : maxShadowSize * 1.5f;
    }
}
