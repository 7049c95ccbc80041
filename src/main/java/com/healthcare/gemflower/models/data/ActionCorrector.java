package com.healthcare.gemflower.models.data;

import com.healthcare.gemflower.arch.Action;

/**
 * Makes an action's state agree with its content before a store reads it.
 */
public class ActionCorrector {

    /**
     * A success that carries no KEY_RESULT becomes a failure with an error under KEY_ERROR.
     */
    public static void correct(Action action) {
        if (action.state == Action.STATE_SUCCESS && action.get(Action.KEY_RESULT) == null) {
            action.state = Action.STATE_ERROR;
            if (action.get(Action.KEY_ERROR) == null) {
                action.put(Action.KEY_ERROR, new IllegalStateException("no result in action " + action.type));
            }
        }
    }
}
