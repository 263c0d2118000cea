package com.jaltetor;

import android.os.Bundle;
import android.view.View;

import com.alsarex.fragment.BankcardFragment;

/**
 * 融资方案：绑定银行卡
 */
public class FinancingPlanActivity extends ParentActivity {
	private View fugaiyanse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financingplan);
		fugaiyanse = findViewById(R.id.fugaiyanse);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new BankcardFragment()).commit();
		}
	}

	/**
	 * 下一页：银行卡是唯一的一页，没有下一页
	 */
	public void xiayiye() {
	}

	/**
	 * 选择框每次弹出或关闭时调用：切换标题栏上的遮盖色
	 */
	public void isShowFGS() {
		fugaiyanse.setVisibility(fugaiyanse.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
