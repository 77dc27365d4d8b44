/*
 * A marker with no fields, so every instance is interchangeable with any other.
 */
package com.galbetra.forum.event;

public class To24hFragmentEvent {
}
