// Stand-in for a named marker value of the merged library code (a symbol with a name and a kind, as
// kotlinx.coroutines' internal Symbol, which its module keeps internal): holds the two values only.
package com.facebook.share;

public final class a_2 {
    public final String a;
    public final int b;

    public a_2(String a, int b) {
        this.a = a;
        this.b = b;
    }
}
