/*
 * Animates a multi-line chart by growing each line from its first data point in small steps.
 * drawLineChart converts each line's first point to screen pixels, stores the data-unit
 * differences between consecutive points, and starts a Timer. Each Timer tick only posts message
 * 1000; the Handler then extends every line by 1/drawRate of its current segment and adds a vertex
 * to the point lists every drawRate ticks. The location, point and difference lists and the tick
 * counters are shared by both paths and handed to the chart view after each change; the final tick
 * passes end as true.
 */
package cn.com.landania.mbank.fw.view.LineChart;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 折线图绘制方法类
 *
 */
public class LineChartHelper {

    // 用于存储点位置
    private ArrayList<ArrayList<float[]>> locationLists = new ArrayList<ArrayList<float[]>>();
    // 用于存储点坐标
    private ArrayList<ArrayList<float[]>> pointLists = new ArrayList<ArrayList<float[]>>();
    /**
     * Per line, the x differences in data units between each point and the next; index i matches
     * locationLists and pointLists.
     */
    private ArrayList<List<Float>> xIncreases = new ArrayList<List<Float>>();
    private ArrayList<List<Float>> yIncreases = new ArrayList<List<Float>>();
    /**
     * Pixels per data unit, shared by all lines; every loop pass computes the same value because
     * it depends only on the axes and the chart's size and insets.
     */
    private float xPerValue;
    private float yPerValue;
    private Timer timer;
    private boolean end = false;
    /**
     * Counts ticks handled since the animation started.
     */
    private int size = 0;
    /**
     * Index of the segment that every line is currently extending.
     */
    private int segmentIndex = 0;
    private LineChart lineChart;

    /**
     * The Handler field below is created during construction, so it posts to the Looper of the
     * thread that builds this helper.
     */
    public LineChartHelper() {
        lineChart = LineChart.getInstance();
    }

    public void drawLineChart() {
        locationLists.clear();
        pointLists.clear();
        xIncreases.clear();
        yIncreases.clear();
        // A cancelled Timer cannot be rescheduled, so a redraw cancels the old one, drops its queued
        // ticks and starts over with fresh counters.
        if (timer == null) {
            timer = new Timer();
            end = false;
            size = 0;
            segmentIndex = 0;
        } else {
            timer.cancel();
            mHandler.removeMessages(1000);
            timer = new Timer();
            end = false;
            size = 0;
            segmentIndex = 0;
        }
        // Axes are read once and used for every line.
        float[] xAxis = lineChart.getXAxis();
        float[] yAxis = lineChart.getYAxis();
        // 当坐标点集合不为空时
        if (lineChart.getCoordinateList() != null) {
            // 获取坐标点集合
            ArrayList<float[][]> coordinatesList = lineChart.getCoordinateList();
            // 根据线条数量循环
            for (int s = 0; s < coordinatesList.size(); s++) {
                // 获取坐标点数组
                float[][] coordinatesValues = coordinatesList.get(s);
                // 图表内边距
                float[] padding = lineChart.getLineChartPadding();
                // 图表外边距
                float[] margin = lineChart.getLineChartMargin();
                // 图表中有效宽度=总宽-左右内边距-左右外边距
                float reallyWidth = lineChart.getLineChartWidth() - padding[0] - padding[2]
                        - margin[0] - margin[2];
                // 比较 x轴刻度值数组与x轴数组大小，取较小值
                int xRuleLength = lineChart.getXTextArray().length > lineChart
                        .getXAxis().length ? lineChart.getXAxis().length
                        : lineChart.getXTextArray().length;
                // 比较 y轴刻度值数组与y轴数组大小，取较小值
                int yRuleLength = lineChart.getYTextArray().length > lineChart
                        .getYAxis().length ? lineChart.getYAxis().length
                        : lineChart.getYTextArray().length;
                // 图表中有效高度=总高-上下内边距-上下外边距
                float reallyHeight = lineChart.getLineChartHeight() - padding[1]
                        - padding[3] - margin[1] - margin[3];
                // Pixel position of the line's first data point.
                float xValue = 0;
                float yValue = 0;
                if (lineChart.isXFirstIsRule()) {
                    // With a width of 400, 5 rule ticks and xAxis[0]=0, xAxis[4]=40, this is
                    // 400*4/(40*5)=8 px per unit, so the last tick sits at 320 px and one tick
                    // spacing is left free on the right.
                    xPerValue = reallyWidth * (xRuleLength - 1)
                            / ((xAxis[xRuleLength - 1] - xAxis[0])
                            * xRuleLength);
                    xValue = (coordinatesValues[0][0] - xAxis[0])
                            * xPerValue + padding[0] + margin[0];
                } else {
                    // Here the first rule slot is left empty: with a width of 400, 5 ticks,
                    // xAxis[1]=10 and xAxis[4]=40, this is (400-80)*3/(30*4)=8, and x=10 maps to
                    // 80 px past the left insets.
                    xPerValue = (reallyWidth - reallyWidth / xRuleLength)
                            * (xRuleLength - 2) / ((xAxis[xRuleLength - 1]
                            - xAxis[1]) * (xRuleLength - 1));
                    xValue = (coordinatesValues[0][0] - xAxis[1]) * xPerValue
                            + reallyWidth / xRuleLength + padding[0] + margin[0];
                }
                if (lineChart.isYFirstIsRule()) {
                    yPerValue = reallyHeight * (yRuleLength - 1)
                            / ((yAxis[yRuleLength - 1] - yAxis[0])
                            * yRuleLength);
                    // Screen y grows downward, so the scaled value is subtracted from the full
                    // height and the bottom insets are taken off.
                    yValue = lineChart.getLineChartHeight()
                            - (coordinatesValues[0][1] - yAxis[0]) * yPerValue
                            - padding[3] - margin[3];
                } else {
                    yPerValue = (reallyHeight - reallyHeight / yRuleLength)
                            * (yRuleLength - 2) / ((yAxis[yRuleLength - 1]
                            - yAxis[1]) * (yRuleLength - 1));
                    yValue = lineChart.getLineChartHeight()
                            - (coordinatesValues[0][1] - yAxis[1]) * yPerValue
                            - reallyHeight / yRuleLength
                            - padding[3] - margin[3];
                }
                List<Float> xs = new ArrayList<Float>();
                List<Float> ys = new ArrayList<Float>();
                // Points (10,5),(20,15) give xs [10] and ys [10]; a one-point line gives empty
                // lists and never advances in the Handler.
                for (int i = 0; i < coordinatesValues.length - 1; i++) {
                    xs.add(coordinatesValues[i + 1][0] - coordinatesValues[i][0]);
                    ys.add(coordinatesValues[i + 1][1] - coordinatesValues[i][1]);
                }
                xIncreases.add(xs);
                yIncreases.add(ys);
                // 首次载入不应向外传递drawEnd标志位
                end = false;
                // 将绘制起点添加到集合中
                ArrayList<float[]> locations = new ArrayList<float[]>();
                ArrayList<float[]> points = new ArrayList<float[]>();
                // Each location entry is {startX, startY, endX, endY}; this first zero-length
                // entry gives the Handler a last end point to grow from.
                locations.add(new float[]{xValue, yValue, xValue,
                        yValue});
                // 点集合同样以起点开始
                points.add(new float[]{xValue, yValue});
                locationLists.add(locations);
                pointLists.add(points);
            }

        }
        // 以固定速度刷新重绘视图; with no line there is nothing to animate
        if (lineChart.getCoordinateList() != null && !lineChart.getCoordinateList().isEmpty()) {
            // The first tick runs at once, then one every drawVelocity milliseconds.
            timer.scheduleAtFixedRate(new RefreshTask(), 0,
                lineChart.getDrawVelocity());
        }
        // end is still false here, so the view does not treat this first draw as finished.
        lineChart.getLineChartView().setLocationLists(locationLists, end,
                pointLists);
        // Removing all children first keeps exactly one chart view in the parent across redraws.
        lineChart.getParentView().removeAllViews();
        // 添加视图
        lineChart.getParentView().addView(lineChart.getLineChartView());
    }

    /**
     * Runs on the Timer's own thread and only posts a message, so the shared lists are changed
     * solely on the Handler's thread.
     */
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1000);
        }
    }

    /**
     * 绘制点
     *
     * @param position
     */
    public void drawPoint(int position) {
        // Passes the position to the chart view unchanged.
        lineChart.getLineChartView().drawPoint(position);
    }

    // Handler通信
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only message 1000 is handled; any other what is ignored.
                case 1000:
                    // 逐个绘制坐标点
                    for (int i = 0; i < locationLists.size(); i++) {
                        // 获取坐标点
                        ArrayList<float[]> locations = locationLists.get(i);
                        // A line with fewer points than the first stays at its last point.
                        if (segmentIndex >= xIncreases.get(i).size()) {
                            // Repeating a zero-length segment at the last end keeps every location
                            // list growing by one entry per tick.
                            float[] last = locations.get(locations.size() - 1);
                            locations.add(new float[]{last[2], last[3], last[2], last[3]});
                            continue;
                        }
                        // Each tick extends every line by one step of 1/rate of the current
                        // segment, starting from the last end point. Y is subtracted because
                        // screen y grows downward.
                        float[] coordinate = new float[]{
                                locationLists.get(i).get(
                                        locationLists.get(i).size() - 1)[2],
                                locationLists.get(i).get(
                                        locationLists.get(i).size() - 1)[3],
                                // 为一段终点的x坐标加上终点x坐标与起点x坐标差除以rate
                                locationLists.get(i).get(
                                        locationLists.get(i).size() - 1)[2]
                                        + xIncreases.get(i).get(
                                        segmentIndex)
                                        * xPerValue / lineChart.getDrawRate(),
                                // 为一段终点的y坐标减去起点y坐标的距离除以rate
                                locationLists.get(i).get(
                                        locationLists.get(i).size() - 1)[3]
                                        - yIncreases.get(
                                        i).get(segmentIndex)
                                        * yPerValue
                                        / lineChart.getDrawRate()};
                        // With a difference of 10 units, xPerValue 8 and rate 10, each tick moves
                        // the end 8 px in x, so the segment is finished after 10 ticks.
                        locations.add(coordinate);
                    }
                    size++;
                    // 每rate次刷新视图增加一个点
                    if (size != 0 && size % lineChart.getDrawRate() == 0) {
                        // With rate 10 and a first line of 3 points, ticks 10 and 20 move
                        // segmentIndex to 1 and 2 and add each line's current end to its point
                        // list; at tick 20 the check below also stops the timer, leaving 3
                        // vertices per point list.
                        segmentIndex++;
                        // The point count of the first line is used for every line; a shorter line
                        // repeats its last point. The last segment's end point is still added,
                        // since size equals this bound there.
                        if (size <= lineChart.getCoordinateList().get(0).length
                                * lineChart.getDrawRate() - lineChart.getDrawRate()) {
                            // Each line's newest end point becomes a vertex at the same tick,
                            // whether or not that line still has segments.
                            for (int j = 0; j < pointLists.size(); j++) {
                                pointLists.get(j).add(
                                        new float[]{
                                                locationLists.get(j).get(
                                                        locationLists.get(j)
                                                                .size() - 1)[2],
                                                locationLists.get(j).get(
                                                        locationLists.get(j)
                                                                .size() - 1)[3]});
                            }

                        }
                    }

                    // 每size达到一定阈值时默认绘制完成，关闭timer; a first line of one point ends at once
                    if (size >= (lineChart.getCoordinateList().get(0).length - 1)
                            * lineChart.getDrawRate()) {
                        // The run length follows the first line only: (points - 1) * rate ticks,
                        // after which the counters are reset for a later draw.
                        timer.cancel();
                        // Ticks posted before the cancel would otherwise still arrive here and
                        // extend the finished lines.
                        mHandler.removeMessages(1000, null);
                        size = 0;
                        segmentIndex = 0;
                        end = true;
                    }
                    // 传递绘制完成标志位
                    lineChart.getLineChartView().setLocationLists(locationLists, end,
                            pointLists);
                    break;
            }
        }
    };

}
