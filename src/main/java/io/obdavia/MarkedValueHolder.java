/*
 * Extends BaseValueHolder with a mutable int value and a char marker, each exposed through a plain
 * getter and setter.
 */
package io.obdavia;

public class MarkedValueHolder extends BaseValueHolder {

	public int value;
	public char marker;

	public char getMarker() {
		return marker;
	}

	public int getValue() {
		return value;
	}

	public void setMarker(char marker) {
		this.marker = marker;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
