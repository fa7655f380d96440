/*
 * Pairs a city's display name with the sort letter from its pinyin, the key PinyinComparator uses
 * to order the list.
 */
package com.garbetix.vision.selectplace;

public class CitySortModel {

	private String name;   //显示的数据
	private String sortLetters;  //显示数据拼音的首字母

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
