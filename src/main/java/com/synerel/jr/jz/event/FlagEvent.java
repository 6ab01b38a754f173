/*
 * Pairs its message with a public boolean flag that the caller sets.
 */
package com.synerel.jr.jz.event;

public class FlagEvent extends BaseEvent{

	public boolean flag = false;
	public FlagEvent(String message, boolean flag) {
		super(message);
		this.flag = flag;
	}

}
