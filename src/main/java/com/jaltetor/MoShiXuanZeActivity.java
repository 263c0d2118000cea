/*
 * Mode selection screen. Sign-in opens YouKeActivity, register opens ZhuCeActivity with
 * "fromwhere" = "moshixuanze", and entering the home page stores "flag" = "1" and opens
 * MainMyActivity. Before entering the home page, a dialog with a "don't ask again" checkbox
 * appears unless "checked" is true in the "gesture" preferences. The checkbox writes that key as
 * soon as it changes, and its layout is inflated once and reused for every dialog.
 */
package com.jaltetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsarex.util.MySharedPreferences;

/**
 * 
 * <p>Description:[模式选择界面]
 */

public class MoShiXuanZeActivity extends Activity implements OnClickListener {

	private Button bt_denglu, bt_zhuce;
	private TextView tv_jinruzhuye;
	private CheckBox nomore;
	/**
	 * Inflated without a parent in setviews, so the same view can be attached to each new dialog.
	 */
	private LinearLayout linearLayout;

	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moshixuanze);
		setviews();
	}

	private void setviews() {
		bt_denglu = (Button) findViewById(R.id.bt_denglu);
		bt_zhuce = (Button) findViewById(R.id.bt_zhuce);

		tv_jinruzhuye = (TextView) findViewById(R.id.tv_jinruzhuye);
		
		linearLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.buzaitishi, null);
		// The box is never reset, so a dialog shown again keeps the tick state from last time.
		nomore = (CheckBox) linearLayout.findViewById(R.id.nomore);

		nomore.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				sp = getSharedPreferences("gesture", Context.MODE_PRIVATE);
				Editor er = sp.edit();
				er.putBoolean("checked", isChecked);
				er.commit();

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_denglu:
			Intent i = new Intent(this, YouKeActivity.class);
			startActivity(i);
			finish();
			break;
		case R.id.bt_zhuce:
			Intent i1 = new Intent(this, ZhuCeActivity.class);
			i1.putExtra("fromwhere", "moshixuanze");
			startActivityForResult(i1, 0);
			finish();
			break;
		case R.id.tv_jinruzhuye:
			// 1代表主页游客模式
			MySharedPreferences.setValue(this, "flag", "1");

			sp = getSharedPreferences("gesture", Context.MODE_PRIVATE);
			// Defaults to false, so the first visit always shows the dialog.
			if (sp.getBoolean("checked", false)) {
				Intent i2 = new Intent(this, MainMyActivity.class);
				startActivity(i2);
				finish();
			} else {
				createDialog();
			}
			break;
		default:
			break;
		}
	}

	private void createDialog() {
		// A dialog shown before (then cancelled) still holds the reused view.
		if (linearLayout.getParent() != null) {
			((ViewGroup) linearLayout.getParent()).removeView(linearLayout);
		}
		Dialog alertDialog = new AlertDialog.Builder(this).
	            setTitle("应用请求获取您的地理位置,是否同意?").
	            setIcon(android.R.drawable.ic_dialog_info).
	            setView(linearLayout).
	            setPositiveButton("确认", new DialogInterface.OnClickListener() {    
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	// Confirm keeps whatever the checkbox last wrote, and closes this screen
	                	// after opening the home page.
	                	Intent i = new Intent(MoShiXuanZeActivity.this,
								MainMyActivity.class);
						startActivity(i);
						finish();
						dialog.dismiss();
	                }
	            }).
	            setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	// Cancel sets "checked" back to false even if the box was ticked, so the
	                	// dialog returns next time. It still opens the home page but does not call
	                	// finish, so this screen stays on the back stack.
	                	sp = getSharedPreferences("gesture", Context.MODE_PRIVATE);
	    				Editor er = sp.edit();
	    				er.putBoolean("checked", false);
	    				er.commit();
	    				Intent i = new Intent(MoShiXuanZeActivity.this,
	    						MainMyActivity.class);
	    				startActivity(i);
	                	dialog.dismiss();
	                }
	            }).
	            create();
	            alertDialog.show();
	            
	}
}
