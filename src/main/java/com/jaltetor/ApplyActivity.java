/*
 * Hosts the three steps of the financing application in one container and picks which step to show
 * from the stage saved under "node". When a step is submitted through ParentActivity.tijiao, the
 * saved stage changes and xiayiye runs again. It swaps in the next fragment and recolours the step
 * labels. Fragments call isShowFGS around their pickers.
 */
package com.jaltetor;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alsarex.fragment.CarFragment;
import com.alsarex.fragment.PersonalFragment;
import com.alsarex.fragment.UploadFragment;
import com.alsarex.util.MySharedPreferences;

/**
 * 申请融资：个人信息、车辆信息、上传资料，按阶段打开还没完成的一步
 */
public class ApplyActivity extends ParentActivity {
	private View fugaiyanse;
	private TextView tv_apply_car, tv_apply_uploads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		fugaiyanse = findViewById(R.id.fugaiyanse);
		tv_apply_car = (TextView) findViewById(R.id.tv_apply_car);
		tv_apply_uploads = (TextView) findViewById(R.id.tv_apply_uploads);
		// Runs only on first creation; after a restore, the fragment manager has already put back
		// the fragment that was showing.
		if (savedInstanceState == null) {
			xiayiye();
		}
	}

	/**
	 * 下一页：已填个人信息(N0001)填车辆信息，已填车辆信息(N0002)上传资料，其余(未申请、已退回)从个人信息开始
	 */
	@Override
	public void xiayiye() {
		String node = MySharedPreferences.getValue(this, "node");
		Fragment fragment = "N0001".equals(node) ? new CarFragment() : "N0002".equals(node) ? new UploadFragment() : new PersonalFragment();
		int blue = getResources().getColor(R.color.blue);
		// The car label is blue at both N0001 and N0002, and the uploads label only at N0002;
		// every other stage leaves both grey.
		tv_apply_car.setTextColor(node.matches("N000[12]") ? blue : Color.GRAY);
		tv_apply_uploads.setTextColor("N0002".equals(node) ? blue : Color.GRAY);
		// replace drops the previous step's fragment, so the container holds one step at a time.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	/**
	 * 选择框每次弹出或关闭时调用：切换标题栏上的遮盖色
	 */
	public void isShowFGS() {
		fugaiyanse.setVisibility(fugaiyanse.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
