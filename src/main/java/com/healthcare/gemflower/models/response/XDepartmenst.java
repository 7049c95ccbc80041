/*
 * Holder for a department's id and name as strings; HomeStore publishes lists of them.
 */
package com.healthcare.gemflower.models.response;

public class XDepartmenst {
    public String mss_id;
    public String mss_name;
}
