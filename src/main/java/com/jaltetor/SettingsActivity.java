/*
 * Shows whether the gesture password is unset, on or off, read from the "gesture" preferences, and
 * routes a tap on that row. When the displayed text is the unset label, the tap opens
 * HandPasswordCreateActivity. When it is the on or off label, the tap opens
 * HandSettingsOpenActivity. Either way this screen closes.
 */
package com.jaltetor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingsActivity extends ParentActivity implements View.OnClickListener{


	private Button but_comm_back;
	private RelativeLayout	stateRow;
	private TextView tv_state;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setviews();
	}

	private void setviews() {
		but_comm_back=(Button)findViewById(R.id.but_comm_back);
		stateRow=(RelativeLayout)findViewById(R.id.rl);
		tv_state=(TextView)findViewById(R.id.tv_state);

		// Read once when the views are bound, so a change made elsewhere shows only when this
		// screen is created again.
		sp=getSharedPreferences("gesture",MODE_PRIVATE);
		// state "2" (or none yet) means not set, "0" on (shown in blue), "1" off; any other
		// value leaves tv_state with its layout text.
		if(sp.getString("state", "2").equals("2")){
			tv_state.setText("未设置  ");
		} else if(sp.getString("state", "").equals("0")){
			tv_state.setText("开启  ");
			tv_state.setTextColor(getResources().getColor(R.color.blue));
		}  else if(sp.getString("state", "").equals("1")){
			tv_state.setText("关闭  ");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_comm_back:
			finish();
			break;
		case R.id.rl:
			// Routing compares the displayed text, trailing two spaces included, so these literals
			// must stay identical to those set in setviews. An unrecognised stored state keeps the
			// layout text, and the tap then does nothing.
			if(tv_state.getText().toString().equals("未设置  ")){
				Intent i=new Intent(SettingsActivity.this,HandPasswordCreateActivity.class);
				startActivity(i);
				finish();
			} else if(tv_state.getText().toString().equals("开启  ") || tv_state.getText().toString().equals("关闭  ")){
				Intent i=new Intent(SettingsActivity.this,HandSettingsOpenActivity.class);
				startActivity(i);
				finish();
			}
			break;
		default:
			break;
		}
	}

	
	
}
