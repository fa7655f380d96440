/*
 * Composite cache key built from a data value plus page and size. Equality needs all three to
 * match, and data must be non-null for equals and hashCode.
 */
package com.garbetix.vision.model;

public class CacheKey<T> {
	private T data;
	private int page;
	private int size;

	public CacheKey(T data, int page, int size) {
		this.data = data;
		this.page = page;
		this.size = size;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		CacheKey<T> cacheKey = (CacheKey<T>) obj;
		if (this.page != cacheKey.page ||
				this.size != cacheKey.size) {
			return false;
		}

		return data.equals(cacheKey.data);
	}

	@Override
	public int hashCode() {
		// For data hash h, page 2 and size 20, this gives (31h+2)*31+20 = 961h+82.
		int result = data.hashCode();
		result = 31 * result + page;
		result = 31 * result + size;
		return result;
	}
}
