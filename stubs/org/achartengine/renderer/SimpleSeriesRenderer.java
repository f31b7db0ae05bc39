/* Stand-in for the AChartEngine chart library (org.achartengine, not served by any registry):
 * the renderer of one series (its colour), with only the members this app calls. */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

    private int color = 0xFF0000FF;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
