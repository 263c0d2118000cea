package com.alsarex.entity;

import java.io.Serializable;

/**
 * One data-dictionary entry (code and shown value). It travels between screens as an intent
 * extra, so it is Serializable.
 */
public class ShuJuZiDian implements Serializable {
	private String code;
	private String value;

	public ShuJuZiDian(String code, String value) {
		this.code = code;
		this.value = value;
	}

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return code + ":" + value;
	}
}
