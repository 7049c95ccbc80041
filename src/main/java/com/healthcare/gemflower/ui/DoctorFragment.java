/*
 * Shows the doctors for one department id, taken from the fragment arguments, in a RecyclerView,
 * and runs the consult steps started from that list. initParams subscribes to the store's
 * doctor-list results and to the consult streams, then sends the list request. Each matching list
 * result rebuilds doctorDelegate and the adapter over the shared doctors list. The consult flow is
 * a chain: a bus event with action 1 asks the delegate for an ongoing inquiry. That answer either
 * offers the ongoing inquiry or calls canFreeAsk, and the free-ask answer opens a free or a paid
 * consult. doctorDelegate is null until the first list result arrives.
 */
package com.healthcare.gemflower.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.application.RxFlowableBus;
import com.healthcare.gemflower.arch.adapter.ObservableAdapter;
import com.healthcare.gemflower.arch.data.ObservableArrayList;
import com.healthcare.gemflower.general.BaseFragment;
import com.healthcare.gemflower.models.adapter.DoctorDelegate;
import com.healthcare.gemflower.models.data.RxEvent;
import com.healthcare.gemflower.models.executors.HomeActionExecutor;
import com.healthcare.gemflower.models.response.BaseResponse;
import com.healthcare.gemflower.models.response.XDoctor;
import com.healthcare.gemflower.models.response.XDoctorBase;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.models.store.HomeStore;
import com.healthcare.gemflower.utils.ObserveDialog;
import com.healthcare.gemflower.utils.RXUtils;
import com.healthcare.gemflower.utils.TrackEvent;
import com.healthcare.gemflower.view.dialog.OngoingDiagnosisDialog;
import com.healthcare.gemflower.view.dialog.PayDiagnosisDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.emptyLoadingView)
    RelativeLayout emptyLoadingView;

    /**
     * Both come from the App instance when the fragment is constructed. initParams sends requests
     * through the executor and reads the answers from the store's streams.
     */
    protected HomeStore mStore = App.inst().getStore(HomeStore.class);
    protected HomeActionExecutor mActionExecutor = App.inst().getActionCreator(HomeActionExecutor.class);

    DoctorDelegate doctorDelegate;

    /**
     * This backing list is shared with every DoctorDelegate built here. clickItem reads from it by
     * adapter position, so the delegate and clickItem must index the same list.
     */
    ObservableArrayList<XDoctor> doctors = new ObservableArrayList<>();

    public DoctorFragment() {
    }

    @Override
    public void initParams() {
        // Arguments are set only in newInstance. A fragment created any other way has none, and
        // getArguments() returns null here.
        String id = getArguments().getString("id");
        // Every department page registers the consult subscriptions; only the visible page acts
        // on them.
        observeConsultFlow();
        mStore.observeDoctorListLoading()
                .as(RXUtils.autoDispose(this))
                .subscribe(ld -> {
                            // 医生列表
                            if (ld.requestId.equals(id)) {
                                XDoctorBase base = (XDoctorBase) ld.ext;
                                if (base != null && base.doctorlist != null) {
                                    doctors.reset(base.doctorlist);
                                    // An empty answer still fills the list with five blank XDoctor
                                    // entries and shows emptyLoadingView; a non-empty answer hides
                                    // that view. Example: a doctorlist of size 0 leaves
                                    // doctors.size() at 5.
                                    if (doctors.size() == 0) {
                                        for (int i = 0; i < 5; i++) {
                                            doctors.add(new XDoctor());
                                        }
                                        emptyLoadingView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyLoadingView.setVisibility(View.GONE);
                                    }

                                    // A new delegate and adapter are built for every matching
                                    // result, so the consult handlers below always use the latest
                                    // delegate.
                                    doctorDelegate = new DoctorDelegate(mContext, doctors);

                                    ObservableAdapter mAdapter = new ObservableAdapter(doctorDelegate, DoctorFragment.this);
                                    mAdapter.setOnItemClickListener(new ObservableAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                                            super.onItemClick(view, viewHolder, pos);
                                            // pos is the adapter position and indexes doctors
                                            // directly; clickItem opens that doctor's detail page.
                                            clickItem(pos);
                                        }

                                    });
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                                    recyclerView.setAdapter(mAdapter);
                                }
                            }
                        }
                );

        // The request asks for the first page of five doctors for this page's id. The same id is
        // also passed to getDoctorList as its second argument.
        JSONObject object = new JSONObject();
        try {
            object.put("mss_id", id);
            object.put("pg_index", "1");
            object.put("pg_count", "5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        mActionExecutor.getDoctorList(body, id);
    }


    final void clickItem(int pos) {
        XDoctor doctor = doctors.get(pos);
        // TrackEvent gets a 1-based position, so the first row (pos 0) is reported as 1.
        TrackEvent.doctorItem(pos + 1, doctor.ms_name);
        XWebParams webParams = new XWebParams("医生详情", doctor.doctorDetailsUrl,"");
        WebActivity.go(mContext, webParams);
    }

    /**
     * Registers the listeners for the consult flow; the store answers reach the page only while it
     * is visible. Each subscription is auto-disposed with the fragment.
     */
    public void observeConsultFlow() {
        RxFlowableBus.inst()
                .toFlowable(RxEvent.class)
                .as(RXUtils.autoDispose(this))
                .subscribe(this::handleRxEvent);

        // 是否有正在问诊
        mStore.observeProcessingInqIdLoading()
                .filter(ld -> getUserVisibleHint())
                .as(RXUtils.autoDispose(this))
                .subscribe(ld -> {
                    BaseResponse base = (BaseResponse) ld.ext;
                    // Assumes ld.ext is a BaseResponse. When mcode is "9999" and data is present,
                    // a positive inquiry id opens OngoingDiagnosisDialog, whose confirm resumes
                    // that inquiry. An id of zero or less calls canFreeAsk, whose answer reaches
                    // the next observer. An mcode of "0006" opens LoginActivity with event type 1,
                    // and any other mcode is ignored.
                    if (base.mcode.equals("9999") && base.data != null) {
                        Integer inqId = (Integer) base.data;
                        if (inqId != null && inqId > 0) {
                            // 有正在问诊
                            ObserveDialog.safeShow(new OngoingDiagnosisDialog(mContext, doctorDelegate.mDoctorName, () -> {
                                doctorDelegate.clickConsulting(inqId.intValue());
                            }));
                        } else {
                            mActionExecutor.canFreeAsk();
                        }
                    } else if (base.mcode.equals("0006")) {
                        LoginActivity.go(mContext, 1);
                    }
                });

        // 是否有免费问诊机会
        mStore.observeCanFreeAskLoading()
                .filter(ld -> getUserVisibleHint())
                .as(RXUtils.autoDispose(this))
                .subscribe(ld -> {
                    BaseResponse base = (BaseResponse) ld.ext;
                    // Only Boolean data is acted on. True starts a "3" consult at once; false
                    // shows PayDiagnosisDialog with the server message and starts a "1" consult on
                    // confirm.
                    if (base.data!= null && base.data instanceof Boolean ) {
                        boolean canFree = (Boolean) base.data;
                        if (canFree) {
                            doctorDelegate.clickConsulting("3");
                        } else {
                            // 弹出付费问诊
                            ObserveDialog.safeShow(new PayDiagnosisDialog(mContext, base.msg, () -> {
                                doctorDelegate.clickConsulting("1");
                            }));
                        }
                    }
                });
    }

    private void handleRxEvent(RxEvent event) {
        // Action 1 is the event LoginActivity posts after a successful login. This restarts the
        // consult check on the visible page once a delegate exists.
        if (getUserVisibleHint() && doctorDelegate!=null && event.action == 1) {
            doctorDelegate.getProcessingInqId();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doctor;
    }

    /**
     * Stores the id under the "id" key that initParams reads. Create the fragment through here so
     * the arguments exist.
     */
    public static DoctorFragment newInstance(String id) {
        DoctorFragment fragment = new DoctorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);

        return fragment;
    }
}
