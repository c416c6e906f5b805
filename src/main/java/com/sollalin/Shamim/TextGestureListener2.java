/*
 * Turns gestures on a ScrollTextView2 into scrolling, flinging and line selection by writing that
 * view's fields directly and calling invalidate. A double tap enters selection mode with both ends
 * on the tapped line, or leaves it. onDown picks which handle a later onScroll drags, using the
 * handle rects from the last draw; outside a drag, onScroll scrolls the text. A confirmed single
 * tap in selection mode opens the action menu.
 */
package com.sollalin.Shamim;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TextGestureListener2 extends GestureDetector.SimpleOnGestureListener
{
    final ScrollTextView2 view;

    TextGestureListener2(ScrollTextView2 scrolltextview2)
    {
        super();
        view = scrolltextview2;
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (view.selectionMode) {
            view.showActionMenu();
        }
        return false;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // toggle selection mode
        if (!view.selectionMode) {
            // enter selection mode
            view.draggingStart = true;
            view.draggingEnd = true;
            view.hasSelection = true;
            view.selectionStartLine = view.selectionEndLine = (int) ((e.getY() + Math.abs(view.scrollOffset)
                                 -   view.lineHeight / 2f) / view.lineHeight);
            // The start handle goes to the view's right edge and the end handle to the scrollbar's
            // width, spanning the line.
            view.touchStartX = view.viewWidth;
            view.touchEndX = (int) view.scrollbarWidth;
            view.selectionMode = true;
        } else {
            view.selectionMode = false;

        }
        view.invalidate();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent)
    {
        // Any new touch stops a fling; a touch inside a handle's last drawn rect starts dragging
        // that handle.
        view.handler.removeCallbacks(view.flingRunnable);
        if (view.startHandleRect.contains(motionEvent.getX(), motionEvent.getY())) {
            view.draggingStart = true;
        } else if (view.endHandleRect.contains(motionEvent.getX(), motionEvent.getY())) {
            view.draggingEnd = true;
        } else if (view.selectionMode){
// tap outside the handles, stop dragging
            view.draggingEnd = false;
            view.draggingStart = false;
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent)
    {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if(view.scrollbarLength != -1.0F)
        {
            // velocityY is in pixels per second; calling run directly draws the first frame now
            // and queues the rest.
            view.flingVelocity = velocityY;
            view.handler.removeCallbacks(view.flingRunnable);
            view.flingRunnable.run();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if (view.selectionMode) {
            if (view.draggingStart) {
                // Same line formula as onDoubleTap, applied to the current finger position.
                view.selectionEndLine = (int) ((e2.getY() + Math.abs(view.scrollOffset) - view.lineHeight / 2f) / view.lineHeight);
                view.touchStartX= (int) e2.getX();
                view.invalidate();

                return false; // don't scroll
            }


            if (view.draggingEnd) {
                view.selectionStartLine= (int) ((e2.getY() + Math.abs(view.scrollOffset) - view.lineHeight / 2f) / view.lineHeight);
                view.touchEndX = (int)  e2.getX();
                view.invalidate();
                return false; // don't scroll
            }
        }

        if(view.scrollbarLength != -1.0F)
        {
            // distanceY is the previous y minus the new one, so subtracting it moves the text with
            // the finger.
            view.clampScroll(-distanceY + view.scrollOffset);
            view.invalidate();
        }
        return false;
    }
}
