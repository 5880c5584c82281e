package com.startapp.b.d.b;

/** Marks Kotlin's synthetic default-argument constructors (obfuscated name kept). */
public final class e {
    private e() {
    }
}
