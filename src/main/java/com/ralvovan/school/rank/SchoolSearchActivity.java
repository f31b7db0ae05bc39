/*
 * Lets the user type a school search term and keeps a list of earlier terms, stored in UserSession
 * as one comma-joined string under the key school_rank_history_keys. onCreate binds views,
 * attaches listeners and then loads the history into the list view. addHistoryKey changes only the
 * in-memory list, so saveHistory must follow it to persist the change, and saveHistory reloads the
 * list so the screen matches storage. returnSearchResult hands the trimmed term back to the
 * calling activity.
 */
package com.ralvovan.school.rank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.storage.UserSession;

import java.util.ArrayList;
import java.util.Iterator;

public class SchoolSearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_search);
        // bindViews must run first, because bindListeners and loadHistory dereference the view
        // fields it assigns.
        bindViews();
        bindListeners();
        loadHistory();
    }

    private void clearHistory() {
        historyKeys.clear();
        // Saving an empty list stores null without reloading, so loadHistory is called here to
        // hide the clear button and show the empty list.
        saveHistory();
        loadHistory();
    }

    private ListView historyListView = null;
    private View clearHistoryButton = null;
    ArrayList historyKeys = null;
    EditText searchInput = null;

    private void bindViews() {
        searchInput = (EditText) findViewById(R.id.input_search);
        setFocusedEditText(searchInput);
        historyListView = (ListView) findViewById(R.id.history_list_view);
        clearHistoryButton = findViewById(R.id.clear_history_btn);
    }

    private void bindListeners() {
        historyListView.setOnItemClickListener(new SchoolSearchItemClickListener(this));
        findViewById(R.id.view_back).setOnClickListener(this);
        searchInput.setOnEditorActionListener(new SchoolSearchEditorActionListener(this));
        clearHistoryButton.setOnClickListener(this);
    }

    final void loadHistory() {
        String keys = UserSession.getString("school_rank_history_keys");
        if (historyKeys == null) {
            historyKeys = new ArrayList();
        }
        historyKeys.clear();
        if (keys != null) {
            String[] ks = keys.split(",");
            for (String k : ks) {
                historyKeys.add(k);
            }

        }
        // The clear button is shown only while at least one term is stored.
        if (historyKeys.size() == 0) {
            clearHistoryButton.setVisibility(View.GONE);
        } else {
            clearHistoryButton.setVisibility(View.VISIBLE);
        }
        historyListView.setAdapter(new ArrayAdapter(this, R.layout.history_list_item, R.id.history_list_item_text_view, historyKeys));
    }

    final void addHistoryKey(String val) {
        if (historyKeys != null) {
            Iterator iterator = historyKeys.iterator();
            while (iterator.hasNext()) {
                // Matching uses the trimmed text, so adding " math " when "math" is already
                // present leaves the list unchanged; val must not be null.
                if (((String) iterator.next()).equals(val.trim())) {
                    return;
                }
            }
            // New terms go to the front, so adding art to [math] gives [art, math].
            historyKeys.add(0, val.trim());
        }else{
            historyKeys = new ArrayList();
            historyKeys.add(0, val.trim());
        }
    }

    public final void saveHistory() {
        if (historyKeys != null && !historyKeys.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            // Every entry except the last is followed by a comma, so [art, math] is stored as
            // art,math with no trailing separator.
            for (int i = 0; i < historyKeys.size() - 1; i++) {
                sb.append(historyKeys.get(i) + ",");
            }
            String finalVal = sb.append(historyKeys.get(historyKeys.size() - 1)).toString();
            UserSession.putString("school_rank_history_keys", finalVal);
            loadHistory();
        } else {
            UserSession.putString("school_rank_history_keys", null);
        }
    }

    final void returnSearchResult() {
        Intent intent = new Intent();
        intent.putExtra("search_key", searchInput.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving by back sets no result, so the caller receives RESULT_CANCELED.
            case R.id.view_back: {
                finish();
                break;
            }
            case R.id.clear_history_btn: {
                clearHistory();
                break;
            }
        }
    }
}
