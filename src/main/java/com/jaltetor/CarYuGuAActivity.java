/*
 * Lets the user pick a car model, years in use, province and city, and mileage, then requests a
 * price prediction from a remote service. Each pick opens a chooser activity for a result, and
 * onActivityResult stores the returned codes in fields, in the Car and Personal objects, and, for
 * mileage and time, in shared preferences. The submit button checks the labels, builds a JSON
 * request from those stored codes and posts it through MyHttpPost. A Handler gets the response and
 * shows the guide price and the predicted price.
 */
package com.jaltetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsarex.entity.Car;
import com.alsarex.entity.Personal;
import com.alsarex.entity.ShuJuZiDian;
import com.alsarex.sortlistview.CheXi;
import com.alsarex.sortlistview.CheXing;
import com.alsarex.sortlistview.SortModel;
import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.view.CustomDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarYuGuAActivity extends ParentActivity implements View.OnClickListener {

	private Button but_comm_back;
	private RelativeLayout relativelayout_choose_car;
	private TextView tv_chexing;
	private List<String> pinpaiList;
	private RelativeLayout relativelayout_choose_time;
	private TextView tv_time;
	private RelativeLayout relativelayout_choose_sheng;
	private TextView tv_sheng;
	private RelativeLayout relativelayout_licheng;
	private TextView tv_licheng;
	private Button bt_rightnow;
	private static String sheng, chengshi;
	/**
	 * Car and Personal receive codes in onActivityResult, but the request reads the plain String
	 * fields and shared preferences rather than these objects.
	 */
	private Car car = new Car();
	private Personal personal = new Personal();
	private TextView tv_zhidaojia;
	private TextView tv_gujia;
	private TextView tv_city;
	private RelativeLayout relativelayout_choose_city;
	/**
	 * Rebuilt on each valid submit, so an earlier request's values never carry over.
	 */
	private JSONObject messageMap;
	/**
	 * Shown just before the request is posted and dismissed first thing in the Handler, whatever
	 * the response.
	 */
	private ProgressDialog myDialog;
	protected JSONObject head;
	protected JSONObject result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setView must run before setlistener, because setlistener calls setOnClickListener on the
		// views that setView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_yu_gu_a);
		setView();
		setlistener();
	}

	private void setView() {
		but_comm_back = (Button) findViewById(R.id.but_comm_back);
		relativelayout_choose_car = (RelativeLayout) findViewById(R.id.relativelayout_choose_car);
		tv_chexing = (TextView) findViewById(R.id.tv_chexing);
		relativelayout_choose_time = (RelativeLayout) findViewById(R.id.relativelayout_choose_time);
		tv_time = (TextView) findViewById(R.id.tv_time);
		relativelayout_choose_sheng = (RelativeLayout) findViewById(R.id.relativelayout_choose_sheng);
		tv_sheng = (TextView) findViewById(R.id.tv_sheng);
		relativelayout_licheng = (RelativeLayout) findViewById(R.id.relativelayout_licheng);
		tv_licheng = (TextView) findViewById(R.id.tv_licheng);
		bt_rightnow = (Button) findViewById(R.id.bt_rightnow);
		tv_zhidaojia = (TextView) findViewById(R.id.tv_zhidaojia);
		tv_gujia = (TextView) findViewById(R.id.tv_gujia);
	}

	private void setlistener() {
		but_comm_back.setOnClickListener(this);
		relativelayout_choose_car.setOnClickListener(this);
		relativelayout_choose_time.setOnClickListener(this);
		relativelayout_choose_sheng.setOnClickListener(this);
		relativelayout_licheng.setOnClickListener(this);
		bt_rightnow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent to ChoosesActivity serves both the time and the mileage pickers; only the
		// extras and the request code differ, so the case in onActivityResult is chosen by request
		// code alone.
		Intent intent = new Intent(CarYuGuAActivity.this, ChoosesActivity.class);
		String chexing = tv_chexing.getText().toString().trim();
		String time = tv_time.getText().toString().trim();
		String sheng = tv_sheng.getText().toString().trim();
		String licheng = tv_licheng.getText().toString().trim();
		switch (v.getId()) {
		case R.id.but_comm_back:
			finish();
			break;
		case R.id.relativelayout_choose_car:
			Intent intent1 = new Intent(CarYuGuAActivity.this, PinpaiActivity.class);
			// Request code 8 is handled in onActivityResult case 8, which expects brand, series,
			// year and model extras.
			startActivityForResult(intent1, 8);
			break;
		case R.id.relativelayout_choose_time:
			intent.putExtra("dataTypeNo", "1010165");
			intent.putExtra("title", "选择年限");
			intent.putExtra("con", tv_time.getText().toString());
			// Request code 4 maps to onActivityResult case 4, which saves the code under
			// time_code.
			startActivityForResult(intent, 4);
			break;
		case R.id.relativelayout_choose_sheng:
			Intent intent2 = new Intent(CarYuGuAActivity.this, ShengFenActivity.class);
			intent2.putExtra("con", tv_sheng.getText().toString());
			// Request code 3 maps to case 3, which reads the suozaidi and chengshi extras.
			startActivityForResult(intent2, 3);
			break;
		case R.id.relativelayout_licheng:
			intent.putExtra("title", "选择里程");
			intent.putExtra("dataTypeNo", "1010166");
			intent.putExtra("con", tv_licheng.getText().toString());
			// Request code 2 maps to case 2, which saves the code under licheng_code.
			startActivityForResult(intent, 2);
			break;
		case R.id.bt_rightnow:
			// The checks run in the order model, time, region, mileage; the first empty label gets
			// a toast and no request is sent.
			if (chexing.equals("")) {
				Toast.makeText(CarYuGuAActivity.this, "请选择车的型号", Toast.LENGTH_SHORT).show();
			} else if (time.equals("")) {
				Toast.makeText(CarYuGuAActivity.this, "请选择购买时间", Toast.LENGTH_SHORT).show();
			} else if (sheng.equals("")) {
				Toast.makeText(CarYuGuAActivity.this, "请选择估算省市", Toast.LENGTH_SHORT).show();
			} else if (licheng.equals("")) {
				Toast.makeText(CarYuGuAActivity.this, "请选择行驶里程", Toast.LENGTH_SHORT).show();
			} else {
				myDialog = ProgressDialog.show(CarYuGuAActivity.this, null, "loading...", false);
				messageMap = new JSONObject();
				// The code fields stay null until their picker returns a result, and
				// JSONObject.put with a null value leaves that key out of the request.
				try {
					messageMap.put("_cn", "IFSP01");
					messageMap.put("_tn", "1EE5C59F0A1720070187306C855BFBB0");
					messageMap.put("_si", "TRA003010104");
					messageMap.put("Flag", MySharedPreferences.getValue(this, "flag"));
					messageMap.put("phoneNum", MySharedPreferences.getValue(this, "phonenumber"));
					messageMap.put("carBrandCode", carBrandCode);
					messageMap.put("carSeriesCode", carSeriesCode);
					messageMap.put("carYearsCode", carYearsCode);
					messageMap.put("carInfoCode", carInfoCode);
					messageMap.put("newprice", newPrice);
					messageMap.put("KMsCode", MySharedPreferences.getValue(this, "licheng_code"));
					messageMap.put("addSFCode", provinceCode);
					messageMap.put("addCSCode", cityCode);
					messageMap.put("useTimeCode", MySharedPreferences.getValue(this, "time_code"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				@SuppressWarnings("deprecation")
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						String flag;
						if (myDialog != null) {
							myDialog.dismiss();
						}
						// An empty response string is shown as a network timeout toast and no
						// price is updated.
						if ("".equals(msg.obj.toString())) {
							Toast.makeText(CarYuGuAActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
						} else {
							// With flag "1" the guide price is shown before parsing, whatever
							// retCode is. Otherwise it is shown only on retCode "0", and retCode
							// "2" also opens the login-timeout dialog.
							flag = MySharedPreferences.getValue(CarYuGuAActivity.this, "flag");
							if (flag.equals("1")) {
								try {
									tv_zhidaojia.setText(newPrice + "元");
									JSONObject result = new JSONObject(msg.obj.toString());
									String jieguo = result.getJSONObject("rspHead").getString("retCode");
									if (jieguo.equals("0")) {
										String gujia = result.getJSONObject("rspBody").getString("carPrediction");
										// The prediction is truncated, not rounded. For example,
										// "123456.78" parses to about 123456.78f, intValue gives
										// 123456, and the label shows "123456元".
										Float f = Float.parseFloat(gujia);
										int i = f.intValue();
										tv_gujia.setText(i + "元");
									} else if (jieguo.equals("1")) {
										Toast.makeText(CarYuGuAActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else {
								try {
									JSONObject result = new JSONObject(msg.obj.toString());
									String jieguo = result.getJSONObject("rspHead").getString("retCode");
									if (jieguo.equals("0")) {
										tv_zhidaojia.setText(newPrice + "元");
										String gujia = result.getJSONObject("rspBody").getString("carPrediction");
										Float f = Float.parseFloat(gujia);
										int i = f.intValue();
										tv_gujia.setText(i + "元");
									} else if (jieguo.equals("1")) {
										Toast.makeText(CarYuGuAActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
									} else if (jieguo.equals("2")) {
										// When the dialog's onDaoShi callback fires,
										// MoShiXuanZeActivity is started; this activity is not
										// finished.
										CustomDialog dialog = new CustomDialog(CarYuGuAActivity.this, "登录超时,请重新登录.", R.drawable.dialog_x, 3000L);
										// 设置事件
										dialog.setMiaoListener(new CustomDialog.MiaoListener() {

											@Override
											public void onDaoShi() {
												Intent intent = new Intent(CarYuGuAActivity.this, MoShiXuanZeActivity.class);
												startActivity(intent);
											}
										});
										dialog.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				};
				// Returns at once. The response arrives later in handleMessage above, which reads
				// the newPrice field at that time, not at submit time.
				new MyHttpPost().execute("https://crb.autoloan.example:9443/AppMngSys/loan-service/CRB/getCarPrediction", messageMap, handler);
			}
			break;
		}
	}

	/**
	 * Filled only by onActivityResult cases 8 and 3. Submit checks the labels, not these fields.
	 */
	private String carBrandCode;
	private String carSeriesCode;
	private String carYearsCode;
	private String carInfoCode;
	private String newPrice;
	private String provinceCode;
	private String cityCode;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent, for example when a chooser is closed with back, changes nothing;
		// resultCode is not checked.
		if (data != null) {
			Bundle bundle = data.getExtras();
			// Read for every request code but used only by cases 2 and 4, which assume a chooser
			// returned it under jieguo.
			ShuJuZiDian zidian = (ShuJuZiDian) bundle.get("jieguo");
			String keyCode;

			switch (requestCode) {
			case 8:
				CheXing chengxing = (CheXing) bundle.get("chengxing");
				ShuJuZiDian nianfen = (ShuJuZiDian) bundle.get("nianfen");
				CheXi chexi = (CheXi) bundle.get("chexi");
				SortModel pinpai = (SortModel) bundle.get("pinpai");
				System.out.println("" + nianfen + pinpai + chexi + chengxing);
				pinpaiList = (List<String>) bundle.get("pinpaiList");
				// All four selections must be present; otherwise the label and the earlier codes
				// stay as they were.
				if (pinpai != null && chexi != null && nianfen != null && chengxing != null) {
					tv_chexing.setText(chengxing.getChexing());
					car.setCarBrandCode(pinpai.getId());
					carBrandCode = car.getCarBrandCode();
					car.setCarSeriesCode(chexi.getCarSeriesCode());
					carSeriesCode = car.getCarSeriesCode();
					car.setCarYearsCode(nianfen.getCode());
					carYearsCode = car.getCarYearsCode();
					car.setCarInfoCode(chengxing.getCarCode());
					carInfoCode = car.getCarInfoCode();
					// newPrice is the guide price that the response handler later shows with 元
					// appended.
					newPrice = chengxing.getZhidaojia();
					if (pinpaiList.size() > 1) {
					}
				}
				break;
			case 2:
				keyCode = zidian.getCode();
				car.setKmsCode(keyCode);
				tv_licheng.setText(zidian.getValue());
				// Saved to preferences because submit reads KMsCode from licheng_code, not from
				// car.
				MySharedPreferences.setValue(this, "licheng_code", keyCode);
				break;
			case 3:
				// The label joins province and city with two spaces, such as "A  B". A city alone
				// gives "  B", which trims to "B" at submit. With neither, the label is cleared
				// and submit asks for a region again.
				String strResult = "";
				if (bundle.get("suozaidi") != null) {
					ShuJuZiDian suozaidi = (ShuJuZiDian) bundle.get("suozaidi");
					strResult = suozaidi.getValue();
					personal.setProvince(suozaidi.getCode());
					provinceCode = suozaidi.getCode();
				}
				if (bundle.get("chengshi") != null) {
					ShuJuZiDian chengshi = (ShuJuZiDian) bundle.get("chengshi");
					strResult = strResult + "  " + chengshi.getValue();
					personal.setCity(chengshi.getCode());
					// If only a province is returned, cityCode keeps its earlier value or stays
					// null.
					cityCode = chengshi.getCode();
				}
				tv_sheng.setText(strResult);
				break;
			case 4:
				keyCode = zidian.getCode();
				car.setUseTimeCode(keyCode);
				tv_time.setText(zidian.getValue());
				// Submit reads useTimeCode from this time_code preference, so a value saved in an
				// earlier session is still sent if it exists.
				MySharedPreferences.setValue(this, "time_code", keyCode);
				break;
			}
		}
	}
}
