/* Stand-in for the AChartEngine chart library (org.achartengine, not served by any registry):
 * a pie chart of a category series, drawn as plain arcs, with only the members this app calls. */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class PieChart {

    private final CategorySeries dataset;
    private final DefaultRenderer renderer;

    public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public DefaultRenderer getRenderer() {
        return renderer;
    }

    /** Draws one slice per value, coloured by the series renderers in turn. */
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        double total = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            total += dataset.getValue(i);
        }
        if (total <= 0 || renderer.getSeriesRendererCount() == 0) {
            return;
        }
        int[] margins = renderer.getMargins();
        float radius = Math.min(width - margins[1] - margins[3], height - margins[0] - margins[2]) / 2f * renderer.getScale();
        float cx = x + width / 2f;
        float cy = y + height / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.FILL);
        float start = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            float sweep = (float) (dataset.getValue(i) / total * 360);
            paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
