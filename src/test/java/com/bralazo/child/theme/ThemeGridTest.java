/*
 * Checks the theme grid on home for three roles. tab logs in through Theme.home, switches to the
 * theme tab and waits until the grid's items have arrived from the server. It keeps the
 * HomeActivity in the home field, so a test can read the intent a tap starts. titles reads each
 * cell's title in adapter order. The teacher must see seven items, and a tap on a cell starts that
 * item's screen with its title as an extra; the parent and the principal must each see their own
 * subset.
 */
package com.bralazo.child.theme;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.HomeActivity;
import com.bralazo.child.activity.theme.LessonPlanActivity;
import com.bralazo.child.activity.theme.PlayActivity;
import com.bralazo.child.config.StringConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The theme tab of home lists the server's items for the user's role, and a tap opens the item's screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeGridTest {

    /**
     * Each tab call sets this field, so it always holds the latest home, and Theme.next must be
     * read from it after a tap.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void aTeacherSeesEveryItemAndATapOpensItsScreen() throws Exception {
        View grid = tab("13800000002", "ls1234");
        assertEquals(Arrays.asList("动画影院", "绘本馆", "孝道活动", "每周一歌", "教案", "学生信息", "数据统计"), titles(grid));

        // Cell 4 is the lesson-plan item in the teacher's order asserted above.
        Theme.row(grid, 4).findViewById(R.id.ll_ThemeItem).performClick();
        Intent next = Theme.next(home);
        assertEquals(LessonPlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("教案", next.getStringExtra(StringConfig.ActivityTitleKey));
        // Cell 2 is the filial-piety activity item, which opens the activity list.
        Theme.row(grid, 2).findViewById(R.id.ll_ThemeItem).performClick();
        next = Theme.next(home);
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("孝道活动", next.getStringExtra(StringConfig.ActivityTitleKey));
    }

    @Test
    public void parentsAndPrincipalsSeeTheItemsOfTheirRole() throws Exception {
        assertEquals(Arrays.asList("动画影院", "绘本馆", "孝道活动", "每周一歌"), titles(tab("13800000003", "jz1111")));
        // Each tab call logs in afresh, replacing the session before the next home is built.
        assertEquals(Arrays.asList("动画影院", "绘本馆", "每周一歌", "教案", "学生信息", "数据统计"), titles(tab("13800000001", "yz1234")));
    }

    /** Logs in, opens home and its theme tab, and answers the grid once the server's items have arrived. */
    private View tab(String phone, String password) throws Exception {
        home = Theme.home(phone, password);
        home.findViewById(R.id.ibv_Theme).performClick();
        View grid = home.findViewById(R.id.gv_ThemeList);
        // While the grid is still empty, the server's item list has not arrived.
        TestServer.idleUntil(() -> Theme.adapter(grid).getCount() > 0);
        return grid;
    }

    private static List<String> titles(View grid) {
        List<String> titles = new ArrayList<>();
        // Each cell is drawn through the unwrapped data adapter, so the titles follow the
        // adapter's order.
        for (int i = 0; i < Theme.adapter(grid).getCount(); i++) {
            titles.add(Theme.text(Theme.row(grid, i), R.id.tv_ThemeTitle));
        }
        return titles;
    }
}
