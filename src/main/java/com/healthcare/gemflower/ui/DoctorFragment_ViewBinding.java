/*
 * Looks up recycler_view and emptyLoadingView in the given root view and assigns them to the
 * fragment's fields. unbind clears both fields and the target; a second unbind throws
 * IllegalStateException.
 */
package com.healthcare.gemflower.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.healthcare.gemflower.R;

public class DoctorFragment_ViewBinding implements Unbinder {

    private DoctorFragment target;

    public DoctorFragment_ViewBinding(DoctorFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the id is absent or the
        // view is of another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyLoadingView = Utils.findRequiredViewAsType(source, R.id.emptyLoadingView, "field 'emptyLoadingView'", RelativeLayout.class);

    }

    @Override
    public void unbind() {
        DoctorFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.emptyLoadingView = null;
    }
}
