/*
 * Carries a refresh flag, and CalendarFragment reloads its day only when it is true.
 */
package com.synerel.jr.jz.event;

public class RefreshEvent extends BaseEvent{

	public boolean refresh;

	public RefreshEvent(boolean refresh) {
		super("");
		this.refresh=refresh;
	}

}
