/*
 * Lets a logged-in user send a free-text suggestion. Submitting checks the stored login flag and
 * the trimmed text, then builds a request with the saved phone number and the text, shows a
 * progress dialog and posts it. A handler made for that click reads rpsHead.returnCode from the
 * reply. Code 0 confirms and closes the screen, 1 reports failure, and 2 shows a timed dialog
 * whose callback opens MoShiXuanZeActivity.
 */
package com.jaltetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.view.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerSuggestionActivity extends ParentActivity implements View.OnClickListener {
	private Button but_comm_back;
	private Button btn_tijiao;
	private ProgressDialog myDialog;
	private EditText et_jianyi;
	private SharedPreferences sp;
	/**
	 * Rebuilt on every submit, so no fields carry over between attempts.
	 */
	private JSONObject messageMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_suggestion);
		setviews();
	}

	private void setviews() {
		but_comm_back = (Button) findViewById(R.id.but_comm_back);
		but_comm_back.setOnClickListener(this);
		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		btn_tijiao.setOnClickListener(this);
		et_jianyi = (EditText) findViewById(R.id.et_jianyi);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_comm_back:
			finish();
			break;
		case R.id.btn_tijiao:
			// A flag of "0" means logged in; any other value stops here with a prompt and nothing
			// is sent.
			String flag= MySharedPreferences.getValue(this, "flag"); 
			// Trimmed, so input of only spaces such as "   " becomes "" and is rejected as empty.
			String s = et_jianyi.getText().toString().trim();
			if(!flag.equals("0")){
				Toast.makeText(this, "请先登录或者注册", Toast.LENGTH_SHORT).show();
				break;
			}
			if(s.equals("")){
				Toast.makeText(this, "建议不能为空", Toast.LENGTH_SHORT).show();

			}else {
				// The phone number is read from the "message_save" preferences and falls back to
				// "" when none is stored.
				sp = getSharedPreferences("message_save", MODE_PRIVATE);
				myDialog = ProgressDialog.show(this, null, "loading...", false);
				 messageMap = new JSONObject();
				
					try {
						messageMap.put("_cn", "IFSP01");
						messageMap.put("_tn", "1EE5C59F0A1720070187306C855BFBB0");
						messageMap.put("_si", "TRA003010104");
						messageMap.put("phoneNum", sp.getString("phonenumber", ""));
						// The text is trimmed again and each apostrophe becomes '#', so "it's" is
						// sent as "it#s".
						messageMap.put("suggestion", et_jianyi.getText().toString().trim().replaceAll("'","#"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A fresh handler is created on the main thread for each submit, so its
					// callbacks can update the views and finish the activity.
					Handler handler = new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// The dialog is dismissed before the reply is checked, so it closes on
							// every outcome.
							if(myDialog!=null){
								myDialog.dismiss();
							}
							if("".equals(msg.obj.toString())){
								Toast.makeText(CustomerSuggestionActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
							}else {
								try {
									
									JSONObject job=new JSONObject(msg.obj.toString());
									//0:提交成功  1:提交失败  2:登陆超时 
									JSONObject rspheadobj=job.getJSONObject("rpsHead");
									String jieguo=rspheadobj.getString("returnCode");
									if(jieguo.equals("0")){
										Toast.makeText(CustomerSuggestionActivity.this, "您的建议已经提交", Toast.LENGTH_SHORT).show();
										finish();
									}else if(jieguo.equals("1")){
										Toast.makeText(CustomerSuggestionActivity.this, "不要意思,提交失败", Toast.LENGTH_SHORT).show();
									}else if(jieguo.equals("2")){
									CustomDialog cd = new CustomDialog(CustomerSuggestionActivity.this, "登录超时,请重新登录.", R.drawable.dialog_x,
											3000);
									cd.setMiaoListener(new CustomDialog.MiaoListener() {
										@Override
										public void onDaoShi() {
											// The callback starts MoShiXuanZeActivity without
											// finishing this screen.
											Intent it=new Intent(CustomerSuggestionActivity.this,MoShiXuanZeActivity.class);
											startActivity(it);
										}
									});
									cd.show();}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						}
					};
					MyHttpPost httpPost = new MyHttpPost();
					String path = "https://api.lending.example:9443/AppMngSys/app-service/CRB/customSuggestion";
					httpPost.execute(path, messageMap, handler);
			}
			// Ends the submit case whether or not a request was sent.
			break;
		default:
			break;
		}
	}
}
