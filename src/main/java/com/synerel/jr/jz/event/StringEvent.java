/*
 * Message-only event that adds no state to BaseEvent.
 */
package com.synerel.jr.jz.event;

public class StringEvent extends BaseEvent {

	public StringEvent(String message) {
		super(message);
	}
}
