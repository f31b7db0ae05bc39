/*
 * Opens CommunityDetailsActivity with a title and link in its extras and checks several things.
 * The title shows and the link loads in the WebView. A link followed inside the page loads in that
 * same WebView. The share button offers the title and the first link through a chooser.
 */
package com.ralvovan.mood;

import android.content.Intent;
import android.webkit.WebView;

import com.ralvovan.CommunityDetailsActivity;
import com.ralvovan.R;
import com.ralvovan.base.App;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunityDetailsTest extends MoodCase {

    @Test
    public void showsTheItemsPageAndSharesItsTitleAndLink() throws Exception {
        Intent intent = new Intent(App.getInstance(), CommunityDetailsActivity.class)
                .putExtra("linktitle", "英国留学签证新政解读").putExtra("linkurl", "http://m.app.example/news/42.html");
        CommunityDetailsActivity details = start(CommunityDetailsActivity.class, intent);
        assertEquals("英国留学签证新政解读", text(details, R.id.text_view_title));
        WebView page = details.findViewById(R.id.htmlpage);
        assertEquals("http://m.app.example/news/42.html", shadowOf(page).getLastLoadedUrl());
        // Returning true means the client handles the URL itself, and it loads the URL into the
        // same page, which then reports it as last loaded.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://m.app.example/news/43.html"));
        assertEquals("http://m.app.example/news/43.html", shadowOf(page).getLastLoadedUrl());

        details.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("英国留学签证新政解读", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the title, a space, then the link from the extras, not the one
        // followed later.
        assertEquals("英国留学签证新政解读 http://m.app.example/news/42.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
