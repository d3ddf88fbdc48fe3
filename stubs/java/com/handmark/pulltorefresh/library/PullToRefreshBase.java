// Stand-in for PullToRefresh's PullToRefreshBase: a view that calls its refresh listener when pulled down at its start or up at its end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** Pulled at least this far (after friction), the release starts a refresh. */
    private final int refreshDistance;
    private final int touchSlop;
    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private Mode mode;
    private Mode currentMode;
    private State state = State.RESET;
    private boolean footerHidden;
    private boolean pulling;
    private float downY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /** The layout may set the mode with a plain ptrMode="both|pullFromStart|pullFromEnd|disabled". */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // The release threshold is a fixed 60dp here, while the library uses the size of the
        // loading row itself.
        refreshDistance = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The library reads ptrMode as a styleable attribute in the app's namespace and also has a
        // MANUAL_REFRESH_ONLY mode. This stub reads only an attribute with no namespace.
        // Mode.valueOf throws IllegalArgumentException for any name outside its four modes.
        String modeName = attrs == null ? null : attrs.getAttributeValue(null, "ptrMode");
        setMode(modeName == null ? Mode.PULL_FROM_START
                : Mode.valueOf(modeName.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase()));
        headerLayout = new LoadingLayout(context, "下拉刷新…", "放开以刷新…");
        footerLayout = new LoadingLayout(context, "上拉加载更多…", "放开以加载…");
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    /** The direction of the running (or last) refresh. */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        // The library's setter also clears any OnRefreshListener2. This stub keeps both listeners,
        // and this one wins in callRefreshListener when both are set.
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        // The library's setter also clears any OnRefreshListener. This stub keeps it, so a plain
        // OnRefreshListener set earlier still takes every refresh.
        onRefreshListener2 = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /** The texts of both the header and the footer. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                headerLayout.setLastUpdatedLabel(label);
                footerLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                headerLayout.setPullLabel(label);
                footerLayout.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                headerLayout.setRefreshingLabel(label);
                footerLayout.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                headerLayout.setReleaseLabel(label);
                footerLayout.setReleaseLabel(label);
            }
        };
    }

    /** With the footer hidden (no more to load) pulling up at the end does nothing. */
    public void setHideFooterView(boolean hide) {
        footerHidden = hide;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** Refreshes from the start (from the end in PULL_FROM_END mode): shows the loading row and calls the listener. */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING, refreshDistance);
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !pulling) {
            pulling = startPull(event.getY() - downY);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return mode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = startPull(dy);
                } else {
                    int distance = (int) (Math.abs(dy) / 2);
                    setState(distance >= refreshDistance ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH, distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (state == State.RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP) {
                        setState(State.REFRESHING, refreshDistance);
                    } else {
                        setState(State.RESET, 0);
                    }
                    return true;
                }
                return false;
            default:
                return pulling;
        }
    }

    /** Decides whether a move of dy pixels from the touch down starts a pull, and which way. */
    private boolean startPull(float dy) {
        if (isRefreshing() || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            currentMode = Mode.PULL_FROM_START;
        } else if (dy < 0 && mode.permitsPullFromEnd() && !footerHidden && isReadyForPullEnd()) {
            currentMode = Mode.PULL_FROM_END;
        } else {
            return false;
        }
        downY += dy > 0 ? touchSlop : -touchSlop;
        return true;
    }

    private void setState(State newState, int height) {
        boolean changed = state != newState;
        state = newState;
        LoadingLayout shown = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        LoadingLayout other = shown == headerLayout ? footerLayout : headerLayout;
        shown.show(newState);
        // The library reveals the loading row by scrolling the whole view and animates back on
        // reset. Here the row's height is set at once, with no animation.
        shown.getLayoutParams().height = height;
        other.getLayoutParams().height = 0;
        requestLayout();
        if (!changed) {
            return;
        }
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, newState, currentMode);
        }
        if (isRefreshing()) {
            // Like the library, the listener runs once the loading row has come into view.
            post(this::callRefreshListener);
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
