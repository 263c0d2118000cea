/*
 * Collects a bank card number (typed twice), the province and city of the card's branch, the
 * branch name, a photo of the card and agreement to an authorization, then binds the card on the
 * server. Two TextWatcher classes group the typed digits into blocks of four; edits to the confirm
 * field, once it matches the first, call request, and its reply in handler fills the bank-name
 * label. The next button validates every input in order, then uploadtupian runs MyFileTask2 to
 * post the scaled photo, and only a successful upload calls requestBand, whose reply arrives in
 * handler1. The location picker and the photo sources return through onActivityResult, which fills
 * bankpath, suozaidi and chengshi for the later steps.
 */
package com.alsarex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landania.mbank.security.AESSecurity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alsarex.entity.ShuJuZiDian;
import com.alsarex.util.FormFile;
import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.util.NetUtils;
import com.alsarex.util.SocketHttpRequester;
import com.alsarex.util.TakePictureUtil;
import com.alsarex.view.CustomDialog;
import com.jaltetor.DianActivity;
import com.jaltetor.FinancingPlanActivity;
import com.jaltetor.R;
import com.jaltetor.ShengFenActivity;
import com.jaltetor.YouKeActivity;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Must be hosted by FinancingPlanActivity, because init casts getActivity() to it; isShowFGS on
 * that activity is called each time the photo-source overlay is shown or hidden.
 */
public class BankcardFragment extends Fragment implements View.OnClickListener{//实现一个接口
	private LayoutInflater inflater1;
	private View view;
	private EditText et_backcard_idcard1,et_backcard_idcard2,et_backcard_idcardName;
	private TextView tv_backcard_showidcard,tv_bankcard_shengshi;
	private FrameLayout ll_bankcard_xuanze;
	private ImageView iv_bankcar_zm,iv_bankcar_xj;
	/**
	 * myDialog is opened in uploadtupian and stays up across both requests; it is dismissed by
	 * MyFileTask2 on a failed upload, by requestBand if building the request fails, or by handler1
	 * when the bind reply arrives.
	 */
	private ProgressDialog loadDialog,myDialog;
	/**
	 * Both are set only from the location picker's result; requestBand reads getCode() from each
	 * of them.
	 */
	private ShuJuZiDian suozaidi,chengshi;
	/**
	 * Camera output file returned by TakePictureUtil.startCamera and read back under request code
	 * 1.
	 */
	private File tempFile;
	/**
	 * Path of the chosen card image; it stays empty until the camera or gallery returns one, and
	 * the next button stops while it is empty.
	 */
	private String bankpath="";
	private Button iv_bankcar_tongyi;
	/**
	 * Starts at 1, so the first tap on the agree button switches it to agreed; the next button
	 * only proceeds when it is 0.
	 */
	private int isAgree=1;//0 同意  1不同意
	private FinancingPlanActivity financingPlanActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflater1 = inflater;
		// Kept in the view field, whose window token onClick uses to hide the keyboard.
		view = inflater.inflate(R.layout.fragment_bankcard, null);
		init(view);
		return view;
	}
	
	private void init(View view){
		financingPlanActivity = (FinancingPlanActivity)getActivity();
		Button but_backcard_next = (Button)view.findViewById(R.id.but_backcard_next);//下一步
		ImageView iv_backcard_xx1 = (ImageView)view.findViewById(R.id.iv_backcard_xx1);//  销号键
		ImageView iv_backcard_xx2 = (ImageView)view.findViewById(R.id.iv_backcard_xx2);//  销号键
		iv_bankcar_zm = (ImageView)view.findViewById(R.id.iv_bankcar_zm);//  照片
		iv_bankcar_xj = (ImageView)view.findViewById(R.id.iv_bankcar_xj);
		
		iv_bankcar_zm.setOnClickListener(this);
		iv_bankcar_xj.setOnClickListener(this);
		but_backcard_next.setOnClickListener(this);//下一步监听
		iv_backcard_xx1.setOnClickListener(this);//销号键1
		iv_backcard_xx2.setOnClickListener(this);//销号键2
		//请输入卡号
		et_backcard_idcard1 = (EditText)view.findViewById(R.id.et_backcard_idcard1);
		// The first field gets myWatcher1, which only formats; the confirm field gets myWatcher,
		// which also starts the bank lookup, so the lookup only runs on edits to the confirm
		// field.
		et_backcard_idcard1.addTextChangedListener(new myWatcher1(et_backcard_idcard1));
		et_backcard_idcard2 = (EditText)view.findViewById(R.id.et_backcard_idcard2);
		et_backcard_idcard2.addTextChangedListener(new myWatcher(et_backcard_idcard2));//输入设置监听银行卡格式
		 // Overlay that offers camera, gallery or cancel; tapping its background hides it again.
		 ll_bankcard_xuanze = (FrameLayout)view.findViewById(R.id.ll_bankcard_xuanze); //弹出选择框！
		 ll_bankcard_xuanze.setOnClickListener(this);	
		  FrameLayout fl_bankcard_shengshi = (FrameLayout)view.findViewById(R.id.fl_bankcard_shengshi);// 省市
		  tv_bankcard_shengshi = (TextView)view.findViewById(R.id.tv_bankcard_shengshi);// 省市
		  fl_bankcard_shengshi.setOnClickListener(this);
		 et_backcard_idcardName = (EditText)view.findViewById(R.id.et_backcard_idcardName);//请输入支行名称 
		//弹出框按钮
		Button but_upload_paizhao = (Button)view.findViewById(R.id.but_upload_paizhao);//拍照按钮
		Button but_upload_xiangce = (Button)view.findViewById(R.id.but_upload_xiangce);//相册选取
		Button but_upload_quxiao = (Button)view.findViewById(R.id.but_upload_quxiao);//取消按钮
		but_upload_paizhao.setOnClickListener(this);
		but_upload_xiangce.setOnClickListener(this);
		but_upload_quxiao.setOnClickListener(this);
		//显示银行卡是属于哪家银行
		 tv_backcard_showidcard = (TextView)view.findViewById(R.id.tv_backcard_showidcard);
		 //授权按钮监听
		TextView tv_backcard_shouquan = (TextView)view.findViewById(R.id.tv_backcard_shouquan);
		//同意授权按钮
		iv_bankcar_tongyi = (Button)view.findViewById(R.id.iv_bankcar_tongyi);
		tv_backcard_shouquan.setOnClickListener(this);
		iv_bankcar_tongyi.setOnClickListener(this);
	}

	public  void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_backcard_xx1://销号键1
				et_backcard_idcard1.setText("");
				break;
			case R.id.iv_backcard_xx2://销号键2
				et_backcard_idcard2.setText("");
				 break;
			case R.id.fl_bankcard_shengshi://开户行所在地
				 Intent intent2 = new Intent(getActivity(), ShengFenActivity.class);
				 intent2.putExtra("con", "");
				 // Request code 3 is read by onActivityResult as the branch location result; the
				 // "con" extra is sent empty.
				 startActivityForResult(intent2, 3);
			break;
			case R.id.iv_bankcar_zm:  //照片
			case R.id.iv_bankcar_xj:
				//隐藏键盘
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);     
				// The keyboard is hidden before the overlay is made visible.
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
				ll_bankcard_xuanze.setVisibility(View.VISIBLE);//开始
				financingPlanActivity.isShowFGS();
				break;
			case R.id.iv_bankcar_tongyi: // 同意授权
				// Toggles the agree state and swaps the button's left icon: fb_fk marks agreed,
				// fb_fk_m not agreed. setBounds is required because setCompoundDrawables draws
				// using the drawable's own bounds.
				if(isAgree==0){
					//已同意 点击后为不同意状态
					Drawable drawable= getResources().getDrawable(R.drawable.fb_fk_m);
					   drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					   iv_bankcar_tongyi.setCompoundDrawables(drawable,null,null,null);
					isAgree=1;
				}else{
					//未同意 点击后为同意状态
					Drawable drawable= getResources().getDrawable(R.drawable.fb_fk);
					   drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					   iv_bankcar_tongyi.setCompoundDrawables(drawable,null,null,null);
					isAgree=0;
				}
				break;
			case R.id.tv_backcard_shouquan: // 点击授权按钮监听
				//跳入协议界面
				Intent intent = new Intent(getActivity(), DianActivity.class);
				// Opens DianActivity with the authorization page address in the "from" extra.
				intent.putExtra("from", "https://app-backend.example:9443/image/dzsqs.html");
				startActivity(intent);
				break;
			case R.id.but_backcard_next://下一页
				// Checks run in order and the first failure shows a toast and stops; for example,
				// two filled but different card numbers give the mismatch toast before the
				// location is checked. Both fields are compared as formatted, spaces included.
				if("".equals(et_backcard_idcard1.getText().toString().trim())){
					Toast.makeText(getActivity(), "请输入银行卡！", Toast.LENGTH_SHORT).show();
				}else if("".equals(et_backcard_idcard2.getText().toString().trim())){
					Toast.makeText(getActivity(), "请输入确认银行卡！", Toast.LENGTH_SHORT).show();
				}else if(!(et_backcard_idcard1.getText().toString().trim().equals(et_backcard_idcard2.getText().toString().trim()))){
					Toast.makeText(getActivity(), "您输入的两次银行卡号不一致！", Toast.LENGTH_SHORT).show();
				}else if("".equals(tv_bankcard_shengshi.getText().toString().trim())){
					Toast.makeText(getActivity(), "请选择开户行所在省市！", Toast.LENGTH_SHORT).show();
				}else if("".equals(et_backcard_idcardName.getText().toString().trim())){
					Toast.makeText(getActivity(), "请输入支行名称！", Toast.LENGTH_SHORT).show();
				}else if("".equals(bankpath.trim())){
					Toast.makeText(getActivity(), "请上传银行卡图片！", Toast.LENGTH_SHORT).show();
				}else if(isAgree!=0){
					Toast.makeText(getActivity(), "请同意电子授权书！", Toast.LENGTH_SHORT).show();
				}else{
					// After a successful lookup the label holds "*" plus the bank name, and every
					// edit to the confirm field clears it, so fewer than 2 characters means no
					// bank was found for the current number; "*X" already passes.
					if(tv_backcard_showidcard.getText().length()<2){
						Toast.makeText(getActivity(), "银行卡输入有误,请重新填写！", Toast.LENGTH_SHORT).show();
					}else{//银行卡信息判断
						uploadtupian();//图片上传
					}
				}
				break;
			case R.id.ll_bankcard_xuanze://选择框按钮
				ll_bankcard_xuanze.setVisibility(View.GONE);
				financingPlanActivity.isShowFGS();
				break;
			case R.id.but_upload_paizhao://拍照按钮
				financingPlanActivity.isShowFGS();
				ll_bankcard_xuanze.setVisibility(View.GONE);
				// tempFile is kept so the camera result under request code 1 can find the picture.
				tempFile = TakePictureUtil.startCamera(this);
				break;
			case R.id.but_upload_xiangce://相册选取
				financingPlanActivity.isShowFGS();
				ll_bankcard_xuanze.setVisibility(View.GONE);
				TakePictureUtil.selectPictrue(this);
				break;
			case R.id.but_upload_quxiao://取消按钮
				financingPlanActivity.isShowFGS();
				ll_bankcard_xuanze.setVisibility(View.GONE);
				break;
		}
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:// 照相后的缩放保存图像
			//获取照相后的地址
			HashMap<String, Object> hm = TakePictureUtil.onStartCammeraResult(financingPlanActivity, tempFile, 
					136,84);
			if(hm !=null){
				// The placeholder hides once an image is chosen.
				iv_bankcar_xj.setVisibility(View.GONE);
				bankpath = hm.get("path").toString();
				//显示大图
				ImageLoader.getInstance().displayImage("file://" + hm.get("path").toString(), iv_bankcar_zm);
			}
			break;
		case 2:// 相册选择返回值
			// A null Intent, as when the gallery is left without a choice, changes nothing.
			if (data != null) {
				//获取选框及相册返回的地址
				HashMap<String, Object> ham = TakePictureUtil.onStartPicDepotResult(this, data,350,350);
				if(ham == null) break;// 没有取到图片
				bankpath = ham.get("path").toString();
				iv_bankcar_xj.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("file://" + ham.get("path").toString(), iv_bankcar_zm);
			}
			break;
		case 3://开户行地
			if (data == null) {
				break;
			}
			Bundle bundle = data.getExtras();
			// The label is built as province then " " plus city, e.g. "A" and "B" give "A B"; the
			// next button only checks that the trimmed label is not empty.
			String  value="";
			if(bundle.get("suozaidi")!=null){
				suozaidi = (ShuJuZiDian) bundle.get("suozaidi");
				value=suozaidi.getValue();
			}
			if(bundle.get("chengshi")!=null){
				 chengshi = (ShuJuZiDian) bundle.get("chengshi");
				value+=" "+chengshi.getValue();
				
			}
			tv_bankcard_shengshi.setText(value);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * 	显示银行卡名称
	 * @param bankCardNo
	 */
	private void request(String bankCardNo){
		// The envelope has fixed _cn, _tn and _si values, the device id in head and the body
		// encrypted with the session token; the reply is decrypted with the same token.
		JSONObject messageMap = new JSONObject();
		try{
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
			String deviceId = MySharedPreferences.getValue(getActivity(), "deviceId");
			JSONObject head = new JSONObject();
			head.put("deviceId", deviceId);
			messageMap.put("head",head);
			JSONObject body = new JSONObject();
			body.put("phoneNum", getPhonenumber());
			body.put("bankCardNo", bankCardNo);//银行卡号
			
			String sessionToken = MySharedPreferences.getValue(getActivity(), "sessionToken");
			messageMap.put("body", AESSecurity.encrypt(body.toString(), sessionToken));
		}catch(Exception e){
			e.printStackTrace();
		}
		MyHttpPost httpPost = new MyHttpPost();
		String url ="https://app-backend.example:9443/AppMngSys/utfl-service/CRB/getbankname";
		// MyHttpPost delivers the reply text to handler as msg.obj; an empty string stands for a
		// network failure.
		httpPost.execute(url,messageMap, handler);
	}
	/**
	 * Receives the bank-name lookup reply. This reply uses the keys rpsHead and returnCode, unlike
	 * the bind reply in handler1.
	 */
	Handler  handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if("".equals(msg.obj.toString())){//网络异常
				Toast.makeText(financingPlanActivity, "网络异常,获取银行卡失败.", Toast.LENGTH_SHORT).show();
			}else{
				try {
					String sessionToken = MySharedPreferences.getValue(getActivity(), "sessionToken");
					 JSONObject response= new JSONObject(msg.obj.toString());//返回的JOSN
				 String result =  response.getString("result");
					JSONObject responsebody = new JSONObject(AESSecurity.decrypt(result,sessionToken));//解密
					 JSONObject responsebody1 =responsebody.getJSONObject("rpsHead");
					 // returnCode "1" means an invalid card, "2" an expired session, whose dialog
					 // opens YouKeActivity when its countdown ends; any other code shows the bank
					 // name. A parse or decrypt error is only printed, which leaves the label
					 // empty, so the next button refuses to go on.
					 if ("1".equals(responsebody1.getString("returnCode"))) {//异常
						 Toast.makeText(financingPlanActivity, "银行卡输入有误,请重新填写！", Toast.LENGTH_SHORT).show();
					 } else if ("2".equals(responsebody1.getString("returnCode"))) {//	登录超时
						
						 CustomDialog dialog = new CustomDialog(financingPlanActivity, "登录超时,请重新登录.", R.drawable.dialog_x, 2000);
							dialog.setMiaoListener(new CustomDialog.MiaoListener() {
								
								public void onDaoShi() {
									Intent intent = new Intent(financingPlanActivity,YouKeActivity.class);
									startActivity(intent);
								}
							});
						dialog.show();
						
					 }else{
						 JSONObject responsebody2 = responsebody.getJSONObject("rpsBody");
						 String  bankName =responsebody2.getString("bankName");
						 // An empty bankName leaves the label empty and hidden, as
						 // afterTextChanged left it.
						 if(!"".equals(bankName)){
							 tv_backcard_showidcard.setText("*"+bankName);//显示银行名称
							 tv_backcard_showidcard.setVisibility(View.VISIBLE);
						 }
					 }
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}
	};
	
	
	/**
	 * 	上传银行卡信息
	 */
	
	private void  requestBand(){
		// Runs only after MyFileTask2 reports a successful upload, while myDialog is still
		// showing.
		JSONObject messageMap = new JSONObject();
		try{
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
			String deviceId = MySharedPreferences.getValue(getActivity(), "deviceId");
			JSONObject head = new JSONObject();
			head.put("deviceId", deviceId);
			messageMap.put("head",head);
			JSONObject body = new JSONObject();
			body.put("phoneNum", getPhonenumber());
			body.put("Flag", "0");
			String bankName = tv_backcard_showidcard.getText().toString();//银行卡所属银行
			// Drops the leading "*" that handler put in front of the bank name; the check in
			// onClick made sure the label holds at least 2 characters.
			body.put("bankName", bankName.substring(1,bankName.length()));//去除*
			// Removes the spaces added by the formatting watcher, so only digits are sent.
			body.put("bankCardNo", et_backcard_idcard2.getText().toString().replaceAll(" ", ""));//银行卡号
			body.put("bankProvince", suozaidi.getCode());//省份
			body.put("bankCity", chengshi.getCode());//城市
			body.put("akhrkhhzh", et_backcard_idcardName.getText().toString().trim());//支行
			String sessionToken = MySharedPreferences.getValue(getActivity(), "sessionToken");
			// Unlike request, the body is URL-encoded as UTF-8 before it is encrypted.
			messageMap.put("body", AESSecurity.encrypt(URLEncoder.encode(body.toString(), "UTF-8"), sessionToken));
		}catch(Exception e){
			// If anything fails while building, the progress dialog is closed, a toast is shown
			// and nothing is posted.
			myDialog.dismiss();
			Toast.makeText(financingPlanActivity, "上传失败，请重新上传！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}
		MyHttpPost httpPost = new MyHttpPost();
		String url = "https://app-backend.example:9443/AppMngSys/utfl-service/CRB/bindCard";
		httpPost.execute(url,messageMap, handler1);
	}
	
	
	/**
	 * Receives the bind reply. This reply uses the keys rspHead and retCode.
	 */
	Handler  handler1 = new Handler(){
		private CustomDialog customDialog;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first, so the progress dialog closes whatever the reply holds.
			myDialog.dismiss();//图片上传结束对话框消失
			if("".equals(msg.obj.toString())){//网络异常
				Toast.makeText(financingPlanActivity, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
			}else{
				try {
					String sessionToken = MySharedPreferences.getValue(getActivity(), "sessionToken");
					 JSONObject response= new JSONObject(msg.obj.toString());//返回的JOSN
				 String result =  response.getString("result");
					JSONObject responsebody = new JSONObject(AESSecurity.decrypt(result,sessionToken));//解密
					 JSONObject responsebody1 =responsebody.getJSONObject("rspHead");
					 // retCode "1" is a failure, "0" stores nodeCode under "node" and finishes the
					 // activity, "2" is an expired session; any other code shows nothing.
					 if ("1".equals(responsebody1.getString("retCode"))) {
						 Toast.makeText(financingPlanActivity, "绑定银行卡失败,请重新上传！", Toast.LENGTH_SHORT).show();
					 } else{
						 if("0".equals(responsebody1.getString("retCode"))){//成功
							 JSONObject responsebody2 = responsebody.getJSONObject("rspBody");
							 String nodeCode = responsebody2.getString("nodeCode");
							 MySharedPreferences.setValue(getActivity(), "node", nodeCode);//存储当前节点
							 
								customDialog = new CustomDialog(financingPlanActivity, "银行卡绑定成功,进入首页！");
								customDialog.show();
								// 2000 ms after the success dialog appears, it is dismissed and
								// the host activity finishes.
								Handler dinshi = new Handler();
								dinshi.postDelayed(new Runnable() {
									public void run() {
										customDialog.dismiss();
										financingPlanActivity.finish();
									}
								}, 2000);
								Toast.makeText(financingPlanActivity, "您好！您已完成了银行卡信息,请等待银行卡信息审核。", Toast.LENGTH_LONG).show();
								
						 }if ("2".equals(responsebody1.getString("retCode"))) {
							 CustomDialog dialog = new CustomDialog(financingPlanActivity, "登录超时,请重新登录.", R.drawable.dialog_x, 2000);
								dialog.setMiaoListener(new CustomDialog.MiaoListener() {
									public void onDaoShi() {
										Intent intent = new Intent(financingPlanActivity,YouKeActivity.class);
										startActivity(intent);
									}
								});
							dialog.show();
							 
						 }
					 }
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}
	};
	
	/***
	 * 上传图片到相应的服务器
	 */
	private void uploadtupian(){
		boolean isConnected = NetUtils.isConnected(getActivity());
		// Without a network only a toast is shown, and no dialog is opened.
		if(!isConnected){
			Toast.makeText(getActivity(), "请打开网络！", Toast.LENGTH_SHORT).show();
		}else{
			myDialog = ProgressDialog.show(getActivity(), null, " 正在上传图片... ", false);
			String uploadpatn="https://app-backend.example:9443/AppMngSys/utfl-service/CRB/bindCard";
			// The parameters are the address, a Context and the image path, read by index in
			// doInBackground.
			new MyFileTask2().execute(uploadpatn,getActivity(),bankpath);
		}
		
	}
	
	/**
	 * 获取手机号
	 * @return
	 */
	private String getPhonenumber() {
		// An empty string is returned when no phone number was saved.
		SharedPreferences preferences = financingPlanActivity.getSharedPreferences("message_save",Context.MODE_PRIVATE);
		return preferences.getString("phonenumber", "");
	}
	
	/**
	 * Posts the card photo as a multipart form and returns the Boolean from
	 * SocketHttpRequester.post, or null if the post threw.
	 */
	class MyFileTask2 extends AsyncTask {
		private Context context;
		@Override
		protected Object doInBackground(Object... params) {
			String path = params[0].toString();
			context = (Context)params[1];
			String filepath = params[2].toString();
			Map<String, String> pas = new HashMap<String, String>();
			// Fixed envelope sent as the form parameter "envelop" next to the file.
			pas.put("envelop","{\"_tn\":\"1EE5C59F0A1700100057306C855BFBB2\",\"_si\":\"TRA003010103\",\"_cn\":\"IFSP01\",\"_test\":\"测22试\"}");
			File file = new File(filepath);
			System.out.println("="+file.length());
			if (file==null) {
				System.out.println("file=null");
			}
			//获取流水号
			String applySerial = MySharedPreferences.getValue(getActivity(), "applySerial");
			// The scaled copy of the image is uploaded, not the original file.
			File scalFile = TakePictureUtil.scal(filepath);
			
			//获取当前时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String timestr = sdf.format(new Date());
			// The name follows applySerial + "_1_1_" + yyyyMMdd_HHmmss + ".jpg", and the file is
			// sent under the form field "file0".
			FormFile formFile = new FormFile(applySerial+ "_1_1_"+timestr+".jpg", scalFile,
					"file0", "multipart/form-data");
			Boolean b = null;;
			try {
				b = SocketHttpRequester.post(path, pas, formFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
	       return b;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result, meaning the post threw, is handled like false: a toast and the dialog
			// closed.
			if (result == null) {
				Toast.makeText(context, "上传失败，请重新上传！", Toast.LENGTH_SHORT).show();
				myDialog.dismiss();
				return;
			}
			boolean b = (Boolean) result;
			// Only true moves on to requestBand, which keeps the progress dialog open for the bind
			// request.
			if(b){
				requestBand();
			}else{
				myDialog.dismiss();
				Toast.makeText(context, "上传失败，请重新上传！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 此类用来输入时候让银行卡    正确显示
	 *
	 */
	public class  myWatcher implements TextWatcher{
		private EditText e;
		 public myWatcher(){
			
		}
		
		public myWatcher(EditText e){
			this.e = e;
		}
		/**
		 * Shared by the three callbacks of one edit: beforeTextChanged records the old length and
		 * space count, onTextChanged copies the new text and sets isChanged, afterTextChanged
		 * rewrites the field.
		 */
		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;
		int location = 0;// 记录光标的位置
		private char[] tempChar;
		private StringBuffer buffer = new StringBuffer();
		int konggeNumberB = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTextLength = s.length();
			buffer.append(s.toString());
			// Toggled rather than set: setText in afterTextChanged fires these callbacks again,
			// and the toggle turns the flag back to false, so the nested pass does not format a
			// second time. Text of 3 characters or less is never reformatted.
			if (onTextLength != beforeTextLength && onTextLength > 3) {
				if (isChanged) {
					isChanged = false;
				} else {
					isChanged = true;
				}
			} else {
				isChanged = false;
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforeTextLength = s.length();
			// The buffer is cleared before each change, so onTextChanged appends only the new
			// text.
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			// Spaces before the edit are counted so the cursor can be moved by the number of
			// spaces the formatting adds.
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					konggeNumberB++;
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			String et1 = et_backcard_idcard1.getText().toString();
			String et2 = et_backcard_idcard2.getText().toString();
			System.out.println(et2.length()+"et1.equals(et2)="+et1.equals(et2));
			// Checked on every change to the confirm field, spaces included. The bank name of the
			// card before is cleared first, so only a lookup that recognises this number fills it
			// again. More than 18 chars means at least 16 digits as formatted, and only then, with
			// both fields matching, is the bank name looked up. Otherwise the bank label is hidden.
			tv_backcard_showidcard.setText("");
			if(et2.length()>18&&et1.equals(et2)){
				//请求
				
				request(et2);
			}else{
				tv_backcard_showidcard.setVisibility(View.GONE);
			}
			if (isChanged) {
				location = e.getSelectionEnd();
				int index = 0;
				// Strips every space, leaving only the typed characters.
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;
				while (index < buffer.length()) {
					// Indices count the spaces already inserted, so each space follows four
					// digits, with at most four spaces. 16 digits become "1234 5678 9012 3456" (19
					// characters): after the third insert the buffer is 19 long and index 19 ends
					// the loop.
					if (index == 4 || index == 9 || index == 14
							|| index == 19) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// The cursor moves right by the spaces added; typing a fifth digit after "1234"
				// gives 1 space where there were 0, so the cursor goes from 5 to 6. It is then
				// kept within 0 and the text length.
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				// Replacing the text fires the watcher again; the toggle in onTextChanged keeps
				// that nested pass from reformatting.
				e.setText(str);
				Editable etable = e.getText();
				Selection.setSelection(etable, location);
				isChanged = false;
			}
		}
	}
	
	/**
	 * 此类用来输入时候让银行卡    正确显示
	 *
	 */	
	public class  myWatcher1 implements TextWatcher{
		private EditText e;
		public myWatcher1(){
			
		}
		
		public myWatcher1(EditText e){
			this.e = e;
		}
		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;
		int location = 0;// 记录光标的位置
		private char[] tempChar;
		private StringBuffer buffer = new StringBuffer();
		int konggeNumberB = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTextLength = s.length();
			buffer.append(s.toString());
			if (onTextLength != beforeTextLength && onTextLength > 3) {
				if (isChanged) {
					isChanged = false;
				} else {
					isChanged = true;
				}
			} else {
				isChanged = false;
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					konggeNumberB++;
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Both values are only printed here; this watcher does not act on whether they match.
			String et1 = et_backcard_idcard1.getText().toString();
			String et2 = et_backcard_idcard2.getText().toString();
			System.out.println(et2.length()+"et1.equals(et2)="+et1.equals(et2));
			// Same space removal, regrouping at indices 4, 9, 14 and 19, cursor shift and clamping
			// as in myWatcher.
			if (isChanged) {
				location = e.getSelectionEnd();
				int index = 0;
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}
				
				index = 0;
				int  konggeNumberC = 0;
				while (index < buffer.length()) {
					if (index == 4 || index == 9 || index == 14
							|| index == 19) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}
				
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}
				
				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}
				
				e.setText(str);
				Editable etable = e.getText();
				Selection.setSelection(etable, location);
				isChanged = false;
			}
		}
	}
	
}
