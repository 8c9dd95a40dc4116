/*
 * Told the old and new adapter positions while a row is dragged.
 */
package com.belmevex.transportation.ui.base.recyclerview;

public interface CallbackItemTouch {
    void itemTouchOnMove(int oldPosition, int newPosition);
}
