package com.alsarex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsarex.adapter.PlanListBaseAdapter;
import com.alsarex.entity.Plan;
import com.jaltetor.FinancingPlanActivity;
import com.jaltetor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融资方案：列出审核通过的融资可选的方案，选中一个后确定提交
 */
public class PlanFragment extends Fragment implements View.OnClickListener {
	private FinancingPlanActivity financingPlanActivity;
	private TextView tv_plan_shengqing, tv_plan_idcard, tv_plan_rongzie, tv_plan_qixian;
	private List<Plan> plans = new ArrayList<Plan>();
	private PlanListBaseAdapter adapter;
	/** 选中的方案，-1 为还没有选 */
	private int index = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_plan, null);
		financingPlanActivity = (FinancingPlanActivity) getActivity();
		tv_plan_shengqing = (TextView) view.findViewById(R.id.tv_plan_shengqing);
		tv_plan_idcard = (TextView) view.findViewById(R.id.tv_plan_idcard);
		tv_plan_rongzie = (TextView) view.findViewById(R.id.tv_plan_rongzie);
		tv_plan_qixian = (TextView) view.findViewById(R.id.tv_plan_qixian);
		ListView lv_plan_list = (ListView) view.findViewById(R.id.lv_plan_list);
		adapter = new PlanListBaseAdapter(plans, financingPlanActivity, index);
		lv_plan_list.setAdapter(adapter);
		lv_plan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				index = position;
				adapter.updateData(position);
			}
		});
		view.findViewById(R.id.but_plan_yes).setOnClickListener(this);
		view.findViewById(R.id.but_plan_no).setOnClickListener(this);
		financingPlanActivity.tijiao("getLoanPlan", new JSONObject(), handler);
		return view;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_plan_yes:// 确定
			if (index < 0) {
				Toast.makeText(financingPlanActivity, "请选择融资方案！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					financingPlanActivity.tijiao("chooseLoanPlan", new JSONObject().put("loanPlanNo", plans.get(index).getLoanPlanNo()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.but_plan_no:// 取消
			financingPlanActivity.finish();
			break;
		}
	}

	/** 方案列表 getLoanPlan 的应答：申请人、身份证号、融资额、期限，每个方案的费率和月供 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if ("".equals(msg.obj.toString())) {
				Toast.makeText(financingPlanActivity, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				JSONObject rspHead = jsonObject.getJSONObject("rspHead");
				if (!"0".equals(rspHead.getString("retCode"))) {
					Toast.makeText(financingPlanActivity, rspHead.getString("retMsg"), Toast.LENGTH_SHORT).show();
					return;
				}
				JSONArray list = jsonObject.getJSONObject("rspBody").getJSONArray("planList");
				for (int i = 0; i < list.length(); i++) {
					JSONObject p = list.getJSONObject(i);
					plans.add(new Plan(p.getString("shenqing"), p.getString("idcard"), p.getString("rongzie"), p.getString("rongziqixian"),
							p.getString("meiqihuankuan"), p.getString("loanPlanNo"), p.getString("fsxfl")));
				}
				if (!plans.isEmpty()) {
					Plan plan = plans.get(0);
					tv_plan_shengqing.setText("申请人：" + plan.getShenqing());
					tv_plan_idcard.setText("身份证号：" + plan.getIdcard());
					tv_plan_rongzie.setText("融资额：" + plan.getRongzie() + "元");
					tv_plan_qixian.setText("融资期限：" + plan.getRongziqixian() + "个月");
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
