/*
 * Collects a score and credit for each course row, computes two credit-weighted averages and posts
 * one of them to a remote service. onCreate fills items with courseCount empty GradeItem objects.
 * GradeAdapter shows a header row, one editable row per item and an add row, and each row's
 * watchers write edits straight back into that row's GradeItem. Tapping calculate runs
 * validateInput, then calculate fills gpa and gpa4, then submitGpa sends gpa through mainHandler.
 * openResult passes both values and a rank to GPAResultActivity. courseCount and the size of items
 * must stay equal, because the adapter counts rows from courseCount but reads row data from items.
 */
package com.ralvovan.gpacalculation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class GradeInputActivity extends BaseActivity {
	private ListView listView = null;
	/**
	 * Number of course rows; it starts at three and grows by one on each tap of the add row.
	 */
	private int courseCount = 3;
	private GradeAdapter adapter = null;
	private ArrayList items = null;
	/**
	 * gpa and gpa4 hold the formatted results of the last calculate and are read by openResult and
	 * submitGpa.
	 */
	private String gpa = null;
	private String gpa4 = null;
	/**
	 * Created on the first submit and reused for every later ApiRequest.
	 */
	HashMap params = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpa_input);
		findViews();
		initHandler();
		items = new ArrayList();
		for (int i = 0; i < courseCount; i++) {
			GradeItem item = new GradeItem();
			items.add(item);
		}
		adapter = new GradeAdapter();
		listView.setAdapter(adapter);
		findViewById(R.id.view_help).setOnClickListener(this);
		findViewById(R.id.view_back).setOnClickListener(this);
		findViewById(R.id.btn_calculation).setOnClickListener(this);
	}

	private void findViews() {
		listView = (ListView) findViewById(R.id.list_view);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		this.mainHandler = new GradeHandler(this);
	}

	/**
	 * Call only after calculate has set gpa and gpa4; before that, both extras are null.
	 */
	final void openResult(String rank) {
		Intent intent = new Intent(this, GPAResultActivity.class);
		intent.putExtra("gpa", gpa);
		intent.putExtra("gpa4", gpa4);
		intent.putExtra("rank", rank);
		startActivity(intent);
	}

	class GradeAdapter extends BaseAdapter {
		final int typeHead = 0;
		final int typeAdd = 1;
		final int typeMain = 2;

		@Override
		public int getCount() {
			// Adds two rows: the header and the add row. With three courses the list has five
			// rows.
			return courseCount + 2;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public int getViewTypeCount() {
			return 3;
		}

		/**
		 * Position 0 is the header, positions 1 to courseCount are course rows, and courseCount+1
		 * is the add row. With three courses: 0 is head, 1–3 are main, 4 is add.
		 */
		public int getItemViewType(int position) {
			if (position == 0) {
				return typeHead;
			} else if (position == courseCount + 1) {
				return typeAdd;
			}

			return typeMain;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (getItemViewType(position) == typeHead) {
				// Header and add rows are inflated anew on each call instead of reusing
				// convertView.
				view = getLayoutInflater().inflate(R.layout.list_item_gpa_input_head, null);
			} else if (getItemViewType(position) == typeAdd) {
				view = getLayoutInflater().inflate(R.layout.list_item_gpa_input_add, null);
				// Clicks on the add row go to the activity's onClick.
				view.setOnClickListener(GradeInputActivity.this);
			} else {
				ViewHolder holder = null;
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.list_item_gpa_input_main, null);
					holder = new ViewHolder();
					holder.indexText = (TextView) view.findViewById(R.id.text_view);
					holder.scoreEdit = (EditText) view.findViewById(R.id.edit_text_1);
					holder.creditEdit = (EditText) view.findViewById(R.id.edit_text_2);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}

				// The watchers from this view's earlier binding are removed before the setText
				// calls below. Otherwise setText would fire them and overwrite the previously
				// bound GradeItem with this row's values.
				if (holder.scoreWatcher != null) {
					holder.scoreEdit.removeTextChangedListener(holder.scoreWatcher);
				}
				if (holder.creditWatcher != null) {
					holder.creditEdit.removeTextChangedListener(holder.creditWatcher);
				}
				holder.indexText.setText(String.valueOf(position));
				// Row position p shows items[p - 1], because position 0 is the header.
				GradeItem item = (GradeItem) items.get(position - 1);
				// A value of zero means unset, so it shows as an empty field instead of "0.0".
				if (item.score == 0) {
					holder.scoreEdit.setText("");
				} else {
					holder.scoreEdit.setText(String.valueOf(item.score));
				}
				if (item.credit == 0) {
					holder.creditEdit.setText("");
				} else {
					holder.creditEdit.setText(String.valueOf(item.credit));
				}

				// Fresh watchers are bound to this row's item and kept in the holder so the next
				// rebind can detach them.
				holder.scoreWatcher = new ScoreWatcher(this, item);
				holder.creditWatcher = new CreditWatcher(this, item);
				holder.scoreEdit.addTextChangedListener(holder.scoreWatcher);
				holder.creditEdit.addTextChangedListener(holder.creditWatcher);
			}

			return view;
		}

		class ViewHolder {
			TextView indexText = null;
			EditText scoreEdit = null;
			EditText creditEdit = null;
			ScoreWatcher scoreWatcher = null;
			CreditWatcher creditWatcher = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_help:
				showHelpDialog();
				break;
			case R.id.btn_calculation:
				calculate();
				break;
			case R.id.view_back:
				finish();
				break;
			case R.id.view_add:
				// Both the row count and items grow by one, which moves the add row down one
				// position.
				courseCount++;
				adapter.notifyDataSetChanged();
				GradeItem item = new GradeItem();
				items.add(item);
				break;
			default:
				break;
		}
	}

	private void calculate() {
		if (validateInput()) {
			float weightedScore = 0;
			float weightedPoints = 0;
			float totalCredit = 0;
			for (Object object : items) {
				GradeItem item = (GradeItem) object;
				// A row with a zero score or zero credit is left out of every sum.
				if (item.credit != 0 && item.score != 0) {
					weightedScore += (item.score * item.credit);
					weightedPoints += (item.getGradePoint() * item.credit);
					totalCredit += item.credit;
				}
			}

			DecimalFormat format = new DecimalFormat("##0.00");
			// gpa rescales the credit-weighted average score from 100 to 4. For example, scores 85
			// (3 credits) and 92 (2 credits) give 439 * 4 / 500 = 3.512, shown as "3.51". gpa4 is
			// the credit-weighted grade point: (3*3 + 4*2) / 5 = "3.40". totalCredit is not zero
			// here, because validateInput found at least one complete row.
			gpa = format.format(weightedScore * 4f / (100f * totalCredit));
			gpa4 = format.format(weightedPoints / totalCredit);

			submitGpa();
		}
	}

	/**
	 * Passes when at least one row has both a nonzero score and a nonzero credit; otherwise it
	 * shows a tip and returns false.
	 */
	private boolean validateInput() {
		for (Object object : items) {
			GradeItem item = (GradeItem) object;
			if (item.credit != 0 && item.score != 0) {
				return true;
			}
		}
		showToast(R.string.gpa_input_tip);
		return false;
	}

	private void showHelpDialog() {
		Dialog dialog = CommonUtils.createAlertDialog(this);
		dialog.show();
		View v = View.inflate(this, R.layout.dialog_gpa_rule, null);
		((ImageView) v.findViewById(R.id.image_view)).setBackgroundResource(R.drawable.gpa_rule);
		dialog.getWindow().setContentView(v);
	}

	private void submitGpa() {
		showLoading();
		if (params == null) {
			params = new HashMap();
		}
		ApiRequest request = new ApiRequest(mainHandler, params);
		request.setRequestCode(272);
		HashMap map = new HashMap();
		map.put("gpa", gpa);
		// Only gpa is sent; gpa4 is kept for openResult.
		ApiClient.postSignedAsync(getApplicationContext(), "http://api.service.example/case/api/get_gpa_counter/", map, request);
	}

	class GradeItem {
		float score = 0;
		float credit = 0;

		public float getGradePoint() {
			// Thresholds are strict: 90 and 89.5 give 4, 89 gives 3, 60 gives 1 and 59 gives 0.
			return score > 89f ? 4f : (score > 79f ? 3f : (score > 69f ? 2f : (score > 59f ? 1f : 0f)));
		}
	}
}
