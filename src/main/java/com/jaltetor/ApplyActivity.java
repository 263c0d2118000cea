package com.jaltetor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alsarex.fragment.CarFragment;
import com.alsarex.fragment.PersonalFragment;
import com.alsarex.fragment.UploadFragment;
import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.view.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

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
		if (savedInstanceState == null) {
			xiayiye();
		}
	}

	/**
	 * 下一页：已填个人信息(N0001)填车辆信息，已填车辆信息(N0002)上传资料，其余(未申请、已退回)从个人信息开始
	 */
	public void xiayiye() {
		String node = MySharedPreferences.getValue(this, "node");
		Fragment fragment = "N0001".equals(node) ? new CarFragment() : "N0002".equals(node) ? new UploadFragment() : new PersonalFragment();
		int blue = getResources().getColor(R.color.blue);
		tv_apply_car.setTextColor(node.matches("N000[12]") ? blue : Color.GRAY);
		tv_apply_uploads.setTextColor("N0002".equals(node) ? blue : Color.GRAY);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	/**
	 * 提交一步(applyLoanStep_1 个人信息, applyLoanStep_2 车辆信息)，成功后保存阶段并进入下一页
	 */
	public void tijiao(String name, JSONObject messageMap) {
		try {
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
			messageMap.put("phoneNum", MySharedPreferences.getValue(this, "phonenumber"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new MyHttpPost().execute("https://crb.lender.example:9443/AppMngSys/loan-service/CRB/" + name, messageMap, handler);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if ("".equals(msg.obj.toString())) {
				Toast.makeText(ApplyActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				JSONObject rspHead = jsonObject.getJSONObject("rspHead");
				String retCode = rspHead.getString("retCode");
				if ("0".equals(retCode)) {
					MySharedPreferences.setValue(ApplyActivity.this, "node", jsonObject.getJSONObject("rspBody").getString("nodeCode"));
					xiayiye();
				} else if ("2".equals(retCode)) {
					CustomDialog customDialog = new CustomDialog(ApplyActivity.this, "登录超时,请重新登录.", R.drawable.dialog_x, 2000);
					customDialog.setMiaoListener(new CustomDialog.MiaoListener() {
						@Override
						public void onDaoShi() {
							startActivity(new Intent(ApplyActivity.this, YouKeActivity.class));
						}
					});
					customDialog.show();
				} else {
					Toast.makeText(ApplyActivity.this, rspHead.getString("retMsg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 选择框每次弹出或关闭时调用：切换标题栏上的遮盖色
	 */
	public void isShowFGS() {
		fugaiyanse.setVisibility(fugaiyanse.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
