/*
 * Holds three strings describing one car series: its Chinese name, English name and series code.
 * Because it is Serializable, it can be written to an object stream or put into a Bundle, and a
 * setter can replace any field later.
 */
package com.alsarex.sortlistview;

import java.io.Serializable;

public class CheXi implements Serializable{
	private String carChineseName;
	private String carEnglishName;
	private String carSeriesCode;
	
	/**
	 * Stores the arguments without checks, so any field may be null.
	 */
	public CheXi(String carChineseName, String carEnglishName,
			String carSeriesCode) {
		super();
		this.carChineseName = carChineseName;
		this.carEnglishName = carEnglishName;
		this.carSeriesCode = carSeriesCode;
	}

	public String getCarChineseName() {
		return carChineseName;
	}

	public void setCarChineseName(String carChineseName) {
		this.carChineseName = carChineseName;
	}

	public String getCarEnglishName() {
		return carEnglishName;
	}

	public void setCarEnglishName(String carEnglishName) {
		this.carEnglishName = carEnglishName;
	}

	public String getCarSeriesCode() {
		return carSeriesCode;
	}

	public void setCarSeriesCode(String carSeriesCode) {
		this.carSeriesCode = carSeriesCode;
	}
	
}
