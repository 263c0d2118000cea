package com.alsarex.sortlistview;

import java.io.Serializable;

/**
 * One brand of the brand list: its code, its name and the letter it is sorted under.
 */
public class SortModel implements Serializable {
	private String id;//品牌编号
	private String name;
	private String sortLetters;

	public SortModel(String id, String name, String sortLetters) {
		this.id = id;
		this.name = name;
		this.sortLetters = sortLetters;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	@Override
	public String toString() {
		return id + ":" + name;
	}
}
