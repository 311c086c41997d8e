/*
 * Wraps the caller's adapter in WrapAdapter, which adds a header row and a footer row and shifts
 * positions by the header. A state field (idle, loading, failed, no more) decides when the scroll
 * listener or a footer tap may call loadMore, and what text the footer shows. Callers must end
 * every load with notifyMoreFinish or notifyLoadFaild, since only those two methods move the state
 * out of loading. With a GridLayoutManager, setFullSpan makes the header and footer span the whole
 * row.
 */
package com.torvevo.loudi.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * RecyclerView for paged lists. The adapter it is given is shown between an optional header view
 * and a footer row. When the user scrolls to the footer, OnLoadMoreListener.onLoadMore is called
 * once; the next call waits until the caller reports the page with notifyMoreFinish or the failure
 * with notifyLoadFaild (after which scrolling or tapping the footer tries again). An empty page
 * means there is no more to load. Item clicks report positions in the given adapter, so the
 * header is not counted.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * The wrapped adapter must not use these two view types, or its items would be shown as header
     * or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    /**
     * A load may start only in IDLE or FAILED. LOADING lasts until the caller reports back, and
     * NO_MORE stays until a later notifyMoreFinish brings items.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_NO_MORE = 3;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnLoadMoreListener onLoadMoreListener;
    private OnItemClickListener onItemClickListener;
    private boolean loadMoreEnable = true;
    private boolean autoLoadMore = true;
    private int state = STATE_IDLE;
    private View headerView;
    private TextView footerView;
    private WrapAdapter wrapAdapter;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footerView = new TextView(context);
        // 12 dp of padding, converted to pixels by screen density.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setGravity(Gravity.CENTER);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while loading, or after the end has been reached, does nothing.
                if (state == STATE_IDLE || state == STATE_FAILED) {
                    loadMore();
                }
            }
        });
        updateFooter();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) count, and only in IDLE or FAILED, so the many
                // scroll events during one load never call the listener again.
                if (dy > 0 && autoLoadMore && (state == STATE_IDLE || state == STATE_FAILED)
                        && isFooterVisible()) {
                    loadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * False loads the next page only when the footer is tapped.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * False hides the footer and stops all load-more calls.
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the view above the items; null removes it. It may be set before or after the adapter.
     */
    public void setHeaderView(View headerView) {
        if (headerView != null && !(headerView.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.headerView = headerView;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends a load with the items of the page just loaded. Null or empty means there is no more.
     */
    public void notifyMoreFinish(List<?> list) {
        // A page of 20 items returns to IDLE; null or an empty list moves to NO_MORE.
        state = list != null && list.size() > 0 ? STATE_IDLE : STATE_NO_MORE;
        updateFooter();
    }

    /**
     * Ends a load that failed; the footer then offers to try again.
     */
    public void notifyLoadFaild() {
        state = STATE_FAILED;
        updateFooter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering the old wrapper's observer stops the previous adapter from refreshing this
        // view.
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        wrapAdapter = adapter != null ? new WrapAdapter(adapter) : null;
        super.setAdapter(wrapAdapter);
        // The span lookup is set after both setAdapter and setLayoutManager, because it needs the
        // wrapper and a grid manager and either may be set first.
        setFullSpan();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        setFullSpan();
    }

    private void loadMore() {
        // With loading disabled or no listener, the state stays as it was.
        if (!loadMoreEnable || onLoadMoreListener == null) {
            return;
        }
        // The state and footer change before the listener runs, so a listener that reports back
        // synchronously is not overwritten afterwards.
        state = STATE_LOADING;
        updateFooter();
        onLoadMoreListener.onLoadMore();
    }

    private boolean isFooterVisible() {
        if (wrapAdapter == null || !wrapAdapter.hasFooter()) {
            return false;
        }
        LayoutManager manager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are covered; any other manager
        // gives false, and then only a footer tap loads. Example: a header, 10 items and a footer
        // make 12 rows, so the footer counts as visible when the last visible position is 11.
        if (manager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            return last == wrapAdapter.getItemCount() - 1;
        }
        return false;
    }

    private void updateFooter() {
        switch (state) {
            case STATE_LOADING:
                footerView.setText("正在加载...");
                break;
            case STATE_FAILED:
                footerView.setText("加载失败，点击重试");
                break;
            case STATE_NO_MORE:
                footerView.setText("没有更多了");
                break;
            default:
                // The idle text follows autoLoadMore as it stands when updateFooter runs.
                footerView.setText(autoLoadMore ? "上拉加载更多" : "点击加载更多");
                break;
        }
    }

    /**
     * In a grid the header and the footer each take a whole row.
     */
    private void setFullSpan() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof GridLayoutManager && wrapAdapter != null) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = wrapAdapter.getItemViewType(position);
                    // Header and footer take getSpanCount spans; every other item takes 1.
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Holder for the header and the footer, which WrapAdapter creates itself and never binds.
     */
    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows the header, then the wrapped items, then the footer. It forwards creating and binding
     * of inner items, with the header offset removed from the position.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        /**
         * Any change in the wrapped adapter becomes a full refresh, because positions here are
         * shifted by the header and the footer appears or goes with the inner item count.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // The observer stays registered until setAdapter calls release.
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        int headerCount() {
            return headerView != null ? 1 : 0;
        }

        /**
         * The footer shows only once there are items, so an empty list never asks for more.
         */
        boolean hasFooter() {
            return loadMoreEnable && inner.getItemCount() > 0;
        }

        @Override
        public int getItemCount() {
            return headerCount() + inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // With a header and 5 items, position 0 is the header, positions 1 to 5 map to inner 0
            // to 4, and position 6 is the footer.
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            int innerPosition = position - headerCount();
            if (innerPosition >= inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(innerPosition);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // A pool size of 0 keeps the header holder out of the recycled pool, so a new
                // holder wraps the same headerView whenever it is needed again.
                getRecycledViewPool().setMaxRecycledViews(TYPE_HEADER, 0);
                return new FixedHolder(headerView);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedHolder(footerView);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // Header and footer need no binding; their content is set on the views directly.
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                return;
            }
            inner.onBindViewHolder(holder, position - headerCount());
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind, so
                        // moves made after binding are reflected; with a header, adapter position
                        // 3 reports 2.
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != NO_POSITION && onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, adapterPosition - headerCount());
                        }
                    }
                });
            }
        }
    }
}
