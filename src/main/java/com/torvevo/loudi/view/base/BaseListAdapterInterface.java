package com.torvevo.loudi.view.base;

/**
 * A playlist adapter: it can drop its selection mark and its rows.
 */
public interface BaseListAdapterInterface {

    void resetSelected();

    void clearList();
}
