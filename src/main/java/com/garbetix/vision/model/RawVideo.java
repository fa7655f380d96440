/*
 * Wraps one SimpleVideo under the field name format, nothing more.
 */
package com.garbetix.vision.model;

public class RawVideo {
	private SimpleVideo format;

	public SimpleVideo getFormat() {
		return format;
	}

	public void setFormat(SimpleVideo format) {
		this.format = format;
	}
}
