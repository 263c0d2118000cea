/*
 * Hosts a TwoDimentionCodeFragment in the td container and registers itself as the fragment's
 * callback. When the fragment reports a result through doinactivity, the activity puts the decoded
 * text in EXTRA_QR_RESULT, sets ACTIVITY_RESULT_CODE_QR as the result code and finishes. The
 * bitmap passed with the result is not used.
 */
package cn.com.landania.mbank.fw.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cn.com.landania.mbank.fw.FwConstants;
import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.twodimentioncode.fragment.TwoDimentionCodeFragment;

import com.google.zxing.Result;

public class TdActivity extends FragmentActivity implements TwoDimentionCodeFragment.DoInActInterface {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceManager resourceManager = ResourceManager.getInstance(this);
		setContentView(resourceManager.getLayoutId("fw_activity_td"));
		TwoDimentionCodeFragment tdfragment = new TwoDimentionCodeFragment();
		// The callback is set before the transaction commits, so it is in place when the fragment
		// is attached.
		tdfragment.setInterface(this);
		FragmentManager ft = getSupportFragmentManager();
		ft.beginTransaction().replace(resourceManager.getId("td"), tdfragment).commit();
	}

	@Override
	public void doinactivity(Result result, Bitmap bitmap) {
		Intent intent = new Intent();
		intent.putExtra(FwConstants.EXTRA_QR_RESULT, result.getText().toString());
		// Uses a custom result code rather than RESULT_OK, so the caller must check for this code.
		setResult(FwConstants.ACTIVITY_RESULT_CODE_QR, intent);
		finish();
	}
}
