package com.garbetix.vision.model;

import java.util.List;

/** A province or city of the city picker; two places with the same name are the same place. */
public class Place {
	private String name;
	private List<Place> children;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public List<Place> getChildren() { return children; }
	public void setChildren(List<Place> children) { this.children = children; }

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof Place && name != null && name.equals(((Place) o).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
