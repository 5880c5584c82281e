/*
 * Holds its own copy of the given numbers, so later changes to the source collection do not show
 * here.
 */
package com.calldorado.data;

import java.util.ArrayList;
import java.util.Collection;

/** A list of numbers (e.g. those that never get an aftercall). */
public class BlockedNumbers {
    private final ArrayList<String> numbers;

    public BlockedNumbers(Collection<String> numbers) {
        this.numbers = new ArrayList<>(numbers);
    }

    public Iterable<String> getNumbers() {
        return numbers;
    }
}
