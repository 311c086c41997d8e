/*
 * Single-method callback that receives a SwipeMenu so an implementation can fill it in.
 */
package com.torvevo.loudi.libs;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
