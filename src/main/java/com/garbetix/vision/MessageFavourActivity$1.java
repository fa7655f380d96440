/*
 * Declares an empty class with no fields or methods.
 */
package com.garbetix.vision;

class MessageFavourActivity$1 {
}
