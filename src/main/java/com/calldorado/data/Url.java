/*
 * Mutable holder of one address string; toString returns it unchanged, and null until setUrl runs.
 */
package com.calldorado.data;

/** A web address of a search result item. */
public class Url {
    private String url;

    public void setUrl(String url) { this.url = url; }

    @Override
    public String toString() {
        return url;
    }
}
