/*
 * A two-stage query. onCreate sends getloanmsg, and handler takes the contract list from the reply
 * and sends getrepaymentInfo for each contract with its own Handler. Each of those replies adds a
 * row through hang, so rows appear in reply order, not contract order. Subclasses change the
 * layout through buju and the rows through hang, and keep the querying and the click-through to
 * the details screen.
 */
package com.jaltetor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsarex.entity.ItemBills;
import com.alsarex.util.MySharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款查询页：列出用户的合同(getloanmsg)和各自本期应还的金额(getrepaymentInfo)，选中一个合同后存下合同号
 * (hetongbianhao)并进入融资明细页。返回键由布局的android:onClick进入ParentActivity的onClick。
 */
public class BillActivity extends ParentActivity {
	/**
	 * Shared with subclasses, which fill it in hang.
	 */
	protected ArrayAdapter<ItemBills> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// buju is read before the list is looked up, so any layout it returns must still contain
		// listview and the back button.
		setContentView(buju());
		// The stock adapter puts the item's text into tv_month; getView also fills tv_money from
		// getMoney.
		adapter = new ArrayAdapter<ItemBills>(this, R.layout.item_bills, R.id.tv_month) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(R.id.tv_money)).setText(getItem(position).getMoney());
				return view;
			}
		};
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The contract number is handed to the details screen through preferences rather
				// than the intent.
				MySharedPreferences.setValue(BillActivity.this, "hetongbianhao", adapter.getItem(position).getHetongbianhao());
				startActivity(new Intent(BillActivity.this, RongZiMingXiActivity.class));
			}
		});
		chaxun("getloanmsg", new JSONObject(), handler);
	}

	protected int buju() {
		return R.layout.activity_bill;
	}

	/**
	 * 用户的融资：逐个合同查询还款信息，应答到后加入列表
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				JSONArray msglist = daikuan(msg);
				for (int i = 0; msglist != null && i < msglist.length(); i++) {
					// Declared final so each inner handler keeps its own contract number while the
					// loop moves on before any reply arrives.
					final String hetongbianhao = msglist.getJSONObject(i).getString("contractno");
					chaxun("getrepaymentInfo", new JSONObject().put("contractno", hetongbianhao), new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							JSONObject rspBody = yingda(msg);
							try {
								if (rspBody != null) {
									// A null rspBody means yingda has already shown the error, so
									// no row is added.
									hang(hetongbianhao, rspBody);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 一个合同的一行：合同号和还款日，本期应还
	 */
	protected void hang(String hetongbianhao, JSONObject rspBody) throws JSONException {
		adapter.add(new ItemBills(hetongbianhao, hetongbianhao + "  " + rspBody.getString("limitedDate"), rspBody.getString("owemoney") + "元"));
	}
}
