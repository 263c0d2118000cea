/*
 * Shows Plan rows labelled A, B or C by position, each with its getFsxfl text and a ¥-prefixed
 * getMeiqihuankuan amount. Rows at even positions get a grey background, and only the row whose
 * position equals index shows its check image. The constructor sets the list and the selected
 * index, and updateData replaces either or both and then calls notifyDataSetChanged so the list
 * redraws. Every getView call inflates a new row and builds a new ViewHolder, so convertView is
 * never reused.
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

import com.alsarex.entity.Plan;
import com.jaltetor.R;

import java.util.List;

/**
 * 自定义方案列表适配器
 */
public class PlanListBaseAdapter extends BaseAdapter {

	/** 金额计划数据 */
	List<Plan> xuanxiang;
	private Context context;

	private LayoutInflater inflater;
	/** 记录选中项数据索引 */
	int index = -1;

	public PlanListBaseAdapter() {
	}

	public PlanListBaseAdapter(List<Plan> xuanxiang, Context context, int index) {
		this.index = index;
		this.context = context;
		// 获取布局填充器
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.xuanxiang = xuanxiang;
	}

	/**
	 * 更新数据
	 */
	public void updateData(final int index) {
		// Moving the selection only needs a redraw, because getView compares each position against
		// this field.
		this.index = index;
		this.notifyDataSetChanged();
	}

	public void updateData(final int index, List<Plan> xuanxiangs) {
		// The passed list itself is kept, and getCount reads its size on the next redraw.
		this.xuanxiang = xuanxiangs;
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
		View view = inflater.inflate(R.layout.plan_item, null);
		// 初始化缓存单元
		if (holder == null) {
			holder = new ViewHolder();
			holder.tvTitle1 = (TextView) view
					.findViewById(R.id.tv_planitem_rank1);
			holder.tvTitle2 = (TextView) view
					.findViewById(R.id.tv_planitem_rank2);
			holder.tvTitle3 = (TextView) view
					.findViewById(R.id.tv_planitem_rank3);
			holder.ivTitle = (ImageView) view.findViewById(R.id.iv_planitem_rank4);
		}

		holder.tvTitle1.setText(num2zimu(position));
		holder.tvTitle2.setText(xuanxiang.get(position).getFsxfl());
		holder.tvTitle3.setText("¥"
				+ xuanxiang.get(position).getMeiqihuankuan());
		// The check mark is hidden first so that only the selected row shows it.
		holder.ivTitle.setVisibility(View.GONE);

		// 单数行设置背景色，双数行保持默认背景
		if (((position + 1) % 2) == 1) {
			view.setBackgroundColor(Color.parseColor("#EFEFEF"));
		}
		// 设置选中状态标志为可见
		if (index == position) {
			holder.ivTitle.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * 序号转换为字母（0-2 对应 A-C）
	 */
	private String num2zimu(int n) {
		String zimu = "";
		switch (n) {
		case 0:
			zimu = "A";
			break;
		case 1:
			zimu = "B";
			break;
		case 2:
			zimu = "C";
			break;
		}
		return zimu;
	}

	/**
	 * 定义缓存单元
	 */
	static final class ViewHolder {
		TextView tvTitle1;
		TextView tvTitle2;
		TextView tvTitle3;
		ImageView ivTitle;
	}
}
