/*
 * Checks the app's router for pages shown in the shared web page screen. A payment page id maps to
 * that screen, which titles itself and loads the given URL in its WebView. Another page id with no
 * screen of its own also opens there, titled with whatever the caller passes.
 */
package com.bralazo.child.oldmsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.CommonWebViewActivity;
import com.bralazo.child.application.HappyChildApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pages the router sends to the web page screen, with their titles. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {

    @Test
    public void routedPagesOpenInTheWebPageScreen() throws Exception {
        OldMsg.fresh();
        // start answers the server's base address, to which the page path is appended.
        String url = TestServer.start() + "/ztpage.php?id=1";
        Intent pay = HappyChildApplication.getStartIntent(RuntimeEnvironment.getApplication(), "memberpayview", "", url, "");
        assertEquals(CommonWebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The intent's title argument is empty here, so the title asserted below is the one the
        // screen picks for this page id.
        CommonWebViewActivity page = OldMsg.open(CommonWebViewActivity.class, pay);
        assertEquals("在线支付", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(url, shadowOf(OldMsg.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // a page id without a screen of its own, with the title its caller passes
        Intent other = HappyChildApplication.getStartIntent(RuntimeEnvironment.getApplication(), "newsview", "9", url, "园所新闻");
        CommonWebViewActivity news = OldMsg.open(CommonWebViewActivity.class, other);
        assertEquals("园所新闻", ((TextView) news.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
