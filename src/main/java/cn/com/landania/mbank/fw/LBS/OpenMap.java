/*
 * Starts navigation to a Destination in an external map app, choosing the app by which of two
 * known packages is installed. openMap takes the bean's gd coordinates as the target; with neither
 * package installed it shows a notice, with both it asks the user in a dialog, and with one it
 * opens that app directly. The baiDuPackage path swaps in the bean's bd coordinates when they look
 * usable, and builds a URI whose origin is the position LocationUtil saved in GlobalConfig. The
 * bean and coordinates are kept in fields so the dialog callbacks can reach them later.
 */
package cn.com.landania.mbank.fw.LBS;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.com.landania.mbank.fw.config.GlobalConfig;
import cn.com.landania.mbank.fw.data.Destination;
import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.utils.MessageUtils;

import java.net.URISyntaxException;

public class OpenMap {

	 // 高德地图包名
    private String gaoDePackage = "com.autonavi.minimap";
    // 百度地图包名
    private String baiDuPackage = "com.baidu.BaiduMap";
    
    /**
     * Set by each openMap call; openbaiduMap reads its bd fields.
     */
    Destination bean;
    
    // 选中的地图序号
    private int nodeQueryWaySelectedId;
 // 目的地经纬度
    private String purposeLatitude;
    private String purposeLongitude;
    
	public void openMap(final Activity act,Destination bean){
		this.bean=bean;
		// The gd values are the default target; openbaiduMap may replace them.
		purposeLatitude=bean.getLatitude_gd();
		 purposeLongitude=bean.getLongitude_gd();
			try{
		// Exceptions raised during these checks or while opening an app directly are printed and
		// swallowed, so openMap does not throw.
		if(!isInstallByread(act, gaoDePackage)&&!isInstallByread(act, baiDuPackage)){

		MessageUtils.showDialog(act, "提示", "您的手机未安装高德或者百度地图！");
		} else if(isInstallByread(act, gaoDePackage)&&isInstallByread(act, baiDuPackage)){
		showMapType(act);
		} else if(isInstallByread(act, baiDuPackage)){
			openbaiduMap(act);
		}
		else if(isInstallByread(act, gaoDePackage)){
			openGaoDeMap(act);
		}
		} catch (Exception e) {
		e.printStackTrace();
		}
	
}
	 /**
     * 界面提示框
     *
     * @param act
     *            上下文
     */
    protected void showMapType(final Activity act) {

        ResourceManager mResourceManager = ResourceManager
                .getInstance(act);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(act);

        mBuilder.setTitle("请选择地图导航方式");
        mBuilder.setIcon(android.R.drawable.ic_dialog_info);
        // Items come from the fw_map_type array resource; index 0 opens the gaoDePackage app and
        // index 1 the baiDuPackage app, so the array order must match.
        mBuilder.setSingleChoiceItems(
                mResourceManager.getArrayId("fw_map_type"),
                nodeQueryWaySelectedId,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface mDialog, int mWhich) {

                        nodeQueryWaySelectedId = mWhich;
                    }
                });

        // 设置“取消”按钮
        mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface mDialog, int mWhich) {
                mDialog.dismiss();
            }
        });
        // 设置“确定”按钮
        mBuilder.setPositiveButton(
                "确定",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface mDialog, int mWhich) {
                        // Any other index only dismisses the dialog.
                        if (nodeQueryWaySelectedId >= 0) {
                            ResourceManager mResourceManager = ResourceManager
                                    .getInstance(act);
                            String[] mStyles = act.getResources()
                                    .getStringArray(mResourceManager
                                            .getArrayId("fw_map_type"));

                            String mStyle = mStyles[nodeQueryWaySelectedId];

                            // 打开高德地图
                            if (nodeQueryWaySelectedId == 0) {
                                openGaoDeMap(act);
                            }
                            // 打开百度地图
                            else if (1 == nodeQueryWaySelectedId) {
                                openbaiduMap(act);
                            }
                        }
                        mDialog.dismiss();
                    }
                });
        mBuilder.create().show();
    }
    
    private void openGaoDeMap(Activity act) {
		// The target goes in the lat and lon query parameters, and setPackage keeps the intent
		// from resolving to any other app.
		Intent intent = new Intent(Intent.ACTION_VIEW,
		android.net.Uri
		.parse("androidamap://navi?sourceApplication="
		+ "示例应用"
		+ "&lat=" + purposeLatitude
		+ "&lon=" + purposeLongitude + "&dev=0"));
		intent.setPackage("com.autonavi.minimap");
		act.startActivity(intent);
	}
    
    /**
     * The bd values replace the target only if the latitude is non-empty and neither value starts
     * with the zero pattern; otherwise the gd values set in openMap stay.
     */
    private void openbaiduMap(Activity act) {
		// 百度地图坐标和高德地图坐标不一样
		if (!TextUtils.isEmpty(bean
						.getLatitude_bd())&&!bean
						.getLatitude_bd()
						.startsWith(
								"0000.000000")&&!bean
						.getLongitude_bd()
						.startsWith(
								"0000.000000")) {
			purposeLatitude = bean
					.getLatitude_bd();
			purposeLongitude = bean
					.getLongitude_bd();
		}

		// The origin is the last position LocationUtil stored; each missing value defaults to "0".
		GlobalConfig settings = GlobalConfig.getInstance(act);
		// Latitude comes first in the origin pair, matching the order of the destination pair
		// below.
		String xVal = settings
				.getString(
						"latitude",
						"0");
		String yVal = settings
				.getString(
						"longitude",
						"0");
		try {
			// Intent.getIntent parses the intent URI form, where the part after #Intent sets the
			// bdapp scheme and the target package; a malformed string raises URISyntaxException,
			// which is printed and dropped.
			Intent intent = Intent
					.getIntent("intent://map/direction?"
							+ "origin=latlng:"
							+ xVal
							+ ","
							+ yVal
							+ "|name:"
							+ "我"
							                + "的位置"
							+ "&destination=latlng:"
							+ purposeLatitude
							+ ","
							+ purposeLongitude
							+ "|"
							+ "&mode=driving"
							+ "&src="
							+ "示例应用|示例应用"
							+ "#Intent;"
							+ "scheme=bdapp;"
							+ "package="
							+ baiDuPackage
							+ ";"
							+ "end");
			act.startActivity(intent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

	}
    
    /**
	 * 判断是否安装此应用
	 */
	private boolean isInstallByread(Activity act, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which maps to false.
			return act.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
