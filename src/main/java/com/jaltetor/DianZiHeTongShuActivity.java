/*
 * Opens a WebView on the URL passed in the "from" extra, with a back button that finishes the
 * activity.
 */
package com.jaltetor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class DianZiHeTongShuActivity extends ParentActivity {

	private WebView webview;
	private Button but_comm_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dian_zi_he_tong_shu);
		but_comm_back=(Button) findViewById(R.id.but_comm_back);
		but_comm_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DianZiHeTongShuActivity.this.finish();
			}
		});
		// No WebViewClient is set here, so link clicks and SSL errors follow the WebView's default
		// handling.
		webview =  (WebView) findViewById(R.id.webview);
		Intent intent=getIntent();
		String url=intent.getStringExtra("from");
		webview.loadUrl(url);
		
	}
}
