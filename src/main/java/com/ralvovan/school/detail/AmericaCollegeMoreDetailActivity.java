/*
 * Shows the extra detail for one American college: English name, description, a school image and a
 * pie chart of majors, all taken from intent extras written by start(). onCreate reads the extras
 * into a new SchoolDetail, binds the text and image, then builds the chart from the "majors" list.
 * Each list entry is read as a map whose "level" becomes a slice size and whose "major" becomes
 * part of the slice label; createChartRenderer supplies one colour per slice in the same order.
 */
package com.ralvovan.school.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.SchoolBase;
import com.ralvovan.entity.SchoolDetail;
import com.ralvovan.imageloader.ImageLoaderHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PieChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.json.JSONObject;

public class AmericaCollegeMoreDetailActivity extends BaseActivity {

    private SchoolDetail school = null;

    private TextView titleView = null;
    private TextView descriptionView = null;
    private ImageView schoolImageView = null;


    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentView(R.layout.activity_school_detail_america_college_more);

        bindViews();
        setListeners();

        // readIntentExtras must run before bindData and the chart, since it creates school.
        readIntentExtras();
        bindData();

        showMajorsChart(school.getItems());
    }

    private void readIntentExtras() {
        if(school == null) {
            school = new SchoolDetail(SchoolBase.SchoolType.AMERICA_COLLEGE);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            school.setSchoolId(extras.getString("id"));
            school.setEnglishName(extras.getString("englishName"));
            school.setImageUrl(extras.getString("url"));
            school.setDescription(extras.getString("introduce"));

            // The majors list is the chart's only data source; when it is missing or empty,
            // showMajorsChart returns before adding a chart.
            school.setItems(extras.getParcelableArrayList("majors"));
        }
    }

    private void bindViews() {
        titleView = (TextView)this.findViewById(R.id.text_view_title);
        descriptionView = (TextView)this.findViewById(R.id.text_view_chinese_description);
        schoolImageView = (ImageView)this.findViewById(R.id.iamge_view_school);
    }

    private void setListeners() {
        findViewById(R.id.view_back).setOnClickListener(this);
    }

/********show major diagram begin********/
    private static float parseFloatSafe(String value) {
        // Returns 0 for null, empty or unparsable text: "12.5" gives 12.5, "abc" gives 0 after the
        // stack trace is printed.
        float result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Float.parseFloat(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @SuppressWarnings("rawtypes")
    private static String getMapString(HashMap map, String key) {
        // Yields null when the map is null, is JSONObject.NULL or lacks the key, so parseFloatSafe
        // then turns a missing level into 0.
        return (map == null || map == JSONObject.NULL || !map.containsKey(key)) ? null : map.get(key).toString();
    }

    @SuppressWarnings("rawtypes")
    private static float getMapFloat(HashMap map, String key) {
        return parseFloatSafe(getMapString(map, key));
    }

    @SuppressWarnings("deprecation")
    private void showMajorsChart(ArrayList majorsList) {
        if (majorsList == null || majorsList.size() == 0) return;
        // Colours cycle through the five palette entries by index: with 7 majors, slices 5 and 6
        // reuse the first two colours.
        int[] palette = new int[]{0xFFC468FF, 0xFF6DB9FF, 0xFF4DDEC4, 0xFFFFC619, 0xFFFF612C};
        int[] colors = new int[majorsList.size()];
        for (int c = 0; c < colors.length; c++) {
            colors[c] = palette[c % palette.length];
        }
        DefaultRenderer defaultRenderer = this.createChartRenderer(colors);
        String title = "Vehicles Chart";
        CategorySeries categorySeries = new CategorySeries(title);
        for (int i = 0; i < majorsList.size(); i++) {
            // The label truncates the level while the slice keeps the exact value: level "33.7"
            // with major "Economics" gives the label "33%: Economics" and a slice of 33.7.
            categorySeries.add((int)this.getMapFloat((HashMap)majorsList.get(i), "level") + "%" + ": " + this.getMapString((HashMap)majorsList.get(i), "major"), this.getMapFloat((HashMap)majorsList.get(i), "level"));
        }

        PieChart pieChart = new PieChart(categorySeries, defaultRenderer);
        GraphicalView graphicalView = new GraphicalView(this, pieChart);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // A square 80 pixels narrower than the screen keeps the pie round and leaves a margin.
        int diameter = metrics.widthPixels - 80;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(diameter, diameter);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.container);

        linearLayout.addView(graphicalView, layoutParams);
        // The chart is zoomed in 22 steps at the renderer's zoom rate before its controls are
        // turned off below.
        for(int i = 0; i < 22; i++) {
            graphicalView.zoomIn();
        }
        /******set zoom*******/
        try {
            // The view's private renderer field is read by reflection so zoom buttons and panning
            // are disabled after zooming; if reflection fails, the trace is printed and the chart
            // keeps the settings from createChartRenderer.
            Field field = graphicalView.getClass().getDeclaredField("mRenderer");
            field.setAccessible(true);
            DefaultRenderer mRenderer = (DefaultRenderer)field.get(graphicalView);
            mRenderer.setZoomButtonsVisible(false);
            mRenderer.setPanEnabled(false);
            graphicalView.invalidate();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*******set end********/
    }

    private void bindData() {
        // The title shows the English name, which is the only name start() passes.
        titleView.setText(school.getEnglishName());
        descriptionView.setText(school.getDescription());

        ImageLoaderHelper.getInstance().display(school.getImageUrl(), schoolImageView, R.drawable.school_logo_default);
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.view_back:
                this.finish();
            break;
        }
    }

    /**
     * One SimpleSeriesRenderer is added per colour in array order, matching the order slices are
     * added in showMajorsChart. Text sizes and margins are converted from sp and dp to pixels
     * using the screen's display metrics.
     */
    protected DefaultRenderer createChartRenderer(int[] colors) {
        DefaultRenderer defaultRenderer = new DefaultRenderer();

        for (int color : colors) {
            SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
            seriesRenderer.setColor(color);
            defaultRenderer.addSeriesRenderer(seriesRenderer);
        }

        defaultRenderer.setShowLabels(true);
        defaultRenderer.setShowLegend(false);

        defaultRenderer.setZoomButtonsVisible(false);
        defaultRenderer.setLabelsTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        defaultRenderer.setLegendTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

        defaultRenderer.setMargins(new int[]{margin, margin, margin, margin});
        defaultRenderer.setLabelsColor(0xFFE63214);

        defaultRenderer.setZoomEnabled(true);
        defaultRenderer.setPanEnabled(true);
        // This later call leaves zoom buttons visible, overriding the earlier
        // setZoomButtonsVisible(false).
        defaultRenderer.setZoomButtonsVisible(true);
        defaultRenderer.setZoomRate(0.9729622F);
        defaultRenderer.setExternalZoomEnabled(true);

        return defaultRenderer;
    }

    public static void start(Activity context, SchoolDetail school) {
        // The extra keys must match readIntentExtras; context and school are both dereferenced
        // without null checks.
        Intent intent = new Intent(context, AmericaCollegeMoreDetailActivity.class);
        intent.putExtra("id", school.getSchoolId());
        intent.putExtra("englishName", school.getEnglishName());
        intent.putExtra("url", school.getImageUrl());
        intent.putExtra("introduce", school.getDescription());

        intent.putExtra("majors", school.getItems());
        context.startActivity(intent);
    }

}
