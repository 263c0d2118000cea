/*
 * Holds one skin's metadata and local state, builds the built-in default skin, copies fields from
 * another skin, and parses the server's XML skin list into a map keyed by skin id. Parsing walks
 * pull-parser events: each skin start tag creates a Skin, each known child tag fills one field
 * from the text that follows it, and the skin end tag adds the finished object to the map.
 */
package cn.com.landania.mbank.fw.resource;

import android.text.TextUtils;
import android.util.Xml;

import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 皮肤模型类
 * 
 */
public class Skin {

	private static final String TAG = "Skin";

	public static final String DEFAULT_SKIN_ID = "0000000001";

	// 皮肤ID
	public String skinId;
	// 皮肤名称
	public String skinName;
	// 皮肤下载地址
	public String skinUrl;
	// 皮肤大小
	public String skinSize;
	// 皮肤预览图
	public String imgUrl;
	// 皮肤图片描述
	public String imgDesc;
	// 皮肤文件MD5校验码
	public String skinMD5;
	// 皮肤状态
	public SkinState state = SkinState.NOT_DOWNLOAD;
	// 排序
	public int sort;

	/**
	 * Milliseconds from System.currentTimeMillis when set; 0 means not yet set.
	 */
	public long downloadTime = 0;

	public long usedTime = 0;

	public int progress;

	public boolean isDefault = false;

	@Override
	public String toString() {
		// Leaves out state, sort, MD5 and the time fields.
		return "skinId is " + skinId + " name is " + skinName + " url is "
				+ skinUrl + " size is " + skinSize + " imgUrl is " + imgUrl
				+ " desc is " + imgDesc;
	}

	/**
	 * 默认皮肤生成
	 * 
	 * @return
	 */
	public static Skin genDefaultSkin() {
		// The default skin starts as USING and marked default, with no URL, size or MD5 set.
		Skin dftSkin = new Skin();
		dftSkin.skinId = DEFAULT_SKIN_ID;
		dftSkin.skinName = "简蓝印象";
		dftSkin.imgDesc = "简蓝印象";
		dftSkin.downloadTime = System.currentTimeMillis();
		dftSkin.usedTime = System.currentTimeMillis();
		dftSkin.state = SkinState.USING;
		dftSkin.isDefault = true;
		dftSkin.sort = 0;
		return dftSkin;
	}

	/**
	 * 从另外一个对象中复制属性
	 * 
	 * @param skin
	 */
	public void copy(Skin skin) {
		// Overwrites every field, including state and progress; a null skin throws
		// NullPointerException.
		this.skinId = skin.skinId;
		this.skinName = skin.skinName;
		this.skinUrl = skin.skinUrl;
		this.skinSize = skin.skinSize;
		this.imgUrl = skin.imgUrl;
		this.imgDesc = skin.imgDesc;
		this.skinMD5 = skin.skinMD5;
		this.sort = skin.sort;
		this.state = skin.state;
		this.downloadTime = skin.downloadTime;
		this.usedTime = skin.usedTime;
		this.progress = skin.progress;
		this.isDefault = skin.isDefault;
	}

	/**
	 * 解析服务器端返回的皮肤列表
	 * 
	 * @param content
	 * @return
	 */
	public static HashMap<String, Skin> parse(String content) {
		HashMap<String, Skin> skinList = null;
		// Null or empty content gives null rather than an empty map.
		if(TextUtils.isEmpty(content)){
			return skinList;
		}
		Skin navBean = null;
		XmlPullParser parser = Xml.newPullParser();
		// getBytes uses the platform default charset, which is UTF-8 on Android and so matches the
		// encoding given to setInput.
		InputStream streamSoft = new ByteArrayInputStream(content.getBytes());
		try {
			parser.setInput(streamSoft, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The parser starts on START_DOCUMENT, so the map is created on the first pass
					// of the loop.
					skinList = new HashMap<String, Skin>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("skin".equals(name)) {
						navBean = new Skin();
					} else if ("skinId".equals(name)) {
						// next() moves onto the element's text; for an empty element such as
						// skinId with no content it lands on END_TAG, where getText returns null.
						parser.next();
						if (navBean != null) {
							navBean.skinId = parser.getText();
						}
					} else if ("skinName".equals(name)) {
						parser.next();
						if (navBean != null) {
							navBean.skinName = parser.getText();
						}
					} else if ("skinUrl".equals(name)) {
						parser.next();
						if (navBean != null) {
							navBean.skinUrl = parser.getText();
						}
					} else if ("skinSize".equals(name)) {
						parser.next();
						if (navBean != null) {
							navBean.skinSize = parser.getText();
						}
					} else if ("imgUrl".equals(name)) {
						parser.next();
						if (navBean != null) {
							navBean.imgUrl = parser.getText();
						}
					} else if ("imgDesc".equals(name)) {
						parser.next();
						if (navBean != null) {
							navBean.imgDesc = parser.getText();
						}
					} else if ("skinMD5".equals(name)) {
						parser.next();
						if (navBean != null) {
							navBean.skinMD5 = parser.getText();
						}
					} else if ("skinSort".equals(name)) {
						parser.next();
						if (navBean != null) {
							// Non-numeric text throws NumberFormatException, caught below, which
							// stops parsing; skins finished earlier stay in the map.
							navBean.sort = Integer.parseInt(parser.getText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("skin".equals(parser.getName())) {
						if (skinList != null) {
							// Keyed by skinId, so a later skin with the same id replaces an
							// earlier one and skins without an id share the null key.
							skinList.put(navBean.skinId, navBean);
						}
						navBean = null;
					}

					break;
				}
				// When a field's text was already consumed above, this call moves on to that
				// field's end tag.
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
		} catch (IOException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
		} catch (Exception e) {
			// Every failure is only logged, so the caller gets the skins parsed before the error
			// rather than null.
			CMBCLog.e(TAG, e.getMessage(), e);
		} finally {
			try {
				if (streamSoft != null) {
					streamSoft.close();
				}
			} catch (IOException e) {
				CMBCLog.e(TAG, e.getMessage(), e);
			}
		}
		return skinList;
	}
}
