/*
 * Shows a message with two labelled buttons in either a default layout or one the caller supplies.
 * The first button only dismisses the dialog, through onClick. The second runs the caller's
 * listener, which must close the dialog itself if it should close.
 */
package com.alsarex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltetor.R;

public class MyPickerDialog extends AlertDialog implements android.view.View.OnClickListener{
	private String con;
	private String but1;
	private String but2;
	private View.OnClickListener clickListener;
	private int layoutId=0;

	
	public MyPickerDialog(Context context,String con,String but1,String but2,int layoutId,View.OnClickListener clickListener) {
		super(context);
		this.con=con;
		this.but1=but1;
		this.but2=but2;
		this.layoutId=layoutId;
		this.clickListener=clickListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A layout given here must hold views with the ids dialog_title, dialog_but1 and
		// dialog_but2, because they are used without null checks.
		if(layoutId==0){
			setContentView(R.layout.mydialog);
		}else{
			setContentView(layoutId);
		}
		
		TextView dialog_title=(TextView) findViewById(R.id.dialog_title);
		Button dialog_but1=(Button)findViewById(R.id.dialog_but1);
		Button dialog_but2=(Button)findViewById(R.id.dialog_but2);
		dialog_title.setText(con);
		dialog_but1.setText(but1);
		dialog_but1.setOnClickListener(this);
		// clickListener may be null, which leaves the second button with no action.
		dialog_but2.setOnClickListener(clickListener);
		dialog_but2.setText(but2);
	}
	/**
	 * Leaves layoutId at 0, so the default layout is used.
	 */
	public MyPickerDialog(Context context,String con,String but1,String but2,View.OnClickListener clickListener) {
		super(context);
		this.con=con;
		this.but1=but1;
		this.but2=but2;
		this.clickListener=clickListener;
	}
	public void onClick(View v) {
		dismiss();
	}

}
