package com.torvevo.loudi.ui.basic;

/**
 * Swipe-back support for screens.
 */
public class AisenActivityHelper {

    /**
     * Implemented by a screen that says whether it may be closed by swiping.
     */
    public interface EnableSwipeback {
        boolean canSwipe();
    }
}
