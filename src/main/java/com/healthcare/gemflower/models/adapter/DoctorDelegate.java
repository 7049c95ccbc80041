/*
 * List delegate that renders doctor rows from a shared ObservableList and turns button taps into
 * web pages or a request for an inquiry. ItemVH.onBind fills a row from an XDoctor and stores the
 * row position and the doctor's askDoctorUrl as view tags, which click later reads back. A
 * consulting tap copies the doctor's ids and name into the delegate's fields, then
 * getProcessingInqId posts ms_id as JSON through HomeActionExecutor. The clickConsulting overloads
 * open WebActivity with a URL built from msId or from an inquiry id. msId, mssId, mDoctorName and
 * mViewClick are shared by every row and hold only the values from the last tap.
 */
package com.healthcare.gemflower.models.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.arch.adapter.ListDelegate;
import com.healthcare.gemflower.arch.adapter.UnbindableVH;
import com.healthcare.gemflower.arch.data.ObservableList;
import com.healthcare.gemflower.common.collection.Check;
import com.healthcare.gemflower.models.executors.HomeActionExecutor;
import com.healthcare.gemflower.models.response.XDoctor;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.ui.WebActivity;
import com.healthcare.gemflower.utils.Constants;
import com.healthcare.gemflower.utils.FrescoLoader;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDelegate extends ListDelegate<XDoctor> {

    /**
     * Fetched from the App singleton when the delegate is created; getProcessingInqId sends its
     * request through it.
     */
    protected HomeActionExecutor mActionExecutor = App.inst().getActionCreator((HomeActionExecutor.class));

    ObservableList<XDoctor> mDataList = null;
    Activity context = null;
    View mViewClick;
    /**
     * Filled by the last consulting tap and read by getProcessingInqId and
     * clickConsulting(String); null until such a tap.
     */
    String msId;
    String mssId;
    public String mDoctorName="";

    public DoctorDelegate(Activity context, ObservableList<XDoctor> dataList) {
        super(dataList);
        this.context = context;
        mDataList = dataList;

    }

    @Override
    public UnbindableVH<XDoctor> onCreateVH(ViewGroup parent, int viewType) {
        return new ItemVH(parent, viewType);
    }

    /**
     * Returns without a request while msId is null or empty, that is, before any consulting tap
     * has set it.
     */
    public void getProcessingInqId() {
        if (Check.isEmpty(msId))
            return;
        JSONObject msIdJson = new JSONObject();
        try {
            msIdJson.put("ms_id", msId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For msId "12" the body is {"ms_id":"12"}, sent with the application/json media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), msIdJson.toString());
        mActionExecutor.getProcessingInqId(body);
    }

    /**
     * Reads msId from the last consulting tap; before any tap it is null and String.format writes
     * "null" into the path.
     */
    public void clickConsulting(String inqType) {
        // The ids become path segments: msId "12" and inqType "3" give DOCTOR_ASK + "12/3".
        String realUrl = String.format(Constants.WEB_HOST.DOCTOR_ASK + "%s/%s", msId, inqType);
        XWebParams params = new XWebParams("咨询",realUrl, "");
        WebActivity.go(context, params);
    }

    public void clickConsulting(int inquiryId) {
        // The inquiry id is appended as is, so 345 gives QUESTION_DETAIL_NEW + "345".
        String realUrl = String.format(Constants.WEB_HOST.QUESTION_DETAIL_NEW + "%s", inquiryId);
        XWebParams params = new XWebParams("咨询",realUrl, "");
        WebActivity.go(context, params);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_rv_doctor;
    }


    /**
     * Holder for one item_rv_doctor row; its fields are filled by
     * DoctorDelegate$ItemVH_ViewBinding when ButterKnife.bind runs in the constructor.
     */
    public class ItemVH extends UnbindableVH<XDoctor> {

        @BindView(R.id.head_photo)
        SimpleDraweeView headPhoto;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.v_user_info)
        LinearLayout vUserInfo;
        @BindView(R.id.tv_dep_Hospital)
        TextView tvDepHospital;
        @BindView(R.id.tv_label1)
        TextView tvLabel1;
        @BindView(R.id.tv_label2)
        TextView tvLabel2;
        @BindView(R.id.tv_free_clinic)
        TextView tvFreeClinic;
        @BindView(R.id.tv_consulting)
        TextView tvConsulting;
        @BindView(R.id.tv_good_at_field)
        TextView tvGoodAtField;
        @BindView(R.id.tv_line)
        TextView tvLine;
        @BindView(R.id.iv_doctor_badge)
        ImageView ivDoctorBadge;
        @BindView(R.id.v_btn_list)
        LinearLayout vBtnList;

        protected ItemVH(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onBind(XDoctor doctor, int position, int viewType) {
            // A row without a name is INVISIBLE rather than GONE, so it still takes up its space
            // in the list.
            itemView.setVisibility(Check.isEmpty(doctor.ms_name) ? View.INVISIBLE : View.VISIBLE);
            // The position is stored as a string so click can parse it back; row 4 gets the tag
            // "4".
            itemView.setTag(position + "");
            tvName.setText(doctor.ms_name);
            // The score shows only for averages above 0, though the text is set even when hidden.
            tvScore.setVisibility((doctor.msext_avg_stars > 0) ? View.VISIBLE : View.GONE);
            tvScore.setText(doctor.msext_avg_stars + "");
            tvPosition.setText(doctor.ms_rank);
            tvDepHospital.setText(doctor.ms_department + " " + doctor.ms_hospital);
            tvGoodAtField.setText("擅长：" + doctor.ms_good_at_field);
            ivDoctorBadge.setVisibility(doctor.ms_type==1?View.VISIBLE:View.GONE);
            // ms_type 1 shows the badge and picks the selected border colour; any other value
            // hides the badge and uses the unselected colour.
            int resBorderColor = doctor.ms_type==1? R.color.sdv_doctor_border_color_select:R.color.sdv_doctor_border_color_unselect;
            // The rounding params are read, changed and set back so the new border colour takes
            // effect; the hierarchy must already have rounding params.
            RoundingParams roundingParams = headPhoto.getHierarchy().getRoundingParams();
            roundingParams.setBorderColor(context.getResources().getColor(resBorderColor));
            headPhoto.getHierarchy().setRoundingParams(roundingParams);
            // Both labels are hidden first so a recycled row keeps no labels from an earlier
            // doctor; only the first two are shown, so three labels show labels[0] and labels[1].
            tvLabel1.setVisibility(View.GONE);
            tvLabel2.setVisibility(View.GONE);
            String[] labels = doctor.labels;
            if (labels != null) {
                for (int i = 0; i < labels.length; i++) {
                    if (i == 0) {
                        tvLabel1.setVisibility(View.VISIBLE);
                        tvLabel1.setText(labels[0]);
                    }
                    if (i == 1) {
                        tvLabel2.setVisibility(View.VISIBLE);
                        tvLabel2.setText(labels[1]);
                    }
                }

            }
            // Both buttons appear only for inq_type 3 and carry askDoctorUrl as their tag; click
            // ignores a button whose tag is null.
            tvConsulting.setVisibility(doctor.inq_type == 3 ? View.VISIBLE : View.GONE);
            tvConsulting.setTag(doctor.askDoctorUrl);
            tvFreeClinic.setVisibility(doctor.inq_type == 3 ? View.VISIBLE : View.GONE);
            tvFreeClinic.setTag(doctor.askDoctorUrl);

            FrescoLoader.newLoader().setTarget(headPhoto).setUrl(doctor.avatar).load();


            // && binds tighter than ||, so the button bar shows when there is at least one label
            // or when inq_type is 3.
            if (labels != null && labels.length != 0 || doctor.inq_type == 3) {
                vBtnList.setVisibility(View.VISIBLE);
            } else {
                vBtnList.setVisibility(View.GONE);
            }
            // The divider is hidden only on the last row; with 5 doctors, position 4 hides it.
            if (position == mDataList.size() - 1) {
                tvLine.setVisibility(View.GONE);
            } else {
                tvLine.setVisibility(View.VISIBLE);
            }
        }

        @OnClick({R.id.tv_consulting, R.id.tv_free_clinic})
        public void click(View v) {
            if (v.getTag() == null) {
                return;
            }
            // Remembers which button was tapped in a field shared by all rows.
            mViewClick = v;
            switch (v.getId()) {
                case R.id.tv_consulting:
                    // the item view's tag holds the adapter position set in onBind
                    Object tag = itemView.getTag();
                    Integer index = -1;
                    if (tag != null) {
                        index = Integer.parseInt(tag.toString());
                    }
                    XDoctor doctor = mDataList.get(index);
                    if (doctor != null) {
                        // Each value is joined with "" so it is stored as a string, and a null
                        // name becomes "null".
                        msId = doctor.ms_id + "";
                        mssId = doctor.mss_id + "";
                        mDoctorName = doctor.ms_name + "";

                    }
                    // Called only after msId is set, because getProcessingInqId reads it and
                    // returns early when it is empty.
                    getProcessingInqId();

                    break;
                case R.id.tv_free_clinic:
                    // The free-clinic button opens the askDoctorUrl stored as its tag in onBind.
                    String realUrl = v.getTag().toString();
                    XWebParams params = new XWebParams("详情",realUrl, "");
                    WebActivity.go(context, params);
                    break;
            }
        }
    }

    public interface OnClickListener {
        void onClick(int position);
    }
}
