/*
 * Message-only event with no fields beyond those of BaseEvent.
 */
package com.synerel.jr.jz.event;

public class NotifyEvent extends BaseEvent {
	public NotifyEvent(String message) {
		super(message);
	}
}
