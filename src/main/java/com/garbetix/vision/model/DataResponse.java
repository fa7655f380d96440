/*
 * Specializes BasicResponse to Object items, reading and writing the inherited content list
 * directly.
 */
package com.garbetix.vision.model;

import java.util.List;

public class DataResponse extends BasicResponse<Object> {
	@Override
	public List<Object> getContent() {
		return content;
	}

	@Override
	public void setContent(List<Object> content) {
		this.content = content;
	}
}
