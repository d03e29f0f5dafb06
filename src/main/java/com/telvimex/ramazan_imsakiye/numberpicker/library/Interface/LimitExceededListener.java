package com.telvimex.ramazan_imsakiye.numberpicker.library.Interface;

/**
 * Used to notify that the current set limit has been exceeded
 */

public interface LimitExceededListener {

    /**
     * Will be called, if limit was exceeded.
     * @param limit     The current limit.
     * @param exceeded  The limit, which exceeded the current limit.
     */
    public void limitExceeded(int limit, int exceeded);
}
