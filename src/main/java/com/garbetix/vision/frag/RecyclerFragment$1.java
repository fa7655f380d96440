/*
 * Declares an empty package-private class that holds no state or behaviour.
 */
package com.garbetix.vision.frag;

class RecyclerFragment$1 {}
