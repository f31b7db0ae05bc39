/* Stand-in for the AChartEngine chart library (org.achartengine, not served by any registry):
 * the category series of a pie chart (its values; the stand-in draws no labels), with only the members this app calls. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {

    private final List<Double> values = new ArrayList<Double>();

    public CategorySeries(String title) {
    }

    public void add(String category, double value) {
        values.add(value);
    }

    public int getItemCount() {
        return values.size();
    }

    public double getValue(int index) {
        return values.get(index);
    }
}
