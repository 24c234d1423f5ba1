package com.melrero.vyapar.interfaces;

/**
 * Predicate for Utility.filter.
 */
public interface CustomFilter<T> {
    boolean apply(T type);
}
