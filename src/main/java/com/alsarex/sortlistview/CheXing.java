/*
 * Holds four strings for one car entry: the code plus the chexing, jizuo and zhidaojia values, all
 * kept as text. It is Serializable and fully mutable, so it can be built empty and filled through
 * setters, or built in one step.
 */
package com.alsarex.sortlistview;

import java.io.Serializable;

public class CheXing implements Serializable{
	private String carCode;
	private String chexing;
	private String jizuo;
	private String zhidaojia;

	/**
	 * Leaves every field null until a setter runs.
	 */
	public CheXing() {

	}

	public CheXing(String carCode, String chexing, String jizuo,
			String zhidaojia) {
		super();
		this.carCode = carCode;
		this.chexing = chexing;
		this.jizuo = jizuo;
		this.zhidaojia = zhidaojia;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public String getChexing() {
		return chexing;
	}

	public void setChexing(String chexing) {
		this.chexing = chexing;
	}

	public String getJizuo() {
		return jizuo;
	}

	public void setJizuo(String jizuo) {
		this.jizuo = jizuo;
	}

	public String getZhidaojia() {
		return zhidaojia;
	}

	public void setZhidaojia(String zhidaojia) {
		this.zhidaojia = zhidaojia;
	}

}
