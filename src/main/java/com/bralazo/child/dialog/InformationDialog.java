/*
 * Shows a dialog with a report count, a proportional progress bar and a numbered list of report
 * titles for the logged-in user's first school and first class. The constructor inflates the
 * layout, reads the user's token and ids from HappyChildApplication and starts reportload. When a
 * successful response arrives, onNext stores the list in the reportlist field, sizes the bar and
 * attaches an adapter that reads that field. The dialog calls show() on itself from onNext, so it
 * appears only after a response.
 */
package com.bralazo.child.dialog;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.activity.ReportListActivity;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.databinding.DialogInformationBinding;
import com.bralazo.child.domain.ReportList;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class InformationDialog extends Dialog{
    DialogInformationBinding dialogInformationBinding;
    private ReportListActivity act;

    public InformationDialog(@NonNull Context context) {
        super(context, R.style.DialogRepost);
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogInformationBinding = DataBindingUtil.inflate(inflater,
                R.layout.dialog_information, null, false);
        setContentView(dialogInformationBinding.getRoot());
        // 150 out of the 0–255 range leaves the panel background partly transparent.
        dialogInformationBinding.informationDialogLayout.getBackground().setAlpha(150);//0~255透明度值
        dialogInformationBinding.close.setOnClickListener(view -> dismiss());
        dialogInformationBinding.informationRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Any exception while reading the login data is printed and no request is sent, so the
        // dialog never shows itself. An empty school or class list, which makes get(0) throw, is
        // one such case.
        try {
            if (HappyChildApplication.getmUserLoginBean() != null) {
                UserLogin.UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();
                // 获取schoolid 和 classid
                UserLogin.UserLoginClassList classList = result.getSchoollist().get(0);
                UserLogin.UserLoginClassListItem classListItem = result.getSchoollist().get(
                        0).getClasslist().get(0);
                if (classList != null && classListItem != null) {
                    String token = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken();
                    // The constructor sends usertype as an empty string.
                    reportload(token,"",classList.getSchoolid(),classListItem.getClassid());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Field initializers run before the constructor body, so this list already exists when
     * reportload starts. onNext later replaces it, and the adapter reads whichever list the field
     * holds at bind time.
     */
    private List<ReportList.ReportListItem> reportlist = new ArrayList<>();
    private void reportload(String token,String usertype,String xiaoquid,String classid){
        Observable<ReportList> observable = RxNet
                .registerApiService(API.class)
                .reportload("Reportload", token, usertype, xiaoquid, classid, "android",
                        HappyChildApplication.getOSVersion(),
                        HappyChildApplication.getDeviceId(getContext()),
                        DensityUtils.getWidthRate(getContext(),1)+""
                        , DensityUtils.getHeightRate(getContext(),1)+"");
        // RxNet.request delivers the response to this subscriber. Both onError and onNext call
        // Utils.stopProgressDialog, but only onNext calls show().
        RxNet.request(getContext(), observable, new Subscriber<ReportList>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
            }

            @Override
            public void onNext(ReportList reportList) {
                Utils.stopProgressDialog();
                if (RxNet.processResult(reportList.getRet_code(), reportList.getErr_msg())) {
                    reportlist = reportList.getResult().getReportlist();
                    int num = reportlist.size();
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    // 设置精确到小数点后2位
                    numberFormat.setMaximumFractionDigits(2);
                    // num / 100 * 100 gives back num as a float, and the format drops trailing
                    // zeros. So 42 items give the string 42, which Integer.valueOf parses below.
                    String result = numberFormat.format((float) num / (float) 100 * (float) 100);
                    dialogInformationBinding.num1.setText(num + "d");
                    dialogInformationBinding.num2.setText("/" + 100 + "d");
                    // Integer division truncates the width of one unit. A 250px track gives 2px,
                    // so 42 items set the current bar to 84px.
                    int oneLength = dialogInformationBinding.cotalLength.getLayoutParams().width/100;
                    ViewGroup.LayoutParams layoutParams = dialogInformationBinding.currentLength.getLayoutParams();
                    layoutParams.width = oneLength * Integer.valueOf(result);
                    dialogInformationBinding.currentLength.setLayoutParams(layoutParams);

                    dialogInformationBinding.informationRecyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
                        @Override
                        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            View itemView = LayoutInflater.from(getContext())
                                    .inflate(R.layout.item_information, null, false);
                            ViewHolder viewHolder = new ViewHolder(itemView);
                            return viewHolder;
                        }

                        @Override
                        public void onBindViewHolder(ViewHolder holder, int position) {
                            holder.itemText.setText((position+1)+"、" + reportlist.get(position).getTitle());
                            // Visibility is set on both branches because holders are recycled.
                            // Without it, a holder last used for the final row would keep its
                            // divider hidden when rebound to a middle position.
                            if (position == getItemCount()-1){
                                holder.itemLine.setVisibility(View.GONE);
                            }else {
                                holder.itemLine.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public int getItemCount() {
                            return reportlist.size();
                        }
                    });
                }
                // show() runs after every response, including one that processResult rejected. In
                // that case the count, the bar and the list keep their layout defaults.
                show();

            }
        });
    }
    /**
     * Holds the item's text and divider views, looked up once when the holder is created, so
     * onBindViewHolder needs no findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView itemText;
        View itemLine;
        public ViewHolder(View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.itemText);
            itemLine = itemView.findViewById(R.id.itemLine);

        }
    }
}
