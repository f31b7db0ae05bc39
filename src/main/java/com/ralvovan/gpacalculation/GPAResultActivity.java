/*
 * Shows the GPA, four-point GPA and rank strings from the launching intent's extras, with buttons
 * to go back, open the school-choosing input screen, or return to the main screen.
 */
package com.ralvovan.gpacalculation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.chooseschool.ChooseSchoolInputActivity;

public class GPAResultActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpa_result);
		// Both this and showResult look up views in the layout set just above, so setContentView
		// must run first.
		setClickListeners();
		showResult();
	}

	private void showResult() {
		String gpa = getIntent().getExtras().getString("gpa");
		((TextView) findViewById(R.id.text_view_gpa)).setText(gpa);

		String gpa4 = getIntent().getExtras().getString("gpa4");
		((TextView) findViewById(R.id.text_view_gpa4)).setText(gpa4);

		// The rank extra gets a percent sign appended, so a rank of "12.5" shows as "12.5%".
		String rank = getIntent().getExtras().getString("rank") + "%";
		((TextView) findViewById(R.id.text_view_rank)).setText(rank);
	}

	private void setClickListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		findViewById(R.id.view_test).setOnClickListener(this);
		findViewById(R.id.view_back_home).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_test:
				startActivity(new Intent(this, ChooseSchoolInputActivity.class));
				// Finishing here takes this result screen off the back stack behind the newly
				// started screen.
				finish();
				break;
			case R.id.view_back_home:
				App.getInstance().returnToMain();
				break;
			case R.id.view_back:
				finish();
				break;
			default:
				break;
		}
	}
}
