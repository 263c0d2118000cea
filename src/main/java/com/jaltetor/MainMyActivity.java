/*
 * Runs the home screen shown before login. It has a drag-out side menu that scales and fades with
 * drag progress, an auto-advancing three-page banner pager whose pictures and links come from a
 * banner request, and a login form. Login takes two round trips. reqkey checks the input, makes a
 * random device id and a 16-character key, RSA-encrypts the key and posts it. reqkeyhandler
 * decrypts the reply with that key, builds and stores sessionToken, then calls reqlogin.
 * loginHandler decrypts the login reply with the same token, saves the user fields to preferences
 * and opens MainLLActivity.
 */
package com.jaltetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landania.mbank.security.AESSecurity;
import cn.com.landania.mbank.security.RSASecurity;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alsarex.entity.ItemRongZiJinNang;
import com.alsarex.entity.ItemZuiXinTuiJian;
import com.alsarex.util.CommConstant;
import com.alsarex.util.MyHttpPost;
import com.alsarex.util.MySharedPreferences;
import com.alsarex.util.Util;
import com.alsarex.view.DragLayout;
import com.alsarex.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMyActivity extends FragmentActivity implements
		View.OnClickListener, Runnable {

	private int n = 0;
	private String jieguo;
	private TextView tv_wangjimima;
	private EditText et_phonenumber, et_password;
	/**
	 * Filled from rspBody.phoneNum of a successful login reply and then saved under "phonenumber".
	 */
	protected String phonenumber;
	private ImageView iv_icon;
	private Button bt_denglu;
	private String s1;
	private ImageView iv_xx22;
	private String s2;
	private RadioButton rb_shouye, rb_rongzixinxi, rb_more;
	private Button bt_shenqingrongzi, bt_huankuangchaxun, bt_feilvjisuan;
	private Button bt_aboutus, bt_haitongzhengquan;
	private HorizontalScrollView test;
	private ImageView home_cp_1, home_cp_2;
	/**
	 * Link URLs taken from banner-list entries 2, 3 and 4. They stay null until the banner reply
	 * is handled, so clicks made before then pass a null "from" extra.
	 */
	private String link1, link2, link3;
	protected JSONObject result, body;
	protected JSONObject jsonObject;
	protected JSONArray imagelist;
	protected String image1, image2, image3, image4, image5;
	/**
	 * Created by reqkey just before the key request and dismissed by whichever handler ends the
	 * login chain.
	 */
	private ProgressDialog myDialog;
	private DragLayout dl;
	private MyViewPager mViewPager;
	private ImageView iv_banner1, iv_banner2, iv_banner3;
	private ImageView iv_tupian;

	private ViewPagerAdapter adapter;
	private int currentItem;
	private ArrayList<View> dots;
	private View view1, view2, view3, view4;
	private ImageView iv;
	private SharedPreferences sp;
	private int r;
	private int[] res;
	private ArrayList<ItemZuiXinTuiJian> list1;
	private ArrayList<ItemRongZiJinNang> list2;
	private ListView listview1, listview2;
	private Handler handler;
	ViewGroup group;
	ViewGroup main;
	TextView textView;
	TextView[] textViews;

	/**
	 * Created when the activity is constructed, so it posts to the main thread; it schedules the
	 * banner carousel runnable.
	 */
	private Handler hba = new Handler();

	/**
	 * initDragLayout must run before initView, because initView hands dl to the pager. The image
	 * loader is set up before requestBanner, whose handler calls ImageLoader.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_my);
		// 软键盘始终隐藏
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The content view is set again from a freshly inflated tree, and every later findViewById
		// call resolves against this second tree.
		ViewGroup main = (ViewGroup) getLayoutInflater().inflate(
				R.layout.activity_main_my, null);
		setContentView(main);
		// 初始化图片加载器
		Util.initImageLoader(this);
		// 处理Drag
		initDragLayout();
		// 初始化页面
		initView();
		// 请求轮播图
		requestBanner();
	}

	/**
	 * Only onDrag does any work; it forwards the drag fraction to animate, while open and close
	 * events are ignored.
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
			};
		});
	}

	/**
	 * Maps the drag fraction, from 0 when closed to 1 when open, onto both panels. At 0 the main
	 * panel has scale 1 and the left panel sits at -width/2.2 with scale 0.5 and alpha 0. At 1 the
	 * main panel shrinks to 0.7 and the left panel reaches offset 0, scale 1 and alpha 1. For
	 * example, with a 440-pixel left panel at 0.5, the offset is -100 and the scale is 0.75.
	 */
	private void animate(float percent) {
		ViewGroup vg_left = dl.getVg_left();
		ViewGroup vg_main = dl.getVg_main();

		float f1 = 1 - 0.3f * percent;
		ViewHelper.setScaleX(vg_main, f1);
		ViewHelper.setScaleY(vg_main, f1);

		ViewHelper.setTranslationX(vg_left, -vg_left.getWidth() / 2.2f
				+ vg_left.getWidth() / 2.2f * percent);
		ViewHelper.setScaleX(vg_left, 0.5f + 0.5f * percent);
		ViewHelper.setScaleY(vg_left, 0.5f + 0.5f * percent);
		ViewHelper.setAlpha(vg_left, 1 * percent);

		// The menu icon fades out as the menu opens, reaching alpha 0 when fully open.
		ViewHelper.setAlpha(iv_icon, 1 - percent);

		// 改变DragLayout的背景颜色
		int color = (Integer) Util.evaluate(percent, Color.parseColor("#ff000000"),
				Color.parseColor("#00000000"));
		// 将一种颜色渲染到这个Drawable
		dl.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_OVER);
	}

	// 初始化页面
	private void initView() {
		// The pager is a MyViewPager so it can be linked to the drag layout and report single taps
		// separately from swipes.
		mViewPager = (MyViewPager) findViewById(R.id.vp);

		mViewPager.setDragLayout(dl);
		mViewPager.setOnClickListener(this);

		// A single tap on the pager opens JieshaoActivity with link1 whatever page is showing.
		mViewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				Intent uri1 = new Intent(MainMyActivity.this,
						JieshaoActivity.class);
				uri1.putExtra("from", link1);
				startActivity(uri1);
			}
		});

		// Indicator dots in page order, so a pager position indexes straight into this list.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.dot_1));
		dots.add(findViewById(R.id.dot_2));
		dots.add(findViewById(R.id.dot_3));

		LayoutInflater lf = LayoutInflater.from(this);
		view1 = lf.inflate(R.layout.viewpager_banner1, null);
		view2 = lf.inflate(R.layout.viewpager_banner2, null);
		view3 = lf.inflate(R.layout.viewpager_banner3, null);

		iv_banner1 = (ImageView) view1.findViewById(R.id.iv_banner1);
		iv_banner1.setOnClickListener(this);
		iv_banner2 = (ImageView) view2.findViewById(R.id.iv_banner2);
		iv_banner2.setOnClickListener(this);
		iv_banner3 = (ImageView) view3.findViewById(R.id.iv_banner3);
		iv_banner3.setOnClickListener(this);

		// 添加显示的viewpager
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		// 添加适配器
		adapter = new ViewPagerAdapter();
		// The adapter reads viewList, a field initialised at its declaration and already holding
		// the three banner pages added above.
		mViewPager.setAdapter(adapter);
		// 默认第一个点是选中状态
		dots.get(0).setBackgroundResource(R.drawable.dot_normal);
		// 添加监听事件
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The dot of the page being left gets dot_focused and the new page's dot gets
				// dot_normal. So dot_normal marks the current page here, matching the initial
				// state set on dot 0. oldPosition must be updated afterwards so the next change
				// resets the right dot.
				dots.get(oldPosition).setBackgroundResource(
						R.drawable.dot_focused);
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

		iv_xx22 = (ImageView) findViewById(R.id.iv_xx22);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		bt_denglu = (Button) findViewById(R.id.iv_denglu);
		tv_wangjimima = (TextView) findViewById(R.id.tv_wangjimima);
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		et_password = (EditText) findViewById(R.id.et_password);
		rb_shouye = (RadioButton) findViewById(R.id.rb_shouye);
		rb_rongzixinxi = (RadioButton) findViewById(R.id.rb_rongzixinxi);
		rb_more = (RadioButton) findViewById(R.id.rb_more);
		bt_shenqingrongzi = (Button) findViewById(R.id.bt_shenqingrongzi);
		bt_huankuangchaxun = (Button) findViewById(R.id.bt_huankuangchaxun);
		bt_feilvjisuan = (Button) findViewById(R.id.bt_feilvjisuan);
		home_cp_1 = (ImageView) findViewById(R.id.home_cp_1);
		home_cp_2 = (ImageView) findViewById(R.id.home_cp_2);

		// 设置监听事件
		home_cp_1.setOnClickListener(this);
		home_cp_2.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * uri1 is built before the switch and carries link1. All three banner image cases reuse it, so
	 * every banner page opens the same link.
	 */
	@Override
	public void onClick(View arg0) {
		Intent uri1 = new Intent(this, JieshaoActivity.class);
		uri1.putExtra("from", link1);

		switch (arg0.getId()) {

			case R.id.tv_wangjimima:
				Intent i3 = new Intent(this, ZhaoHuiMiMaActivity.class);
				i3.putExtra("from", "mainmy");
				startActivity(i3);
				break;
			// Starts the two-step login: key exchange first, and reqlogin only after the key reply
			// succeeds.
			case R.id.iv_denglu://登录
				reqkey();
				break;
			case R.id.iv_zhuce:
				Intent i2 = new Intent(this, ZhuCeActivity.class);
				i2.putExtra("fromwhere", "mainmy");
				// Opened for a result with request code 0; the "fromwhere" extra tells the
				// registration screen it was started from here.
				startActivityForResult(i2, 0);
				break;
			case R.id.rb_rongzixinxi:
				Toast.makeText(this, "请先登录或者注册", Toast.LENGTH_SHORT).show();
				rb_shouye.setChecked(true);
				break;
			case R.id.rb_more:
				// This activity is finished right after MoreActivity starts; the home tab is
				// re-checked so the radio group does not stay on "more".
				Intent i5 = new Intent(this, MoreActivity.class);
				startActivity(i5);
				finish();
				rb_shouye.setChecked(true);
				break;
			case R.id.iv_icon:
				dl.open();
				break;
			case R.id.iv_xx22:
				Toast.makeText(this, "请先登录或者注册", Toast.LENGTH_SHORT).show();
				break;
			case R.id.bt_chejiayugu:
				Intent v = new Intent(this, CarYuGuAActivity.class);
				startActivity(v);
				break;
			case R.id.bt_feilvjisuan:
				Intent intent_fl = new Intent(this, FeilvshisuanActivity.class);
				startActivity(intent_fl);
				break;
			case R.id.bt_shenqingrongzi:
				Toast.makeText(this, "请先登录或者注册", Toast.LENGTH_SHORT).show();
				break;
			case R.id.bt_huankuangchaxun:
				Toast.makeText(this, "请先登录或者注册", Toast.LENGTH_SHORT).show();
				break;
			// The two product images open the links from banner-list entries 3 and 4.
			case R.id.home_cp_1:
				Intent uri2 = new Intent(this, JieshaoActivity.class);
				uri2.putExtra("from", link2);
				startActivity(uri2);
				break;
			case R.id.home_cp_2:
				Intent uri3 = new Intent(this, JieshaoActivity.class);
				uri3.putExtra("from", link3);
				startActivity(uri3);
				break;
			case R.id.iv_banner1:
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
 
	/**
	 * Index of the last selected banner page. It starts at 0, matching the dot set as current in
	 * initView.
	 */
	private int oldPosition = 0;
	private List<View> viewList = new ArrayList<View>();

	@Override
	public void run() {
	}

	/**
	 * 根据 ListView 的子项调整 ListView 的高度
	 * 
	 * @param lv 被处理的 ListView
	 */
	private void setListViewHeight(ListView lv) {
		// 取得 ListView 对应的 Adapter
		ListAdapter la = lv.getAdapter();
		// Adds the measured height of every adapter row plus one divider between each pair of
		// rows. For example, 3 rows of 50 pixels with a 2-pixel divider give 150 + 2 × 2 = 154. A
		// null adapter leaves the layout untouched.
		if (null != la) {
			int h = 0, // 总高度
					cnt = la.getCount(); // 取得子项总数
			// 累加全部子项高度
			for (int i = 0; i < cnt; i++) {
				// 参数 i 为子项的索引；参数 null 为重用的父容器；
				// 参数 lv 用于生成临时子项以取得该子项的高度
				View item = la.getView(i, null, lv);
				// measure 有衡量之意，用于度量子项的尺寸
				item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				// 累加子项高度
				h += item.getMeasuredHeight();
			}
			// 设置 ListView 的高度
			// 以 LayoutParams 的形式修改布局的高度
			ViewGroup.LayoutParams lp = lv.getLayoutParams();
			// 根据子项的累计高度和分割条元素的累计高度设置 ListView 的高度
			lp.height = h + (lv.getDividerHeight() * (cnt - 1));
			lv.setLayoutParams(lp);
		}
	}

	/**
	 * Posts a banner-list request without credentials. handler1 is created here on the main
	 * thread, so its callback can touch views directly.
	 */
	private void requestBanner(){
		JSONObject messageMap1 = new JSONObject();
		try {
			messageMap1.put("_cn", "IFSP01");
			messageMap1.put("_tn", "1EE5C59F0A1720070187306C855BFBB0");
			messageMap1.put("_si", "TRA003010104");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Handler handler1 = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Expects rpsBody.list to have at least five entries. Entries 0–2 fill the banner
				// pages, and 3–4 fill the two product images. Links are read from entries 2–4, and
				// link1 comes from entry 2 rather than 0. With fewer than five entries,
				// getJSONObject throws and the catch leaves all later images and links unset.
				try {
					result = new JSONObject(msg.obj.toString());
					body = result.getJSONObject("rpsBody");

					imagelist = body.getJSONArray("list");
					image1 = imagelist.getJSONObject(0).getString("imgurl");
					image2 = imagelist.getJSONObject(1).getString("imgurl");
					image3 = imagelist.getJSONObject(2).getString("imgurl");
					image4 = imagelist.getJSONObject(3).getString("imgurl");
					image5 = imagelist.getJSONObject(4).getString("imgurl");
					ImageLoader.getInstance()
							.displayImage(image1, iv_banner1);
					ImageLoader.getInstance()
							.displayImage(image2, iv_banner2);
					ImageLoader.getInstance()
							.displayImage(image3, iv_banner3);
					ImageLoader.getInstance()
							.displayImage(image4, home_cp_1);
					ImageLoader.getInstance()
							.displayImage(image5, home_cp_2);
					link1 = imagelist.getJSONObject(2).getString("linkurl");
					link2 = imagelist.getJSONObject(3).getString("linkurl");
					link3 = imagelist.getJSONObject(4).getString("linkurl");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		};
		new MyHttpPost()
				.execute(
						"https://crb.finance.example:9443/AppMngSys/lease-service/CRB/getBannerList",
						messageMap1, handler1);

	}

	// 请求登录.
	private void reqlogin() {
		// 获取输入的手机号密码
		s1 = et_phonenumber.getText().toString().trim();
		// Reads the fields again rather than trusting the values reqkey read, though the input was
		// only checked there.
		s2 = et_password.getText().toString().trim();
		JSONObject messageMap = new JSONObject();
		try {
			messageMap.put("_cn", "IFSP01");
			messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
			messageMap.put("_si", "TRA003010104");

			// deviceId and sessionToken were written by reqkeyhandler just before it called this
			// method, so this call must follow a successful key exchange.
			String deviceId = MySharedPreferences.getValue(this, "deviceId");
			JSONObject head = new JSONObject();
			head.put("deviceId", deviceId);

			messageMap.put("head", head);

			JSONObject body = new JSONObject();
			body.put("phoneNum", s1);
			body.put("password", s2);

			String sessionToken = MySharedPreferences.getValue(this,
					"sessionToken");

			// The credentials are sent only as AES ciphertext keyed by sessionToken. If anything
			// above throws, the request is still posted with whatever fields were added.
			messageMap.put("body", AESSecurity.encrypt(body.toString(),
					sessionToken));

		} catch (Exception e) {
			e.printStackTrace();
		}
		new MyHttpPost().execute(
				"https://crb.finance.example:9443/AppMngSys/lease-service/CRB/login",
				messageMap, loginHandler);
	}

	/**
	 * Ends the login chain. The progress dialog is dismissed on every path, and an empty reply
	 * string is treated as a timeout.
	 */
	Handler loginHandler = new Handler() {
		private String node;
		private String applySerial;

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (myDialog != null) {
				myDialog.dismiss();
			}

			if ("".equals(msg.obj.toString())) {
				Toast.makeText(MainMyActivity.this, "网络异常,请求超时.",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					String sessionToken = MySharedPreferences.getValue(
							MainMyActivity.this, "sessionToken");

					// The reply's "result" field is AES ciphertext under the same sessionToken
					// used to encrypt the request.
					String result = new JSONObject(msg.obj.toString())
							.getString("result");
					jsonObject = new JSONObject(AESSecurity.decrypt(result,
							sessionToken));

					jieguo = jsonObject.getJSONObject("rsqHead").getString("retCode");
					// retCode "0" means success, "1" means an unregistered phone or a wrong
					// password, and any other code shows a network-error toast.
					if (jieguo.equals("0")) {
						phonenumber = jsonObject.getJSONObject("rspBody")
								.getString("phoneNum");
						// Any rspBody field that is missing makes getString throw, which lands in
						// the catch below with a login-failed toast, so none of these values are
						// saved.
						node = jsonObject.getJSONObject("rspBody")
								.getString("nodeCode");
						url = jsonObject.getJSONObject("rspBody").getString(
								"userImage");
						isread = jsonObject.getJSONObject("rspBody").getString(
								"isRead");
						applySerial = jsonObject.getJSONObject("rspBody")
								.getString("applySerial");

						Toast.makeText(MainMyActivity.this, "登录成功",
								Toast.LENGTH_SHORT).show();
						// 保存用户登录信息
						MySharedPreferences.setValue(MainMyActivity.this,
								"node", node);
						// "flag" is set to "0" alongside the user fields. MainLLActivity is then
						// started while this activity stays on the back stack.
						MySharedPreferences.setValue(MainMyActivity.this,
								"flag", "0");
						MySharedPreferences.setValue(MainMyActivity.this,
								"applySerial", applySerial);
						MySharedPreferences.setValue(MainMyActivity.this,
								"isRead", isread);
						MySharedPreferences.setValue(MainMyActivity.this,
								"phonenumber", phonenumber);
						MySharedPreferences.setValue(MainMyActivity.this,
								"headPortraitUrl", url);

						Intent i = new Intent(MainMyActivity.this,
								MainLLActivity.class);
						startActivity(i);
					} else if (jieguo.equals("1")) {
						Toast.makeText(MainMyActivity.this, "手机号未注册或密码错误",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MainMyActivity.this, "网络异常,请检查网络！！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MainMyActivity.this, "登录失败,请重新登录！", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	/**
	 * Handles the key-exchange reply. Success requires reply.returnCode.code to equal "0000"; any
	 * other code or parse error dismisses the dialog and stops the chain.
	 */
	Handler reqkeyhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if ("".equals(msg.obj.toString())) {
				Toast.makeText(MainMyActivity.this, "网络异常,请求超时.",
						Toast.LENGTH_SHORT).show();
				myDialog.dismiss();
			} else {
				try {
					JSONObject result = new JSONObject(msg.obj.toString());

					JSONObject reply = result.getJSONObject("reply");

					// On success, reply.response is decrypted with uUIDstr2, the key this client
					// generated and sent RSA-encrypted.
					String code = reply.getJSONObject("returnCode").getString(
							"code");

					if (!"0000".equals(code)) {
						System.out.println("获取失败");
						myDialog.dismiss();
					} else {
						// 获取加密后的response
						String response = reply.getString("response");
						// 解密
						String jiema = AESSecurity.decrypt(response, uUIDstr2);

						// 字符串转json
						String random = new JSONObject(jiema)
								.getString("random");
						// 拼接secssionToken
						String sessionToken = uUIDstr2.substring(0, 8) + random;
						// 保存sessionToken
						MySharedPreferences.setValue(MainMyActivity.this,
								"sessionToken", sessionToken);
						// 保存deviceId
						MySharedPreferences.setValue(MainMyActivity.this,
								"deviceId", uUIDstr1);

						// reqlogin reads deviceId and sessionToken back from preferences, so both
						// must be saved before this call.
						reqlogin();

					}
				} catch (Exception e) {
					Toast.makeText(MainMyActivity.this, "登录失败,请重新登录！", Toast.LENGTH_SHORT).show();
					myDialog.dismiss();
					e.printStackTrace();
				}
			}
		};
	};
	/**
	 * uUIDstr1 is a 32-hex-character device id and uUIDstr2 a 16-character key. A fresh pair is
	 * generated on every login attempt in reqkey.
	 */
	private String uUIDstr1;
	private String uUIDstr2;
	protected String url;
	protected String isread;
	protected String s3;
	private ViewPager vp;
	MyViewPager viewPager;

	// 请求密钥
	private void reqkey() {

		// 获取输入的手机号密码
		s1 = et_phonenumber.getText().toString().trim();
		// Checks run in order, and only the first failure is reported. An empty phone fails, then
		// any length other than 11, then an empty password. Finally the password must be 6 to 16
		// characters, so "12345" or a 17-character password gets the length toast.
		s2 = et_password.getText().toString().trim();
		// 判断手机号密码
		if (s1.equals("")) {
			Toast.makeText(MainMyActivity.this, "手机号不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (s1.length() != 11) {
			Toast.makeText(MainMyActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT)
					.show();
		} else if (s2.equals("")) {
			Toast.makeText(MainMyActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (s2.length() >= 6 && s2.length() <= 16) {

			JSONObject messageMap = new JSONObject();
			try {
				// The dialog is not cancelable. It stays up through both requests until a handler
				// dismisses it.
				myDialog = ProgressDialog.show(MainMyActivity.this, null,
						"登录中...", false);
				messageMap.put("_cn", "IFSP01");
				messageMap.put("_tn", "1EE5C59F0A1700100057306C855BFBB0");
				messageMap.put("_si", "TRA003010104");
				// 生成UUID
				uUIDstr1 = UUID.randomUUID().toString().replaceAll("-", "");
				// Dashes are removed, leaving 32 hex characters, and the first 16 are kept as the
				// symmetric key.
				uUIDstr2 = UUID.randomUUID().toString().replaceAll("-", "")
						.substring(0, 16);
				JSONObject head = new JSONObject();
				head.put("deviceId", uUIDstr1);
				messageMap.put("head", head);

				// 处理body
				JSONObject body = new JSONObject();
				body.put("ckey", uUIDstr2);

				// The key travels only RSA-encrypted with the public key in CommConstant; the
				// device id goes in plain text in the head.
				String bb = RSASecurity.encrypt(body.toString(),
						CommConstant.PUBLIC_Key);
				messageMap.put("body", bb);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Unlike the other requests, this one passes the activity to MyHttpPost.
			new MyHttpPost(MainMyActivity.this).execute(
					"https://crb.finance.example:9443/AppMngSys/lease-service/CRB/getRandom",
					messageMap, reqkeyhandler);

		} else {
			Toast.makeText(this, "密码长度不合法", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The first advance is scheduled 3 seconds after the screen becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// 此处选择在onStart中开启ViewPager轮播
		hba.postDelayed(runnable, 3000);
	}

	@Override
	protected void onStop() {
		// Removing the pending callback stops the self-reposting chain, so the pager does not
		// advance while hidden and onStart does not stack a second chain.
		super.onStop();
		// 在onStop中停止ViewPager轮播
		hba.removeCallbacks(runnable);
	}

	// 实现自动轮播
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Moves to the next page with wraparound. With 3 pages it goes 0 → 1 → 2 → 0, then
			// reposts itself every 3 seconds. With one page or none it neither moves nor reposts,
			// so the chain ends.
			int count = adapter.getCount(); // 获取页卡数
			if (count > 1) { // 多于1，才会循环跳转
				int index = mViewPager.getCurrentItem();
				index = (index + 1) % count;
				mViewPager.setCurrentItem(index, true); // 跳到下一个页
				hba.postDelayed(this, 3000); // 每3秒, 轮播一次
			}
		}
	};

	class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Gives textViews[arg0] the radio_sel background and every other entry the radio
			// background. textViews must be non-null and longer than arg0.
			for (int i = 0; i < textViews.length; i++) {
				textViews[arg0].setBackgroundResource(R.drawable.radio_sel);
				if (arg0 != i) {
					textViews[i].setBackgroundResource(R.drawable.radio);
				}
			}
		}
	}

	/**
	 * Serves the fixed views in viewList instead of creating pages. instantiateItem adds the
	 * stored view and returns it as the page key, isViewFromObject compares by identity, and
	 * destroyItem detaches the same view so it can be re-added later.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		public ViewPagerAdapter() {

		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			((ViewPager) view).removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			((ViewPager) view).addView(viewList.get(position));
			return viewList.get(position);
		}
	}

}
