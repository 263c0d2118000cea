/*
 * Renders a multi-series line chart with dashed grid, axes, axis labels, series segments and point
 * markers, with an optional highlighted point and value tags; all layout and colors come from the
 * shared LineChart settings object. Series geometry is pushed in through setLocationLists as
 * screen-space segments and points, and the view only draws it. Touches pick the point nearest to
 * the right of the finger in series 0, store its index in position and redraw. Each draw falls
 * back to the last point afterwards, so position has effect for one draw only.
 */
package cn.com.landania.mbank.fw.view.LineChart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.utils.StringUtil;

import java.util.ArrayList;

public class LineChartView extends View {
	private static final String TAG = LineChartView.class.getSimpleName();
	private String[] xText;
	private String[] yText;
	/**
	 * When true, draw adds the highlight block (end-point rings, vertical guide line and value
	 * tags); set only through setLocationLists.
	 */
	private boolean end = false;
	/**
	 * Index of the highlighted point within each series; -1 means the last point of series 0 and
	 * is restored at the end of every draw.
	 */
	private int position = -1;
	 /**
	  * One list per series, each entry a segment {x1, y1, x2, y2} in view pixels, drawn as is.
	  */
	 private ArrayList<ArrayList<float[]>> locationLists = new ArrayList<ArrayList<float[]>>();
	 /**
	  * One list per series, each entry a point whose [0] and [1] are view x and y; entries are
	  * index-aligned with locationLists, since the point pass reads both at the same indices.
	  */
	 private ArrayList<ArrayList<float[]>> pointLists = new ArrayList<ArrayList<float[]>>();
	/**
	 * Settings are read from this shared instance on every draw, so changes made to it show on the
	 * next invalidate.
	 */
	private LineChart lineChart = LineChart.getInstance();
	private Context ctx;
	private ResourceManager mResourceManager;
	public LineChartView(Context context) {
		super(context);
		ctx = context;
		mResourceManager = ResourceManager.getInstance(context);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		//总外宽度，总外高度
		float width = lineChart.getLineChartWidth();
		float height = lineChart.getLineChartHeight();
		//左内边距，上内边距，右内边距，下内边距
		float[] padding = lineChart.getLineChartPadding();
		//左外边距，上外边距，右外边距，下外边距
		float[] margin = lineChart.getLineChartMargin();
		//实际内容宽度，实际内容高度
		float realityWidth = width-padding[0]-padding[2]-margin[0]-margin[2];
		// Content area is the outer size minus padding and margin on both sides, e.g. width 720
		// with padding 40 and margin 10 per side gives 720-80-20=620.
		float realityHeight = height-padding[1]-padding[3]-margin[1]-margin[3];
		Paint paint = new Paint();
		Paint mPaint = new Paint();
		//获取折线图背景色
		int[] lineChartBackground = lineChart.getLineChartBackground();
		paint.setAntiAlias(true);
		paint.setARGB(lineChartBackground[0], lineChartBackground[1], lineChartBackground[2],
				lineChartBackground[3]);
		//初始化折线图背景
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Background fills the margin box, so the padding band is also painted.
		canvas.drawRect(0 + margin[0], 0 + margin[1], width - margin[2], height - margin[3], paint);
		//获取X轴数组
		xText = lineChart.getXTextArray();
		//获取Y轴数组
		yText = lineChart.getYTextArray();
		//获取网格颜色
		int[] gridlinesColor = lineChart.getGridlinesColor();
		//获取X轴颜色
		int[] xAxisColor = lineChart.getXAxisColor();
		//获取Y轴颜色
		int[] yAxisColor = lineChart.getYAxisColor();
		//设置网格颜色
		paint.setARGB(gridlinesColor[0], gridlinesColor[1], gridlinesColor[2], gridlinesColor[3]);
		//获取网格宽度
		paint.setStrokeWidth(lineChart.getGridlinesWidth());
		//设置画笔样式
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		// The same dash effect is reused for the axes when the axis line type is non-zero.
		paint.setPathEffect(effects);
		paint.setStyle(Paint.Style.STROKE);
		int xLength = xText.length;
		int yLength = yText.length;
		//X,Y轴刻度起始位置以及文字显示位置
		float xAxisStartPositonWidth, xAxisPositionHeight, yAxisEndPositonHeight, yAxisPositionWidth, distanceOfXAxis, distanceOfYAxis;
		//当X轴、Y轴数组均从上到下或从左到右排列
		//X轴、Y轴第一格起始线从坐标系左下方开始画，文字显示在第一格格线左下方
		if(lineChart.isXFirstIsRule() && lineChart.isYFirstIsRule()){
			// Four layouts: when X's first cell is not a rule line the origin moves one column
			// right, and when Y's is not, the baseline moves one row up; the offsets below feed
			// every later grid, axis and label position.
			xAxisStartPositonWidth = 0;
			xAxisPositionHeight = realityHeight;
			yAxisEndPositonHeight = realityHeight;
			yAxisPositionWidth = 0;
			// The label y is baseline minus this value, so a negative value puts X labels below
			// the axis: text height corrected by getErrorValue plus the configured gap.
			distanceOfXAxis = -sp2dp(lineChart.getXTextSize())+2*(getErrorValue(lineChart.getXTextSize()))-lineChart.getDistanceOfXAxis();
			distanceOfYAxis = -lineChart.getDistanceOfYAxis();
		//X轴,Y轴至少有一个为从下向上/左向右排列
		//X轴第一格起始线从坐标系左下方延X轴右方向移动一格开始画，Y轴第一格与之相同起始位置
		}else if(!lineChart.isXFirstIsRule() && lineChart.isYFirstIsRule()){
			// One column width, e.g. 600 px content over 6 labels shifts the origin and Y axis 100
			// px right.
			xAxisStartPositonWidth = realityWidth/xLength;
			xAxisPositionHeight = realityHeight;
			yAxisEndPositonHeight = realityHeight;
			yAxisPositionWidth = realityWidth/xLength;
			distanceOfXAxis = -sp2dp(lineChart.getXTextSize())+2*(getErrorValue(lineChart.getXTextSize()))-lineChart.getDistanceOfXAxis();
			distanceOfYAxis = realityWidth/xLength-lineChart.getDistanceOfYAxis();
			
		}else if(lineChart.isXFirstIsRule() && !lineChart.isYFirstIsRule()){
			xAxisStartPositonWidth = 0;
			// One row height, e.g. 500 px over 5 labels raises the X axis to 400.
			xAxisPositionHeight = realityHeight-realityHeight/yLength;
			yAxisEndPositonHeight = realityHeight-realityHeight/yLength;
			yAxisPositionWidth = 0;
			distanceOfXAxis = -sp2dp(lineChart.getXTextSize())+realityHeight/yLength+2*(getErrorValue(lineChart.getXTextSize()))-lineChart.getDistanceOfXAxis();
			distanceOfYAxis = -lineChart.getDistanceOfYAxis();
			
		}else{
			xAxisStartPositonWidth = realityWidth/xLength;
			xAxisPositionHeight = realityHeight-realityHeight/yLength;
			yAxisEndPositonHeight = realityHeight-realityHeight/yLength;
			yAxisPositionWidth = realityWidth/xLength;
			distanceOfXAxis = -sp2dp(lineChart.getXTextSize())+realityHeight/yLength+2*(getErrorValue(lineChart.getXTextSize()))-lineChart.getDistanceOfXAxis();
			distanceOfYAxis = realityWidth/xLength-lineChart.getDistanceOfYAxis();
		}
		// Draws xLength dashed horizontal lines, each stepping realityHeight/yLength up from the X
		// axis baseline, from the shifted origin to the right edge.
		for (int j = 1; j < xLength+1; j++) {
			canvas.drawLine(
					padding[0]+xAxisStartPositonWidth+margin[0],
					padding[1]+xAxisPositionHeight-j*realityHeight/yLength+margin[1],
					padding[0]+realityWidth+margin[0],
					padding[1]+xAxisPositionHeight-j*realityHeight/yLength+margin[1],
					paint);
		}
		// Draws yLength dashed vertical lines at column steps of realityWidth/xLength right of the
		// Y axis, from the top of the content area down to the baseline.
		for (int j = 1; j < yLength+1; j++) {
			canvas.drawLine(
					padding[0]+j*realityWidth/xLength+yAxisPositionWidth+margin[0],
					padding[1]+margin[1], 
					padding[0]+j*realityWidth/xLength+yAxisPositionWidth+margin[0],
					padding[1]+yAxisEndPositonHeight+margin[1], 
					paint);
		}
		Paint pAxis = new Paint();
		pAxis.setStrokeWidth(lineChart.getAxisWidth());
		pAxis.setAntiAlias(true);
		// Axis type 0 draws solid axes, any other value uses the grid dash pattern.
		if(lineChart.getAxisLineType()!=0){
			pAxis.setPathEffect(effects);
		}
		pAxis.setARGB(xAxisColor[0], xAxisColor[1], xAxisColor[2], xAxisColor[3]);
		
		/*x 轴用*/
		canvas.drawLine(padding[0]+xAxisStartPositonWidth+margin[0],
				padding[1]+xAxisPositionHeight+margin[1],
				padding[0]+realityWidth+margin[0], 
				padding[1]+xAxisPositionHeight+margin[1], 
				pAxis);
		/*y 轴用*/
		pAxis.setARGB(yAxisColor[0], yAxisColor[1], yAxisColor[2], yAxisColor[3]);
		canvas.drawLine(padding[0]+yAxisPositionWidth+margin[0],
				padding[1]+margin[1],
				padding[0]+yAxisPositionWidth+margin[0], 
				padding[1]+yAxisEndPositonHeight+margin[1], 
				pAxis);

		mPaint.setAntiAlias(true);
		int[] xTextColor = lineChart.getXTextColor();
		int[] yTextColor = lineChart.getYTextColor();

		// 设置横坐标字体颜色
		mPaint.setARGB(xTextColor[0], xTextColor[1], xTextColor[2],
				xTextColor[3]);
		// 设置字体大小
		mPaint.setTextSize(lineChart.getXTextSize());
		// Gravity values other than CENTER and RIGHT fall back to left alignment.
		if (lineChart.getXTextGravity() == LineChart.CENTER) { // 设置 X轴坐标值文字显示位置（居中）
			mPaint.setTextAlign(Paint.Align.CENTER);
		} else if (lineChart.getXTextGravity() == LineChart.RIGHT) { // 设置 X轴坐标值文字显示位置（居右）
			mPaint.setTextAlign(Paint.Align.RIGHT);
		} else { // 设置 X轴坐标值文字显示位置（居左）
			mPaint.setTextAlign(Paint.Align.LEFT);
		}
		// Labels above the axis: in the first layout the offset -s+2e-D plus s-2e+2D becomes +D,
		// so the text baseline sits D pixels above the axis instead of below it.
		if(!lineChart.isBottomOfXAxis()){
			distanceOfXAxis = distanceOfXAxis + sp2dp(lineChart.getXTextSize())-2 * (getErrorValue(lineChart.getXTextSize()))+2* lineChart.getDistanceOfXAxis();
		}
		// A value of -1 means no label gets separate alignment; otherwise that index is skipped in
		// the main loop and drawn on its own.
		int firstVisiblityXTextArrayPosition = lineChart.getFirstVisiblityXTextArrayPosition();
		int firstVisiblityYTextArrayPosition = lineChart.getFirstVisiblityYTextArrayPosition();
		// 画横坐标值
		for (int j = 0; j < xLength; j++) {
			// X labels start at each column's left edge, not shifted by the origin offset.
			if(j!=firstVisiblityXTextArrayPosition){
				canvas.drawText(xText[j], padding[0] + j * realityWidth / xLength + margin[0],
						padding[1]+realityHeight+margin[1]-distanceOfXAxis, mPaint); // 坐标文字
			}
		}
		// The special label keeps the same x and y as the others and changes only its alignment.
		if(firstVisiblityXTextArrayPosition!=-1){
			if (lineChart.getFirstVisiblityXTextGravity() == LineChart.CENTER) { // 设置 X轴坐标值文字显示位置（居中）
				mPaint.setTextAlign(Paint.Align.CENTER);
			} else if (lineChart.getFirstVisiblityXTextGravity() == LineChart.RIGHT) { // 设置 X轴坐标值文字显示位置（居右）
				mPaint.setTextAlign(Paint.Align.RIGHT);
			} else { // 设置 X轴坐标值文字显示位置（居左）
				mPaint.setTextAlign(Paint.Align.LEFT);
			}
			canvas.drawText(xText[firstVisiblityXTextArrayPosition], padding[0] + firstVisiblityXTextArrayPosition * realityWidth / xLength + margin[0],
					padding[1]+realityHeight+margin[1]-distanceOfXAxis, mPaint); // 坐标文字
		}
		

		 

			// 设置纵坐标字体颜色
			mPaint.setARGB(yTextColor[0], yTextColor[1], yTextColor[2], yTextColor[3]);
			mPaint.setTextSize(lineChart.getYTextSize());
			// Left of the axis: right-aligned text ending D pixels left of it; otherwise D is
			// added twice so left-aligned text starts D pixels right of the axis.
			if (lineChart.isLeftOfYAxis()) {
				// 画纵坐标值
				mPaint.setTextAlign(Paint.Align.RIGHT); // 设置纵坐标值文字显示位置（居右）
			} else {
				distanceOfYAxis += 2 * lineChart.getDistanceOfYAxis();
				mPaint.setTextAlign(Paint.Align.LEFT);
			}
			float distanceOfYAxisValueDividerLine = 0;
			// Vertical label offset from its grid line: half the corrected text height for CENTER,
			// the full height for gravity 1, otherwise 0 so the text sits on the line.
			if (lineChart.getYTextGravity() == LineChart.CENTER) { // 设置 Y轴坐标值文字显示位置（居中）
				distanceOfYAxisValueDividerLine = sp2dp(lineChart.getYTextSize()) / 2
						- (getErrorValue(lineChart.getYTextSize()));
			} else if (lineChart.getYTextGravity() == 1) { // 设置 Y轴坐标值文字显示位置（居下）
				distanceOfYAxisValueDividerLine = sp2dp(lineChart.getYTextSize())
						- 2 * (getErrorValue(lineChart.getYTextSize()));

			}

			// Label j sits at row (yLength-j) from the top, e.g. yLength 5 and 500 px place j=0 at
			// 500 (the bottom) and j=4 at 100.
			for (int j = 0; j < yLength; j++) {
				if(firstVisiblityYTextArrayPosition != j){
					canvas.drawText(
							yText[j], padding[0]
									+ margin[0]
									+ distanceOfYAxis,
		
									(yLength - j) * realityHeight / yLength
									+ padding[1] + margin[1]
									+ distanceOfYAxisValueDividerLine, mPaint
					);
				}
				 // 纵坐标文字
			}
			if(firstVisiblityYTextArrayPosition != -1){
				if (lineChart.getFirstVisiblityYTextGravity() == LineChart.CENTER) { // 设置 Y轴第一格坐标值文字显示位置（居中）
					distanceOfYAxisValueDividerLine = sp2dp(lineChart.getYTextSize()) / 2
							- (getErrorValue(lineChart.getYTextSize()));
				} else if (lineChart.getFirstVisiblityYTextGravity() == 1) { // 设置 Y轴第一格坐标值文字显示位置（居下）
					distanceOfYAxisValueDividerLine = sp2dp(lineChart.getYTextSize())
							- 2 * (getErrorValue(lineChart.getYTextSize()));
				}else{ // 设置 Y轴第一格坐标值文字显示位置（居上）
					distanceOfYAxisValueDividerLine = 0;
				}
				canvas.drawText(
						yText[firstVisiblityYTextArrayPosition], padding[0]+ distanceOfYAxis + margin[0], 
						(yLength - firstVisiblityYTextArrayPosition) * realityHeight / yLength+ padding[1] + distanceOfYAxisValueDividerLine + margin[1], 
						mPaint);
			}


		mPaint.setStrokeWidth(lineChart.getLineWidth()); // 设置曲线宽度
		ArrayList<int[]> lineColorList = lineChart.getLineColorList();
		// Walks segment index outer and series inner; each series needs at least as many segments
		// as series 0 and lineColorList needs one color per series.
		if(lineChart.getCoordinateList()!=null && !locationLists.isEmpty()){
			for(int i=0;i<locationLists.get(0).size();i++){
				for(int j=0;j<locationLists.size();j++){
					int[] lineColor = lineColorList.get(j);
					mPaint.setARGB(lineColor[0], lineColor[1], lineColor[2],lineColor[3]);
					mPaint.setStyle(Paint.Style.STROKE);
					canvas.drawLine(
							locationLists.get(j).get(i)[0], 
							locationLists.get(j).get(i)[1],
							locationLists.get(j).get(i)[2], 
							locationLists.get(j).get(i)[3], mPaint
					);
				}
			}
		}

		ArrayList<int[]> pointColorList = lineChart.getPointColorList();
		// Type 0 draws no point markers; pointColorList needs one color per series.
		if(lineChart.getLineChartType()!=0 && !pointLists.isEmpty()){
			for(int i=0;i<pointLists.get(0).size();i++){
				for(int j=0;j<pointLists.size();j++){
					int[] pointColor = pointColorList.get(j);
					mPaint.setARGB(pointColor[0], pointColor[1], pointColor[2],pointColor[3]);
					mPaint.setStyle(Paint.Style.FILL);
					// Draws from the point to the end of the same-index segment, then the marker
					// circle, which relies on the two lists being aligned.
					canvas.drawLine(pointLists.get(j).get(i)[0], pointLists.get(j).get(i)[1], locationLists.get(j).get(i)[2], locationLists.get(j).get(i)[3], mPaint);
					canvas.drawCircle(pointLists.get(j).get(i)[0],pointLists.get(j).get(i)[1], lineChart.getPointRadius(), mPaint);
				}
			}
		}

		float txtBottomheight = 0;
		// Requires at least one series with points, as position and the guide line read series 0.
		if (end) {
			if(position == -1){
				// Without a touch-selected index the last point of series 0 is highlighted.
				position = pointLists.get(0).size()-1;
			}
			// Types other than 1 get a stroked outer ring and filled inner ring per end-point
			// color; type 1 reuses the plain filled marker.
			if(lineChart.getLineChartType()!=1){
				ArrayList<int[]> endPointOuterRingColorList = lineChart.getEndPointOuterRingColorList();
				ArrayList<int[]> endPointInnerRingColorList = lineChart.getEndPointInnerRingColorList();
				for(int i=0;i<endPointOuterRingColorList.size();i++){
					int[] endPointOuterRingColor = endPointOuterRingColorList.get(i);
					mPaint.setARGB(endPointOuterRingColor[0], endPointOuterRingColor[1], endPointOuterRingColor[2], endPointOuterRingColor[3]);
					mPaint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(pointLists.get(i).get(position)[0], pointLists.get(i).get(position)[1], lineChart.getEndPointOuterRingRadius(), mPaint);
					mPaint.setStyle(Paint.Style.FILL);
					int[] endPointInnerRingColor = endPointInnerRingColorList.get(i);
					mPaint.setARGB(endPointInnerRingColor[0], endPointInnerRingColor[1], endPointInnerRingColor[2],endPointInnerRingColor[3]);
					canvas.drawCircle(pointLists.get(i).get(position)[0], pointLists.get(i).get(position)[1], lineChart.getEndPointInnerRingRadius(), mPaint);
					// Overwritten on each pass, so tag bottoms for all series come from the last
					// series drawn, 6 px above its ring.
					txtBottomheight = pointLists.get(i).get(position)[1]-lineChart.getEndPointOuterRingRadius()-6;
				}
			}else{
				for(int i=0;i<pointColorList.size();i++){
					int[] pointColor = pointColorList.get(i);
					mPaint.setStyle(Paint.Style.FILL);
					mPaint.setARGB(pointColor[0], pointColor[1], pointColor[2], pointColor[3]);
					canvas.drawCircle(pointLists.get(i).get(position)[0], pointLists.get(i).get(position)[1], lineChart.getPointRadius(), mPaint);
					txtBottomheight = pointLists.get(i).get(position)[1]-lineChart.getPointRadius()-6;
				}
			}
			mPaint.setStrokeWidth(lineChart.getCoordinatesLineWidth());
			int[] coordinatesLineColor = lineChart.getCoordinatesLineColor();
			mPaint.setARGB(coordinatesLineColor[0], coordinatesLineColor[1], coordinatesLineColor[2], coordinatesLineColor[3]);
			// Vertical guide spans the full content height at series 0's highlighted x.
			canvas.drawLine(pointLists.get(0).get(position)[0], height-padding[3]-margin[3], pointLists.get(0).get(position)[0], height-padding[3]-margin[3]-realityHeight, mPaint);
			mPaint.setARGB(lineColorList.get(0)[0], lineColorList.get(0)[1], lineColorList.get(0)[2], lineColorList.get(0)[3]);
			mPaint.setARGB(255, 255, 255, 255);
			// The tag background is decoded on every highlighted draw and recycled after the tags
			// are drawn.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),mResourceManager.getDrawableId("fw_linechart_text_background"));
			float coordinatesTextSize = lineChart.getCoordinatesTextSize();
			mPaint.setColor(Color.parseColor("#ffffff"));
			mPaint.setTextAlign(Paint.Align.LEFT);
			mPaint.setTextSize(coordinatesTextSize);
			ArrayList<float[][]> coordinateList = lineChart.getCoordinateList();
			
			for(int i=0;i<coordinateList.size();i++){
				// Shows the y value of series i at the chosen index, rounded to the configured
				// digits. A series with fewer rows shows its last value, where its line stopped.
				int row = Math.min(position, coordinateList.get(i).length - 1);
				float coordinatesWith = mPaint.measureText(StringUtil.RoundOf(coordinateList.get(i)[row][1],lineChart.getCoordinatesRetainedDigit(), true));
				
				// Tag size follows the text: text 50 px wide gives a 60 px wide, 28.2 px tall
				// background; with point x 200 the rect runs from 155 to 215.
				float textNoteBackgroundWith = coordinatesWith+coordinatesWith/5;
				float textNoteBackgroundHeight = (float) (textNoteBackgroundWith*0.47);
				Rect rect = new Rect();
				rect.left = (int)(pointLists.get(i).get(position)[0] - 0.7459*textNoteBackgroundWith);
				rect.right = (int)(pointLists.get(i).get(position)[0] + 0.5438*textNoteBackgroundHeight);
				rect.top =  (int)(txtBottomheight - textNoteBackgroundHeight); 
				rect.bottom = (int)(txtBottomheight);

				canvas.drawBitmap(bmp, null, rect, mPaint);
				// Centers the text within the background width starting at the rect's left edge,
				// with its baseline 0.4035 of the tag height above the bottom.
				canvas.drawText(StringUtil.RoundOf(coordinateList.get(i)[row][1],lineChart.getCoordinatesRetainedDigit(), true), (float) (pointLists.get(i).get(position)[0]- 0.7459*textNoteBackgroundWith + textNoteBackgroundWith/2 - coordinatesWith/2 ), (float) (txtBottomheight - textNoteBackgroundHeight * 0.4035),mPaint);
			}
			
			
			bmp.recycle();
		}
		// Clearing here makes a redraw not triggered by a touch show the last point again.
		position = -1;

	}
	
	
	/**
	 * Replaces both geometry lists by reference and redraws; the lists should be index-aligned per
	 * series.
	 */
	public void setLocationLists(ArrayList<ArrayList<float[]>> locationLists,
			boolean end, ArrayList<ArrayList<float[]>> pointLists) {
		this.locationLists = locationLists;
		this.end = end;
		this.pointLists = pointLists;
		invalidate();
	}

	/**
	 * Out-of-range indices are ignored with no redraw; series 0 must exist.
	 */
	public void drawPoint(int position){
		if(position<pointLists.get(0).size()){
			this.position = position;
			invalidate();
		}
	}
	
	/**
	 * Text size in sp to whole dp, rounding twice, e.g. 14 with scaledDensity and density both 2
	 * gives (28.5)/2+0.5=14.75, truncated to 14.
	 */
	private int sp2dp(float spValue) {
		final float scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
	    final float scale = ctx.getResources().getDisplayMetrics().density;
	    return (int) ((spValue*scaledDensity + 0.5f)/scale + 0.5f);
	}
	
	/**
	 * Step table of a size-dependent pixel correction, e.g. size 30 falls in the >27 band and
	 * returns 3; sizes of 7 or less return 0.
	 */
	private float getErrorValue(float textSize) {
		float errorValue =0;
		if(textSize>71){
			errorValue = 8f;
		}else if(textSize>59){
			errorValue = 7f;
		}else if(textSize>47){
			errorValue = 6f;
		}else if(textSize>39){
			errorValue = 5f;
		}else if(textSize>33){
			errorValue = 4f;
		}else if(textSize>27){
			errorValue = 3f;
		}else if(textSize>19){
			errorValue = 2f;
		}else if(textSize>7){
			errorValue = 1f;
		}else{
			errorValue = 0f;
		}
		return errorValue;
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			drawPoint(event);
			break;
			
		case MotionEvent.ACTION_UP:
			drawPoint(event);
			break;
			
		case MotionEvent.ACTION_MOVE:
			drawPoint(event);
			
			break;
		}
		return true;
	}
	
	private void drawPoint(MotionEvent event){
		float x = event.getX();
		float mWidth = lineChart.getLineChartWidth();
		 float xAxisPositionWidth = mWidth/(lineChart.getXAxis().length+1);
		 final float startWidth =  xAxisPositionWidth / 2 + mWidth/(lineChart.getXAxis().length+1);
		int length = pointLists.get(0).size();
		int i;
		// 找到触摸点右侧的第一个描点
		for(i=0;i<length-1;i++){
			// Stops at the first point with x at or right of the touch, e.g. points at 100, 200,
			// 300 and touch 150 picks index 1; past the last point it keeps length-1.
			if(x>pointLists.get(0).get(i)[0]){
				continue;
			}else{
				break;
			}
		}
		drawPoint(i);
	}
}
