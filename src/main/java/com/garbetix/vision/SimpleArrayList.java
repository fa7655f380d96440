package com.garbetix.vision;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The list a list request hands to a Response.Listener (the "content" of a page).
 */
public class SimpleArrayList<E> extends ArrayList<E> {
    public SimpleArrayList() {
    }

    public SimpleArrayList(Collection<? extends E> c) {
        super(c);
    }
}
