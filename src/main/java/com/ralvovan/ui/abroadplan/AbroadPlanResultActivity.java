/*
 * Shows a one-line plan summary built from the planning year, country and grade extras; both
 * buttons close the screen.
 */
package com.ralvovan.ui.abroadplan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;

public class AbroadPlanResultActivity extends BaseActivity {

	private TextView taskText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abroad_plan_task);
		findViews();
		setListeners();

		String time = getIntent().getExtras().getString("planning_year");
		String country = getIntent().getExtras().getString("country");
		String grade = getIntent().getExtras().getString("current_grade");
		taskText.setText("task" + time + "年" + country + gradeLevelName(grade));
	}

	/**
	 * Maps a numeric grade to one of three level names: below 6 gives the first, 6 to 10 the
	 * second, and 11 and up the third, so "8" yields the second. Text that does not parse,
	 * including null, is returned unchanged.
	 */
	public static String gradeLevelName(String grade) {
		String name = grade;
		try {
			int g = Integer.parseInt(grade);
			if (6 > g) name = "中学";
			else if (11 > g) name = "本科";
			else name = "研究生";
		} catch (NumberFormatException ne) {

		}
		return name;
	}

	private void findViews() {
		taskText = (TextView) findViewById(R.id.task);
	}

	private void setListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_back:
			case R.id.next: {
				finish();
				break;
			}
		}
	}
}
