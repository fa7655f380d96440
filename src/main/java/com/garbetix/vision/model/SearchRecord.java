package com.garbetix.vision.model;

import com.garbetix.vision.db.DBHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A search the user ran. The text is the key, so searching it again only moves it to the top. */
@DatabaseTable
public class SearchRecord {
	@DatabaseField(id = true)
	private String text;
	@DatabaseField(columnName = DBHelper.TIME)
	private long timeMillis;

	SearchRecord() {
	}

	public SearchRecord(String text) {
		this.text = text;
		this.timeMillis = System.currentTimeMillis();
	}

	public String getText() { return text; }
}
