/* Stand-in for the AChartEngine chart library (org.achartengine, not served by any registry):
 * the settings of a chart (series colours, margins, zoom), with only the members this app calls.
 * This stand-in draws no labels, legend, zoom buttons or panning: their settings are taken and ignored. */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private boolean zoomEnabled = true;
    private int[] margins = new int[] {20, 30, 10, 20};
    private float zoomRate = 1.5f;
    private float scale = 1;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setShowLabels(boolean showLabels) {
    }

    public void setShowLegend(boolean showLegend) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setLabelsTextSize(float size) {
    }

    public void setLegendTextSize(float size) {
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setLabelsColor(int color) {
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setZoomRate(float rate) {
        this.zoomRate = rate;
    }

    public float getZoomRate() {
        return zoomRate;
    }

    public void setExternalZoomEnabled(boolean enabled) {
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
