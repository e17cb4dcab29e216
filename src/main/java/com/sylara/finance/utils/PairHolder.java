/*
 * Pair is a mutable container of two public, independently typed fields.
 */
package com.sylara.finance.utils;

public class PairHolder {

    public static class Pair<T, S> {
        public T first;
        public S second;

        public Pair(T first, S second) {
            this.first = first;
            this.second = second;
        }
    }

}
