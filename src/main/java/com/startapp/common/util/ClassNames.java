/*
 * Builds a log tag from a class's runtime name.
 */
package com.startapp.common.util;

/** Log tags from class names. */
public final class ClassNames {
    /** The class name without its package, cut to the 23 characters a log tag may have. */
    public static String tag(Class<?> cls) {
        // getName keeps the '$' of nested classes, so Outer.Inner gives "Outer$Inner". With no
        // package, lastIndexOf is -1 and the whole name stays.
        String name = cls.getName().substring(cls.getName().lastIndexOf('.') + 1);
        return name.length() > 23 ? name.substring(0, 23) : name;
    }
}
