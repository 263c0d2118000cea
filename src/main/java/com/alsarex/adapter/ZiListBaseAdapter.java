/*
 * Single-choice list of plain strings: every row shows its string in grey with the check image
 * hidden, and the row at index shows the image and blue text. updateData changes the selection and
 * calls notifyDataSetChanged so rows are rebuilt; each getView call inflates a new row.
 */
package com.alsarex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltetor.R;

import java.util.List;

public class ZiListBaseAdapter extends BaseAdapter {

	List<String> xuanxiang;
	private Context context;

	private LayoutInflater inflater;
	/** 记录选中项数据索引 */
	int index = -1;

	public ZiListBaseAdapter() {
	}

	public ZiListBaseAdapter(List<String> xuanxiang, Context context, int index) {
		this.index = index;
		this.context = context;
		// 获取布局填充器
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.xuanxiang = xuanxiang;
	}

	/**
	 * @Description 更新数据
	 */
	public void updateData(final int index) {
		this.index = index;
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
		View view = inflater.inflate(R.layout.item_chooses, null);
		TextView txt = (TextView) view.findViewById(R.id.tv_itemchooses_title);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_itemchooses_title);
		// The default look is applied before the selection check, so only the row at index is
		// highlighted.
		iv.setVisibility(View.GONE);
		txt.setTextColor(Color.parseColor("#999999"));
		if (index == position) {
			iv.setVisibility(View.VISIBLE);
			txt.setTextColor(Color.parseColor("#2F94C3"));
		}
		// getItem returns the String at this position, so a null element would throw
		// NullPointerException here.
		txt.setText(getItem(position).toString());
		return view;
	}
}
