package com.startapp.b.d.b;

/**
 * The parameter null check of compiled Kotlin code. Kotlin's own check (Intrinsics) names the
 * calling method in its message; this one names only the parameter.
 */
public final class NullChecks {

    /** A parameter declared non-null is null. */
    public static void checkParameterIsNotNull(Object value, String parameterName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + parameterName);
        }
    }
}
