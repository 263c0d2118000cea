package com.alsarex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsarex.entity.ShuJuZiDian;
import com.alsarex.sortlistview.CheXi;
import com.alsarex.sortlistview.CheXing;
import com.alsarex.sortlistview.SortModel;
import com.jaltetor.ApplyActivity;
import com.jaltetor.PinpaiActivity;
import com.jaltetor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆信息：车牌号、品牌车型(品牌→车系→年款→车型)、购车价、融资额度、融资期限
 */
public class CarFragment extends Fragment implements View.OnClickListener {
	private EditText ev_car_chepai, et_car_gouchejia, et_rongziedu, tv_car_rongziqixian;
	private TextView tv_car_pinpai;
	private SortModel pinpai;
	private CheXi chexi;
	private ShuJuZiDian nianfen;
	private CheXing chengxing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car, container, false);
		ev_car_chepai = (EditText) view.findViewById(R.id.ev_car_chepai);
		tv_car_pinpai = (TextView) view.findViewById(R.id.tv_car_pinpai);
		et_car_gouchejia = (EditText) view.findViewById(R.id.et_car_gouchejia);
		et_rongziedu = (EditText) view.findViewById(R.id.et_rongziedu);
		tv_car_rongziqixian = (EditText) view.findViewById(R.id.tv_car_rongziqixian);
		view.findViewById(R.id.ll_car_pinpai).setOnClickListener(this);
		view.findViewById(R.id.but_car_next).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_car_pinpai) {
			startActivityForResult(new Intent(getActivity(), PinpaiActivity.class), 8);
			return;
		}
		String chepai = ev_car_chepai.getText().toString().trim();
		String gouchejia = et_car_gouchejia.getText().toString().trim();
		String rongziedu = et_rongziedu.getText().toString().trim();
		String qixian = tv_car_rongziqixian.getText().toString().trim();
		if (chepai.equals("")) {
			Toast.makeText(getActivity(), "车牌号不能为空", Toast.LENGTH_SHORT).show();
		} else if (chengxing == null) {
			Toast.makeText(getActivity(), "请选择车的型号", Toast.LENGTH_SHORT).show();
		} else if (gouchejia.equals("")) {
			Toast.makeText(getActivity(), "购车价不能为空", Toast.LENGTH_SHORT).show();
		} else if (rongziedu.equals("")) {
			Toast.makeText(getActivity(), "融资额度不能为空", Toast.LENGTH_SHORT).show();
		} else if (qixian.equals("")) {
			Toast.makeText(getActivity(), "融资期限不能为空", Toast.LENGTH_SHORT).show();
		} else {
			JSONObject messageMap = new JSONObject();
			try {
				messageMap.put("carNo", chepai);
				messageMap.put("carBrandCode", pinpai.getId());
				messageMap.put("carSeriesCode", chexi.getCarSeriesCode());
				messageMap.put("carYearsCode", nianfen.getCode());
				messageMap.put("carInfoCode", chengxing.getCarCode());
				messageMap.put("purchasePrice", gouchejia);
				messageMap.put("amount", rongziedu);
				messageMap.put("term", qixian);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			((ApplyActivity) getActivity()).tijiao("applyLoanStep_2", messageMap);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 品牌选择页返回 pinpai 和车系页的 chexi、nianfen、chengxing
		if (requestCode == 8 && resultCode == Activity.RESULT_OK && data != null) {
			pinpai = (SortModel) data.getSerializableExtra("pinpai");
			chexi = (CheXi) data.getSerializableExtra("chexi");
			nianfen = (ShuJuZiDian) data.getSerializableExtra("nianfen");
			chengxing = (CheXing) data.getSerializableExtra("chengxing");
			tv_car_pinpai.setText(pinpai.getName() + " " + chengxing.getChexing());
		}
	}
}
