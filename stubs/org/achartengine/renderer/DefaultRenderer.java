/* Stand-in for the AChartEngine chart library (org.achartengine, not served by any registry):
 * the settings of a chart (series colours, labels, margins, zoom), with only the members this app calls. */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private boolean showLabels = true;
    private boolean showLegend = true;
    private boolean zoomButtonsVisible = false;
    private boolean zoomEnabled = true;
    private boolean panEnabled = true;
    private boolean externalZoomEnabled = false;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private int labelsColor = 0xFFAAAAAA;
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
        this.showLabels = showLabels;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        this.legendTextSize = size;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    public void setZoomRate(float rate) {
        this.zoomRate = rate;
    }

    public float getZoomRate() {
        return zoomRate;
    }

    public void setExternalZoomEnabled(boolean enabled) {
        this.externalZoomEnabled = enabled;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
