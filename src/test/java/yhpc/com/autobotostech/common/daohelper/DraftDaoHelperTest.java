/*
 * Tests the two draft helpers against the app's local database. Daily and special drafts come back
 * filtered by the user name stored in preferences at the moment of the query. Point drafts are
 * stored, updated and deleted by their id. draft builds a minimal bean with an empty info object.
 */
package yhpc.com.autobotostech.common.daohelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradevik.hotelectric.common.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean;
import yhpc.com.autobotostech.common.bean.PointDetailBean;

/** The local drafts on App's own database. */
@RunWith(RobolectricTestRunner.class)
public class DraftDaoHelperTest {
    /**
     * type selects the daily or special list, and parentId is what the two-argument query filters
     * on.
     */
    private static DayAndSpeDetailBean draft(long id, int type, long parentId, String userName) {
        DayAndSpeDetailBean bean = new DayAndSpeDetailBean();
        bean.setId(id);
        bean.setType(type);
        bean.setParentId(parentId);
        bean.setUserName(userName);
        bean.setInfo(new DayAndSpeDetailBean.InfoBeanX());
        return bean;
    }

    @Test
    public void dailyAndSpecialDraftsAreTheCurrentUsersOnly() {
        DayAndSpeDetailDaoHelper helper = new DayAndSpeDetailDaoHelper();
        helper.insertDayAndSpeDetail(draft(1, 1, 0, "zhangsan"));
        helper.insertDayAndSpeDetail(draft(2, 2, 7, "zhangsan"));
        helper.insertDayAndSpeDetail(draft(3, 2, 8, "zhangsan"));
        helper.insertDayAndSpeDetail(draft(4, 1, 0, "lisi"));
        // The user name is set after the inserts because the queries read it when they run;
        // switching it to lisi below shows the filter follows the current value.
        SPUtil.INSTANCE.saveValue("userName", "zhangsan");

        assertEquals(1L, (long) helper.queryDayAndSpeDetailById(1).getId());
        assertNull(helper.queryDayAndSpeDetailById(4));
        // zhangsan has one type-1 draft (id 1) and two type-2 drafts (parents 7 and 8); narrowing
        // type 2 by parent 8 leaves only id 3.
        assertEquals(1, helper.queryAllDayAndSpeList(1).size());
        assertEquals(2, helper.queryAllDayAndSpeList(2).size());
        assertEquals(3L, (long) helper.queryAllDayAndSpeList(2, 8).get(0).getId());
        SPUtil.INSTANCE.saveValue("userName", "lisi");
        assertEquals(4L, (long) helper.queryAllDayAndSpeList(1).get(0).getId());
    }

    @Test
    public void pointDraftIsStoredUpdatedAndDeletedById() {
        PointDetailDaoHelper helper = new PointDetailDaoHelper();
        PointDetailBean.InfoBeanX info = new PointDetailBean.InfoBeanX();
        info.setSpeedLimit("40");
        helper.insertPointDetail(new PointDetailBean(5L, info, "https://www.api-server.example:8000"));
        helper.clear();
        assertEquals("40", helper.queryPointDetailById(5).getInfo().getSpeedLimit());

        PointDetailBean stored = helper.queryPointDetailById(5);
        // The queried object is changed and passed back, so updatePointDetail writes it over the
        // row with the same id 5.
        stored.getInfo().setSpeedLimit("60");
        helper.updatePointDetail(stored);
        helper.clear();
        assertEquals("60", helper.queryPointDetailById(5).getInfo().getSpeedLimit());

        // After the delete, neither a lookup by id nor the full list may return the draft.
        helper.deletePointDetail(5);
        assertNull(helper.queryPointDetailById(5));
        assertEquals(0, helper.queryPointDetailAll().size());
    }
}
