/*
 * Hosts the steps after approval in one container. It picks plan choice, signing or bank card from
 * the stage saved under "node" and sets the title to match. ParentActivity's submit handler saves
 * the new stage and calls xiayiye to move on, and pages call isShowFGS around their pickers.
 */
package com.jaltetor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alsarex.fragment.BankcardFragment;
import com.alsarex.fragment.PlanFragment;
import com.alsarex.fragment.SigningFragment;
import com.alsarex.util.MySharedPreferences;

/**
 * 融资方案：选择融资方案、电子签约、绑定银行卡，按阶段打开还没完成的一页
 */
public class FinancingPlanActivity extends ParentActivity {
	private View fugaiyanse;
	private TextView tv_comm_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financingplan);
		fugaiyanse = findViewById(R.id.fugaiyanse);
		tv_comm_title = (TextView) findViewById(R.id.tv_comm_title);
		// Skipped after a restore, because the fragment manager has already brought back the step
		// that was showing.
		if (savedInstanceState == null) {
			xiayiye();
		}
	}

	/**
	 * 下一页：已选方案(N0005)电子签约，已签约(N0006)绑定银行卡，其余(审核通过)选择融资方案
	 */
	@Override
	public void xiayiye() {
		String node = MySharedPreferences.getValue(this, "node");
		// Any node other than N0005 or N0006, including none saved, falls back to the plan page.
		Fragment fragment = "N0005".equals(node) ? new SigningFragment() : "N0006".equals(node) ? new BankcardFragment() : new PlanFragment();
		tv_comm_title.setText("N0005".equals(node) ? "电子签约" : "N0006".equals(node) ? "绑定银行卡" : "融资方案");
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	/**
	 * 选择框每次弹出或关闭时调用：切换标题栏上的遮盖色
	 */
	public void isShowFGS() {
		fugaiyanse.setVisibility(fugaiyanse.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
