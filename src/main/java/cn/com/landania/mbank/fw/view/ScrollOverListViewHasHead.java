/*
 * A ListView whose first header row is a pull-to-refresh panel, kept hidden by a negative top
 * padding equal to its height. While a listener is set, every touch step is offered to it first,
 * and a true return consumes the event. The header follows a downward pull at half the finger
 * distance. A release past its full height puts the view in the refreshing state until
 * onRefreshComplete hides it again.
 */
package cn.com.landania.mbank.fw.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.landania.mbank.fw.resource.ResourceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 带下拉刷新头的ListView: 在顶部下拉时露出刷新头, 拉过头部高度后松手即刷新;
 * 在底部上拉时通知OnScrollOverListener
 */
public class ScrollOverListViewHasHead extends ListView {

	private static final int RATIO = 2;// 手指移动距离与刷新头露出距离之比

	/** 松手时是否刷新, 由OnScrollOverListener在onMotionUp中读取并复位 */
	public static boolean canRefleash;

	/** 是否启用下拉刷新头 */
	boolean showRefresh = true;

	private int mBottomPosition;
	private OnScrollOverListener mOnScrollOverListener;

	private View mHeadView;
	private View mArrowView;
	private View mProgressBar;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	private int mHeadHeight;
	/**
	 * True from a release past the header height until onRefreshComplete; while set, further pulls
	 * leave the header untouched.
	 */
	private boolean mRefreshing;

	private float mDownY;
	private float mLastY;

	private ResourceManager mResourceManager;

	public interface OnScrollOverListener {
		boolean onListViewTopAndPullDown(int delta);

		boolean onListViewBottomAndPullUp(int delta);

		boolean onMotionDown(MotionEvent ev);

		boolean onMotionMove(MotionEvent ev, int delta);

		boolean onMotionUp(MotionEvent ev);
	}

	public ScrollOverListViewHasHead(Context context) {
		super(context);
		mResourceManager = ResourceManager.getInstance(context);
		mHeadView = LayoutInflater.from(context).inflate(mResourceManager.getLayoutId("fw_pull_down_view_head"), null);
		mArrowView = mHeadView.findViewById(mResourceManager.getId("head_arrowImageView"));
		mProgressBar = mHeadView.findViewById(mResourceManager.getId("head_progressBar"));
		mTipsTextView = (TextView) mHeadView.findViewById(mResourceManager.getId("head_tipsTextView"));
		mLastUpdatedTextView = (TextView) mHeadView.findViewById(mResourceManager.getId("head_lastUpdatedTextView"));
		// Measured unconstrained before any layout so its natural height is known; hideHead needs
		// that height to tuck the header away.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		hideHead();
		// Added as a non-selectable header, so it occupies list position 0.
		addHeaderView(mHeadView, null, false);
	}

	public void setOnScrollOverListener(OnScrollOverListener listener) {
		mOnScrollOverListener = listener;
	}

	/**
	 * 最后一项之前还剩index项可见时即视为到达底部
	 */
	public void setBottomPosition(int index) {
		mBottomPosition = index;
	}

	/** 刷新完成, 收起刷新头 */
	public void onRefreshComplete() {
		mRefreshing = false;
		// Stamps the completion time, formatted in the default locale.
		mLastUpdatedTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		hideHead();
	}

	private void hideHead() {
		mHeadView.setPadding(0, -mHeadHeight, 0, 0);
		mArrowView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mTipsTextView.setText(mResourceManager.getStringId("fw_pull_to_refresh_pull_label"));
	}

	private boolean isTop() {
		// Top means position 0 is the first visible one and its top edge is not above the list's
		// top, or the list has no children.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	private boolean isBottom() {
		// With 20 items and mBottomPosition 2, the bottom is reached once the last visible
		// position is 17 or more.
		return getLastVisiblePosition() >= getCount() - 1 - mBottomPosition;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a listener the header never opens and the bottom is never reported.
		if (mOnScrollOverListener == null) {
			return super.onTouchEvent(ev);
		}
		float y = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = y;
			canRefleash = false;
			if (mOnScrollOverListener.onMotionDown(ev)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// delta is the raw distance since the previous event, positive when the finger moves
			// down; the listener sees it unscaled.
			int delta = (int) (y - mLastY);
			mLastY = y;
			if (mOnScrollOverListener.onMotionMove(ev, delta)) {
				return true;
			}
			// Measured from the touch-down point, not from the previous event.
			int pull = (int) (y - mDownY) / RATIO;
			// 推回到按下的位置以上时取消刷新
			canRefleash = canRefleash && pull > 0;
			if (showRefresh && !mRefreshing && pull > 0 && isTop()) {
				// 露出的高度超过刷新头高度时, 松手即刷新
				mHeadView.setPadding(0, pull - mHeadHeight, 0, 0);
				// With a 100-pixel header, a 150-pixel drag gives pull 75 and padding -25, showing
				// 75 pixels with the pull label. A 220-pixel drag gives pull 110, padding +10 and
				// the release label.
				canRefleash = pull >= mHeadHeight;
				mTipsTextView.setText(mResourceManager.getStringId(canRefleash ? "fw_pull_to_refresh_release_label"
						: "fw_pull_to_refresh_pull_label"));
				if (mOnScrollOverListener.onListViewTopAndPullDown(delta)) {
					return true;
				}
			} else if (delta < 0 && isBottom() && mOnScrollOverListener.onListViewBottomAndPullUp(delta)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 被取消的手势不触发刷新
			if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				canRefleash = false;
			}
			// The header stays fully open with the progress bar until onRefreshComplete; a short
			// pull is tucked away again unless a refresh is already running.
			if (canRefleash) {
				mRefreshing = true;
				mHeadView.setPadding(0, 0, 0, 0);
				mArrowView.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
				mTipsTextView.setText(mResourceManager.getStringId("fw_pull_to_refresh_refreshing_label"));
			} else if (!mRefreshing) {
				hideHead();
			}
			// Called after the header state is settled, so the listener reads the final
			// canRefleash.
			if (mOnScrollOverListener.onMotionUp(ev)) {
				return true;
			}
			break;
		}
		// Unconsumed events still reach ListView, so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}
}
