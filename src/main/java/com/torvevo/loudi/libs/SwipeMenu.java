package com.torvevo.loudi.libs;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown behind one list row when it is swiped open, in the order they were added.
 */
public class SwipeMenu {
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
