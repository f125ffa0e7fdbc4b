package com.mivorio.dev337735.app761870;

/**
 * When InterstitialHelperBase runs its pending action.
 */
final class InterstitialState
{
    /**
     * Compared as plain ints, so each value must stay distinct.
     */
    static final int RUN_BEFORE_SHOW = 0;
    static final int RUN_AFTER_SHOW = 1;
    static final int RUN_ON_CLOSE = 2;
    static final int RUN_ON_CLOSE_OR_FAIL = 3;
}
