/*
 * Holds one applicant's vehicle details for a loan request as a Serializable bean. Every value is
 * kept as a String, and most are codes (brand, series, model year, model, mileage, condition,
 * usage time, loan and mortgage status, expected financing) rather than readable text. The full
 * constructor fills every field except guidePrice, which only setGuidePrice assigns. No accessor
 * validates or converts anything, so a getter returns exactly what was stored, or null if nothing
 * was.
 */
package com.alsarex.entity;

import java.io.Serializable;

public class Car implements Serializable
{
	/**
	 * Not among the full constructor's parameters, so it stays null until setGuidePrice is called.
	 */
	private String guidePrice;//汽车指导价格
	private String idCardNo;;//身份证号
	private String carBrandCode;//汽车品牌编号
	private String carSeriesCode;//汽车系列编号
	private String carYearsCode;//汽车年款编号
	private String carInfoCode;//汽车车型编号
	/**
	 * Held as unparsed text, so any arithmetic on the amount must first convert it where it is
	 * used.
	 */
	private String price;//贷款金额
	private String kmsCode;//公里数
	private String carStatusCode;//车辆情况编号
	private String useTimeCode;//使用时间
	private String carNo;//车牌号
	private String isLoanedCode;//是否在贷
	private String isMortgagedCode;//是否抵押
	private String financingLimitCode;//期望融资额度
	
	

	/**
	 * Leaves every field null, so callers using it must fill the object through the setters.
	 */
	public Car()
	{
		super();
	}

	
	/**
	 * All thirteen parameters are Strings, so passing two of them in swapped order still compiles
	 * and silently stores values in the wrong fields; keep the call sites in this exact order.
	 */
	public Car(String idCardNo, String carBrandCode, String carSeriesCode,
			String carYearsCode, String carInfoCode, String price,
			String kmsCode, String carStatusCode, String useTimeCode,
			String carNo, String isLoanedCode, String isMortgagedCode,
			String financingLimitCode)
	{
		super();
		this.idCardNo = idCardNo;
		this.carBrandCode = carBrandCode;
		this.carSeriesCode = carSeriesCode;
		this.carYearsCode = carYearsCode;
		this.carInfoCode = carInfoCode;
		this.price = price;
		this.kmsCode = kmsCode;
		this.carStatusCode = carStatusCode;
		this.useTimeCode = useTimeCode;
		this.carNo = carNo;
		this.isLoanedCode = isLoanedCode;
		this.isMortgagedCode = isMortgagedCode;
		this.financingLimitCode = financingLimitCode;
	}
	
	/**
	 * Returns null for any object built by either constructor unless setGuidePrice was called
	 * afterwards.
	 */
	public String getGuidePrice() {
		return guidePrice;
	}

	public void setGuidePrice(String guidePrice) {
		this.guidePrice = guidePrice;
	}
	
	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getCarBrandCode() {
		return carBrandCode;
	}

	public void setCarBrandCode(String carBrandCode) {
		this.carBrandCode = carBrandCode;
	}

	public String getCarSeriesCode() {
		return carSeriesCode;
	}

	public void setCarSeriesCode(String carSeriesCode) {
		this.carSeriesCode = carSeriesCode;
	}

	public String getCarYearsCode() {
		return carYearsCode;
	}

	public void setCarYearsCode(String carYearsCode) {
		this.carYearsCode = carYearsCode;
	}

	public String getCarInfoCode() {
		return carInfoCode;
	}

	public void setCarInfoCode(String carInfoCode) {
		this.carInfoCode = carInfoCode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getKmsCode() {
		return kmsCode;
	}

	public void setKmsCode(String kmsCode) {
		this.kmsCode = kmsCode;
	}

	public String getCarStatusCode() {
		return carStatusCode;
	}

	public void setCarStatusCode(String carStatusCode) {
		this.carStatusCode = carStatusCode;
	}

	public String getUseTimeCode() {
		return useTimeCode;
	}

	public void setUseTimeCode(String useTimeCode) {
		this.useTimeCode = useTimeCode;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getIsLoanedCode() {
		return isLoanedCode;
	}


	/**
	 * Stores the code as given; nothing here checks it against a set of allowed values.
	 */
	public void setIsLoanedCode(String isLoanedCode) {
		this.isLoanedCode = isLoanedCode;
	}



	public String getIsMortgagedCode() {
		return isMortgagedCode;
	}



	public void setIsMortgagedCode(String isMortgagedCode) {
		this.isMortgagedCode = isMortgagedCode;
	}



	public String getFinancingLimitCode() {
		return financingLimitCode;
	}



	public void setFinancingLimitCode(String financingLimitCode) {
		this.financingLimitCode = financingLimitCode;
	}



	




}
