/*
 * Shows a web page whose URL arrives in the "from" extra, under an optional title from the "title"
 * extra, with a back button that closes the screen. Its WebViewClient cancels any page load that
 * reports an SSL certificate error instead of going on.
 */
package com.jaltetor;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class DianActivity extends ParentActivity {
	private WebView webview;
	private Button but_comm_back;
	private TextView tv_comm_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianziqianyue);
		
		but_comm_back=(Button) findViewById(R.id.but_comm_back);
		
			tv_comm_title=(TextView) findViewById(R.id.tv_comm_title);
			
		
	
		but_comm_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DianActivity.this.finish();
			}
		});
		
		webview =  (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new  WebViewClient(){
			@Override
			 //证书无效时不加载页面
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
			       // cancel stops the load, so a page with an invalid certificate is not shown.
			       handler.cancel();
			}
			
		});
		Intent intent=getIntent();
		String url=intent.getStringExtra("from");
		// The extra is passed straight to loadUrl with no check.
		webview.loadUrl(url);

		String title = intent.getStringExtra("title");
		// A null or empty title leaves the layout's own title text in place.
		if(title!=null&&!title.equals("")){
			tv_comm_title.setText(title);
		}
		
	}

	

}
