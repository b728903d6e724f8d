package com.lansavio.databinding.expandablerecycleradapter;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int layoutManager = 2130969318;
        public static final int reverseLayout = 2130969673;
        public static final int spanCount = 2130969774;
        public static final int stackFromEnd = 2130969845;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165456;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165457;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165458;
    }

    public static final class id {
        private id() {
        }

        public static final int dataBinding = 2131362767;
        public static final int item_touch_helper_previous_elevation = 2131363194;
        public static final int onAttachStateChangeListener = 2131363787;
        public static final int onDateChanged = 2131363788;
        public static final int textWatcher = 2131364656;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886130;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969318, 2130969673, 2130969774, 2130969845};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
    }
}
