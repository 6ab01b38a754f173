package com.synerel.jr.jz.event;

import android.widget.EditText;

/**
 * Each constructor fills only some fields; the rest stay 0 or null, so readers must know which
 * constructor built the event.
 */
public class EditEvent extends BaseEvent {
	public int type;
	public EditText input;
	public String text;
	public EditEvent(String message,String text) {
		super(message);
		this.text=text;
	}

	public EditEvent(String message, int tag) {
		super(message);
		this.type = tag;
	}

	public EditEvent(String message, int tag, EditText smsCode) {
		super(message);
		this.type = tag;
		this.input = smsCode;
	}

	public int getType() {
		return type;
	}

	public EditText getInput() {
		return input;
	}

	public String getText(){
		return text;
	}
}
