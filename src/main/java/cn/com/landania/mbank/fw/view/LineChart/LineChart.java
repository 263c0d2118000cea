/*
 * Holds every drawing setting for a line chart in one shared instance reached through getInstance,
 * together with the chart view, its parent layout and a helper object. Colors are four-int arrays
 * in a, r, g, b order, and their setters overwrite the existing array in place. The setters for
 * line, point and end-ring colors also replace the matching per-line list with a one-entry list
 * that holds that same array. Per-line color lists and axis label text are built lazily on first
 * read from the single color or the current tick values. Nothing is validated: values are stored
 * and later read back as given.
 */
package cn.com.landania.mbank.fw.view.LineChart;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Only getInstance can create this object because the constructor is private, so every caller
 * edits and reads the same settings.
 */
public class LineChart {
	/** x轴刻度值 */
	private float[] XAxis;

	/** y轴刻度值 */
	private float[] YAxis;

	/** x轴刻度值开始的是否是规定数 */
	private boolean XFirstIsRule;

	/** y轴刻度值开始的是否是规定数 */
	private boolean YFirstIsRule;

	/** 画图区距离边框的补丁 x:左,y:上,z:右,w:下 */
	private float[] lineChartPadding;

	/** 画图外边框距离画图区的边距 x:左,y:上,z:右,w:下 */
	private float[] lineChartMargin;

	/** 画图区折线颜色【argb值】 */
	private int[] lineColor;

	/** 画图区坐标通往坐标轴的颜色【argb值】 */
	private int[] coordinatesLineColor;

	/** x轴颜色【argb值】 */
	private int[] XAxisColor;

	/** y轴颜色【argb值】 */
	private int[] YAxisColor;

	/** 网格颜色【argb值】 */
	private int[] gridlinesColor;

	/** x轴文字颜色【argb值】 */
	private int[] XTextColor;

	/** y轴文字颜色【argb值】 */
	private int[] YTextColor;

	/** 画图区背景颜色【argb值】 */
	private int[] lineChartBackground;

	/** 画图区折线图区域的颜色【argb值】 */
	private int[] lineChartFillColor;

	/** 折点颜色【argb值】 */
	private int[] pointColor;

	/** 线末端内圈的颜色【argb值】 */
	private int[] endPointInnerRingColor;

	/** 线末端外圈的颜色【argb值】 */
	private int[] endPointOuterRingColor;

	/** 轴线样式 */
	private int axisLineType;

	/** 图表类型 */
	private int lineChartType;

	/** 与y轴之间的间距 */
	private float distanceOfYAxis;

	/** 与x轴之间的间距 */
	private float distanceOfXAxis;

	/** x轴文字大小 */
	private float XTextSize;

	/** y轴文字大小 */
	private float YTextSize;

	/** 画图区坐标文字大小 */
	private float coordinatesTextSize;

	/** y轴文字是否在左侧 */
	private boolean isLeftOfYAxis;

	/** x轴文字是否在底部 */
	private boolean isBottomOfXAxis;

	/** x轴文字的对齐方式 */
	private int XTextGravity;

	/** y轴文字的对齐方式 */
	private int YTextGravity;

	/** 除去空文本的第一个位置的对齐方式 */
	private int firstVisiblityXTextGravity;

	/** 除去空文本的第一个位置的对齐方式 */
	private int firstVisiblityYTextGravity;

	/** 线末端内圈的半径 */
	private float endPointInnerRingRadius;

	/** 线末端外圈的半径 */
	private float endPointOuterRingRadius;

	/** 折点半径 */
	private float pointRadius;

	/** 图表总宽 */
	private float lineChartWidth;

	/** 图表总高 */
	private float lineChartHeight;

	/** 坐标点 */
	private ArrayList<float[][]> mCoordinateList;

	/** 是否有多条曲线 */
	private boolean isMore;

	/** 坐标值保留的小数位数 */
	private int coordinatesRetainedDigit;

	/** 折线颜色列表 */
	private ArrayList<int[]> lineColorList;

	/** 折点颜色列表 */
	private ArrayList<int[]> pointColorList;

	/** 绘制线的倍率 */
	private int drawRate;

	/** 绘制线的速度 */
	private long drawVelocity;

	/** 线末端内圈的颜色列表【argb值】 */
	private ArrayList<int[]> endPointInnerRingColorList;

	/** 线末端外圈的颜色列表【argb值】 */
	private ArrayList<int[]> endPointOuterRingColorList;

	/** 网格宽度 */
	private float gridlinesWidth;

	/** 线宽 */
	private float lineWidth;

	/** 坐标轴宽度 */
	private float axisWidth;

	/** 是否是填充折线图 */
	private boolean isFill;

	/** 画图区坐标通往坐标轴小线的宽度 */
	private float coordinatesLineWidth;

	/**
	 * Null until setLineChartView is called; each call replaces it with a new view.
	 */
	private LineChartView lineChartView;
	private LinearLayout parentView;

	private LineChartHelper lineChartHelper;
	/**
	 * Static, so values set while building one chart stay in place for the next chart that calls
	 * getInstance, unless they are set again.
	 */
	private static LineChart lineChart;

	/**
	 * Null until setXTextArray or getXTextArray fills it; getFirstVisiblityXTextArrayPosition
	 * reads this field directly and does not build it.
	 */
	private String[] XTextArray;

	private String[] YTextArray;

	/**
	 * Sets the default for every setting. The CENTER constant is usable here because it is a
	 * static final int declared later in the class.
	 */
	private LineChart() {
		distanceOfYAxis = 0;
		distanceOfXAxis = 0;

		XTextSize = 30;
		YTextSize = 30;
		coordinatesTextSize = 30;

		isLeftOfYAxis = true;
		isBottomOfXAxis = true;

		XTextGravity = CENTER;
		YTextGravity = CENTER;
		firstVisiblityXTextGravity = CENTER;
		firstVisiblityYTextGravity = CENTER;

		endPointInnerRingRadius = 10;
		endPointOuterRingRadius = 20;
		pointRadius = 10;

		lineChartWidth = 600;
		lineChartHeight = 400;

		gridlinesWidth = 2;
		lineWidth = 5;
		coordinatesLineWidth = 1;
		axisWidth = 2;

		isMore = false;

		coordinatesRetainedDigit = 0;

		// 刻度值数量【初始时要一致】
		XAxis = new float[] { 0, 1, 2, 3, 4, 5 };
		// With both axes at six ticks 0 to 5, the lazily built default labels are "0.0" through
		// "5.0", because String.valueOf(float) keeps one decimal place.
		YAxis = new float[] { 0, 1, 2, 3, 4, 5 };

		XFirstIsRule = true;
		YFirstIsRule = true;

		lineChartPadding = new float[] { 0, 0, 0, 0 };
		lineChartMargin = new float[] { 0, 0, 0, 0 };

		// Alpha 200 of 255 makes the default line slightly see-through; coordinatesLineColor below
		// uses alpha 77, about 30 percent opacity.
		lineColor = new int[] { 200, 245, 83, 68 };
		coordinatesLineColor = new int[] { 77, 245, 91, 75 };

		XAxisColor = new int[] { 255, 226, 228, 231 };
		YAxisColor = new int[] { 255, 226, 228, 231 };
		gridlinesColor = new int[] { 255, 226, 228, 231 };
		XTextColor = new int[] { 255, 195, 202, 214 };
		YTextColor = new int[] { 255, 195, 202, 214 };

		// 画图区背景
		lineChartBackground = new int[] { 255, 244, 246, 251 };
		// Alpha 38 of 255 gives a fill of about 15 percent opacity (38 / 255 ≈ 0.149), so the
		// background still shows through the filled area.
		lineChartFillColor = new int[] { 38, 255, 218, 45 };

		pointColor = new int[] { 255, 248, 95, 73 };
		endPointInnerRingColor = new int[] { 255, 248, 95, 73 };
		endPointOuterRingColor = new int[] { 255, 248, 95, 73 };

		axisLineType = 1;
		lineChartType = 0;
		drawRate = 4;
		drawVelocity = 100;
		isFill = true;
	}

	/**
	 * Creates the instance on the first call only. Later calls return the same object, carrying
	 * whatever was set since then.
	 */
	public static LineChart getInstance() {
		if (lineChart == null) {
			lineChart = new LineChart();
		}
		return lineChart;
	}

	/**
	 * Returns the field's own array, so writing into the result changes the chart setting
	 * directly.
	 */
	public float[] getXAxis() {
		return XAxis;
	}

	/**
	 * Does not reset XTextArray. If labels were already built or set, they keep the old text until
	 * setXTextArray replaces them.
	 */
	public void setXAxis(float[] xAxis) {
		XAxis = xAxis;
	}

	public float[] getYAxis() {
		return YAxis;
	}

	public void setYAxis(float[] yAxis) {
		YAxis = yAxis;
	}

	public boolean isXFirstIsRule() {
		return XFirstIsRule;
	}

	public void setXFirstIsRule(boolean xFirstIsRule) {
		XFirstIsRule = xFirstIsRule;
	}

	public boolean isYFirstIsRule() {
		return YFirstIsRule;
	}

	public void setYFirstIsRule(boolean yFirstIsRule) {
		YFirstIsRule = yFirstIsRule;
	}

	public float[] getLineChartPadding() {
		return lineChartPadding;
	}

	/**
	 * Writes into the existing array in the order left, top, right, bottom, so an array obtained
	 * earlier from getLineChartPadding also sees the new values.
	 */
	public void setLineChartPadding(float left, float top, float right, float bottom) {
		lineChartPadding[0] = left;
		lineChartPadding[1] = top;
		lineChartPadding[2] = right;
		lineChartPadding[3] = bottom;
	}

	public float[] getLineChartMargin() {
		return lineChartMargin;
	}

	/**
	 * Same in-place pattern as the padding: index 0 left, 1 top, 2 right, 3 bottom.
	 */
	public void setLineChartMargin(float left, float top, float right, float bottom) {
		lineChartMargin[0] = left;
		lineChartMargin[1] = top;
		lineChartMargin[2] = right;
		lineChartMargin[3] = bottom;
	}

	/**
	 * Builds the labels once from XAxis and caches them. For example, XAxis {0, 2.5} gives {"0.0",
	 * "2.5"}. Later changes to XAxis are not reflected; passing null to setXTextArray makes the
	 * next call rebuild from the current ticks.
	 */
	public String[] getXTextArray() {
		if (XTextArray == null) {
			XTextArray = new String[XAxis.length];
			for (int i = 0; i < XTextArray.length; i++) {
				XTextArray[i] = String.valueOf(XAxis[i]);
			}
		}
		return XTextArray;
	}

	public void setXTextArray(String[] xTextArray) {
		XTextArray = xTextArray;
	}

	/**
	 * Same lazy build and cache as getXTextArray, using YAxis.
	 */
	public String[] getYTextArray() {
		if (YTextArray == null) {
			YTextArray = new String[YAxis.length];
			for (int i = 0; i < YTextArray.length; i++) {
				YTextArray[i] = String.valueOf(YAxis[i]);
			}
		}
		return YTextArray;
	}

	public void setYTextArray(String[] yTextArray) {
		YTextArray = yTextArray;
	}

	public float getDistanceOfYAxis() {
		return distanceOfYAxis;
	}

	public void setDistanceOfYAxis(float distanceOfYAxis) {
		this.distanceOfYAxis = distanceOfYAxis;
	}

	public float getDistanceOfXAxis() {
		return distanceOfXAxis;
	}

	public void setDistanceOfXAxis(float distanceOfXAxis) {
		this.distanceOfXAxis = distanceOfXAxis;
	}

	public float getXTextSize() {
		return XTextSize;
	}

	public void setXTextSize(float xTextSize) {
		XTextSize = xTextSize;
	}

	public float getYTextSize() {
		return YTextSize;
	}

	public void setYTextSize(float yTextSize) {
		YTextSize = yTextSize;
	}

	public float getCoordinatesTextSize() {
		return coordinatesTextSize;
	}

	public void setCoordinatesTextSize(float coordinatesTextSize) {
		this.coordinatesTextSize = coordinatesTextSize;
	}

	public boolean isLeftOfYAxis() {
		return isLeftOfYAxis;
	}

	public void setLeftOfYAxis(boolean isLeftOfYAxis) {
		this.isLeftOfYAxis = isLeftOfYAxis;
	}

	public boolean isBottomOfXAxis() {
		return isBottomOfXAxis;
	}

	public void setBottomOfXAxis(boolean isBottomOfXAxis) {
		this.isBottomOfXAxis = isBottomOfXAxis;
	}

	public int getXTextGravity() {
		return XTextGravity;
	}

	public void setXTextGravity(int xTextGravity) {
		XTextGravity = xTextGravity;
	}

	public int getYTextGravity() {
		return YTextGravity;
	}

	public void setYTextGravity(int yTextGravity) {
		YTextGravity = yTextGravity;
	}

	public int getFirstVisiblityXTextGravity() {
		return firstVisiblityXTextGravity;
	}

	public void setFirstVisiblityXTextGravity(int firstVisiblityXTextGravity) {
		this.firstVisiblityXTextGravity = firstVisiblityXTextGravity;
	}

	public int getFirstVisiblityYTextGravity() {
		return firstVisiblityYTextGravity;
	}

	public void setFirstVisiblityYTextGravity(int firstVisiblityYTextGravity) {
		this.firstVisiblityYTextGravity = firstVisiblityYTextGravity;
	}

	public float getEndPointInnerRingRadius() {
		return endPointInnerRingRadius;
	}

	public void setEndPointInnerRingRadius(float endPointInnerRingRadius) {
		this.endPointInnerRingRadius = endPointInnerRingRadius;
	}

	public float getEndPointOuterRingRadius() {
		return endPointOuterRingRadius;
	}

	public void setEndPointOuterRingRadius(float endPointOuterRingRadius) {
		this.endPointOuterRingRadius = endPointOuterRingRadius;
	}

	public float getPointRadius() {
		return pointRadius;
	}

	public void setPointRadius(float pointRadius) {
		this.pointRadius = pointRadius;
	}

	public float getLineChartWidth() {
		return lineChartWidth;
	}

	public void setLineChartWidth(float lineChartWidth) {
		this.lineChartWidth = lineChartWidth;
	}

	public float getLineChartHeight() {
		return lineChartHeight;
	}

	public void setLineChartHeight(float lineChartHeight) {
		this.lineChartHeight = lineChartHeight;
	}

	/**
	 * Replaces any earlier list with a new one-entry list. It leaves isMore unchanged, so the flag
	 * stays true if setCoordinateList was called before.
	 */
	public void setCoordinates(float[][] coordinates) {
		mCoordinateList = new ArrayList<float[][]>();
		mCoordinateList.add(coordinates);
	}

	/**
	 * Marks the chart as multi-line whatever the list's size, even with a single entry. No method
	 * here sets isMore back to false.
	 */
	public void setCoordinateList(ArrayList<float[][]> mCoordinateList) {
		this.mCoordinateList = mCoordinateList;
		isMore = true;
	}

	/**
	 * Returns null if neither setCoordinates nor setCoordinateList has been called.
	 */
	public ArrayList<float[][]> getCoordinateList() {
		return mCoordinateList;
	}

	public boolean isMore() {
		return isMore;
	}

	/**
	 * Besides recoloring lineColor in place, this discards any list given to setLineColorList. To
	 * use several line colors, call setLineColorList after this method, not before.
	 */
	public void setLineColor(int a, int r, int g, int b) {
		lineColor[0] = a;
		lineColor[1] = r;
		lineColor[2] = g;
		lineColor[3] = b;
		lineColorList = new ArrayList<int[]>();
		lineColorList.add(lineColor);
	}

	/**
	 * When no list was set, returns a one-entry list that holds lineColor itself. A later
	 * setLineColor call then replaces the list with a new one that wraps the same array.
	 */
	public ArrayList<int[]> getLineColorList() {
		if (lineColorList == null) {
			lineColorList = new ArrayList<int[]>();
			lineColorList.add(lineColor);
		}
		return lineColorList;
	}

	/**
	 * Stored as given; its length is not checked against the number of coordinate sets.
	 */
	public void setLineColorList(ArrayList<int[]> lineColorList) {
		this.lineColorList = lineColorList;
	}

	public int[] getXAxisColor() {
		return XAxisColor;
	}

	/**
	 * Overwrites the shared array element by element, so holders of the result of getXAxisColor
	 * see the new color.
	 */
	public void setXAxisColor(int a, int r, int g, int b) {
		XAxisColor[0] = a;
		XAxisColor[1] = r;
		XAxisColor[2] = g;
		XAxisColor[3] = b;
	}

	public int[] getYAxisColor() {
		return YAxisColor;
	}

	public void setYAxisColor(int a, int r, int g, int b) {
		YAxisColor[0] = a;
		YAxisColor[1] = r;
		YAxisColor[2] = g;
		YAxisColor[3] = b;
	}

	public int[] getGridlinesColor() {
		return gridlinesColor;
	}

	public void setGridlinesColor(int a, int r, int g, int b) {
		gridlinesColor[0] = a;
		gridlinesColor[1] = r;
		gridlinesColor[2] = g;
		gridlinesColor[3] = b;
	}

	public int[] getXTextColor() {
		return XTextColor;
	}

	public void setXTextColor(int a, int r, int g, int b) {
		XTextColor[0] = a;
		XTextColor[1] = r;
		XTextColor[2] = g;
		XTextColor[3] = b;
	}

	public int[] getYTextColor() {
		return YTextColor;
	}

	public void setYTextColor(int a, int r, int g, int b) {
		YTextColor[0] = a;
		YTextColor[1] = r;
		YTextColor[2] = g;
		YTextColor[3] = b;
	}

	public int[] getLineChartBackground() {
		return lineChartBackground;
	}

	public void setLineChartBackground(int a, int r, int g, int b) {
		lineChartBackground[0] = a;
		lineChartBackground[1] = r;
		lineChartBackground[2] = g;
		lineChartBackground[3] = b;
	}

	public int[] getLineChartFillColor() {
		return lineChartFillColor;
	}

	/**
	 * Changes only the fill color value; whether a fill is drawn follows isFill, which defaults to
	 * true.
	 */
	public void setLineChartFillColor(int a, int r, int g, int b) {
		lineChartFillColor[0] = a;
		lineChartFillColor[1] = r;
		lineChartFillColor[2] = g;
		lineChartFillColor[3] = b;
	}

	/**
	 * Follows the same pattern as setLineColor: it recolors the array in place and replaces any
	 * custom list with a one-entry list holding that array.
	 */
	public void setEndPointInnerRingColor(int a, int r, int g, int b) {
		endPointInnerRingColor[0] = a;
		endPointInnerRingColor[1] = r;
		endPointInnerRingColor[2] = g;
		endPointInnerRingColor[3] = b;

		endPointInnerRingColorList = new ArrayList<int[]>();
		endPointInnerRingColorList.add(endPointInnerRingColor);
	}

	public void setEndPointInnerRingColorList(ArrayList<int[]> endPointInnerRingColorList) {
		this.endPointInnerRingColorList = endPointInnerRingColorList;
	}

	/**
	 * Falls back to a one-entry list around endPointInnerRingColor when no list was set or built
	 * before.
	 */
	public ArrayList<int[]> getEndPointInnerRingColorList() {
		if (endPointInnerRingColorList == null) {
			endPointInnerRingColorList = new ArrayList<int[]>();
			endPointInnerRingColorList.add(endPointInnerRingColor);
		}
		return endPointInnerRingColorList;
	}

	/**
	 * Same in-place update and list replacement as the inner ring, applied to the outer ring.
	 */
	public void setEndPointOuterRingColor(int a, int r, int g, int b) {
		endPointOuterRingColor[0] = a;
		endPointOuterRingColor[1] = r;
		endPointOuterRingColor[2] = g;
		endPointOuterRingColor[3] = b;

		endPointOuterRingColorList = new ArrayList<int[]>();
		endPointOuterRingColorList.add(endPointOuterRingColor);
	}

	public void setEndPointOuterRingColorList(ArrayList<int[]> endPointOuterRingColorList) {
		this.endPointOuterRingColorList = endPointOuterRingColorList;
	}

	/**
	 * Lazily wraps endPointOuterRingColor in a one-entry list on first read.
	 */
	public ArrayList<int[]> getEndPointOuterRingColorList() {
		if (endPointOuterRingColorList == null) {
			endPointOuterRingColorList = new ArrayList<int[]>();
			endPointOuterRingColorList.add(endPointOuterRingColor);
		}
		return endPointOuterRingColorList;
	}

	/**
	 * Replaces any list given to setPointColorList, so call setPointColorList afterwards if
	 * several point colors are needed.
	 */
	public void setPointColor(int a, int r, int g, int b) {
		pointColor[0] = a;
		pointColor[1] = r;
		pointColor[2] = g;
		pointColor[3] = b;

		pointColorList = new ArrayList<int[]>();
		pointColorList.add(pointColor);
	}

	public void setPointColorList(ArrayList<int[]> pointColorList) {
		this.pointColorList = pointColorList;
	}

	/**
	 * Defaults to a one-entry list containing pointColor when nothing else was set.
	 */
	public ArrayList<int[]> getPointColorList() {
		if (pointColorList == null) {
			pointColorList = new ArrayList<int[]>();
			pointColorList.add(pointColor);
		}
		return pointColorList;
	}

	public int getAxisLineType() {
		return axisLineType;
	}

	public void setAxisLineType(int axisLineType) {
		this.axisLineType = axisLineType;
	}

	public int getLineChartType() {
		return lineChartType;
	}

	public void setLineChartType(int lineChartType) {
		this.lineChartType = lineChartType;
	}

	public int getDrawRate() {
		return drawRate;
	}

	public void setDrawRate(int drawRate) {
		this.drawRate = drawRate;
	}

	public long getDrawVelocity() {
		return drawVelocity;
	}

	public void setDrawVelocity(long drawVelocity) {
		this.drawVelocity = drawVelocity;
	}

	public float getGridlinesWidth() {
		return gridlinesWidth;
	}

	public void setGridlinesWidth(float gridlinesWidth) {
		this.gridlinesWidth = gridlinesWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getAxisWidth() {
		return axisWidth;
	}

	/**
	 * One width serves both axes.
	 */
	public void setAxisWidth(float axisWidth) {
		this.axisWidth = axisWidth;
	}

	public boolean isFill() {
		return isFill;
	}

	public void setFill(boolean isFill) {
		this.isFill = isFill;
	}

	/**
	 * Returns the index of the first X label that is not the empty string, or -1 when every label
	 * is empty. For example, {"", "", "Mar"} returns 2. XTextArray must already be built or set,
	 * because a null array or a null element throws NullPointerException.
	 */
	public int getFirstVisiblityXTextArrayPosition() {
		int position = -1;
		for (int i = 0; i < XTextArray.length; i++) {
			if (!XTextArray[i].equals("")) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * Mirrors the X version on YTextArray, with the same need for the array to exist first and the
	 * same -1 result when no label qualifies.
	 */
	public int getFirstVisiblityYTextArrayPosition() {
		int position = -1;
		for (int i = 0; i < YTextArray.length; i++) {
			if (!YTextArray[i].equals("")) {
				position = i;
				break;
			}
		}
		return position;
	}

	public float getCoordinatesLineWidth() {
		return coordinatesLineWidth;
	}

	public void setCoordinatesLineWidth(float coordinatesLineWidth) {
		this.coordinatesLineWidth = coordinatesLineWidth;
	}

	public int[] getCoordinatesLineColor() {
		return coordinatesLineColor;
	}

	/**
	 * Updates coordinatesLineColor in place; unlike the line color there is no per-line list for
	 * it.
	 */
	public void setCoordinatesLineColor(int a, int r, int g, int b) {
		coordinatesLineColor[0] = a;
		coordinatesLineColor[1] = r;
		coordinatesLineColor[2] = g;
		coordinatesLineColor[3] = b;
	}

	public int getCoordinatesRetainedDigit() {
		return coordinatesRetainedDigit;
	}

	/**
	 * Stored as given; no range check is applied here.
	 */
	public void setCoordinatesRetainedDigit(int coordinatesRetainedDigit) {
		this.coordinatesRetainedDigit = coordinatesRetainedDigit;
	}

	/**
	 * Builds a fresh LineChartView with the activity as its context and drops the reference to any
	 * earlier view.
	 */
	public void setLineChartView(Activity act) {
		lineChartView = new LineChartView(act);
	}

	public LineChartView getLineChartView() {
		return lineChartView;
	}

	public LinearLayout getParentView() {
		return parentView;
	}

	/**
	 * Only stored and returned here; this class does not attach lineChartView to it.
	 */
	public void setParentView(LinearLayout parentView) {
		this.parentView = parentView;
	}

	/**
	 * Values for the X and Y gravity fields and their first-visible variants, all of which default
	 * to CENTER.
	 */
	public final static int RIGHT = 3;
	public final static int CENTER = 2;
	public final static int LEFT = 1;

	/**
	 * Creates the helper on first use and returns the same instance afterwards.
	 */
	public LineChartHelper getLineChartHelper() {
		if (lineChartHelper == null) {
			lineChartHelper = new LineChartHelper();
		}
		return lineChartHelper;
	}
}
