/*
 * Loads the address from the "from" extra into a WebView, with its own listener on the back button
 * to close the screen.
 */
package com.jaltetor;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

/**
 * 介绍页：显示"from"传入的网址（轮播图、产品图的链接）
 */
public class JieshaoActivity extends ParentActivity {
	private WebView webview;
	private Button but_comm_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jieshao);

		but_comm_back = (Button) findViewById(R.id.but_comm_back);
		but_comm_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webview = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("from"));
	}
}
