/*
 * Declares an empty class with no fields or methods.
 */
package com.garbetix.vision.frag;

public class UserCollectVideoFrag {
}
