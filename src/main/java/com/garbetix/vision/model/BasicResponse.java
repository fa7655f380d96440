/*
 * Holds one page of a paged response: a list of items, two totals and a Links object, each filled
 * through a setter.
 */
package com.garbetix.vision.model;

import java.util.List;

/** One page of a list endpoint: the items under "content" plus the paging totals. */
public class BasicResponse<T> {
	/**
	 * This field is protected, unlike the others, so subclasses can reach the item list directly;
	 * it stays null until set.
	 */
	protected List<T> content;
	private int totalElements;
	private int totalPages;
	private Links links;

	public List<T> getContent() { return content; }
	public void setContent(List<T> content) { this.content = content; }
	public int getTotalElements() { return totalElements; }
	public void setTotalElements(int totalElements) { this.totalElements = totalElements; }
	public int getTotalPages() { return totalPages; }
	public void setTotalPages(int totalPages) { this.totalPages = totalPages; }
	public Links getLinks() { return links; }
	public void setLinks(Links links) { this.links = links; }
}
