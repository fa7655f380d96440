/*
 * Orders cities by sort letter, with "@" always first, "#" always last and all other letters by
 * String.compareTo, so "@" < "A" < "Z" < "#".
 */
package com.garbetix.vision.selectplace;

import java.util.Comparator;

/**
 * 功能：按照拼音排序
 */
public class PinyinComparator implements Comparator<CitySortModel> {

	@Override
	public int compare(CitySortModel o1, CitySortModel o2) {
		// Equal letters return 0 before the special cases are tested.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
