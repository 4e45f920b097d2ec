package com.telvarix.android.core.view.paper;

/**
 * A task kind identified by its index.
 */
enum Task {

    /** Draw task. */
    DRAW(0),
    /** Clear task. */
    CLEAR(1),
    /** Export task. */
    EXPORT(2);

    /**
     * Array order must match each constant's index. For example fromIndex(2) is EXPORT, and an
     * index outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    private static final Task[] VALUES = {DRAW, CLEAR, EXPORT};

    private final int mIndex;

    Task(int index) {
        mIndex = index;
    }

    static Task fromIndex(int i) {
        return VALUES[i];
    }

    int getIndex() {
        return mIndex;
    }

}
