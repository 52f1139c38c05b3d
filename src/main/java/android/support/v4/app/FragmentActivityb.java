/*
 * Declares one static native method that takes and returns an int and has no Java body.
 */
package android.support.v4.app;

public class FragmentActivityb {
    public static native int a(int i);
}
