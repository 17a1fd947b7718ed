/*
 * Walks the query section against the test backend. The query entry on the main screen opens the
 * category list, the first category opens its entries, and the first entry opens a detail page
 * with two phone numbers and a web site. The site then opens in a web view. Each screen is built
 * from the intent the previous one started, and the expected texts are the backend's answers for
 * category 1 and its first entry.
 */
package com.peltefen.swpk.activity.query;

import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QueryTest {

    @Before
    public void setUp() {
        // Must run before any screen is built, since both lists are filled from the backend.
        TestBackend.start();
    }

    @Test
    public void categoriesEntriesPhonesAndWebSite() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_entry_query).performClick();
        QueryListActivity categories = Robolectric.buildActivity(QueryListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) categories.findViewById(android.R.id.list);
        // Five categories; the click below needs the list loaded first.
        waitFor(() -> list.getCount() == 5);
        list.performItemClick(null, 0, 0);

        Intent second = shadowOf(categories).getNextStartedActivity();
        // The first category is passed on as queryId 1, and its name becomes the next screen's
        // title.
        assertEquals("1", second.getStringExtra("queryId"));
        QuerySecondListActivity entries = Robolectric.buildActivity(QuerySecondListActivity.class, second).setup().get();
        assertEquals("景区服务", ((TextView) entries.findViewById(R.id.tv_title)).getText().toString());
        final ListView entryList = (ListView) entries.findViewById(android.R.id.list);
        // Category 1 has four entries.
        waitFor(() -> entryList.getCount() == 4);
        View row = entryList.getAdapter().getView(0, null, entryList);
        assertEquals("游客服务中心", ((TextView) row.findViewById(R.id.tx_query_second_title)).getText().toString());
        // Unlike the first list, this click passes the built row view together with position 0.
        entryList.performItemClick(row, 0, 0);

        QueryDetailActivity detail = Robolectric.buildActivity(QueryDetailActivity.class,
                shadowOf(entries).getNextStartedActivity()).setup().get();
        assertEquals("游客服务中心", ((TextView) detail.findViewById(R.id.tv_album_title)).getText().toString());
        assertEquals("0532-80860099", ((TextView) detail.findViewById(R.id.phone2)).getText().toString());
        // The second number is filled, so the other-phone row is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_other_tel).getVisibility());
        detail.findViewById(R.id.phone1).performClick();
        // Tapping the first phone asks for confirmation first; the dialog's message is the number
        // to dial.
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("0532-80860000", shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks so the dial started from the positive button is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the first number as a tel URI and does not place the call.
        assertEquals("tel:0532-80860000", dial.getDataString());

        detail.findViewById(R.id.ll_net_address).performClick();
        Intent site = shadowOf(detail).getNextStartedActivity();
        // The site reaches the web screen in the webSite extra, and that screen loads it unchanged
        // into its WebView.
        assertEquals("http://www.yinshawan.example", site.getStringExtra("webSite"));
        QueryWebSiteActivity web = Robolectric.buildActivity(QueryWebSiteActivity.class, site).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.wb_traffic_detail);
        assertEquals("http://www.yinshawan.example", shadowOf(webView).getLastLoadedUrl());
    }
}
