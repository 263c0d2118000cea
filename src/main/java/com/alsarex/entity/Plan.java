/*
 * Serializable bean holding seven String values for one loan plan, including loanPlanNo and fsxfl.
 * The seven-argument constructor sets every field, while the no-arg constructor leaves all of them
 * null for later assignment through the setters. Nothing here parses, validates or checks whether
 * values are consistent with each other.
 */
package com.alsarex.entity;

import java.io.Serializable;

public class Plan implements Serializable
{
	private String shenqing;
	private String idcard;
	private String rongzie;
	private String rongziqixian;
	private String meiqihuankuan;
	private String loanPlanNo;
	private String fsxfl;
	
	public Plan()
	{
		super();
	}
	
	/**
	 * The parameter order is shenqing, idcard, rongzie, rongziqixian, meiqihuankuan, loanPlanNo,
	 * fsxfl; because every parameter is a String, a swapped argument compiles without error.
	 */
	public Plan(String shenqing, String idcard, String rongzie,
			String rongziqixian, String meiqihuankuan, String loanPlanNo,String fsxfl)
	{
		super();
		this.shenqing = shenqing;
		this.idcard = idcard;
		this.rongzie = rongzie;
		this.rongziqixian = rongziqixian;
		this.meiqihuankuan = meiqihuankuan;
		this.loanPlanNo = loanPlanNo;
		this.fsxfl = fsxfl;
	}

	public String getFsxfl()
	{
    	return fsxfl;
    }

	public void setFsxfl(String fsxfl)
	{
    	this.fsxfl = fsxfl;
    }

	public String getLoanPlanNo()
	{
    	return loanPlanNo;
    }

	public void setLoanPlanNo(String loanPlanNo)
	{
    	this.loanPlanNo = loanPlanNo;
    }

	public String getShenqing() {
		return shenqing;
	}

	public void setShenqing(String shenqing) {
		this.shenqing = shenqing;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getRongzie() {
		return rongzie;
	}

	public void setRongzie(String rongzie) {
		this.rongzie = rongzie;
	}

	public String getRongziqixian() {
		return rongziqixian;
	}

	public void setRongziqixian(String rongziqixian) {
		this.rongziqixian = rongziqixian;
	}

	public String getMeiqihuankuan() {
		return meiqihuankuan;
	}

	public void setMeiqihuankuan(String meiqihuankuan) {
		this.meiqihuankuan = meiqihuankuan;
	}
	

}
