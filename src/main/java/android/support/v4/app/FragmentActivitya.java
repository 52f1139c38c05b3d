/*
 * Declares 29 int constants as public static final fields with literal values, plus an empty
 * static method a(); no field depends on another, so there is no initialization order to keep.
 */
package android.support.v4.app;

/**
 * Shared integer constants beside FragmentActivityb. a() is called from static initializers and
 * loads no native library, so it is safe on any JVM.
 */
public class FragmentActivitya {
    /**
     * Each field is a compile-time constant, so any class that reads it gets the value copied in
     * when that class is compiled, and changing a value here needs those callers rebuilt. No two
     * fields share a value, and the letters do not follow value order.
     */
    public static final int A = 8;
    public static final int C = 9;
    public static final int D = 10;
    public static final int E = 11;
    public static final int H = 12;
    public static final int G = 13;
    public static final int F = 14;
    public static final int J = 15;
    public static final int B = 16;
    public static final int K = 17;
    public static final int O = 18;
    public static final int P = 19;
    public static final int Q = 20;
    public static final int S = 21;
    public static final int W = 22;
    public static final int X = 23;
    public static final int T = 24;
    public static final int V = 30;
    public static final int U = 31;
    public static final int R = 40;
    public static final int L = 41;
    public static final int q = 50;
    public static final int r = 51;
    public static final int b = 60;
    public static final int m = 61;
    public static final int n = 66;
    public static final int z = 100;
    public static final int M = 128;
    public static final int Y = 8192;

    /**
     * The body is empty, so a call does nothing beyond making sure the class is loaded.
     */
    public static void a() {
    }
}
