// Stand-in for the Google Mobile Ads time formatter that AdComponents creates under this merged name (the
// ads SDK is not served; the served fragment library has no class of this name): created, does nothing.
package androidx.fragment.app

class s0_2
