/*
 * Holds an event's message and is the type CalendarFragment subscribes to.
 */
package com.synerel.jr.jz.event;

public class BaseEvent {

	public final String message;

	public BaseEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
