package com.alsarex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.alsarex.util.MySharedPreferences;
import com.jaltetor.DianZiHeTongShuActivity;
import com.jaltetor.FinancingPlanActivity;
import com.jaltetor.R;

import org.json.JSONObject;

/**
 * 电子签约：显示本笔融资的电子合同书，全屏阅读后同意即签约
 */
public class SigningFragment extends Fragment implements View.OnClickListener {
	private String url;
	private boolean isRead = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_signing, null);
		// 选择方案时生成的合同页，按申请流水号命名
		url = "https://crb.lender.example:9443/image/ht_" + MySharedPreferences.getValue(getActivity(), "applySerial") + ".html";
		((WebView) view.findViewById(R.id.wv_signing_qianyue)).loadUrl(url);
		view.findViewById(R.id.but_signing_isread).setOnClickListener(this);
		view.findViewById(R.id.but_signing_yes).setOnClickListener(this);
		return view;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_signing_isread:// 全屏阅读合同
			isRead = true;
			Intent intent = new Intent(getActivity(), DianZiHeTongShuActivity.class);
			intent.putExtra("from", url);
			startActivity(intent);
			break;
		case R.id.but_signing_yes:// 同意并签约
			if (!isRead) {
				Toast.makeText(getActivity(), "请先阅读电子合同书！", Toast.LENGTH_SHORT).show();
			} else {
				((FinancingPlanActivity) getActivity()).tijiao("signContract", new JSONObject());
			}
			break;
		}
	}
}
