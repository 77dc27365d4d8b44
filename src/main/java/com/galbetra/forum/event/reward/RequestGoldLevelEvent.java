/*
 * An empty type that carries no request parameters.
 */
package com.galbetra.forum.event.reward;

public class RequestGoldLevelEvent {
}
