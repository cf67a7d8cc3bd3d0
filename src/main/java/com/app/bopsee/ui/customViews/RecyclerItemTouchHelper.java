/*
 * Lets a swipe move only the foreground layout of a GetSessionsAdapter row and leaves the row's
 * item view in place, then reports each finished swipe to a listener. The selection, draw,
 * draw-over and clear hooks each cast the holder to GetSessionsAdapter.ViewHolder and pass its
 * viewForeground to the default UI util, so the callback works only with that adapter's holders.
 * onChildDraw keeps the drawn offset leftward and at most a third of the row width. onSwiped hands
 * the holder, the direction and the adapter position to the listener given at construction.
 */
package com.app.bopsee.ui.customViews;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.LinearLayout;

import com.app.bopsee.adapter.GetSessionsAdapter;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Accepts any move without changing adapter data; drags start only if non-zero dragDirs
        // were passed to the constructor.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null here when a gesture ends, so only a newly selected holder
        // gets the selected state.
        if (viewHolder != null) {
            final LinearLayout foregroundView = ((GetSessionsAdapter.ViewHolder) viewHolder).viewForeground;

            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final LinearLayout foregroundView = ((GetSessionsAdapter.ViewHolder) viewHolder).viewForeground;

        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final LinearLayout foregroundView = ((GetSessionsAdapter.ViewHolder) viewHolder).viewForeground;

        getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                  RecyclerView.ViewHolder viewHolder, float dX, float dY,
                  int actionState, boolean isCurrentlyActive) {
        final LinearLayout foregroundView = ((GetSessionsAdapter.ViewHolder) viewHolder).viewForeground;

        // Limit the swipe offset to a third of the item width, always towards the left
        float min = 0;
        // Leftward example: width 300, dX -150 gives max(-150, -100) = -100. A positive dX is
        // mirrored to the left, so 50 becomes -50 and 150 is capped at -100.
        if (dX > min) {
            // Integer division truncates toward zero: width 301 gives 301 * -1 / 3 = -100, so the
            // cap is a whole number of pixels.
            min = Math.max(-dX, viewHolder.itemView.getWidth() * -1 / 3);
        } else {
            min = Math.max(dX, viewHolder.itemView.getWidth() * -1 / 3);
        }
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, min, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition() can be RecyclerView.NO_POSITION if the adapter changed since the
        // last layout, so the listener may receive -1.
        listener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    /**
     * Receives each completed swipe with the ItemTouchHelper direction constant and the adapter
     * position read at that moment.
     */
    public interface RecyclerItemTouchHelperListener {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
