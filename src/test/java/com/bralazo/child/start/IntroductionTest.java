/*
 * Checks that a first start shows the guide pages, and that after the guide ends it is not shown
 * again. The guide can be ended by the skip button or by paging through every page and back to the
 * first. launch(true) leaves the first-run flag as stored, so the second launch in each test sees
 * whatever the guide saved when it ended.
 */
package com.bralazo.child.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.bralazo.child.R;
import com.bralazo.child.activity.IntroductionActivity;
import com.bralazo.child.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first start shows the guide pages once; "skip" ends it. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionTest {

    @After
    public void closeScreens() throws Exception {
        Start.close();
    }

    @Test
    public void theFirstStartShowsTheGuideUntilSkipped() throws Exception {
        MainActivity main = Start.launch(true);
        IntroductionActivity guide = Start.open(IntroductionActivity.class, Start.waitFor(main, IntroductionActivity.class));
        // The guide holds four pages.
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.asvp_PicPager)).getAdapter().getCount());

        guide.findViewById(R.id.tv_JumpOver).performClick();
        assertTrue(guide.isFinishing());

        MainActivity again = Start.launch(true);
        // Idling the main looper runs any start the screen posts, so a delayed start of the guide
        // would be caught by the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Start.started(again, IntroductionActivity.class));
    }

    @Test
    public void turningThroughEveryPageBackToTheFirstEndsTheGuide() throws Exception {
        MainActivity main = Start.launch(true);
        IntroductionActivity guide = Start.open(IntroductionActivity.class, Start.waitFor(main, IntroductionActivity.class));
        ViewPager pages = guide.findViewById(R.id.asvp_PicPager);
        // Moving forward through pages 1 to 3 must not end the guide.
        for (int page : new int[]{1, 2, 3}) {
            pages.setCurrentItem(page);
            assertFalse(guide.isFinishing());
        }
        // Going back to page 0 after the last page ends it.
        pages.setCurrentItem(0);
        assertTrue(guide.isFinishing());

        assertFalse(Start.started(Start.launch(true), IntroductionActivity.class));
    }
}
