/*
 * Fetches the user's teaching plans once, when the screen opens, and shows them as one block of
 * text in tvContent. initData binds the text view before the request starts, so the success
 * callback can write into it. Each plan becomes a name line, a date-range line, a creator line, a
 * content heading and one numbered line per skill, followed by a blank line.
 */
package com.bralazo.child.activity.theme;

import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.LessonPlan;
import com.bralazo.child.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LessonPlanActivity extends BaseActivity {

    private TextView tvContent;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_lessonplan_layout);
    }

    @Override
    public void initData() {

        super.initData();

        tvContent= (TextView) findViewById(R.id.tv_Content,false);

        String actTitle = getIntent().getStringExtra(StringConfig.ActivityTitleKey);

        if(actTitle!=null){
            setTitleBarViewTitle(actTitle);
        }

        getLessonPlanData();
    }

    /**
     * 获取教学计划
     */
    private void getLessonPlanData(){

        showNetWorkState();
        Map<String,String> map=new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        getData(WebConfig.GetLessonPlanUrl, map, new Y_NetWorkSimpleResponse<LessonPlan>() {
            @Override
            public void successResponse(LessonPlan lessonPlan) {
                dismissNetWorkState();
                if(WebConfig.successCode==lessonPlan.getCode()){

                  StringBuffer stringBuffer=new StringBuffer();
                   // An empty result shows only the no-plan text, because the loop below then adds
                   // nothing.
                   if(lessonPlan.getResult().size()==0){
                       stringBuffer.append(getString(R.string.title_teachingnull));
                   }
                    for (int i=0;i<lessonPlan.getResult().size();i++){
                        stringBuffer.append(getString(R.string.title_lessonplanname)+lessonPlan.getResult().get(i).getLessonplan().getEPH_Name()+"\n");
                        // Both dates go through DateUtils.format with the pattern yyyy-MM-dd and
                        // are joined by a tilde, giving a start~end range on one line.
                        stringBuffer.append(getString(R.string.title_teachingcycle)+ DateUtils.format(lessonPlan.getResult().get(i).getLessonplan().getEPH_StartDate(),"yyyy-MM-dd")+"~"+DateUtils.format(lessonPlan.getResult().get(i).getLessonplan().getEPH_EndDate(),"yyyy-MM-dd")+"\n");
                        stringBuffer.append(getString(R.string.title_teachingcreation)+lessonPlan.getResult().get(i).getLessonplan().getEPH_CreatedName()+"\n");
                        stringBuffer.append(getString(R.string.title_teachingcontent)+"\n");
                        for (int j=0;j<lessonPlan.getResult().get(i).getSkill().size();j++){
                            // Skills are numbered from 1 with the 、 separator; for example, j = 2
                            // gives the prefix 3、 before the skill name.
                            stringBuffer.append(((j+1)+"、")+lessonPlan.getResult().get(i).getSkill().get(j).getApp_CS_Name()+"\n");
                        }
                        // A blank line separates consecutive plans in the text.
                        stringBuffer.append("\n");
                    }

                    tvContent.setText(stringBuffer.toString());
                }else{
                    // On a non-success code, the text view keeps its previous content and only the
                    // server message is shown.
                    showToast(lessonPlan.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject resultCode, int failType) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        },LessonPlan.class);
    }
}
