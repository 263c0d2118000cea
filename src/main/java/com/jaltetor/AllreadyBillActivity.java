/*
 * Reuses BillActivity's contract-by-contract querying with its own layout. Instead of one row per
 * contract, it adds one row for every paid instalment in the contract's repayments.
 */
package com.jaltetor;

import com.alsarex.entity.ItemBills;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已出账单页：同还款查询页逐个合同查询，列出已还的各期(还款计划 repayments 中 paid 为 "1" 的)的还款日和金额。
 * 返回键由布局的android:onClick进入ParentActivity的onClick。
 */
public class AllreadyBillActivity extends BillActivity {

	@Override
	protected int buju() {
		return R.layout.activity_allready_bill;
	}

	@Override
	protected void hang(String hetongbianhao, JSONObject rspBody) throws JSONException {
		JSONArray repayments = rspBody.getJSONArray("repayments");
		for (int i = 0; i < repayments.length(); i++) {
			JSONObject bill = repayments.getJSONObject(i);
			// paid is compared as the string "1". A missing field makes getString throw, which the
			// BillActivity reply handler catches and prints.
			if ("1".equals(bill.getString("paid"))) {
				adapter.add(new ItemBills(hetongbianhao, bill.getString("dueDate"), bill.getString("amount") + "元"));
			}
		}
	}
}
