package com.garbetix.vision;

import java.util.ArrayList;

/**
 * The list a list request hands to a Response.Listener (the "content" of a page).
 */
public class SimpleArrayList<E> extends ArrayList<E> {
}
