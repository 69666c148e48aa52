/*
 * Drives RefreshList, nested in a SwipeRefreshLayout, by calling onScroll directly and recording
 * each request its loading listener receives. It checks that a load-more request comes only after
 * setLoadMore(true), that a second request waits until onRenovationComplete ends the first, and
 * that completing a load also stops the parent's refresh spinner.
 */
package com.list.library;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ArrayAdapter;

import com.list.library.view.refresh.swipe.RefreshList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RefreshListTest {

    @Test
    public void asksForTheNextPageOnceWhileMorePagesExist() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRefreshLayout swipe = new SwipeRefreshLayout(activity);
        RefreshList list = new RefreshList(activity);
        swipe.addView(list);
        final List<Boolean> loads = new ArrayList<>();
        // The list records each isRefresh flag, so its size counts requests and false marks a
        // load-more rather than a pull refresh.
        list.setOnLoadingListener(isRefresh -> loads.add(isRefresh));
        list.setOpenRefresh();
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));

        // First visible 0, two visible and two in total put the last row on screen, which is the
        // position that can start a load-more.
        list.onScroll(list, 0, 2, 2);
        assertEquals(0, loads.size());                 // no next page yet
        list.setLoadMore(true);
        list.onScroll(list, 0, 2, 2);
        list.onScroll(list, 0, 2, 2);
        assertEquals(1, loads.size());                 // one load at a time
        assertEquals(false, loads.get(0));
        list.onRenovationComplete();
        list.onScroll(list, 0, 2, 2);
        assertEquals(2, loads.size());

        swipe.setRefreshing(true);
        list.onRenovationComplete();
        assertEquals(false, swipe.isRefreshing());     // the pull spinner ends with the load
    }
}
