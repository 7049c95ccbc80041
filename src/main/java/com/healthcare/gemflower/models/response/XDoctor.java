/*
 * Flat public data holder for one doctor entry as it arrives in a doctor page: identity, hospital,
 * department, rank and name, avatar, rating, specialty and labels, prices, service count, quota
 * counts and links to the detail and ask pages. No method reads or checks these fields, so any
 * consistency between them, such as between the quota, used and remaining counts, is up to
 * whatever fills them.
 */
package com.healthcare.gemflower.models.response;

public class XDoctor {

    public int mss_id;
    public String ms_hospital;
    public String ms_department;
    public String ms_rank;
    public String ms_name;
    public String ms_avatar_name;
    public int ms_profile_picture;
    public int ms_sort;
    public float msext_avg_stars;
    public int ms_type;
    public String label;
    public int ms_id;
    public String ms_good_at_field;
    public int link_state;
    public String doctorDetailsUrl;
    public String avatar;
    public int inq_type;
    public int fcp_quota;
    public int fcp_used_count;
    public int fcp_remaining;
    public String askDoctorUrl;
    public float fcp_free_price;
    public String msext_img_text_price;
    public int msext_service_count;
    public String msext_img_text_original_price;
    public String[] labels;
}
