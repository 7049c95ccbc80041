/*
 * Serializable pair of a user id string and a refresh token.
 */
package com.healthcare.gemflower.models.response;

import java.io.Serializable;

public class XLoginParams implements Serializable {
    public String djk_uid;
    public String refresh_token;
}
