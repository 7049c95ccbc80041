/*
 * One content item in a topic page: resource name and type, categories, pen name, visit count,
 * title, cover and brief.
 */
package com.healthcare.gemflower.models.response;

public class XSpecialTopicPageData {
    public String ResourceName;
    public String PName;
    public String SubCategory;
    public String Category;
    public String PenName;
    public int NumberOfVisit;
    public String Title;
    public int ResourceType;
    public String Cover;
    public String Brief;
}
