package com.startapp.b.d.b;

/** Null checks of compiled Kotlin code (its Intrinsics, obfuscated name kept). */
public final class h {

    /** A parameter declared non-null is null. */
    public static void b(Object value, String parameterName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + parameterName);
        }
    }

    /** A value asserted non-null (!!) is null. */
    public static void a() {
        throw new NullPointerException();
    }

    /** An expression declared non-null is null. */
    public static void a(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }
}
