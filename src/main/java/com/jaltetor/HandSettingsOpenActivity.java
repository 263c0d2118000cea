/*
 * Settings screen that turns the gesture password on or off. The choice is stored as "state" in
 * the "gesture" preferences, with "0" for on and "1" for off. The toggle shows or hides the row
 * that opens UnlockFirstActivity (extra "from" = "hso") together with its divider. Back opens
 * SettingsActivity and closes this screen.
 */
package com.jaltetor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

public class HandSettingsOpenActivity extends ParentActivity implements OnClickListener {

	private Button but_comm_back;

	private ToggleButton toggle_button;

	private RelativeLayout rl;

	private View dibian;

	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hand_settings_open);
		setviews();
	}

	private void setviews() {
		but_comm_back = (Button) findViewById(R.id.but_comm_back);
		rl = (RelativeLayout) findViewById(R.id.rl);
		dibian = findViewById(R.id.dibian);

		toggle_button = (ToggleButton) findViewById(R.id.toggle_button);
		sp = getSharedPreferences("gesture", Context.MODE_PRIVATE);
		// Any other stored value, including none, leaves the toggle and both views as the layout
		// defines them.
		if (sp.getString("state", "").equals("0")) {
			toggle_button.setChecked(true);
			rl.setVisibility(View.VISIBLE);
			dibian.setVisibility(View.VISIBLE);
		} else if (sp.getString("state", "").equals("1")) {
			toggle_button.setChecked(false);
			rl.setVisibility(View.GONE);
			dibian.setVisibility(View.GONE);
		}

		toggle_button
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					private Editor er;

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						toggle_button.setChecked(isChecked);
						rl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
						dibian.setVisibility(isChecked ? View.VISIBLE : View.GONE);
						sp = getSharedPreferences("gesture",
								Context.MODE_PRIVATE);
						er = sp.edit();
						er.putString("state", isChecked ? "0" : "1");
						// commit writes synchronously, so the new state is saved before the
						// listener returns.
						er.commit();

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_comm_back:
			Intent i1 = new Intent(this,SettingsActivity.class);
			startActivity(i1);
			finish();
			break;
		case R.id.rl:
			Intent i3 = new Intent(this,UnlockFirstActivity.class);
			i3.putExtra("from", "hso");
			startActivity(i3);
			break;

		default:
			break;
		}
	}
}
