/*
 * Maps the app's data-binding layouts to their generated binding classes. getDataBinder turns a
 * layout resource id plus its inflated root view into the matching binding. getLayoutId turns a
 * root view's tag string back into that layout id, and convertBrIdToString turns a binding
 * property id into its name. The first two methods list the same seventeen layouts, so a layout
 * added to one switch also needs a case in the other. Unknown input yields null or 0 rather than
 * an exception.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 19;

    public DataBinderMapper() {
    }

    /**
     * Switches on the layout resource id and delegates to that layout's binding class, passing the
     * already inflated view and the component along. An id not listed here falls through to null,
     * so callers must check the result before using it.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case com.bralazo.child.R.layout.activity_action_video_detail:
                    return com.bralazo.child.databinding.ActivityActionVideoDetailBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.activity_campaign_detail:
                    return com.bralazo.child.databinding.ActivityCampaignDetailBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.activity_campaign_perfect_info:
                    return com.bralazo.child.databinding.ActivityCampaignPerfectInfoBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.activity_campaign_perfect_info_submit:
                    return com.bralazo.child.databinding.ActivityCampaignPerfectInfoSubmitBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.activity_electronic_book_detail:
                    return com.bralazo.child.databinding.ActivityElectronicBookDetailBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.activity_pull_to_refresh_gridview:
                    return com.bralazo.child.databinding.ActivityPullToRefreshGridviewBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.activity_pull_to_refresh_listview:
                    return com.bralazo.child.databinding.ActivityPullToRefreshListviewBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.dialog_information:
                    return com.bralazo.child.databinding.DialogInformationBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.fragment_home_theme:
                    return com.bralazo.child.databinding.FragmentHomeThemeBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.item_action_video:
                    return com.bralazo.child.databinding.ItemActionVideoBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.item_electronic_book:
                    return com.bralazo.child.databinding.ItemElectronicBookBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.item_good_habits:
                    return com.bralazo.child.databinding.ItemGoodHabitsBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.item_good_situation:
                    return com.bralazo.child.databinding.ItemGoodSituationBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.layout_input_box:
                    return com.bralazo.child.databinding.LayoutInputBoxBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.layout_order_detail:
                    return com.bralazo.child.databinding.LayoutOrderDetailBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.layout_payment_method:
                    return com.bralazo.child.databinding.LayoutPaymentMethodBinding.bind(view, bindingComponent);
                case com.bralazo.child.R.layout.layout_perfect_info:
                    return com.bralazo.child.databinding.LayoutPerfectInfoBinding.bind(view, bindingComponent);
        }
        return null;
    }
    /**
     * Multi-root variant: it returns null whatever the views or id, so none of the layouts above
     * is bound through this path.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }
    /**
     * Translates the tag string on a layout's root view back into its resource id. For example,
     * "layout/item_action_video_0" gives R.layout.item_action_video. The _0 suffix must match
     * exactly, so "layout/item_action_video" returns 0.
     */
    int getLayoutId(String tag) {
        // A view without a tag cannot name a layout here; 0 is the same "not found" value that
        // unmatched tags reach at the end of the method.
        if (tag == null) {
            return 0;
        }
        switch(tag) {
            case "layout/activity_campaign_detail_0":
                return com.bralazo.child.R.layout.activity_campaign_detail;
            case "layout/item_good_habits_0":
                return com.bralazo.child.R.layout.item_good_habits;
            case "layout/item_electronic_book_0":
                return com.bralazo.child.R.layout.item_electronic_book;
            case "layout/layout_perfect_info_0":
                return com.bralazo.child.R.layout.layout_perfect_info;
            case "layout/layout_order_detail_0":
                return com.bralazo.child.R.layout.layout_order_detail;
            case "layout/activity_action_video_detail_0":
                return com.bralazo.child.R.layout.activity_action_video_detail;
            case "layout/activity_campaign_perfect_info_0":
                return com.bralazo.child.R.layout.activity_campaign_perfect_info;
            case "layout/layout_payment_method_0":
                return com.bralazo.child.R.layout.layout_payment_method;
            case "layout/activity_electronic_book_detail_0":
                return com.bralazo.child.R.layout.activity_electronic_book_detail;
            case "layout/activity_pull_to_refresh_listview_0":
                return com.bralazo.child.R.layout.activity_pull_to_refresh_listview;
            case "layout/item_good_situation_0":
                return com.bralazo.child.R.layout.item_good_situation;
            case "layout/item_action_video_0":
                return com.bralazo.child.R.layout.item_action_video;
            case "layout/activity_pull_to_refresh_gridview_0":
                return com.bralazo.child.R.layout.activity_pull_to_refresh_gridview;
            case "layout/layout_input_box_0":
                return com.bralazo.child.R.layout.layout_input_box;
            case "layout/dialog_information_0":
                return com.bralazo.child.R.layout.dialog_information;
            case "layout/fragment_home_theme_0":
                return com.bralazo.child.R.layout.fragment_home_theme;
            case "layout/activity_campaign_perfect_info_submit_0":
                return com.bralazo.child.R.layout.activity_campaign_perfect_info_submit;
        }
        return 0;
    }
    /**
     * Looks the property id up in sKeys after a bounds check. With the single entry present, id 0
     * gives "_all", while -1 or 1 give null instead of throwing.
     */
    String convertBrIdToString(int localId) {
        if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[localId];
    }
    /**
     * Holds property names indexed by id; the array's length is the upper bound that
     * convertBrIdToString checks against.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"
        };
    }
}
