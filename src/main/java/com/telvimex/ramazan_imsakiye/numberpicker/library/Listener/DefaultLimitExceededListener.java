package com.telvimex.ramazan_imsakiye.numberpicker.library.Listener;

import android.util.Log;

import com.telvimex.ramazan_imsakiye.numberpicker.library.Interface.LimitExceededListener;

/**
 * The default listener which does nothing except logging the exceeded limit
 */

public class DefaultLimitExceededListener implements LimitExceededListener {

    @Override
    public void limitExceeded(int limit, int exceeded) {
        // The rejected value fills the first %d and the limit fills the second.
        String logMessage = String.format("NumberPicker cannot set to %d because the limit is %d.", exceeded, limit);
        Log.v(this.getClass().getSimpleName(), logMessage);
    }
}
