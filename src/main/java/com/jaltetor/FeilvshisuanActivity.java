/*
 * Both the amount watcher and the term dialog end in jisuan. It rebuilds every output from the
 * current amount text and the chosen index xuanze, so the screen always matches the latest input.
 */
package com.jaltetor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 费率计算页（首页"费率计算"打开）：输入融资额度、选择融资期限，显示手续费率和每月还款额
 * （每月还款 = 融资额度 × (1 + 手续费率) ÷ 期数）。点击由布局的android:onClick进入onClick。
 */
public class FeilvshisuanActivity extends ParentActivity {
	/** 可选的融资期限（月）和对应的手续费率 */
	private static final int[] QIXIAN = { 12, 24, 36 };
	/**
	 * FEILV[i] is the rate for term QIXIAN[i], so the two arrays must keep the same length and
	 * order.
	 */
	private static final double[] FEILV = { 0.05, 0.10, 0.15 };

	private EditText et_rongziedu;
	private TextView tv_rongziqixian, tv_shouxufei, tv_meiyuehuankuane;
	/**
	 * Index into both arrays. It starts at 0, meaning 12 months at 5%, until the dialog picks
	 * another.
	 */
	private int xuanze = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feilvshisuan);

		et_rongziedu = (EditText) findViewById(R.id.et_rongziedu);
		tv_rongziqixian = (TextView) findViewById(R.id.tv_rongziqixian);
		tv_shouxufei = (TextView) findViewById(R.id.tv_shouxufei);
		tv_meiyuehuankuane = (TextView) findViewById(R.id.tv_meiyuehuankuane);
		et_rongziedu.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				jisuan();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Any other click, such as the back button, goes to ParentActivity.
		if (v.getId() != R.id.relativelayout_rongziqixian) {
			super.onClick(v);
			return;
		}
		String[] items = new String[QIXIAN.length];
		for (int i = 0; i < QIXIAN.length; i++) {
			items[i] = QIXIAN[i] + "个月";
		}
		new AlertDialog.Builder(this).setTitle("融资期限")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped position in items, which was built from QIXIAN in
						// order, so it indexes both arrays.
						xuanze = which;
						jisuan();
					}
				}).show();
	}

	private void jisuan() {
		tv_rongziqixian.setText(QIXIAN[xuanze] + "个月");
		// The rate is shown as a whole percent, so 0.05 shows as 5%.
		tv_shouxufei.setText(Math.round(FEILV[xuanze] * 100) + "%");
		double edu;
		try {
			// Empty or non-numeric text throws here. Because this runs on every edit, clearing the
			// field blanks the result and shows the prompt.
			edu = Double.parseDouble(et_rongziedu.getText().toString().trim());
		} catch (NumberFormatException e) {
			// 未输入或不是数字
			tv_meiyuehuankuane.setText("");
			Toast.makeText(this, "请输入融资额度", Toast.LENGTH_SHORT).show();
			return;
		}
		// For example, 10000 over 24 months gives 10000 × 1.10 ÷ 24 = 458.33元.
		double yuegong = edu * (1 + FEILV[xuanze]) / QIXIAN[xuanze];
		tv_meiyuehuankuane.setText(String.format("%.2f元", yuegong));
	}
}
