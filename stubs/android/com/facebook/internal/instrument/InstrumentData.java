// Stand-in for Facebook's InstrumentData (com.facebook.android:facebook-core, whose crash reports
// go to Facebook's service, which can't be reached here): a crash report that is kept nowhere.
package com.facebook.internal.instrument;

public final class InstrumentData {
    public enum Type {
        CrashShield
    }

    private InstrumentData() {
    }

    public static final class Builder {
        private Builder() {
        }

        public static InstrumentData build(Throwable error, Type type) {
            return new InstrumentData();
        }
    }

    public void save() {
    }
}
