/*
 * Shows a school's introduction, AP course list and activity list, taken entirely from intent
 * extras written by start, with no network request. onCreate binds the views, copies the extras
 * into a fresh HighSchool and renders once.
 */
package com.ralvovan.school.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.adapter.StringListAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.HighSchool;

/**
 * 学校简介
 */
public class AmericaHighSchoolMoreDetailActivity extends BaseActivity {

	private HighSchool school = null;
	private TextView titleView = null;
	private TextView descriptionView = null;
	private ListView apListView = null;
	private ListView activityListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_school_detail_america_high_school_more);
		
		bindViews();
		bindClickListeners();

		loadIntentData();
		render();
	}
	
	private void loadIntentData() {
		if (school == null) {
			school = new HighSchool();
		}
		Bundle intent = getIntent().getExtras();
		if (intent != null) {
			school.setSchoolId(intent.getString("id"));
			school.setName(intent.getString("chineseName"));
			// The keys "introduce", "aps" and "activities" must stay in step with start; courses
			// travel under "aps".
			school.setDescription(intent.getString("introduce"));
			school.setActivities(intent.getStringArrayList("activities"));
			school.setCourses(intent.getStringArrayList("aps"));
		}
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.text_view_title);
		descriptionView = (TextView) findViewById(R.id.text_view_chinese_description);
		apListView = (ListView) findViewById(R.id.list_view_ap);
		activityListView = (ListView) findViewById(R.id.list_view_ac);
	}
	
	private void bindClickListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
	}

	private void render() {
		titleView.setText(school.getName() + "介绍");
		descriptionView.setText(school.getDescription());
		// Courses use the adapter's default layout, while activities turn two-column mode off so
		// each one gets its own row.
		apListView.setAdapter(new StringListAdapter(school.getCourses()));

		StringListAdapter activitiesAdapter = new StringListAdapter(school.getActivities());
		activitiesAdapter.setTwoColumns(false);
		// After the lists are filled, the scroll view is moved back to the top so the page opens
		// at its start.
		activityListView.setAdapter(activitiesAdapter);
		((ScrollView) findViewById(R.id.scroll_view)).smoothScrollTo(0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Copies the fields this screen displays into extras under the keys loadIntentData reads.
	 */
	public static void start(Activity activity, HighSchool item) {
		Intent intent = new Intent(activity, AmericaHighSchoolMoreDetailActivity.class);
		intent.putExtra("id", item.getSchoolId());
		intent.putExtra("chineseName", item.getName());
		intent.putExtra("introduce", item.getDescription());
		intent.putExtra("aps", item.getCourses());
		intent.putExtra("activities", item.getActivities());
		activity.startActivity(intent);
	}
}
