/*
 * Immutable row for a bill list, pairing a contract number with a month label and an amount label,
 * all as display Strings.
 */
package com.alsarex.entity;

/**
 * 账单列表(item_bills)的一行：所属的合同号，月份一栏(toString)和金额一栏显示的文字
 */
public class ItemBills {
	private String hetongbianhao;
	private String month;
	private String money;

	/**
	 * There are no setters, so all three values are fixed at construction, and month can only be
	 * read back through toString.
	 */
	public ItemBills(String hetongbianhao, String month, String money) {
		this.hetongbianhao = hetongbianhao;
		this.month = month;
		this.money = money;
	}

	public String getHetongbianhao() {
		return hetongbianhao;
	}

	public String getMoney() {
		return money;
	}

	@Override
	public String toString() {
		return month;
	}
}
