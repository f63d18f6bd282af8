/*
 * Renders the home-screen theme menu in a RecyclerView and routes taps to feature screens. Menu
 * ids "1" to "6" each get a bundled icon and open a fixed activity. Any other id loads its icon
 * from the item's icon URL and opens a generic detail screen with the logged-in user's name, the
 * menu title and a user-tagged URL. The list is given once in the constructor and has no setter,
 * so changes to it need the caller to notify the adapter.
 */
package com.bralazo.child.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralazo.child.R;
import com.bralazo.child.activity.ActionVideoActivity;
import com.bralazo.child.activity.CampaignActivity;
import com.bralazo.child.activity.ElectronicBookActivity;
import com.bralazo.child.activity.GoodHabitsActivity;
import com.bralazo.child.activity.GoodSituationActivity;
import com.bralazo.child.activity.GoodSituationDetailActivity;
import com.bralazo.child.activity.ProlongedActionActivity;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.HomeThemeList;
import com.bralazo.child.utils.MD5Utils;

import java.util.List;

public class HomeThemeAdapter extends RecyclerView.Adapter<HomeThemeAdapter.ViewHolder> {
    Activity activity;
    List<HomeThemeList.MenuBean> menuBean;

    public HomeThemeAdapter(Activity activity, List<HomeThemeList.MenuBean> menuBean) {
        this.activity = activity;
        this.menuBean = menuBean;
    }

    @Override
    public int getItemCount() {
        if(menuBean==null){
            return 0;
        }
        return menuBean.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout width and height attributes are dropped, and
        // RecyclerView applies its default layout params.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_theme, null, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.themeText.setText(menuBean.get(position).getName());
        // Ids are matched as exact strings, so for example "01" does not match "1" and takes the
        // fallback branch.
        String id = menuBean.get(position).getId();
        if(id.equals("1")){
            holder.icon.setImageResource(R.drawable.home_sp);
            // Each bind sets a new listener, replacing the one left by the item previously shown
            // in this recycled holder.
            holder.layout.setOnClickListener(v -> {
                activity.startActivity(new Intent(activity, ActionVideoActivity.class));
            });
        }else if(id.equals("2")){
            holder.icon.setImageResource(R.drawable.dzhb);
            holder.layout.setOnClickListener(v -> {
                activity.startActivity(new Intent(activity, ElectronicBookActivity.class));
            });
        }else if(id.equals("3")){
            holder.icon.setImageResource(R.drawable.dzyc);
            holder.layout.setOnClickListener(v -> {
                activity.startActivity(new Intent(activity, ProlongedActionActivity.class));
            });
        }else if(id.equals("4")){
            holder.icon.setImageResource(R.drawable.hxgsm);
            holder.layout.setOnClickListener(v -> {
                activity.startActivity(new Intent(activity, GoodHabitsActivity.class));
            });
        }else if(id.equals("5")){
            holder.icon.setImageResource(R.drawable.hxxgqk);
            holder.layout.setOnClickListener(v -> {
                activity.startActivity(new Intent(activity, GoodSituationActivity.class));
            });
        }else if(id.equals("6")){
            holder.icon.setImageResource(R.drawable.hd);
            holder.layout.setOnClickListener(v -> {
                activity.startActivity(new Intent(activity, CampaignActivity.class));
            });
        }else{
            Glide.with(activity).load(menuBean.get(position).getIcon()).placeholder(R.drawable.ic_loading).crossFade().into(holder.icon);
            // The user name is read at tap time from the first userinfo entry of the application's
            // login bean, so a user must be logged in by then.
            holder.layout.setOnClickListener(v -> {
                // The url extra is the item's URL with ?uid= and MD5Utils.makeMD5 of the user name
                // appended: base U becomes U?uid= followed by that hash.
                activity.startActivity(new Intent(activity, GoodSituationDetailActivity.class)
                    .putExtra("userId", HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername())
                    .putExtra("title", menuBean.get(position).getName())
                    .putExtra("url", menuBean.get(position).getUrl()+"?uid="+ MD5Utils.makeMD5(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername())));
            });
        }
    }

    /**
     * Holds the three views, which are looked up once per inflated row, so binding does no
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView themeText;
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            themeText = (TextView) itemView.findViewById(R.id.themeText);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }
}
