/*
 * Runs the signed-in home screen of a financing app. A DragLayout drawer reports its drag
 * percentage to animate, which scales and fades the main and side panels. A three-page banner
 * pager advances every 3 seconds while the screen is started. A progress strip takes its image
 * width, buttons and message from the "node" value stored in MySharedPreferences. Each network
 * call goes through MyHttpPost with its own Handler: requestBanner fills images and links,
 * requesttouxiang uploads a new avatar, and shuaxin refreshes the node and redraws through
 * onStart. onCreate must run initDragLayout before initView, because the pager is handed dl.
 */
package com.jaltetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alsarex.broadcastreceiver.HomeBroadcastReceiver;
import com.alsarex.sortlistview.SideBar;
import com.alsarex.util.CommUtil;
import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.util.TakePictureUtil;
import com.alsarex.util.Util;
import com.alsarex.view.CircularImage;
import com.alsarex.view.CustomDialog;
import com.alsarex.view.DragLayout;
import com.alsarex.view.MyPickerDialog;
import com.alsarex.view.MyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainLLActivity extends ParentActivity implements
 SideBar.OnTouchingLetterChangedListener,View.OnTouchListener,View.OnClickListener,Runnable,ViewTreeObserver.OnTouchModeChangeListener{
	private TextView tv_setting;
	private ImageView iv_mianll_datouxiang;
	private ListView lv;
	private ImageView iv_xx22;
	private ImageView iv_rectongle4;
	private LinearLayout ln3;
	private LinearLayout ln4;
	private LinearLayout ln5;
	private LinearLayout ln7;
	private LinearLayout jindu;
	private View view_jindu;
	private RelativeLayout jindutiao;
	private ImageView iv_rectongle3;
	private LinearLayout remind;
	private View view_tongzhi;
	TextView textView,textViews[];
	private ImageView iv,iv2;
	private TextView tv7,v7;
	private Button b2,b3,b4,b5;
	private int n=0;
	private ViewGroup.LayoutParams ps;
	private Handler handler;
	private int r;
	private int[] res;
	private ImageView iv_tupian;
	ViewGroup main;
	private HorizontalScrollView h_scrollview;
	ViewGroup group;
	ViewPager viewPager;
	ArrayList<View> list;
	private Button bt_chejiayugu,bt_feilvjisuan,bt_shenqingrongzi;
	private JSONObject result,body;
	private JSONArray imagelist;
	private View view1,view2,view3;
	private DragLayout dl;
	private ImageView iv_banner1,iv_banner2,iv_banner3;
	private ImageView home_cp_1,home_cp_2;
	private String image1,image2,image3,image4,image5,headPortraitUrl,phonenumber;
	private String link1,link2,link3,bankpath;
	private FrameLayout ll_bankcard_xuanze,fl_mainll_vp;
	private SharedPreferences sp;
	private TextView tv_mianll_phonenum;
	private ProgressDialog sxDialog;
	private MyPickerDialog wtgdialog;
	private MyPickerDialog showdialog;
	private File tempFile;
	private HomeBroadcastReceiver mHomeKeyEventReceiver;
	/**
	 * 首页banner
	 */
	private MyViewPager mViewPager;
	/**
	 * Carries the banner auto-advance task on the main thread; onStart posts it and onStop removes
	 * it, so the loop only runs while the screen is started.
	 */
	private Handler hba = new Handler();
	private int currentItem;//bannerviewpage选中位置
	private ViewPagerAdapter adapter;
	/** 以下为自动播放 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Moves one page forward and wraps, e.g. with 3 pages index 2 becomes (2+1)%3 = 0;
			// with fewer than two pages nothing is reposted and the loop ends.
			int count = adapter.getCount();
			if(count>1){
				int index = mViewPager.getCurrentItem();
				index = (index + 1)%count;
				mViewPager.setCurrentItem(index,true);
				// The task reschedules itself, so one post keeps the carousel turning until
				// removeCallbacks is called.
				hba.postDelayed(runnable, 3000);
			}
		}
	};


	/**
	 * Indicator views in page order; the selected page's dot gets dot_normal and the page just
	 * left gets dot_focused.
	 */
	private ArrayList<View> dots;

	/**
	 * Reply to the avatar upload. A returnCode of "0" in rpsHead counts as success and keeps the
	 * new userImage for later homes; any other code shows a toast, and unparsable replies are only printed.
	 */
	Handler handler1=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// A reply that is not JSON, or lacks rpsHead or returnCode, throws here and is
				// only printed, so the avatar already shown on screen stays.
				JSONObject reply=new JSONObject(msg.obj.toString());
				JSONObject rpsHead=reply.getJSONObject("rpsHead");
				if ("0".equals(rpsHead.getString("returnCode"))) {
					JSONObject rpsBody=reply.getJSONObject("rpsBody");
					// Stores the server's image address under "headPortraitUrl", which
					// setheadPortrait reads when the views are next built.
					MySharedPreferences.setValue(MainLLActivity.this, "headPortraitUrl", rpsBody.getString("userImage"));
				}else{
					Toast.makeText(MainLLActivity.this, "头像上传失败,请检查网咯！", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	private Button bt_aboutus;

	private CircularImage iv_icon;
	/**
	 * Sets up the image loader before any displayImage call and builds the drawer before the
	 * views, since initView passes dl to the pager, then starts the banner request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainll);
		ViewGroup main = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_mainll, null);
		setContentView(main);
		Util.initImageLoader(this);//图片框架imageloader初始化
		initDragLayout();
		initView();
		requestBanner();//首页banner接口调用
		// a member is in: the gesture lock guards this session until logout (ParentActivity.onResume)
		getSharedPreferences("gesture", MODE_PRIVATE).edit().putBoolean("lanuched", true).commit();
		// The receiver listens for ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends when system
		// dialogs should close, such as on the home key; onDestroy unregisters it.
		mHomeKeyEventReceiver = new HomeBroadcastReceiver();
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));	}
	/**
	 * Only onDrag has a body; opening and closing need no extra work because the drag percentage
	 * already drives every visual change.
	 */
	private void initDragLayout() {
		dl = (DragLayout) findViewById(R.id.dl);
		dl.setDragListener(new DragLayout.DragListener() {
			@Override
			public void onOpen() {
			}
			@Override
			public void onClose() {
			}
			@Override
			public void onDrag(float percent) {
				animate(percent);
			}
		});
	}
	/**
	 * At percent 0 the main panel is full size, the left panel is shifted left by width/2.2, half
	 * size and invisible, and the avatar icon is opaque; at 1 the main panel is 0.7 size, the left
	 * panel sits at full size and opacity, and the icon is hidden. With a 440 px panel at 0.5:
	 * offset is -200 + 100 = -100 px, scale 0.75, main scale 0.85.
	 */
	private void animate(float percent) {
		ViewGroup vg_left = dl.getVg_left();
		ViewGroup vg_main = dl.getVg_main();
		float f1 = 1 - 0.3f * percent;
		ViewHelper.setScaleX(vg_main, f1);
		ViewHelper.setScaleY(vg_main, f1);
		ViewHelper.setTranslationX(vg_left, -vg_left.getWidth() / 2.2f + vg_left.getWidth() / 2.2f * percent);// 偏移动画
		ViewHelper.setScaleX(vg_left, 0.5f + 0.5f * percent);
		ViewHelper.setScaleY(vg_left, 0.5f + 0.5f * percent);
		ViewHelper.setAlpha(vg_left, percent);// 透明度渐变动画
		ViewHelper.setAlpha(iv_icon, 1-percent);
		// Util.evaluate gets the percentage with opaque and fully transparent black, and its
		// result is laid over the drag layout's background with SRC_OVER.
		int color = (Integer) Util.evaluate(percent, Color.parseColor("#ff000000"), Color.parseColor("#00000000"));// 颜色渐变动画
		dl.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_OVER);
	}
	/**
	 * Re-reads stored values each time the screen is shown again, so changes made in other screens
	 * (phone number, read state, node) appear here.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		String phonenumber = MySharedPreferences.getValue(this, "phonenumber");
		tv_mianll_phonenum.setText(phonenumber);
		// "0" shows the plain mailbox icon and "1" the red one; any other value leaves the current
		// icon.
		if(MySharedPreferences.getValue(this, "isRead").equals("0")){
			iv_xx22.setImageResource(R.drawable.shouye_xinxiang);
		}else if(MySharedPreferences.getValue(this, "isRead").equals("1")){
			iv_xx22.setImageResource(R.drawable.shouye_red);
		}
		String node = MySharedPreferences.getValue(this, "node");
		jinDu(node);
		// Removing first keeps a single loop; onStart is also called from handler2, and a second
		// post would advance the banner twice per period.
		hba.removeCallbacks(runnable);
		hba.postDelayed(runnable, 3000);
	}
	/**
	 * Starts from b4 shown and b5 hidden, then picks the strip by node; an empty value, "N0000" or
	 * any unknown code hides the whole strip through setGone.
	 */
	private void jinDu(String node) {
		System.out.println("");
		b4.setVisibility(View.VISIBLE);
		b5.setVisibility(View.GONE);
			if(node.equals("") ||node.equals("N0000") ){
				//未申请融资   
				setGone();
			}else if(node.equals("N0001")){
				//已完成个人信息填写
				setVisible();
				iv.setImageResource(R.drawable.home_tx);
				// ps is the LayoutParams object of iv, so each branch changes its width and sets
				// it back; widths are 297 for N0001, N0002 and N0010, 428 for N0003, 559 for N0004
				// to N0006 and 690 for N0007 to N0009, each passed through CommUtil.dipTopx.
				ps.width=CommUtil.dipTopx(this,297);
				iv.setLayoutParams(ps);
				b2.setClickable(true);
				b3.setClickable(false);
				b4.setClickable(false);
				b5.setClickable(false);
				b4.setVisibility(View.GONE);
				tv7.setText("您好！您已完成个人信息填写，请继续完善车辆信息。");
			}else if(node.equals("N0010")){
				//融资申请已退回
				setVisible();
				iv.setImageResource(R.drawable.home_tx);
				ps.width=CommUtil.dipTopx(this,297);
				iv.setLayoutParams(ps);
				b2.setClickable(true);
				b3.setClickable(false);
				b4.setClickable(false);
				b5.setClickable(false);
				b4.setVisibility(View.GONE);
				tv7.setText("您好！您的融资申请已退回，请修改资料后重新提交，需要修改的信息可查看信箱。");
			}else if(node.equals("N0002")){
				//已完成车辆信息填写
				setVisible();
				iv.setImageResource(R.drawable.home_tx);
				ps.width=CommUtil.dipTopx(this,297);
				iv.setLayoutParams(ps);
				b2.setClickable(true);
				b3.setClickable(false);
				b4.setClickable(false);
				b4.setVisibility(View.GONE);
				b5.setClickable(false);
				tv7.setText("您好！您已完成车辆信息填写，请继续完善资料上传。");
			}else if(node.equals("N0003")){
				//融资申请审核
				setVisible();
				// b3 is made visible only in this branch; no other branch hides it again.
				b3.setVisibility(View.VISIBLE);
				iv.setImageResource(R.drawable.home_sh);
				ps.width=CommUtil.dipTopx(this,428);
				iv.setLayoutParams(ps);
				b2.setClickable(false);
				b3.setClickable(true);
				b4.setClickable(false);
				tv7.setText("您好！您的融资申请正在审核中。");
			}else if(node.equals("N0004")){
				//电子签约
				setVisible();
				iv.setImageResource(R.drawable.home_dzqy);
				ps.width=CommUtil.dipTopx(this,559);
				iv.setLayoutParams(ps);
				b2.setClickable(false);
				b3.setClickable(false);
				b4.setClickable(true);
				tv7.setText("恭喜您，融资申请已经审核通过，请点击电子签约，选择融资方案。");
			}else if(node.equals("N0005")){
				//电子签约
				setVisible();
				iv.setImageResource(R.drawable.home_dzqy);
				ps.width=CommUtil.dipTopx(this,559);
				iv.setLayoutParams(ps);
				b2.setClickable(false);
				b3.setClickable(false);
				b4.setClickable(true);
				tv7.setText("您好！您已选择了融资方案,请继续完成电子签约。");
			}else if(node.equals("N0006")){
				//电子签约
				setVisible();
				iv.setImageResource(R.drawable.home_dzqy);
				ps.width=CommUtil.dipTopx(this,559);
				iv.setLayoutParams(ps);
				b2.setClickable(false);
				b3.setClickable(false);
				b4.setClickable(true);
				tv7.setText("您好！您已完成了电子签约,请继续完成银行卡信息。");
			}else if(node.equals("N0007")){
				//放款阶段
				setVisible();
				iv.setImageResource(R.drawable.home_fkz);
				ps.width=CommUtil.dipTopx(this,690);
				iv.setLayoutParams(ps);
				b2.setClickable(false);
				b3.setClickable(false);
				b4.setClickable(false);
				tv7.setText("您好！您已完成了银行卡信息,请等待银行卡信息审核。");
				b5.setClickable(true);
				b5.setVisibility(View.VISIBLE);
			}else if(node.equals("N0008")){
				//放款阶段
				setVisible();
				iv.setImageResource(R.drawable.home_fkz);
				ps.width=CommUtil.dipTopx(this,690);
				iv.setLayoutParams(ps);
				b2.setClickable(false);
				b3.setClickable(false);
				b4.setClickable(false);
				b5.setClickable(true);
				b5.setVisibility(View.VISIBLE);
				tv7.setText("您好！您的银行卡信息审核已通过，请等待放款.");
			}else if(node.equals("N0009")){
				//放款阶段
				setVisible();
				iv.setImageResource(R.drawable.home_rz);
				ps.width=CommUtil.dipTopx(this,690);
				iv.setLayoutParams(ps);
				b2.setClickable(false);
				b3.setClickable(false);
				b4.setClickable(false);
				// N0009 does not touch b5's clickability, unlike N0007 and N0008 which enable and
				// show it.
				bt_shenqingrongzi.setClickable(true);
				tv7.setText("恭喜您，您的融资已放款成功！");
			}else{
				//未申请融资   
				setGone();
			}
		// Posted so it runs after layout; HorizontalScrollView clamps scrollTo, so 2000 moves the
		// strip to its right end for any shorter content.
		h_scrollview.post(new Runnable() {
			@Override
			public void run() {
				h_scrollview.scrollTo(2000, 0);
			}
		});
	}
	/**
	 * Checks run in order and a later match replaces cd, so N0007 first gets the clock dialog and
	 * then "已提交审核,请耐心等待！" without the icon. N0010 and N0011 use MyPickerDialog instead; other
	 * codes show nothing.
	 */
	private void alert(String node){
		CustomDialog cd=null;
		if("N0003".equals(node) || "N0007".equals(node)){
			cd = new CustomDialog(MainLLActivity.this,"正在审核,请耐心等待.",R.drawable.dialog_shizhong);
		}
		if("N0004".equals(node)){
			cd = new CustomDialog(MainLLActivity.this,"审核已通过.");
		}
		if("N0008".equals(node)){
			cd = new CustomDialog(MainLLActivity.this,"银行卡审核通过,请等待放款.");
		}
		if("N0010".equals(node)){
			// Kept in a field so the click listener can dismiss the same dialog after opening
			// TuiSongActivity.
			wtgdialog = new MyPickerDialog(MainLLActivity.this,"融资申请已退回！","取消","查看详情",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent uriw = new Intent(MainLLActivity.this,TuiSongActivity.class);
					startActivity(uriw);
					wtgdialog.dismiss();
				}
			});
			wtgdialog.show();
			
		}
		if("N0011".equals(node)){
			wtgdialog = new MyPickerDialog(MainLLActivity.this,"审核未通过！","取消","查看详情",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent uriw = new Intent(MainLLActivity.this,TuiSongActivity.class);
					startActivity(uriw);
					wtgdialog.dismiss();
				}
			});
			wtgdialog.show();
			
		}
		if("N0007".equals(node)){
			cd = new CustomDialog(MainLLActivity.this,"已提交审核,请耐心等待！");
		}
		if("N0006".equals(node)){
			cd = new CustomDialog(MainLLActivity.this,"银行卡信息未通过！",R.drawable.dialog_x);
		}
		
		if(cd!=null){
			cd.show();
		}
	}
	/**
	 * setVisible and setGone switch the same eight views; a view added to one list must be added
	 * to the other or it will stay shown or hidden.
	 */
	private void setVisible(){
		jindu.setVisibility(View.VISIBLE);
		view_jindu.setVisibility(View.VISIBLE);
		jindutiao.setVisibility(View.VISIBLE);
		iv_rectongle3.setVisibility(View.VISIBLE);
		remind.setVisibility(View.VISIBLE);
		view_tongzhi.setVisibility(View.VISIBLE);
		tv7.setVisibility(View.VISIBLE);
		iv_rectongle4.setVisibility(View.VISIBLE);
	}
	private void setGone(){
		jindu.setVisibility(View.GONE);
		view_jindu.setVisibility(View.GONE);
		jindutiao.setVisibility(View.GONE);
		iv_rectongle3.setVisibility(View.GONE);
		remind.setVisibility(View.GONE);
		view_tongzhi.setVisibility(View.GONE);
		tv7.setVisibility(View.GONE);
		iv_rectongle4.setVisibility(View.GONE);
	}
	private void initView() {
		jindu = (LinearLayout)findViewById(R.id.jindu);
		view_jindu = findViewById(R.id.view_jindu);
		jindutiao = (RelativeLayout)findViewById(R.id.jindutiao);
		iv_rectongle3 = (ImageView)findViewById(R.id.iv_rectongle3);
		remind = (LinearLayout)findViewById(R.id.remind);
		view_tongzhi = findViewById(R.id.view_tongzhi);
		tv7 = (TextView)findViewById(R.id.tv7);
		iv_rectongle4 = (ImageView)findViewById(R.id.iv_rectongle4);
		iv = (ImageView)findViewById(R.id.iv);
		// Captured once so jinDu can resize iv by editing this object.
		ps = iv.getLayoutParams();
		b2 = (Button)findViewById(R.id.b2);
		b2.setOnClickListener(this);
		b3 =(Button)findViewById(R.id.b3);
		b3.setOnClickListener(this);
		b4 = (Button)findViewById(R.id.b4);
		b4.setOnClickListener(this);
		b5 = (Button)findViewById(R.id.b5);
		b5.setOnClickListener(this);
		h_scrollview = (HorizontalScrollView)findViewById(R.id.h_scrollview);
		// Every event ends with a request that parents not intercept, which keeps sideways drags
		// on the strip from being taken by the drawer; returning false leaves normal scrolling and
		// clicks in place.
		h_scrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_DOWN) {
					h_scrollview.requestDisallowInterceptTouchEvent(false);
				}
				h_scrollview.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		 
		 // b2, b3 and b4 repeat the same request on their parents so presses that start on the
		 // buttons still scroll the strip.
		 b2.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_DOWN) {
						b2.getParent().requestDisallowInterceptTouchEvent(false);
					}
					b2.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});	
		 
		b3.setOnTouchListener(new View.OnTouchListener() { 
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_DOWN) {
						b3.getParent().requestDisallowInterceptTouchEvent(false);
					} 
					b3.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});	
		b4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_DOWN) {
					h_scrollview.requestDisallowInterceptTouchEvent(false);
				}
				h_scrollview.requestDisallowInterceptTouchEvent(true);
				return false;
			} 
		});
					
		//	轮播新图打开分页
		mViewPager = (MyViewPager)findViewById(R.id.vp);
		mViewPager.setDragLayout(dl);
		mViewPager.setOnClickListener(this);
		// A single tap on the pager opens JieshaoActivity with link1 whatever page is shown; link1
		// stays null until the banner reply sets it.
		mViewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				Intent uri1 = new Intent(MainLLActivity.this,JieshaoActivity.class);
				uri1.putExtra("from", link1);
				startActivity(uri1);
			}
		});
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.dot_1));
		dots.add(findViewById(R.id.dot_2));
		dots.add(findViewById(R.id.dot_3));
		LayoutInflater lf = LayoutInflater.from(this); 
		view1 = lf.inflate(R.layout.viewpager_banner1, null);
		view2 = lf.inflate(R.layout.viewpager_banner2, null);
		view3 = lf.inflate(R.layout.viewpager_banner3, null);
		iv_banner1 = (ImageView)view1.findViewById(R.id.iv_banner1);
		iv_banner1.setOnClickListener(this);
		iv_banner2 = (ImageView)view2.findViewById(R.id.iv_banner2);
		iv_banner2.setOnClickListener(this);
		iv_banner3 = (ImageView)view3.findViewById(R.id.iv_banner3);
		iv_banner3.setOnClickListener(this);
		// viewList is declared further down, but field initializers run before onCreate, so the
		// list exists here.
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
		// Page 0 starts selected, matching oldPosition's initial 0.
		dots.get(0).setBackgroundResource(R.drawable.dot_normal);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// oldPosition must be updated after both dots change, otherwise the next page
				// change would reset the wrong dot.
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_focused);
				dots.get(position).setBackgroundResource(R.drawable.dot_normal);
				oldPosition = position;
				currentItem = position;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		//右top
		iv_xx22 = (ImageView)findViewById(R.id.iv_xx22);
		iv_xx22.setOnClickListener(this);
		//头像
		iv_icon = (CircularImage) findViewById(R.id.iv_icon);
		//设置个人头像
		iv_mianll_datouxiang = (ImageView)findViewById(R.id.iv_mianll_datouxiang);
		iv_mianll_datouxiang.setOnClickListener(this);
		//产品
		home_cp_1 = (ImageView)findViewById(R.id.home_cp_1);
		home_cp_1.setOnClickListener(this);
		home_cp_2 = (ImageView)findViewById(R.id.home_cp_2);
		home_cp_2.setOnClickListener(this);
		//首页button
		bt_chejiayugu = (Button)findViewById(R.id.bt_chejiayugu);
		bt_feilvjisuan = (Button)findViewById(R.id.bt_feilvjisuan);
		bt_shenqingrongzi = (Button)findViewById(R.id.bt_shenqingrongzi);
		
		ln3 = (LinearLayout) findViewById(R.id.ln3);
		
		ln4 = (LinearLayout) findViewById(R.id.ln4);
		
		ln5 = (LinearLayout) findViewById(R.id.ln5);
		
		ln7 = (LinearLayout) findViewById(R.id.ln7);
		
		//3button
		Button but_upload_paizhao = (Button)findViewById(R.id.but_upload_paizhao);
		Button but_upload_xiangce = (Button)findViewById(R.id.but_upload_xiangce);
		Button but_upload_quxiao = (Button)findViewById(R.id.but_upload_quxiao);
		// Overlay holding the camera, gallery and cancel buttons; a tap on its background hides it
		// like cancel does.
		ll_bankcard_xuanze = (FrameLayout)findViewById(R.id.ll_bankcard_xuanze);
		ll_bankcard_xuanze.setOnClickListener(this);
		but_upload_paizhao.setOnClickListener(this);
		but_upload_xiangce.setOnClickListener(this);
		but_upload_quxiao.setOnClickListener(this);
		
		tv_mianll_phonenum = (TextView)findViewById(R.id.tv_mianll_phonenum);
		
		setheadPortrait();
	}
	
	/*
	 * set headportrait
	 */
	private void setheadPortrait(){
			// Reads the "message_save" preferences directly; phonenumber kept here is what
			// requesttouxiang and shuaxin send.
			SharedPreferences sharedata = getSharedPreferences("message_save", MODE_PRIVATE);
			headPortraitUrl = sharedata.getString("headPortraitUrl", "");
			phonenumber = sharedata.getString("phonenumber", "");
			tv_mianll_phonenum.setText(phonenumber);
			// An empty or blank address keeps the layout's default images.
			if(!"".equals(headPortraitUrl.trim())){
			ImageLoader.getInstance().displayImage(headPortraitUrl, iv_mianll_datouxiang);
			ImageLoader.getInstance().displayImage(headPortraitUrl, iv_icon);
			}
	}
	@Override
	public void onClick(View arg0) {
		// Built before the switch for the three banner image cases, using whatever link1 holds at
		// tap time.
		Intent uri1 = new Intent(this,JieshaoActivity.class);
		uri1.putExtra("from", link1);
		switch (arg0.getId()) {
		case R.id.rb_rongzixinxi:
			Intent i1 = new Intent(this,RongZiXinXiActivity.class);
			startActivity(i1);
			break;
		case R.id.rb_more:
			Intent i5 = new Intent(this,MoreActivity.class);
			startActivity(i5);
			break;
		case R.id.iv_icon://首页 头像点击
			dl.open();
			break;
		case R.id.iv_xx22://首页 信箱点击
			Intent msg = new Intent(this,TuiSongActivity.class);
			startActivity(msg);
			break;
		case R.id.bt_chejiayugu://首页进入 车价预估
			Intent v = new Intent(this,CarYuGuAActivity.class);
			startActivity(v);
		break;
		case R.id.bt_feilvjisuan://首页进入 费率计算
			Intent intent_fl = new Intent(this,FeilvshisuanActivity.class);
			startActivity(intent_fl);
		break;
		case R.id.bt_shenqingrongzi://申请融资
			String node2 = MySharedPreferences.getValue(this, "node");
			// "N0000" goes to NeedToKnowActivity and N0003 to N0008 get a toast pointing to the
			// strip; every other value, including "", N0001, N0002, N0009 and N0010, opens
			// ApplyActivity.
			if(node2.equals("N0000")){
				//未申请融资大按钮
				Intent intent2 = new Intent(this,NeedToKnowActivity.class);
				startActivity(intent2);
			}else if(node2.equals("N0003")||
					node2.equals("N0004")||node2.equals("N0005")||node2.equals("N0006")||
					node2.equals("N0007")||node2.equals("N0008")){ 
				Toast.makeText(MainLLActivity.this, "请点击下方进度条按钮", Toast.LENGTH_SHORT).show();  
			}else{
				Intent intent1 = new Intent(this,ApplyActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.bt_huankuangchaxun:
			Intent i3 = new Intent(this,BillActivity.class);
			i3.putExtra("backto", "mainll");
			startActivity(i3);
			break;
		case R.id.home_cp_1://查看新产品介绍
			Intent uri2 = new Intent(this,JieshaoActivity.class);
			uri2.putExtra("from", link2);
			startActivity(uri2);
			break;
		case R.id.home_cp_2:
			Intent uri3 = new Intent(this,JieshaoActivity.class);
			uri3.putExtra("from", link3);
			startActivity(uri3);
			break;
		case R.id.iv_mianll_datouxiang://设置头像
			ll_bankcard_xuanze.setVisibility(View.VISIBLE);
			break;
		case R.id.ln3:
			Intent i11 = new Intent(this,CarImaformationsActivity.class);
			startActivity(i11);
			break;
		case R.id.ln4:
			Intent i6 = new Intent(this,AllreadyBillActivity.class);
			startActivity(i6);
			break;
		case R.id.ln5:
			Intent i8 = new Intent(this,GeRenXinXiActivity.class);
			startActivity(i8);
			break;
		case R.id.ln7:
			Intent i9 = new Intent(this,SettingsActivity.class);
			startActivity(i9);
			break;
		case R.id.bt_tuichu://登出
			// "flag" is written after clearAll, so it survives the wipe; "lanuched" false in the
			// "gesture" preferences drops the gesture lock state for the next login.
			MySharedPreferences.setValue(this, "phonenumber", "");
			MySharedPreferences.clearAll(this);
			MySharedPreferences.setValue(this, "flag", "1");
			sp = getSharedPreferences("gesture", MODE_PRIVATE);
			SharedPreferences.Editor er2 = sp.edit();
			er2.putBoolean("lanuched", false);
			er2.commit();
			Intent i4 = new Intent(this,MainMyActivity.class);
			// no member screen (nor a second member home) stays behind the guest home
			i4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i4);
			// Finishing ends this instance, whose receiver is unregistered in onDestroy.
			finish();
			break;
		case R.id.b2:
			//未申请融资
			String node = MySharedPreferences.getValue(this, "node");
			// Only an empty node opens NeedToKnowActivity from b2; "N0000" goes to ApplyActivity
			// here, unlike bt_shenqingrongzi.
			if("".equalsIgnoreCase(node)){
				Intent intent2 = new Intent(this,NeedToKnowActivity.class);
				startActivity(intent2);
			}else{
				Intent intent1 = new Intent(this,ApplyActivity.class);
				startActivity(intent1);
			}
			break; 
		case R.id.b3:
			shuaxin();//融资申请审核刷新
			break;  
		case R.id.b4://请求融资方案
			Intent vv = new Intent(this,FinancingPlanActivity.class);
			startActivity(vv);
			break;
		case R.id.b5:
			shuaxin();
			break;
		case R.id.ll_bankcard_xuanze:
			ll_bankcard_xuanze.setVisibility(View.GONE);
			break;
		case R.id.but_upload_paizhao:
			ll_bankcard_xuanze.setVisibility(View.GONE);
			// The file is kept so onActivityResult can read the camera output under request code
			// 1.
			tempFile = TakePictureUtil.startCamera(this);
			break;
		case R.id.but_upload_xiangce:
			ll_bankcard_xuanze.setVisibility(View.GONE);
			TakePictureUtil.selectPictrue(this);
			break;
		case R.id.but_upload_quxiao:
			ll_bankcard_xuanze.setVisibility(View.GONE);
			break;
		
		case R.id.iv_banner1://跳转分页代码
			startActivity(uri1);

			break;
		case R.id.iv_banner2:
			startActivity(uri1);

			break;
		case R.id.iv_banner3:
			startActivity(uri1);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			//头像
			HashMap<String, Object> hm = TakePictureUtil.onStartCammeraResult(this,tempFile,136,84);
			if(hm != null){
				System.out.println(hm.get("path").toString());
				bankpath = hm.get("path").toString();
				ImageLoader.getInstance().displayImage("file://"+hm.get("path").toString(), iv_mianll_datouxiang);
				ImageLoader.getInstance().displayImage("file://"+hm.get("path").toString(), iv_icon);
			requesttouxiang();
			}
			break;
		case 2:
			//头像
			if(data!=null){
				HashMap<String, Object> ham = TakePictureUtil.onStartPicDepotResult(this,data,350,350);
				// A null map means no picture was picked or read, so both avatar views keep their
				// image and nothing is uploaded.
				if(ham == null) break;// 没有取到图片：头像不变
				bankpath = ham.get("path").toString();
				ImageLoader.getInstance().displayImage("file://"+ham.get("path").toString(), iv_mianll_datouxiang);
				ImageLoader.getInstance().displayImage("file://"+ham.get("path").toString(), iv_icon);
			requesttouxiang();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onTouchModeChanged(boolean isInTouchMode) {
		
	}

	private MotionEvent ev;

	
	/**
	 * Runnable, touch-mode and side-bar callbacks have empty bodies; the activity's own banner
	 * loop uses the separate runnable field.
	 */
	@Override
	public void run() {
		
		
	}
	@Override
	public void onTouchingLetterChanged(String s) {
		
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Returning false leaves the event to the view's default handling.
		return false;
	}
	class MyListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		/**
		 * Gives the selected index radio_sel and every other index radio; the selected one is set
		 * again on each pass with the same result.
		 */
		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < textViews.length; i++) {
				textViews[arg0].setBackgroundResource(R.drawable.radio_sel);
				if (arg0 != i) {
					textViews[i].setBackgroundResource(R.drawable.radio);
				}
			}
		}
		
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	/**
	 * Index of the dot last marked selected, read and updated by the pager listener.
	 */
	private int oldPosition = 0;//记录上一次点的位置
	private List<View> viewList=new ArrayList<View>();
	/**
	 * Hands out the same three prebuilt views, so isViewFromObject compares by identity and items
	 * are added and removed from viewList by position.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		public ViewPagerAdapter() {
		}

		@Override
		public int getCount() {

			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {

			return view==o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView(viewList.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager)container).addView(viewList.get(position));
			return viewList.get(position);
		}
	}
	
	/**
	 * The local handler shadows the field handler1, so the banner reply never reaches the avatar
	 * upload handler.
	 */
	private void requestBanner() {
		JSONObject messageMap1 = new JSONObject();
		try {
			messageMap1.put("_cn", "IFSP01");// 渠道号
			messageMap1.put("_tn", "1EE5C59F0A1720070187306C855BFBB0");// 请求码
			messageMap1.put("_si", "TRA003010104");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Handler handler1 = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					result = new JSONObject(msg.obj.toString());
					body = result.getJSONObject("rpsBody");
					// Expects at least five entries: 0 to 2 fill the banners, 3 and 4 the product
					// images, and 2 to 4 give link1 to link3. All five addresses are read before
					// any display, so a four-entry list throws at entry 4 and no image or link is
					// set.
					imagelist = body.getJSONArray("list");
					image1 = imagelist.getJSONObject(0).getString("imgurl");
					image2 = imagelist.getJSONObject(1).getString("imgurl");
					image3 = imagelist.getJSONObject(2).getString("imgurl");
					image4 = imagelist.getJSONObject(3).getString("imgurl");
					image5 = imagelist.getJSONObject(4).getString("imgurl");
					ImageLoader.getInstance().displayImage(image1, iv_banner1);
					ImageLoader.getInstance().displayImage(image2, iv_banner2);
					ImageLoader.getInstance().displayImage(image3, iv_banner3);
					ImageLoader.getInstance().displayImage(image4, home_cp_1);
					ImageLoader.getInstance().displayImage(image5, home_cp_2);
					link1 = imagelist.getJSONObject(2).getString("linkurl");
					link2 = imagelist.getJSONObject(3).getString("linkurl");
					link3 = imagelist.getJSONObject(4).getString("linkurl");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		MyHttpPost httpPost1 = new MyHttpPost();
		httpPost1.execute("https://api.carloan.example:9443/AppMngSys/loan-service/CRB/getBannerList", messageMap1, handler1);
	}
	
	/**
	 * 上传头像
	 */
	private void requesttouxiang(){
		JSONObject messageMap = new JSONObject();
		try {
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			messageMap.put("_si", "TRA003010104");
			messageMap.put("phoneNum", phonenumber);
			messageMap.put("userImage", TakePictureUtil.file2String(bankpath));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyHttpPost httpPost = new MyHttpPost();
		httpPost.execute("https://api.carloan.example:9443/AppMngSys/loan-service/CRB/setUserImage", messageMap,handler1);

	}
	Handler handler2=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// An empty reply is shown as a timeout; both paths close the progress dialog that
			// shuaxin opened, which must exist before the reply arrives.
			if( "".equals(msg.obj.toString())){
				Toast.makeText(MainLLActivity.this, "网络异常,请求超时.", Toast.LENGTH_LONG).show();
				sxDialog.dismiss();
			}else{
				sxDialog.dismiss();
			try {
				JSONObject reply=new JSONObject(msg.obj.toString());
				// This reply uses rsqHead, retCode and rspBody, not the rpsHead and returnCode
				// keys that handler1 reads.
				JSONObject rsqHead=reply.getJSONObject("rsqHead");
				if ("0".equals(rsqHead.getString("retCode"))) { //成功
					JSONObject rspBody=reply.getJSONObject("rspBody");
					String node = rspBody.getString("nodeCode");
					String isRead = rspBody.getString("isRead");
					// Saves node and isRead first, so the onStart call right after redraws the
					// mailbox icon and strip from the new values; a non-"0" code changes nothing.
					MySharedPreferences.setValue(MainLLActivity.this, "node", node);
					MySharedPreferences.setValue(MainLLActivity.this, "isRead", isRead);
					alert(node);
					onStart();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}

	};
	/**
	 * 融资申请审核刷新
	 */
	private void shuaxin(){
		JSONObject messageMap = new JSONObject();
		try {
			messageMap.put("_cn", "IFSP01");// 渠道号
			messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");// 请求码
			messageMap.put("_si", "TRA003010104");
			messageMap.put("phoneNum", phonenumber);// 手机号
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Shown before the request so handler2 always has a dialog to dismiss.
		sxDialog = ProgressDialog.show(this, null, "loading...", false);
		MyHttpPost httpPost = new MyHttpPost();
		httpPost.execute("https://api.carloan.example:9443/AppMngSys/loan-service/CRB/refreshHomePage", messageMap,handler2);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the banner loop while hidden; onStart restarts it.
		hba.removeCallbacks(runnable);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mHomeKeyEventReceiver);
	}
	@Override
	public void onBackPressed() {  
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		MySharedPreferences.setValue(MainLLActivity.this, "ishome", "0"); //表示home按下过
	}
}
