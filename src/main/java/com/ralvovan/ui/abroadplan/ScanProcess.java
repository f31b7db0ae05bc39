/*
 * Shows the application steps for a plan already generated in the self-service study-abroad flow.
 * The title is built from the stored plan year, country and degree, and the steps come from a
 * fixed string array shown one per row.
 */
package com.ralvovan.ui.abroadplan;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.storage.UserSession;

/**
 * 自助留学：查看已生成方案的申请流程
 */
public class ScanProcess extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_process);
		// Both the title text view and the list use ids from the shared title bar layout, so only
		// the back view needs a listener.
		findViewById(R.id.view_back).setOnClickListener(this);
		((TextView) findViewById(R.id.text_view_title)).setText(UserSession.getString("plan_year") + "年"
				+ UserSession.getString("plan_country") + UserSession.getString("plan_degree") + "申请流程");
		((ListView) findViewById(R.id.list_view)).setAdapter(new ArrayAdapter<String>(this,
				R.layout.text_view_item, getResources().getStringArray(R.array.apply_process)));
	}

	@Override
	public void onClick(View v) {
		// Back is the only click handled; it simply closes the page.
		if (v.getId() == R.id.view_back) {
			finish();
		}
	}
}
