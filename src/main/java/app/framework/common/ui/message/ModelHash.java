package app.framework.common.ui.message;

/** The generated models' hash step: folds four (multiplier, addend) pairs and a last multiplier into a hash. */
public final class ModelHash {
    private ModelHash() {
    }

    public static int combine(int hash, int m1, int a1, int m2, int a2, int m3, int a3, int m4, int a4, int m5) {
        return ((((hash * m1 + a1) * m2 + a2) * m3 + a3) * m4 + a4) * m5;
    }
}
