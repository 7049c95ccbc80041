/*
 * One page of doctor results, holding a more-pages flag, a count and an observable list of
 * doctors.
 */
package com.healthcare.gemflower.models.response;

import com.healthcare.gemflower.arch.data.ObservableArrayList;

public class XDoctorBase {
    public boolean next;
    public int count;
    public ObservableArrayList<XDoctor> doctorlist;
}
