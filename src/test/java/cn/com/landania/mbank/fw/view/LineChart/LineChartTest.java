/*
 * Drives the animated line chart: chart() wires a LineChart to a fresh activity, and each test
 * sets coordinates and starts drawLineChart. The test then redraws the chart view into a 600 by
 * 400 bitmap until a pixel near the end of the red line appears. The timer advances the drawing in
 * the background, so each check must redraw and poll instead of reading the bitmap once.
 */
package cn.com.landania.mbank.fw.view.LineChart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandIn.await;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineChartTest {

	/**
	 * Set by chart(); the first test checks that drawLineChart put the chart view in as its first
	 * child.
	 */
	private LinearLayout parent;

	/** The chart in a new screen: two steps a segment, one tick a millisecond, lines red then blue. */
	private LineChart chart() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new LinearLayout(activity);
		activity.setContentView(parent);
		// Each call to chart() sets every option again, since the object comes from getInstance.
		LineChart chart = LineChart.getInstance();
		ArrayList<int[]> colours = new ArrayList<int[]>();
		// Each int[] is alpha, red, green, blue, as the later checks for pure Color.RED and
		// Color.BLUE bear out.
		colours.add(new int[] { 255, 255, 0, 0 });
		colours.add(new int[] { 255, 0, 0, 255 });
		chart.setLineColorList(colours);
		chart.setDrawRate(2);
		chart.setDrawVelocity(1);
		// The chart view is created from the activity before the parent is set, and drawLineChart
		// later attaches it to that parent.
		chart.setLineChartView(activity);
		chart.setParentView(parent);
		return chart;
	}

	@Test
	public void drawsEachSeriesInItsColour() throws Exception {
		// 600x400, 坐标轴0..5: x每单位100像素, y每单位400/6像素
		LineChart chart = chart();
		ArrayList<float[][]> series = new ArrayList<float[][]>();
		// At y = 1 the row is 400 - 1 * 400/6 = 333.3, which gives pixel row 333; y = 3 gives 400
		// - 200 = row 200. x = 1.5 units lands at pixel 150.
		series.add(new float[][] { { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 1 } });
		series.add(new float[][] { { 0, 3 }, { 1, 3 }, { 2, 3 }, { 3, 3 } });
		chart.setCoordinateList(series);
		chart.getLineChartHelper().drawLineChart();
		assertSame(chart.getLineChartView(), parent.getChildAt(0));

		// 计时器每次前进半段, 共6次: 等到最后半段(x 250..300)画出
		Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		// The timer keeps advancing, so each poll draws the view again. Three segments at two
		// steps each take 6 ticks. Red at x 270 means the last half-segment, 250 to 300, has been
		// drawn.
		await(() -> {
			chart.getLineChartView().draw(new Canvas(bitmap));
			return bitmap.getPixel(270, 333) == Color.RED;
		});

		// Pixels 150 and 250 are midpoints of the second and third segments, read after the
		// animation ends.
		assertEquals(Color.RED, bitmap.getPixel(150, 333));
		assertEquals(Color.RED, bitmap.getPixel(250, 333));
		assertEquals(Color.BLUE, bitmap.getPixel(150, 200));
		assertEquals(Color.BLUE, bitmap.getPixel(250, 200));
		// 线以外是背景色
		assertEquals(Color.argb(255, 244, 246, 251), bitmap.getPixel(150, 100));
	}

	@Test
	public void drawsWithoutLinesAndWithASinglePointLine() throws Exception {
		LineChart chart = chart();
		Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);

		// 还没有线: 不动画, 只画坐标系
		chart.setCoordinateList(new ArrayList<float[][]>());
		chart.getLineChartHelper().drawLineChart();
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		chart.getLineChartView().draw(new Canvas(bitmap));

		// 第二条线只有一个点: 第一条线照常画完
		ArrayList<float[][]> series = new ArrayList<float[][]>();
		series.add(new float[][] { { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 1 } });
		// A one-point series has no segment to draw; the poll below shows the first series still
		// reaches its end.
		series.add(new float[][] { { 2, 3 } });
		chart.setCoordinateList(series);
		chart.getLineChartHelper().drawLineChart();
		await(() -> {
			chart.getLineChartView().draw(new Canvas(bitmap));
			return bitmap.getPixel(270, 333) == Color.RED;
		});
	}
}
