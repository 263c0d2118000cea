/*
 * Stand-in for the old WeChat SDK (libammsdk, package com.tencent.mm.sdk.openapi), which no package
 * registry serves. Only the members the library calls; no WeChat app exists here.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives an API that asks the package manager for WeChat (com.tencent.mm): installed or not, and its
 * version code as the API level it supports. An app id registers only with WeChat installed;
 * sendReq checks the request (WeChat installed, app id registered; a message with a media object, a
 * known scene and a thumbnail of at most 32 KB, or an auth request with a scope) and
 * keeps it in {@link #SENT}, what WeChat would have received.
 */
public class WXAPIFactory {
	private static final String WECHAT = "com.tencent.mm";
	private static final int MAX_THUMB = 32 * 1024;

	/** Requests accepted by sendReq, in the order sent. */
	public static final List<BaseReq> SENT = new ArrayList<BaseReq>();
	private static final Set<String> sRegistered = new HashSet<String>();

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				if (!isWXAppInstalled() || id == null || id.isEmpty()) {
					return false;
				}
				sRegistered.add(id);
				return true;
			}

			@Override
			public void unregisterApp() {
				sRegistered.remove(appId);
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled() || !sRegistered.contains(appId) || !valid(req)) {
					return false;
				}
				SENT.add(req);
				return true;
			}

			@Override
			public boolean openWXApp() {
				Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT);
				if (launch == null) {
					return false;
				}
				context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					return context.getPackageManager().getPackageInfo(WECHAT, 0) != null;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return getWXAppSupportAPI() > 0;
			}

			@Override
			public int getWXAppSupportAPI() {
				try {
					return context.getPackageManager().getPackageInfo(WECHAT, 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					return 0;
				}
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}

	private static boolean valid(BaseReq req) {
		if (req == null) {
			return false;
		}
		if (req instanceof SendAuth.Req) {
			String scope = ((SendAuth.Req) req).scope;
			return scope != null && !scope.isEmpty();
		}
		if (!(req instanceof SendMessageToWX.Req)) {
			return false;
		}
		SendMessageToWX.Req send = (SendMessageToWX.Req) req;
		WXMediaMessage message = send.message;
		return message != null && message.mediaObject != null
				&& (send.scene == SendMessageToWX.Req.WXSceneSession || send.scene == SendMessageToWX.Req.WXSceneTimeline)
				&& (message.thumbData == null || message.thumbData.length <= MAX_THUMB);
	}
}
