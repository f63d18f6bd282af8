/*
 * Shows a menu of five list items and routes each tap to a course screen. initData binds the items
 * and sets which are visible from BaseApplication.AuthType; initWidget then attaches click
 * listeners to those same fields, so it needs initData to have run first. Four items go through
 * toAnswerActivity with a type code from 1 to 4, while the habit entry opens its own screen
 * directly.
 */
package com.bralazo.child.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.course.AnswerActivity;
import com.bralazo.child.activity.course.AnswerByTeacherActivity;
import com.bralazo.child.activity.course.GoodHabitsActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.fragment.base.FrameFragmentV4;
import com.bralazo.child.view.ListItemView;

/**
 * 家园成长
 */
public class CourseFragment extends FrameFragmentV4 {

    private View view;
    private ListItemView livGoodHabitentry;
    private ListItemView livParentsHomework;
    private ListItemView livEvaluationparent;
    private ListItemView livGrowthQuestionnaire;
    private ListItemView livKindergartenQuestionnaire;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_course_layout, container, false);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        livGoodHabitentry = (ListItemView) findViewById(view, R.id.liv_GoodHabitentry, false);
        livParentsHomework = (ListItemView) findViewById(view, R.id.liv_ParentsHomework, false);
        livEvaluationparent = (ListItemView) findViewById(view, R.id.liv_Evaluationparent, false);
        livGrowthQuestionnaire = (ListItemView) findViewById(view, R.id.liv_GrowthQuestionnaire, false);
        livKindergartenQuestionnaire = (ListItemView) findViewById(view, R.id.liv_KindergartenQuestionnaire, false);
        // AuthType -1 hides both the habit entry and the kindergarten questionnaire; 3 shows only
        // the kindergarten questionnaire; any other value shows only the habit entry. The other
        // three items keep whatever visibility the layout gives them.
        if (BaseApplication.AuthType == -1) {
            livKindergartenQuestionnaire.setVisibility(View.GONE);
            livGoodHabitentry.setVisibility(View.GONE);
        } else if (BaseApplication.AuthType == 3) {
            livGoodHabitentry.setVisibility(View.GONE);
            livKindergartenQuestionnaire.setVisibility(View.VISIBLE);
        } else {
            livGoodHabitentry.setVisibility(View.VISIBLE);
            livKindergartenQuestionnaire.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // Only this item skips toAnswerActivity, opening GoodHabitsActivity with no extras.
        livGoodHabitentry.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).startAct(GoodHabitsActivity.class);
            }
        });
        livParentsHomework.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAnswerActivity(1);
            }
        });
        livEvaluationparent.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAnswerActivity(2);
            }
        });
        livGrowthQuestionnaire.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAnswerActivity(3);
            }
        });
        livKindergartenQuestionnaire.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAnswerActivity(4);
            }
        });

    }

    /**
     * type picks the questionnaire and travels under StringConfig.TypeKey; for example, the growth
     * questionnaire passes 3. The destination depends only on AuthType: AnswerActivity for 3,
     * AnswerByTeacherActivity for everything else, whatever type is.
     */
    private void toAnswerActivity(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringConfig.TypeKey, type);
        if (BaseApplication.AuthType == 3) {
            ((BaseActivity) getActivity()).startAct(AnswerActivity.class, bundle);
        } else {
            ((BaseActivity) getActivity()).startAct(AnswerByTeacherActivity.class, bundle);
        }

    }
}
