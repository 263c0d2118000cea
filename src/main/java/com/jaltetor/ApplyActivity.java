package com.jaltetor;

import android.os.Bundle;
import android.view.View;

import com.alsarex.fragment.UploadFragment;

/**
 * 申请融资：上传资料
 */
public class ApplyActivity extends ParentActivity {
	private View fugaiyanse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		fugaiyanse = findViewById(R.id.fugaiyanse);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new UploadFragment()).commit();
		}
	}

	/**
	 * 选择框每次弹出或关闭时调用：切换标题栏上的遮盖色
	 */
	public void isShowFGS() {
		fugaiyanse.setVisibility(fugaiyanse.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
