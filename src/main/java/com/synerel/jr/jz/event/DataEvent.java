/*
 * Carries only a message and adds nothing to BaseEvent.
 */
package com.synerel.jr.jz.event;

public class DataEvent extends BaseEvent {
	public DataEvent(String message) {
		super(message);
	}
}
