package com.alsarex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltetor.ApplyActivity;
import com.jaltetor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息：姓名、身份证号、详细地址
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {
	private EditText et_personal_name, et_personal_idcar, et_personal_xiangxidizhi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal, container, false);
		et_personal_name = (EditText) view.findViewById(R.id.et_personal_name);
		et_personal_idcar = (EditText) view.findViewById(R.id.et_personal_idcar);
		et_personal_xiangxidizhi = (EditText) view.findViewById(R.id.et_personal_xiangxidizhi);
		view.findViewById(R.id.but_personal_next).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String name = et_personal_name.getText().toString().trim();
		String idcard = et_personal_idcar.getText().toString().trim();
		String dizhi = et_personal_xiangxidizhi.getText().toString().trim();
		if (name.equals("")) {
			Toast.makeText(getActivity(), "姓名不能为空", Toast.LENGTH_SHORT).show();
		} else if (idcard.equals("")) {
			Toast.makeText(getActivity(), "身份证号不能为空", Toast.LENGTH_SHORT).show();
		} else if (dizhi.equals("")) {
			Toast.makeText(getActivity(), "详细地址不能为空", Toast.LENGTH_SHORT).show();
		} else {
			JSONObject messageMap = new JSONObject();
			try {
				messageMap.put("name", name);
				messageMap.put("idCardNo", idcard);
				messageMap.put("address", dizhi);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			((ApplyActivity) getActivity()).tijiao("applyLoanStep_1", messageMap);
		}
	}
}
