/*
 * Generic serializable response envelope: a numeric status, a message, two code strings and a
 * typed data payload.
 */
package com.healthcare.gemflower.models.response;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    public int status;

    public String msg;

    public String mcode;

    public String scode;

    public T data;

    private static final long serialVersionUID = 5213230387175987834L;
}
