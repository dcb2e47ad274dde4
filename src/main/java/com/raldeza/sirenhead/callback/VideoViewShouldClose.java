/*
 * Single-method callback that passes a view type and an item position to its implementer.
 */
package com.raldeza.sirenhead.callback;

public interface VideoViewShouldClose {
    public void ClickOnThumbShouldCloseVideo(int viewtype, int position);
}
