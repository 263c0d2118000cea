/*
 * Shows a message dialog with text and an optional image, and can close itself after a delay. Only
 * the four-argument constructor creates the Handler, so only dialogs built that way post the timed
 * close when onCreate runs. A listener set before that point is told just before the dialog is
 * dismissed.
 */
package com.alsarex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltetor.R;

public class CustomDialog extends Dialog {
	private String con;
	/**
	 * -1 marks that no image was given, so the layout keeps its own image.
	 */
	private int resId=-1;
	/**
	 * Delay in milliseconds handed to postDelayed; for example, 2000 closes the dialog two seconds
	 * after onCreate.
	 */
	private long miao;
	private Handler dinshi;
	private MiaoListener miaoListener;

	public CustomDialog(Context context,String con) {
		super(context,R.style.MyDialog);
		this.con=con;
	}
	public CustomDialog(Context context,String con,int resId) {
		super(context,R.style.MyDialog);
		this.con=con;
		this.resId=resId;
	}
	public CustomDialog(Context context,String con,int resId,long miao) {
		super(context,R.style.MyDialog);
		this.con=con;
		this.resId=resId;
		this.miao=miao;
		dinshi=new Handler();
	}
	
	public CustomDialog(Context context) {
		super(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tishidialog);
		TextView tv_tishidialog_con=(TextView) findViewById(R.id.tv_tishidialog_con);
		ImageView tv_tishidialog_tu=(ImageView) findViewById(R.id.tv_tishidialog_tu);
		if(resId!=-1){
			tv_tishidialog_tu.setImageResource(resId);
		}
		tv_tishidialog_con.setText(con);
		if(dinshi!=null){
			// 定时自动关闭
			dinshi.postDelayed(new Runnable() {
				public void run() {
					if(miaoListener!=null){
						miaoListener.onDaoShi();
					}
					dismiss();
					dinshi.removeCallbacks(this);
				}
			}, miao);
		}
	}
	public interface MiaoListener{
		void onDaoShi();
	}
	public void setMiaoListener(MiaoListener miaoListener){
		this.miaoListener=miaoListener;
	}
}
