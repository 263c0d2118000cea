/*
 * Shows the cities of one province and returns the tapped city to the caller. onCreate reads the
 * province code from the intent extras and binds the list, which starts empty, to the adapter. It
 * then posts a request carrying that code, and the handler fills the shared list from the reply's
 * jsonInfo array and refreshes the adapter. Tapping a row puts that ShuJuZiDian under "chengshi"
 * with RESULT_OK and closes the screen. The back and background views close it without setting a
 * result.
 */
package com.jaltetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsarex.adapter.ShuJuZiDianListBaseAdapter;
import com.alsarex.entity.ShuJuZiDian;
import com.alsarex.util.MyHttpPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChengshiActivity extends ParentActivity implements View.OnClickListener{
	private ProgressDialog loadDialog;
	private ShuJuZiDianListBaseAdapter baseAdapter;
	private Bundle bundle;
	private String provinceCode;  //省的代码，判断是哪个省份（获取城市需要利用省的代码）
	/**
	 * Filled in place by the handler; the same list object is given to the adapter and read again
	 * in onItemClick.
	 */
	List<ShuJuZiDian> xuanxiang = new ArrayList<ShuJuZiDian>();
	int index = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_che_xi);
		// init must run before getData, because getData sends provinceCode, which init reads from
		// the extras.
		init();
		getData();
	}
	private void init(){
		bundle=getIntent().getExtras();//得到从省过来的省份的代码
		
		provinceCode=bundle.getString("provinceCode");//得到省的代码
		String con =bundle.getString("con","");
		index=xuanxiang.indexOf(con);
		TextView tv_chooses_title = (TextView)findViewById(R.id.tv_chooses_title);
		TextView tv_chooses_back = (TextView)findViewById(R.id.tv_chooses_back);
		tv_chooses_title.setText("选择城市");
		tv_chooses_back.setOnClickListener(this);
		TextView tv_chooses_close = (TextView)findViewById(R.id.tv_chooses_close);
		LinearLayout ll_chooses_huill = (LinearLayout)findViewById(R.id.ll_chooses_huill);
		ListView tv_chooses_list = (ListView)findViewById(R.id.tv_chooses_list);
		tv_chooses_close.setOnClickListener(this);
		ll_chooses_huill.setOnClickListener(this);
		// The close button is hidden here, so the back text and the surrounding layout are the
		// visible ways out, both handled in onClick.
		tv_chooses_close.setVisibility(View.GONE);
		 baseAdapter = new ShuJuZiDianListBaseAdapter(xuanxiang, this,index);
		tv_chooses_list.setAdapter(baseAdapter);
		tv_chooses_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				index = position;
				Intent intent = new Intent();
				// putExtra only accepts a ShuJuZiDian here if it is Parcelable or Serializable;
				// the caller reads it back under "chengshi".
				intent.putExtra("chengshi", xuanxiang.get(position));
				setResult(RESULT_OK, intent);
				finish();
			
				}
		});
		
	}
	
	Handler handler = new Handler() { //网络通信，失败或者成功返回JSON数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before any check, so it closes on timeout, on bad JSON and
			// on success alike; getData sets loadDialog before the request starts.
			loadDialog.dismiss(); // 消除得到数据
			if("".equals(msg.obj.toString())){   //判断时间超时或者 没有有网络
				Toast.makeText(ChengshiActivity.this, "网络异常,请求超时.", Toast.LENGTH_SHORT).show();
			}else{
				try {
					// The list is cleared first, and a parse error is caught after partial
					// filling: if element 3 lacks cityCode, rows 0 to 2 stay and
					// notifyDataSetChanged still shows them.
					xuanxiang.clear();
					JSONObject rpsObj = new JSONObject(msg.obj.toString());  //获取整个json
					JSONArray rspArray = (JSONArray) rpsObj.get("jsonInfo"); //获取城市数组jsonInfo
					for(int i=0;i<rspArray.length();i++){  //存入集合
						JSONObject c=(JSONObject) rspArray.get(i);
						// Each element becomes one entry with cityCode as its code and cityName as
						// its name.
						xuanxiang.add(new ShuJuZiDian(c.getString("cityCode"), c.getString("cityName")));	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				baseAdapter.notifyDataSetChanged();
			}
		}
	};
	private void getData(){
		JSONObject messageMap = new JSONObject();
		try {
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
			// The three fields above are fixed; provinceCode selects which province's cities come
			// back.
			messageMap.put("provinceCode", provinceCode); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The dialog has no title and stays up until handleMessage dismisses it.
		loadDialog = ProgressDialog.show(this, null, "loading...", false);
		MyHttpPost httpPost = new MyHttpPost();
		String path = "https://api.lending.example:9443/AppMngSys/app-service/CRB/getCity";  // 链接路径
		// The handler was created on the main thread, so the reply is handled there and may touch
		// the views directly.
		httpPost.execute(path, messageMap, handler);
	}

	@Override
	public void onClick(View v) {
		// Every handled id just finishes without a result, so the caller sees the activity as
		// cancelled.
		switch (v.getId()) {
		case R.id.tv_chooses_close:
			finish();
			break;
		case R.id.ll_chooses_huill:
			finish();
			break;
		case R.id.tv_chooses_back:
			finish();
			break;
     	default:
			break;
		}
	}
}
