/*
 * Checks the bookmark and search-history database helpers, reached through their getInstance
 * singletons. Adding a row whose URL or search text already exists replaces that row. searchAll
 * returns bookmarks by their last constructor value, lowest first, and searches newest first.
 * Deletes go by the same key.
 */
package com.zenmeza.ycbrowser.JaveBean.SQL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SqlUtilTest {

    /**
     * Joins the beans' URLs with List.toString, so an order can be compared as one string such as
     * [b.com, a.com].
     */
    private static String urls(List<MarkBean> list) {
        List<String> urls = new ArrayList<>();
        for (MarkBean bean : list) urls.add(bean.getMarkUrl());
        return urls.toString();
    }

    @Test
    public void bookmarksAreKeyedByUrlAndListedBySort() {
        MarkBeanSqlUtil util = MarkBeanSqlUtil.getInstance();
        util.add(new MarkBean(null, "a.com", "A", "", "", "", "t", 1));
        util.add(new MarkBean(null, "b.com", "B", "", "", "", "t", 0));
        util.add(new MarkBean(null, "a.com", "A2", "", "", "", "t", 2));
        // The second a.com replaces the first, so two rows remain, ordered by the last value:
        // b.com (0) before a.com (2).
        assertEquals("[b.com, a.com]", urls(util.searchAll()));
        assertEquals("A2", util.searchByID("a.com").getMarkName());

        // an edited url replaces the row it was read from
        MarkBean b = util.searchAll().get(0);
        // b is the stored b.com row, with its id. Re-adding it under c.com leaves no b.com row,
        // and with its sort of 0, c.com stays first.
        b.setMarkUrl("c.com");
        util.add(b);
        assertEquals("[c.com, a.com]", urls(util.searchAll()));

        // a backup's ids are not this database's: importing keeps the other bookmarks
        MarkBean imported = new MarkBean(b.id, "d.com", "D", "", "", "", "t", 3);
        util.addList(Arrays.asList(imported));
        assertEquals("[c.com, a.com, d.com]", urls(util.searchAll()));

        util.delByID("a.com");
        assertNull(util.searchByID("a.com"));
        assertEquals("[c.com, d.com]", urls(util.searchAll()));
    }

    @Test
    public void searchHistoryHasNoDuplicatesAndNewestFirst() {
        SearchBeanSqlUtil util = SearchBeanSqlUtil.getInstance();
        util.add(new SearchBean(null, "x", "", "", "t"));
        util.add(new SearchBean(null, "y", "", "", "t"));
        // Adding x again keeps a single x row but makes it the newest, so it comes before y.
        util.add(new SearchBean(null, "x", "", "", "t"));
        List<SearchBean> list = util.searchAll();
        assertEquals(2, list.size());
        assertEquals("x", list.get(0).getSearchName());
        assertEquals("y", list.get(1).getSearchName());

        util.delByID("x");
        assertEquals("y", util.searchAll().get(0).getSearchName());
        assertEquals(1, util.searchAll().size());
        util.delAll();
        assertEquals(0, util.searchAll().size());
    }
}
