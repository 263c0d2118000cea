/*
 * Single-choice list of ShuJuZiDian entries, each row showing its getValue text. Every row starts
 * grey with its check image hidden, and only the row whose position equals index gets the check
 * image and blue text. The constructor sets the list and selected index, and each updateData
 * overload changes the selection, and one also swaps the list, before calling notifyDataSetChanged
 * so rows are rebuilt. getView inflates a new row on every call.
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

import com.alsarex.entity.ShuJuZiDian;
import com.jaltetor.R;

import java.util.List;

/**
 * @Description 数据字典列表数据适配器
 */
public class ShuJuZiDianListBaseAdapter extends BaseAdapter {

	/** 字典数据 */
	List<ShuJuZiDian> xuanxiang;
	private Context context;

	private LayoutInflater inflater;
	/** 记录选中项数据索引 */
	int index = -1;

	public ShuJuZiDianListBaseAdapter() {
	}

	public ShuJuZiDianListBaseAdapter(List<ShuJuZiDian> xuanxiang,
			Context context, int index) {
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
	
	/**
	 * @Description 更新数据
	 */
	public void updateData(final int index,List<ShuJuZiDian> xuanxiangs) {
		// The list is swapped before the notify call so the redraw reads the new size and values.
		this.xuanxiang=xuanxiangs;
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

		// holder作为缓存单元
		ViewHolder holder = null;
		// 通过inflater的inflate()方法来填充布局管理器，生成View对象
		View view = inflater.inflate(R.layout.item_chooses, null);
		// 初始化缓存单元
		if (holder == null) {
			holder = new ViewHolder();
			holder.tvTitle = (TextView) view
					.findViewById(R.id.tv_itemchooses_title);
			holder.ivTitle = (ImageView) view
					.findViewById(R.id.iv_itemchooses_title);
		}

		// The default look is set on every row before the selection check, so unselected rows stay
		// grey with no mark.
		holder.ivTitle.setVisibility(View.GONE);
		holder.tvTitle.setTextColor(Color.parseColor("#999999"));

		// 设置选中状态标志为可见
		if (index == position) {
			holder.ivTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setTextColor(Color.parseColor("#2F94C3"));
		}

		holder.tvTitle.setText(xuanxiang.get(position).getValue());
		return view;
	}

	/**
	 * 定义缓存单元
	 */
	static final class ViewHolder {
		TextView tvTitle;
		ImageView ivTitle;
	}
	
}
