/*
 * Lets the user fill up to six photo slots from the camera or the gallery, then uploads the photos
 * one at a time and submits the application. Tapping a slot stores its number in index and opens
 * the chooser panel. The picture comes back through onActivityResult, and setTu saves its path in
 * mPathMap under that number and shows it. The next button calls uploadtupian, which runs
 * MyFileTask2 for slot uploadIndex; each successful upload advances the counter, and
 * shengxiatupian either uploads the next slot or calls getData, whose reply goes to handler.
 */
package com.alsarex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alsarex.util.CommUtil;
import com.alsarex.util.FormFile;
import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.util.NetUtils;
import com.alsarex.util.SocketHttpRequester;
import com.alsarex.util.TakePictureUtil;
import com.alsarex.view.CustomDialog;
import com.jaltetor.ApplyActivity;
import com.jaltetor.MainLLActivity;
import com.jaltetor.R;
import com.jaltetor.YouKeActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传资料
 *
 */
public class UploadFragment extends Fragment implements View.OnClickListener {
	private ApplyActivity applyActivity;
	private LayoutInflater layoutInflater;
	private ImageView iv_upload_sfzzm, iv_upload_sfzfm, iv_upload_cljsz, iv_upload_cldjb1, iv_upload_cldjb2,iv_upload_cldjb3;
	private ImageView iv_upload_xj1,iv_upload_xj2,iv_upload_xj3,iv_upload_xj4,iv_upload_xj5,iv_upload_xj6;			//右上角小叉
	private Button but_upload_paizhao, but_upload_xiangce, but_upload_quxiao;
	private FrameLayout ll_upload_xuanze;
	private ProgressDialog myDialog;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
	private static final int PHOTO_REQUEST_CUT = 3;// 裁剪
	/**
	 * Camera output file returned by startCamera, kept so onActivityResult can pass it to
	 * onStartCammeraResult.
	 */
	private File tempFile;
	/**
	 * uploadIndex is the 1-based slot being uploaded; uploadSize (5 or 6) is set by uploadtupian
	 * and goes into each uploaded file name.
	 */
	int uploadIndex = 1, uploadSize = 5;

	/**
	 * Set by each slot tap and read by setTu, so a returned picture lands in the slot tapped last.
	 */
	int index = -1; // 1 身份证正面 2 身份证反面 3车辆驾驶证 4 登记证一 5登记证二 ...
	/**
	 * Keyed by slot number as a string ("1".."6"); a new picture for a slot replaces the old path,
	 * so size() counts distinct keys.
	 */
	private Map<String, String> mPathMap = new HashMap<String, String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		View view = inflater.inflate(R.layout.fragment_upload, container, false);
		init(view);
		return view;
	}

	private void init(View view) {
		// The host activity must be an ApplyActivity, otherwise this cast throws
		// ClassCastException.
		applyActivity = (ApplyActivity) getActivity();

		Button but_upload_next = (Button) view.findViewById(R.id.but_upload_next);
		// The chooser panel also gets this listener, so tapping its background hides it through
		// onClick.
		ll_upload_xuanze = (FrameLayout) view.findViewById(R.id.ll_bankcard_xuanze);
		but_upload_paizhao = (Button) view.findViewById(R.id.but_upload_paizhao);
		but_upload_xiangce = (Button) view.findViewById(R.id.but_upload_xiangce);
		but_upload_quxiao = (Button) view.findViewById(R.id.but_upload_quxiao);
		
		ll_upload_xuanze.setOnClickListener(this);
		but_upload_paizhao.setOnClickListener(this);
		but_upload_xiangce.setOnClickListener(this);
		but_upload_quxiao.setOnClickListener(this);
		
		but_upload_next.setOnClickListener(this);
		iv_upload_sfzzm = (ImageView) view.findViewById(R.id.iv_upload_sfzzm);
		iv_upload_sfzfm = (ImageView) view.findViewById(R.id.iv_upload_sfzfm);
		iv_upload_cljsz = (ImageView) view.findViewById(R.id.iv_upload_cljsz);
		iv_upload_cldjb1 = (ImageView) view.findViewById(R.id.iv_upload_cldjb1);
		iv_upload_cldjb2 = (ImageView) view.findViewById(R.id.iv_upload_cldjb2);
		iv_upload_cldjb3 = (ImageView) view.findViewById(R.id.iv_upload_cldjb3);	
		iv_upload_sfzzm.setOnClickListener(this);
		iv_upload_sfzfm.setOnClickListener(this);
		iv_upload_cljsz.setOnClickListener(this);
		iv_upload_cldjb1.setOnClickListener(this);
		iv_upload_cldjb2.setOnClickListener(this);
		iv_upload_cldjb3.setOnClickListener(this);
		
		// These views get no click listener; setTu hides each one once its slot has a picture.
		iv_upload_xj1 = (ImageView) view.findViewById(R.id.iv_upload_xj1);
		iv_upload_xj2 = (ImageView) view.findViewById(R.id.iv_upload_xj2);
		iv_upload_xj3 = (ImageView) view.findViewById(R.id.iv_upload_xj3);
		iv_upload_xj4 = (ImageView) view.findViewById(R.id.iv_upload_xj4);
		iv_upload_xj5 = (ImageView) view.findViewById(R.id.iv_upload_xj5);
		iv_upload_xj6 = (ImageView) view.findViewById(R.id.iv_upload_xj6);
	}
	

	@Override
	public void onClick(View v) {
		// Each slot case shows the chooser and records index; the camera or gallery button then
		// starts the source, and its result is applied to that index.
		switch (v.getId()) {
		case R.id.iv_upload_sfzzm:
			ll_upload_xuanze.setVisibility(View.VISIBLE);
			applyActivity.isShowFGS();
			index = 1;
			break;
		case R.id.iv_upload_sfzfm:
			ll_upload_xuanze.setVisibility(View.VISIBLE);
			applyActivity.isShowFGS();
			index = 2;
			break;
		case R.id.iv_upload_cljsz:		//车辆驾驶证
			
			ll_upload_xuanze.setVisibility(View.VISIBLE);
			applyActivity.isShowFGS();
			index = 3;
			break;
		case R.id.iv_upload_cldjb1:
			
			ll_upload_xuanze.setVisibility(View.VISIBLE);
			applyActivity.isShowFGS();
			index = 4;
			break;
		case R.id.iv_upload_cldjb2:
			
			ll_upload_xuanze.setVisibility(View.VISIBLE);
			applyActivity.isShowFGS();
			index = 5;
			break;
		case R.id.iv_upload_cldjb3:
			ll_upload_xuanze.setVisibility(View.VISIBLE);
			applyActivity.isShowFGS();
			index = 6;
			break;
		case R.id.but_upload_next:
			// Only logged, paired with the end time logged in handler.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			System.out.println("图片上传开始时间="+timeStamp);
			uploadtupian();
			break;
		case R.id.ll_bankcard_xuanze:
			ll_upload_xuanze.setVisibility(View.GONE);
			applyActivity.isShowFGS();
			break;
		case R.id.but_upload_paizhao:
			applyActivity.isShowFGS();
			ll_upload_xuanze.setVisibility(View.GONE);
			tempFile = TakePictureUtil.startCamera(this);
			break;
		case R.id.but_upload_xiangce:
			applyActivity.isShowFGS();
			ll_upload_xuanze.setVisibility(View.GONE);
			TakePictureUtil.selectPictrue(UploadFragment.this);
			break;
		case R.id.but_upload_quxiao:
			applyActivity.isShowFGS();
			ll_upload_xuanze.setVisibility(View.GONE);
			break;

		// Any other clicked view just hides the chooser panel.
		default:
			ll_upload_xuanze.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera branch reads tempFile from the last startCamera call and calls setTu only for
		// a non-empty path; the gallery branch needs a non-null data intent.
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			HashMap<String, Object> hm = TakePictureUtil.onStartCammeraResult(this, tempFile, CommUtil.dipTopx(getActivity(), 200), CommUtil.dipTopx(getActivity(), 120));
			if (hm != null && !hm.get("path").toString().trim().equals("")) {
				setTu(hm.get("path").toString());
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				HashMap<String, Object> ham = TakePictureUtil.onStartPicDepotResult(this, data, 350, 350);
				if (ham != null) {
					setTu(ham.get("path").toString());
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	 /**
	  * Hides the chooser panel without calling isShowFGS, unlike the panel's own close handlers.
	  */
	 public void isshow(){
	    	ll_upload_xuanze.setVisibility(View.GONE);
	    }

	 
	
	private void setTu(String path) {
		// The path is stored before the switch, so it is kept even when index is outside 1–6 and
		// no view changes; for example, index 3 stores key "3" and fills iv_upload_cljsz.
		mPathMap.put(index+"", path);

		switch (index) {
		case 1:
			iv_upload_xj1.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("file://" + path, iv_upload_sfzzm);
			break;
		case 2:
			iv_upload_xj2.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("file://" + path, iv_upload_sfzfm);
			break;
		case 3:
			iv_upload_xj3.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("file://" + path, iv_upload_cljsz);
			break;
		case 4:
			iv_upload_xj4.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("file://" + path, iv_upload_cldjb1);
			break;
		case 5:
			iv_upload_xj5.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("file://" + path, iv_upload_cldjb2);
			break;
		case 6:
			iv_upload_xj6.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("file://" + path, iv_upload_cldjb3);
			break;
		default:
			break;
		}
	}

	/*
	 * 处理提交申请的返回结果
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			System.out.println("图片上传结束时间="+timeStamp);
			try {
				// A null msg.obj or missing rspHead, rspBody or retCode throws, and the catch
				// below only dismisses the progress dialog.
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				JSONObject rspHead = jsonObject.getJSONObject("rspHead");
				JSONObject rspBody = jsonObject.getJSONObject("rspBody");
				String retCode = rspHead.getString("retCode");

				// retCode "0" is success, "1" upload failure, "2" login timeout; any other value
				// just dismisses the dialog.
				if ("0".equals(retCode)) { // 提交成功后保存节点,跳转至主页面
					Toast.makeText(applyActivity, "您好！您的融资申请正在审核中", Toast.LENGTH_LONG).show();
					myDialog.dismiss();
					final String nodeCode = rspBody.getString("nodeCode");
					// The returned nodeCode is saved under the key "node".
					MySharedPreferences.setValue(UploadFragment.this.getActivity(), "node", nodeCode);
					
					
					final CustomDialog customDialog = new CustomDialog(getActivity(),"提交成功,等待审核");
					customDialog.show();
					Handler dinshi = new Handler();
					// After 2000 ms the dialog closes, MainLLActivity starts and applyActivity
					// finishes.
					dinshi.postDelayed(new Runnable() {

						@Override
						public void run() {
							customDialog.dismiss();
							handler.removeCallbacks(this);
							/*
							 * 跳转至主页面
							 */
							Intent intent = new Intent(applyActivity,
									MainLLActivity.class);
							startActivity(intent);
							applyActivity.finish();

						}
					}, 2000);
				} else if("1".equals(retCode)){
					myDialog.dismiss();
					Toast.makeText(applyActivity, "图片上传失败!!", Toast.LENGTH_SHORT).show();
					return;
				} else if("2".equals(retCode)){
					myDialog.dismiss();
					final CustomDialog customDialog = new CustomDialog(applyActivity,"登录超时,请重新登录.",R.drawable.dialog_x,2000);
					customDialog.setMiaoListener(new CustomDialog.MiaoListener() {
						
						@Override
						public void onDaoShi() {
							// Starts YouKeActivity when the dialog calls onDaoShi; applyActivity
							// is not finished here.
							Intent intent = new Intent(applyActivity,
									YouKeActivity.class);
							startActivity(intent);
						}
					});
					customDialog.show();
				} else {
					myDialog.dismiss();
				}
			} catch (Exception e) {
				myDialog.dismiss();
				e.printStackTrace();
			}
		}
	};

	/*
	 * 向服务器发送上传图片请求并获取返回的值
	 */

	class MyFileTask2 extends AsyncTask {

		/**
		 * Set from params[1] in doInBackground and used for the failure toasts in onPostExecute.
		 */
		private Context context;

		@Override
		protected Object doInBackground(Object... params) {
			// Parameter order: upload URL, Context, local file path.
			String path = params[0].toString();
			context = (Context) params[1];
			String filepath = params[2].toString();
			Map<String, String> pas = new HashMap<String, String>();
			pas.put("envelop", "{\"_tn\":\"1EE5C59F0A1700100057306C855BFBB2\",\"_si\":\"TRA003010103\",\"_cn\":\"IFSP01\",\"_test\":\"测22试\"}");
			File file = new File(filepath);
			System.out.println("="+file.length());
			if (file == null) {
				System.out.println("file=null");
			}
			// The stored applySerial becomes the prefix of the uploaded file name.
			String applySerial = MySharedPreferences.getValue(getActivity(), "applySerial");
			
			File scalFile = TakePictureUtil.scal(filepath);
			
			String timestr = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()); 
			// The name is applySerial_uploadSize_uploadIndex_time.jpg; for example, serial A1, six
			// slots, second slot gives A1_6_2_<time>.jpg, sent in form field "file0".
			FormFile formFile = new FormFile(applySerial + "_" + uploadSize + "_" + uploadIndex + "_" + timestr+".jpg", scalFile, "file0", "multipart/form-data");		//图片加上时间戳
			
			// Stays null if post throws, and onPostExecute treats null the same as false.
			Boolean bb = null;
			try {
				bb = SocketHttpRequester.post(path, pas, formFile);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bb;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// On failure uploadIndex is left at the failed slot, so the next button resumes from
			// that slot while the slots already uploaded are kept.
			if (result == null) {
				Toast.makeText(context, "上传失败，请重新上传！", Toast.LENGTH_SHORT).show();
				myDialog.dismiss();
				return;
			}

			boolean b = (Boolean) result;
			if (b) {
				// Advance before shengxiatupian so it checks or uploads the following slot.
				uploadIndex++;
				shengxiatupian();
			} else {
				Toast.makeText(context, "上传失败，请重新上传！", Toast.LENGTH_SHORT).show();
				myDialog.dismiss();
			}
		}
	}

	/*
	 * 获取该用户的手机号，并作为请求参数上传到服务器
	 */
	private String getPhonenumber() {
		// Returns an empty string when no phone number has been saved.
		return applyActivity.getSharedPreferences("message_save", Context.MODE_PRIVATE).getString("phonenumber", "");
	}

	private void uploadtupian() {
		boolean isConnected = NetUtils.isConnected(applyActivity);
		// Returns only if the current slot's path is an empty string; a slot with no entry gives
		// null and goes on to the count check.
		if ("".equals(mPathMap.get(""+uploadIndex))) {
			return;
		}
		// Slots 1–5 give size 5 and no "6", so uploadSize is 5; slots 1–4 plus 6 also give size 5,
		// but "6" is present, so the toast is shown.
		if (mPathMap.size() == 6) {
			uploadSize = 6;
		} else if(mPathMap.size() == 5 && mPathMap.get("6") == null){
			uploadSize = 5;
		} else{
			Toast.makeText(applyActivity, "资料请准备完整再上传！", Toast.LENGTH_SHORT).show();
			return;
		}

		// With no connection only a toast is shown; uploadIndex and the dialog are left unchanged.
		if (!isConnected) {
			Toast.makeText(applyActivity, "请打开网络！", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog is created only when none is showing, so one dialog spans the
			// whole upload chain and a retry shows a new one.
			if (myDialog == null || !myDialog.isShowing()) {
				myDialog = ProgressDialog.show(applyActivity, null, " 正在上传图片 ... ", false);// 显示ProgressDialog
			}

			final String uploadpatn = "https://crb.lender.example:9443/AppMngSys/loan-service/CRB/applyLoanStep_3";
			// Uploads the photo for slot uploadIndex; on success the task chains the next slot
			// through shengxiatupian.
			new MyFileTask2().execute(uploadpatn, applyActivity, mPathMap.get(""+uploadIndex).toString());
		}

	}

	private void shengxiatupian() {
		// With uploadSize 5, the fifth success makes uploadIndex 6 == 5 + 1, so the counter resets
		// and getData submits.
		if (uploadIndex == uploadSize + 1) {
			uploadIndex = 1; // 全部图片上传成功,重置索引
			getData();
		} else {
			uploadtupian();
		}
	}

	/**
	 * Builds the JSON request with the saved phone number; the progress dialog stays up until
	 * handler dismisses it.
	 */
	private void getData() {
		JSONObject messageMap = new JSONObject();
		try {
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
			messageMap.put("phoneNum", getPhonenumber());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		MyHttpPost httpPost = new MyHttpPost();
		final String path = "https://crb.lender.example:9443/AppMngSys/loan-service/CRB/applyLoanStep_3";
		// handler is passed in so the server reply reaches handleMessage above.
		httpPost.execute(path, messageMap, handler);
	}


}
