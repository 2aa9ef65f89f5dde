/*
 * Wraps each adapter row in a MenuRow that holds the row content and a strip of buttons built from
 * the SwipeMenuCreator, and slides the two sideways by one shared offset. setAdapter installs a
 * forwarding adapter whose getView reuses or builds MenuRows. onTouchEvent picks the touched row
 * on down, turns a mainly horizontal drag past the touch slop into an offset, and on release snaps
 * the row open or closed. mOpenRow tracks at most one open row, which is closed when another row
 * is touched and forgotten when its view is rebound or a button closes it. The creator and the
 * strip's gravity are read only when a MenuRow is built, so rows made before setMenuCreator or
 * setSwipeDirection keep what was set then.
 */
package com.bellaro.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows can be swiped sideways to uncover a menu of buttons made by the
 * SwipeMenuCreator. With direction 1 a row swiped left shows its menu on the right; with -1 a row
 * swiped right shows it on the left. Tapping a button calls the OnMenuItemClickListener with the
 * row position and the button index; the row closes unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mSwipeDirection = 1;
    /**
     * Distance in pixels, scaled for the screen, that a drag must exceed before it counts as a
     * swipe.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    /**
     * Row under the last ACTION_DOWN, or null when the touch began outside any MenuRow; every
     * later MOVE and UP acts on it.
     */
    private MenuRow mTouchedRow;
    /**
     * The one row left slid open, or null, so at most one row is open at a time.
     */
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setSwipeDirection(int direction) {
        mSwipeDirection = direction;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * Each row of the given adapter is shown inside a MenuRow. The wrapper passes observers on to
     * the given adapter, so its notifyDataSetChanged still refreshes the list.
     */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled MenuRow keeps its buttons and hands its old content to the wrapped
                // adapter as convertView, so views are reused at both levels.
                MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
                row.bind(position, adapter.getView(position, row.mContent, parent));
                // bind has just closed the row, and the view may now show another position, so it
                // must no longer count as the open row.
                if (row == mOpenRow) mOpenRow = null;
                return row;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // Subtracting the first visible position turns the list position into a child
                // index; off any item pointToPosition gives INVALID_POSITION (-1), the index is
                // negative, getChildAt returns null and mTouchedRow becomes null.
                View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mTouchedRow = child instanceof MenuRow ? (MenuRow) child : null;
                // Touching any other row closes the one that is open.
                if (mOpenRow != null && mOpenRow != mTouchedRow) {
                    mOpenRow.setOffset(0);
                    mOpenRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A swipe starts at most once per touch, only over a row, when horizontal travel
                // passes the slop and exceeds vertical travel; otherwise the ListView scrolls as
                // usual.
                if (!mSwiping && mTouchedRow != null && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                }
                if (mSwiping) {
                    // An open row starts from full width, so the drag is measured from where it
                    // rests. With direction 1 and a 200 px menu, a closed row dragged 80 px left
                    // has dx -80 and offset 80; an open row dragged 50 px right gets 150.
                    int start = mTouchedRow == mOpenRow ? mTouchedRow.mMenuWidth : 0;
                    mTouchedRow.setOffset(start - (int) dx * mSwipeDirection);
                    // Consuming the move keeps the ListView from scrolling during the swipe.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Past half the menu width the row stays open, else it closes.
                    boolean open = mTouchedRow.mOffset * 2 > mTouchedRow.mMenuWidth;
                    // With a 200 px menu an offset of 101 snaps open and 100 snaps closed.
                    mTouchedRow.setOffset(open ? mTouchedRow.mMenuWidth : 0);
                    mOpenRow = open ? mTouchedRow : null;
                    // The ListView gets a CANCEL copy instead of the UP so it drops its pressed
                    // state and fires no item click for the swiped row; the copy is recycled after
                    // use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A row: the adapter's view with the menu buttons behind its trailing edge. The offset is how
     * far the row is slid open, 0 (closed) to the menu width (open).
     */
    private class MenuRow extends FrameLayout {
        private View mContent;
        private final LinearLayout mMenuView;
        private final SwipeMenu mMenu = new SwipeMenu();
        private int mMenuWidth;
        private int mOffset;
        private int mPosition;

        MenuRow(Context context) {
            super(context);
            // Each new row gets its own SwipeMenu filled by the creator; with no creator the menu
            // is empty, its width stays 0 and the row cannot slide open.
            if (mMenuCreator != null) mMenuCreator.create(mMenu);
            mMenuView = new LinearLayout(context);
            for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = mMenu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(item.getBackground());
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null listener or a false result closes the row, true leaves it open;
                        // mPosition is the position last bound, so it follows recycling.
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
                            setOffset(0);
                            if (mOpenRow == MenuRow.this) mOpenRow = null;
                        }
                    }
                });
                // Each button gets the item width in pixels, and the sum becomes mMenuWidth, the
                // largest offset.
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            // With direction 1 the strip sits at the end edge, otherwise at the start edge.
            addView(mMenuView, new LayoutParams(mMenuWidth, LayoutParams.MATCH_PARENT,
                    mSwipeDirection == 1 ? Gravity.END : Gravity.START));
        }

        void bind(int position, View content) {
            mPosition = position;
            // Content is swapped only when the adapter returned a different view; index 0 places
            // it under the menu strip in drawing order.
            if (content != mContent) {
                if (mContent != null) removeView(mContent);
                mContent = content;
                addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Every bind starts closed, so a recycled open row never shows its menu at another
            // position.
            setOffset(0);
        }

        void setOffset(int offset) {
            // Clamped to 0..mMenuWidth. With direction 1 and width 200, offset 50 moves the
            // content 50 px left and puts the strip 150 px past its end edge, so 50 px of it show;
            // 0 hides it wholly and 200 shows it all.
            mOffset = Math.max(0, Math.min(mMenuWidth, offset));
            if (mContent != null) mContent.setTranslationX(-mSwipeDirection * mOffset);
            mMenuView.setTranslationX(mSwipeDirection * (mMenuWidth - mOffset));
        }
    }
}
