/* Stand-in for the AChartEngine chart library (org.achartengine, not served by any registry):
 * the view that shows a chart, with only the members this app calls (it reads mRenderer by reflection). */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PieChart;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {

    private final PieChart mChart;
    private final DefaultRenderer mRenderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, PieChart chart) {
        super(context);
        this.mChart = chart;
        this.mRenderer = chart.getRenderer();
    }

    /** Zooms in by the renderer's zoom rate. */
    public void zoomIn() {
        if (mRenderer.isZoomEnabled()) {
            mRenderer.setScale(mRenderer.getScale() * mRenderer.getZoomRate());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mChart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
    }
}
