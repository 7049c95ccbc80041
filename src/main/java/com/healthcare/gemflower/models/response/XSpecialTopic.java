/*
 * Holder for a topic's numeric id and its name.
 */
package com.healthcare.gemflower.models.response;

public class XSpecialTopic {
    public int special_topic_id;
    public String special_topic_name;
}
