/*
 * Pairs a message with text, a position, or a position and an EditText, depending on the
 * constructor. Fields a constructor does not set keep their defaults: position is 0, and input and
 * text are null.
 */
package com.synerel.jr.jz.event;

import android.widget.EditText;

public class EditEvent extends BaseEvent {
	public int position;
	public EditText input;
	public String text;
	public EditEvent(String message,String text) {
		super(message);
		this.text=text;
	}

	public EditEvent(String message, int position) {
		super(message);
		this.position = position;
	}

	public EditEvent(String message, int position, EditText nameEdit) {
		super(message);
		this.position = position;
		this.input = nameEdit;
	}

	public int getPosition() {
		return position;
	}

	public EditText getInput() {
		return input;
	}

	public String getText(){
		return text;
	}
}
