/*
 * Lets the user choose and order a set of Column objects, split between a draggable grid of
 * subscribed columns and a plain grid of unsubscribed ones. The adapters hold the very subColumns
 * and unsubColumns lists the fragment edits, so taps and drags change those lists in place and
 * then only need notifyDataSetChanged. setColumns fills the lists; if it runs after onViewCreated,
 * nothing notifies the grids. Finishing, pressing back or destroying the fragment numbers the
 * columns in on-screen order, saves them through ColumnDao and reports them to
 * OnSubFinishListener, while finishing or back also pops the back stack and shows the host's
 * bottom bar and the video fragment's top layout again.
 */
package com.torvevo.loudi.ui.composite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.db.ColumnDao;
import com.torvevo.loudi.ui.adapter.MyBaseAdapter;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.base.OnClickBackKeyListener;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.ui.video.fragment.VideoFragment;
import com.torvevo.loudi.view.DragGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_subscribe)
public class SubscribeFragment extends BaseFragment implements OnClickBackKeyListener {
    /**
     * 最少订阅栏目数 1
     */
    public static final int minimum_sub_column_count = 1;
    @ViewInject(R.id.sub_grid)
    private DragGridView subGrid;
    @ViewInject(R.id.unsub_grid)
    private GridView unsubGrid;

    /**
     * Held by reference and read only by separateColumns; it contains the same Column objects that
     * savePreference later renumbers.
     */
    private List<Column> allColumns;
    /**
     * These list instances are never replaced, only cleared and refilled, so the reference handed
     * to each adapter stays valid; their order is the order saved as sort.
     */
    private List<Column> subColumns = new ArrayList<>();
    private List<Column> unsubColumns = new ArrayList<>();


    private SubColumnAdapter subColumnAdapter;
    private UnSubColumnAdapter unsubColumnAdapter;


    private ColumnDao columnDao;
    private OnSubFinishListener onSubFinishListener;

    /**
     * Used only by showVideoTop; if it is never set, closing simply leaves the video top layout as
     * it is.
     */
    public void setFragment(VideoFragment fragment) {
        this.fragment = fragment;
    }

    private VideoFragment fragment;

    public void setOnSubFinishListener(OnSubFinishListener onSubFinishListener) {
        this.onSubFinishListener = onSubFinishListener;
    }

    /**
     * A null or empty list leaves the current split unchanged, because separateColumns does
     * nothing in that case.
     */
    public void setColumns(List<Column> columns) {
        this.allColumns = columns;

        separateColumns();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        columnDao = new ColumnDao();

        // setColumns hands over the lists themselves, so the click listeners' and drag callbacks'
        // edits show up after notifyDataSetChanged.
        subColumnAdapter = new SubColumnAdapter(getContext());
        subColumnAdapter.setColumns(subColumns);
        subGrid.setAdapter(subColumnAdapter);
        // The sub adapter also acts as the drag listener, so DragGridView's hide, swap and remove
        // calls go straight to subColumns.
        subGrid.setOnDragItemListener(subColumnAdapter);
        subGrid.setOnItemClickListener(new OnSubItemClickListener());
        subColumnAdapter.notifyDataSetChanged();

        unsubColumnAdapter = new UnSubColumnAdapter(getContext());
        unsubColumnAdapter.setColumns(unsubColumns);
        unsubGrid.setAdapter(unsubColumnAdapter);
        unsubGrid.setOnItemClickListener(new OnUnsubItemClickListener());
        unsubColumnAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true for both null and empty, so callers treat the two alike.
     */
    private boolean isEmptyList(List<Column> list) {
        return !(list != null && !list.isEmpty());
    }

    /**
     * A column counts as subscribed if either its user or its default flag is set; only columns
     * with neither flag go to the unsubscribed grid, and both keep their order from allColumns.
     */
    private void separateColumns() {
        if (!isEmptyList(allColumns)) {
            // Clearing rather than reassigning keeps the lists the adapters already reference.
            subColumns.clear();
            unsubColumns.clear();

            for (int i = 0; i < allColumns.size(); i++) {
                Column column = allColumns.get(i);
                if (column.isUserSubscribe()) {
                    subColumns.add(column);
                } else {
                    if (column.isDefaultSubscribe()) {
                        subColumns.add(column);
                    } else {
                        unsubColumns.add(column);
                    }
                }
            }
        }
    }

    @Event(R.id.sub_finish)
    private void onClickSubFinish(View view) {
        hideSubLayout();
    }

    /**
     * Saving runs here and again from onDestroy; each run numbers from 1, so unchanged lists get
     * the same sort values both times.
     */
    private void hideSubLayout() {
        FragmentManager fm = getFragmentManager();
        fm.popBackStack();
        showMainBottomLayout();
        showVideoTop();
        savePreference();
    }

    private void showVideoTop() {
        // Does nothing when no VideoFragment was supplied through setFragment.
        if (fragment != null && fragment instanceof VideoFragment) {
            fragment.top_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bottom bar is restored only when the host activity is MainActivity.
     */
    private void showMainBottomLayout() {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.showBottomLayout();
        }
    }

    /**
     * Consumes the back key only while the fragment is attached; otherwise it returns false so the
     * caller can handle it.
     */
    @Override
    public boolean onClickBackKey() {
        boolean handled = false;
        if (isAdded()) {
            hideSubLayout();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        savePreference();
    }

    /**
     * Numbers subscribed columns first, then unsubscribed ones, in one running sequence: sub [A,
     * B] and unsub [C] give A=1, B=2, C=3. setSort changes the Column objects themselves. If both
     * lists are empty, nothing is saved or reported. Before onViewCreated, columnDao is still
     * null, so the save is skipped but the listener is still told.
     */
    private void savePreference() {
        List<Column> columns = new ArrayList<>();
        int sort = 0;
        if (!isEmptyList(subColumns)) {
            for (int i = 0; i < subColumns.size(); i++) {
                Column column = subColumns.get(i);
                sort++;
                column.setSort(sort);
                columns.add(column);
            }
        }
        if (!isEmptyList(unsubColumns)) {
            for (int i = 0; i < unsubColumns.size(); i++) {
                Column column = unsubColumns.get(i);
                sort++;
                column.setSort(sort);
                columns.add(column);
            }
        }
        if (!isEmptyList(columns)) {
            if (columnDao != null) {
                columnDao.saveOrUpdate(columns);
            }

            if (onSubFinishListener != null) {
                onSubFinishListener.onSubFinish(columns);
            }
        }
    }

    /**
     * A read-only adapter over unsubColumns; getView inflates a new view on every call and does
     * not use convertView.
     */
    class UnSubColumnAdapter extends MyBaseAdapter {
        private List<Column> columns;

        public void setColumns(List<Column> columns) {
            this.columns = columns;
        }

        public UnSubColumnAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return columns != null ? columns.size() : 0;
        }

        /**
         * getCount returns 0 while columns is null, so the grid does not ask for items before
         * setColumns.
         */
        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.base_label_item, null);
            TextView label = (TextView) convertView.findViewById(R.id.label);
            Column column = (Column) getItem(position);
            label.setText(column.getName());
            return convertView;
        }
    }

    /**
     * Same as the unsubscribed adapter, but it also answers the drag callbacks by editing
     * subColumns and by hiding one cell.
     */
    class SubColumnAdapter extends MyBaseAdapter implements DragGridView.onDragItemListener {
        private List<Column> columns;

        public void setColumns(List<Column> columns) {
            this.columns = columns;
        }

        public SubColumnAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return columns != null ? columns.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.base_label_item, null);
            TextView label = (TextView) convertView.findViewById(R.id.label);
            Column column = (Column) getItem(position);
            label.setText(column.getName());

            // Only the cell at hidePosition is set to GONE; INVALID_POSITION (-1) matches no cell,
            // so every cell shows.
            if (position == hidePosition) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Set by hideView and moved by swapView so the hidden cell follows the dragged column.
         */
        private int hidePosition = AdapterView.INVALID_POSITION;

        @Override
        public void hideView(int pos) {
            hidePosition = pos;
            notifyDataSetChanged();
        }

        @Override
        public void showHideView() {
            hidePosition = AdapterView.INVALID_POSITION;
            notifyDataSetChanged();
        }

        /**
         * Removes from subColumns directly, since columns is that same list; no minimum-count
         * check applies here.
         */
        @Override
        public void removeView(int pos) {
            columns.remove(pos);
            notifyDataSetChanged();
        }

        /**
         * Moves the dragged column to destPos and shifts the columns in between. For [A,B,C,D,E]
         * with dragged 1 and dest 3: add B at 4 gives [A,B,C,D,B,E], and remove 1 gives
         * [A,C,D,B,E]. With dragged 3 and dest 1: add D at 1 gives [A,D,B,C,D,E], and remove 4
         * gives [A,D,B,C,E]. Equal positions change nothing.
         */
        @Override
        public void swapView(int draggedPos, int destPos) {
            if (draggedPos < destPos) {
                // The column is inserted after destPos before the original is removed; the removal
                // then shifts it back to destPos.
                columns.add(destPos + 1, (Column) getItem(draggedPos));
                columns.remove(draggedPos);
            } else if (draggedPos > destPos) {
                columns.add(destPos, (Column) getItem(draggedPos));
                // +1 because inserting at destPos, which is before draggedPos, moved the original
                // one place right.
                columns.remove(draggedPos + 1);
            }

            hidePosition = destPos;
            notifyDataSetChanged();
        }

    }

    /**
     * Unsubscribes the tapped column unless that would leave fewer than the minimum, and shows a
     * Snackbar instead in that case.
     */
    class OnSubItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (subColumns.size() <= minimum_sub_column_count) {
                Snackbar.make(view, "至少订阅" + minimum_sub_column_count + "个栏目", Snackbar.LENGTH_SHORT).show();
            } else {
                Column column = (Column) parent.getItemAtPosition(position);
                column.setIsUserOperation(true);
                // Both subscribe flags are cleared, because separateColumns treats either flag as
                // subscribed.
                column.setIsUserSubscribe(false);
                column.setIsDefaultSubscribe(false);
                subColumns.remove(column);
                // The column is appended to the end of the unsubscribed grid, so it gets the
                // highest sort values on the next save.
                unsubColumns.add(column);
                subColumnAdapter.notifyDataSetChanged();
                unsubColumnAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Any unsubscribed column can be added, with no upper limit; it sets both flags and is
     * appended to the end of the subscribed grid.
     */
    class OnUnsubItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Column column = (Column) parent.getItemAtPosition(position);
            column.setIsUserOperation(true);
            column.setIsUserSubscribe(true);
            column.setIsDefaultSubscribe(true);
            unsubColumns.remove(column);
            subColumns.add(column);
            subColumnAdapter.notifyDataSetChanged();
            unsubColumnAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives subscribed and then unsubscribed columns together, in ascending sort order.
     */
    public interface OnSubFinishListener {
        void onSubFinish(List<Column> columns);
    }
}
