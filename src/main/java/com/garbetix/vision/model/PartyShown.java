package com.garbetix.vision.model;

import com.garbetix.vision.db.DBHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Marks a party whose pop-up has been shown, so it is shown only once. */
@DatabaseTable
public class PartyShown {
	@DatabaseField(id = true, columnName = DBHelper.ID)
	private String id;

	PartyShown() {
	}

	public PartyShown(String id) {
		this.id = id;
	}
}
