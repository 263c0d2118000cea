package com.alsarex.entity;

import java.io.Serializable;

/**
 * The applicant's place of residence as chosen on the estimate screen (province and city codes).
 */
public class Personal implements Serializable {
	private String province;//省份编号
	private String city;//城市编号

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
