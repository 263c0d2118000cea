/*
 * Binds a list of CheXing records to list rows, each showing the getChexing text, a formatted
 * getZhidaojia price and the getJizuo text. getCount and getView read the list and inflater set by
 * the two-argument constructor, so the no-argument constructor leaves them null. Each getView call
 * inflates a new row and ignores convertView.
 */
package com.alsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsarex.sortlistview.CheXing;
import com.jaltetor.R;

import java.util.List;

public class ChexingListBaseAdapter extends BaseAdapter {

	List<CheXing> xuanxiang;
	private Context context;

	private LayoutInflater inflater;

	public ChexingListBaseAdapter() {
	}

	public ChexingListBaseAdapter(List<CheXing> xuanxiang, Context context) {
		this.context = context;
		// 获取布局填充器
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.xuanxiang = xuanxiang;
	}

	/**
	 * The index argument is not stored; this only asks the list to redraw from the current list.
	 */
	public void updateData(final int index) {
		this.notifyDataSetChanged();
	}

	// 重写getCount方法，返回数据记录总数。
	@Override
	public int getCount() {
		return xuanxiang.size();
	}

	@Override
	public Object getItem(int position) {
		return xuanxiang.get(position);
	}

	@Override
	// 重写getItemId方法，返回被选中数据的ID。
	public long getItemId(int position) {
		return position;
	}

	@Override
	// 重写获得显示View的方法
	public View getView(int position, View convertView, ViewGroup parent) {
		// 通过inflater的inflate()方法来填充布局管理器，生成View对象
		View view = inflater.inflate(R.layout.item_chexing, null);

		TextView text = (TextView) view
				.findViewById(R.id.tv_itemchooses_title);
		TextView item_chexing_zhidaojia = (TextView) view
				.findViewById(R.id.item_chexing_zhidaojia);
		TextView item_chexing_jizuo = (TextView) view
				.findViewById(R.id.item_chengxing_jizuo);

		text.setText(xuanxiang.get(position).getChexing());
		// The price string must parse as a long, otherwise NumberFormatException is thrown. Prices
		// from 10000 up are shown in units of 万: "128000" becomes 12.8 and shows as "12.8万", while
		// "9500" shows as "9500".
		long num=Long.parseLong(xuanxiang.get(position).getZhidaojia());
		if (num < 10000) {
			 item_chexing_zhidaojia.setText(num+"");
		}else {  
			double n = (double) num / 10000;
			String s = String.valueOf(n);
			item_chexing_zhidaojia.setText(s + "万");
		}
		item_chexing_jizuo.setText(xuanxiang.get(position).getJizuo());

		return view;
	}
}
