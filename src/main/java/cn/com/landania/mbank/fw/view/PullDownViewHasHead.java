/*
 * Wraps a ScrollOverListViewHasHead with a tap-or-pull "load more" footer, and relays its touch
 * callbacks to an OnPullDownListener as refresh and load-more events. A load-more starts from a
 * footer tap, or from pulling up at the bottom when auto-fetch is on and the list overfills the
 * screen. mIsFetchMoreing blocks a second start until the caller calls notifyDidMore. A refresh
 * fires on finger-up when the list view's static canRefleash flag is set. Completion calls go
 * through mUIHandler, so the footer and list updates run on the handler's thread.
 */
package cn.com.landania.mbank.fw.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.landania.mbank.fw.resource.ResourceManager;

public class PullDownViewHasHead extends LinearLayout implements ScrollOverListViewHasHead.OnScrollOverListener {

	private static final int START_PULL_DEVIATION = 50;// 手指在屏幕移动Y距离在此范围内，不触发下拉刷新

	private static final int WHAT_DID_REFRESH = 3;
	private static final int WHAT_DID_MORE = 5;
	private ScrollOverListViewHasHead mListView;
	private ProgressBar mFooterLoadingView;// 底部加载更多区域
	private TextView mFooterTextView;// 底部加载更多区域，查看更多提示文字
	private boolean mEnableAutoFetchMore;// 滑至底部时自动加载

	private boolean mIsFetchMoreing; // 当前是否正在加载更多过程中
	private RelativeLayout mFooterView;
	
	private ResourceManager mResourceManager;

	/**
	 * Created with no Looper argument, so it runs messages on the looper of the thread that
	 * constructs this view. Message 3 ends the refresh, 2 redraws the drawable state, and 5 resets
	 * the footer and clears mIsFetchMoreing.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_REFRESH: // 刷新
				mListView.onRefreshComplete();
				break;
			case 2 :
				mListView.refreshDrawableState();
				break;
			case WHAT_DID_MORE:
				mIsFetchMoreing = false;
				mFooterTextView.setText("查看更多");
				mFooterLoadingView.setVisibility(View.GONE);
				break;
			}
		}
	};

	/** 加载更多完成 */
	public void notifyDidMore() {
		mUIHandler.sendEmptyMessage(WHAT_DID_MORE);
	}

	private boolean mIsPullUpDone;

	public void RefreshComplete() {
		mUIHandler.sendEmptyMessage(WHAT_DID_REFRESH);
	}
	
	public void RefreshNow(){
		mUIHandler.sendEmptyMessage(2);
	}

	/**
	 * 接口由外部设置,接收外部操作事件。
	 */
	public interface OnPullDownListener {
		void onRefresh();
		void onMore();
	}

	private OnPullDownListener mOnPullDownListener;

	public void setOnPullDownListener(OnPullDownListener listener) {
		mOnPullDownListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * 是否开启底部的自动加载更多功能
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		// The index goes to the list's setBottomPosition. Disabling shows the no-auto-fetch text
		// without a spinner, but footer taps still load more.
		if (enable) {
			mListView.setBottomPosition(index);
			mFooterTextView.setText("查看更多");
			mFooterLoadingView.setVisibility(View.VISIBLE);
		} else {
			mFooterTextView.setText("邮件不自动收取");
			mFooterLoadingView.setVisibility(View.GONE);
		}
		mEnableAutoFetchMore = enable;
	}

	public PullDownViewHasHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderViewAndFooterViewAndListView(context);
	}

	public PullDownViewHasHead(Context context) {
		super(context);
		initHeaderViewAndFooterViewAndListView(context);
	}

	private void initHeaderViewAndFooterViewAndListView(Context context) {
		
		mResourceManager = ResourceManager.getInstance(context);
		
		setOrientation(VERTICAL);

		// 底部加载更多区域控件
		mFooterView = (RelativeLayout) LayoutInflater.from(context).inflate(mResourceManager.getLayoutId("fw_pulldown_footer"), null);
		mFooterTextView = (TextView) mFooterView.findViewById(mResourceManager.getId("pulldown_footer_text"));
		mFooterLoadingView = (ProgressBar) mFooterView.findViewById(mResourceManager.getId("pulldown_footer_loading"));
		// 通知父控件按钮处理结果
		mFooterView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Taps are ignored until notifyDidMore clears the flag, so a listener that never
				// calls it stops all further loads.
				if (!mIsFetchMoreing) {
					mIsFetchMoreing = true;
					mFooterTextView.setText("加载更多中...");
					mFooterLoadingView.setVisibility(View.VISIBLE);
					mOnPullDownListener.onMore();
				}
			}
		});
		mListView = new ScrollOverListViewHasHead(context);
		mListView.setOnScrollOverListener(this);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		addView(mListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 默认实现OnPullDownListener接口
		mOnPullDownListener = new OnPullDownListener() {
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onMore() {
			}
		};

		mListView.addFooterView(mFooterView);

	}

	
	/**
	 * 列表内容是否超出一屏，只有超出一屏时才支持上拉加载更多
	 */
	private boolean isFillScreenItem() {
		// 屏幕中第一个item的索引
		final int firstVisiblePostion = mListView.getFirstVisiblePosition();
		// 屏幕中最后一个item的索引
		final int lastVisiblePostion = mListView.getLastVisiblePosition() - mListView.getFooterViewsCount();
		// 屏幕中所有显示的item数
		final int visiableChildCount = (lastVisiblePostion - firstVisiblePostion) + 1;
		// ListView所有子item数量
		final int listItemCount = mListView.getCount() - mListView.getFooterViewsCount();

		// 可见的item数量小于ListView中所有item数量，说明已超出一屏
		if (visiableChildCount < listItemCount) {
			// Footer rows are left out of both counts. Example: 20 items plus a footer, with
			// positions 0 to 8 visible, gives 8 visible items against 20, so true. With all 5
			// items and the footer on screen it is 5 against 5, so false.
			return true;
		}

		return false;
	}

	/**
	 * 滑动listview
	 */
	@Override
	public boolean onListViewTopAndPullDown(int delta) {
		return true;
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public boolean onListViewBottomAndPullUp(int delta) {
		// Returns true only when this call starts a load, and it uses the same guard as the footer
		// tap to prevent overlapping loads.
		if (!mEnableAutoFetchMore || mIsFetchMoreing) {
			return false;
		}
		if (isFillScreenItem()) {
			// 加载更多
			mIsFetchMoreing = true;
			mFooterTextView.setText("加载更多中...");
			mFooterLoadingView.setVisibility(View.VISIBLE);
			mOnPullDownListener.onMore();
			return true;
		}
		return false;
	}

	@Override
	public boolean onMotionDown(MotionEvent ev) {
		mIsPullUpDone = false;// 初始
		// Raw Y is in screen coordinates, so the threshold checked in onMotionMove does not shift
		// with the list's scroll.
		mMotionDownLastY = ev.getRawY();
		return false;
	}

	private float mMotionDownLastY;

	@Override
	public boolean onMotionMove(MotionEvent ev, int delta) {

		/** 手指滑动过程中，上移超过阈值时也代表整个滑动过程失效 */
		if (mIsPullUpDone || (int) Math.abs(ev.getRawY() - mMotionDownLastY) < START_PULL_DEVIATION) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onMotionUp(MotionEvent ev) {
		/* 当手指松开时，根据当前的状态，执行相应的通知动作 */
		if (ScrollOverListViewHasHead.canRefleash) {
			ScrollOverListViewHasHead.canRefleash = false;
			/* 通知Container，正在刷新 */
			mOnPullDownListener.onRefresh();
			return false;
		} else {
			return false;
		}
	}
	
	public void setHideHeader() {
		mListView.showRefresh = false;
	}
	
	public void setShowHeader() {
		mListView.showRefresh = true;
	}
	 
	public void setHideFooter() {
		mFooterView.setVisibility(View.GONE);
		mFooterTextView.setVisibility(View.GONE);
		mFooterLoadingView.setVisibility(View.GONE);
		// Hiding the footer also turns auto-fetch off, and showing it turns auto-fetch on with
		// bottom position 1.
		this.enableAutoFetchMore(false, 1);
	}
	
	public void setShowFooter() {
		mFooterView.setVisibility(View.VISIBLE);
		mFooterTextView.setVisibility(View.VISIBLE);
		mFooterLoadingView.setVisibility(View.VISIBLE);
		this.enableAutoFetchMore(true, 1);
	}
}
