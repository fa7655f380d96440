package com.danikula.videocache;

final class Preconditions {
    private Preconditions() {
    }

    /** Returns value, or throws NullPointerException if it is null. */
    static <T> T a(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
