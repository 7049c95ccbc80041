package com.healthcare.gemflower.arch;

import java.util.HashMap;
import java.util.Map;

/**
 * One event dispatched by an ActionCreator to the stores: a type, a state and keyed values.
 */
public class Action {
    public static final String KEY_RESULT = "key_result";
    public static final String KEY_ERROR = "key_error";
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_ERROR = 2;

    public final int type;
    public int state;
    private final Map<String, Object> values = new HashMap<>();

    public Action(int type, int state) {
        this.type = type;
        this.state = state;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Action put(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
