/*
 * Drives a LoadMoreRecyclerView under Robolectric. It uses a 20-row adapter in a 400 by 500 pixel
 * box, counts load-more callbacks and records click positions. setUp wires both listeners and runs
 * one layout pass. Each test then scrolls or clicks and compares the counter or the click list.
 * JUnit builds a new instance for every test method, so each test starts with a fresh list, a zero
 * counter and an empty click list.
 */
package com.torvevo.loudi.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The paged lists rest on this: scrolling to the end asks for the next page once, asks again only
 * after the page is reported, and stops after an empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecyclerViewTest {
    private LoadMoreRecyclerView list;
    /**
     * Number of onLoadMore calls seen so far; the first test asserts its exact value after every
     * scroll.
     */
    private int loads;
    private final List<Integer> clicks = new ArrayList<Integer>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        list = new LoadMoreRecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RowAdapter(20));
        list.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setOnItemClickListener(new LoadMoreRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicks.add(position);
            }
        });
        // Measures and lays out before any test scrolls the list or reads its children with
        // getChildAt.
        layout();
    }

    private void layout() {
        // Rows are 100 px high, so the 500 px height shows five of the 20 rows (2000 px in all),
        // leaving 1500 px to scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 500);
    }

    private void scrollToEnd() {
        // The small step up first means the large step down always moves the list, even when an
        // earlier call already left it at the bottom; the 100000 px request is clamped at the last
        // row.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
    }

    @Test
    public void loadsOnceAtTheEndUntilThePageIsReported() {
        // At 200 px down the window shows rows 2 to 6 and rows 7 to 19 are still below, so no load
        // is expected yet.
        list.scrollBy(0, 200);
        assertEquals(0, loads);
        scrollToEnd();
        assertEquals(1, loads);
        // Reaching the end again before any page is reported must not ask a second time.
        scrollToEnd();
        assertEquals(1, loads);
        // Reporting a one-item page re-arms the request, so the next arrival at the end counts as
        // load 2.
        list.notifyMoreFinish(Collections.singletonList("item"));
        scrollToEnd();
        assertEquals(2, loads);
        // A failure report also re-arms it, giving load 3.
        list.notifyLoadFaild();
        scrollToEnd();
        assertEquals(3, loads);
        // An empty page ends paging, and later scrolls to the end leave the count at 3.
        list.notifyMoreFinish(new ArrayList<String>());
        scrollToEnd();
        assertEquals(3, loads);
    }

    @Test
    public void clickPositionsLeaveOutTheHeader() {
        list.setHeaderView(new TextView(RuntimeEnvironment.getApplication()));
        layout();
        // The header takes adapter position 0, so child 3 is data row 2, and the listener must
        // receive 2 rather than 3.
        list.getChildAt(3).performClick();
        assertEquals(Collections.singletonList(2), clicks);
    }

    /**
     * Plain adapter of fixed-height text rows labelled with their position; it has no notion of a
     * header, so any header offset comes from the list under test.
     */
    private static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        RowAdapter(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // The fixed 100 px height makes scroll distances map exactly onto rows.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
