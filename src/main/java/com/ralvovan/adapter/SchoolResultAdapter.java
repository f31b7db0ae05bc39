/*
 * Binds experience records from the inherited data set to recycled list rows. Each row always
 * shows the title. Grade, school, major, admission detail and remark are each shown only when the
 * field is non-empty, and their views are hidden otherwise. Child views are looked up once per
 * inflated row and reused through a holder stored in the row's tag.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.ExperienceEntity;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.ArrayList;

public class SchoolResultAdapter extends PullLayoutAdapter
{
    class ViewHolder
    {
        public TextView schoolTitle;

        public TextView studentGrade ;

        public TextView studentSchool ;

        public TextView studentProject;

        public TextView studentItem1 ;

        public TextView studentIntroduce ;
    }

    /**
     * Reassigned on every getView call from the tag or a fresh inflation, so it only refers to the
     * row being bound.
     */
    private ViewHolder holder;

    public SchoolResultAdapter(ArrayList dataSet)
    {
        super(dataSet);
    }

    /**
     *
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Inflating with a null parent leaves the row unattached here, and the list adds the
            // row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.viewpager_choose_school_result, null);
            holder = new ViewHolder();
            holder.schoolTitle = (TextView) convertView.findViewById(R.id.school_title);
            holder.studentGrade = (TextView) convertView.findViewById(R.id.student_grade);
            holder.studentSchool = (TextView) convertView.findViewById(R.id.student_school);
            holder.studentProject = (TextView) convertView.findViewById(R.id.student_project);
            holder.studentItem1 = (TextView) convertView.findViewById(R.id.student_item1);
            holder.studentIntroduce = (TextView) convertView.findViewById(R.id.student_introduce);


            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem comes from the superclass and its result is cast to ExperienceEntity, so the
        // data set must hold only that type.
        ExperienceEntity experienceEntity = (ExperienceEntity)getItem(position);

        holder.schoolTitle.setText(experienceEntity.getTitle());

        // Each optional field follows the same pattern: null or zero-length text hides the view,
        // and any other value makes it visible and fills it. VISIBLE is set explicitly because a
        // recycled row may have hidden the view for an earlier item.
        if (TextUtils.isEmpty(experienceEntity.getGrade()))
        {
            holder.studentGrade.setVisibility(View.GONE);
        }
        else
        {
            holder.studentGrade.setVisibility(View.VISIBLE);
            holder.studentGrade.setText(experienceEntity.getGrade());
        }

        if (TextUtils.isEmpty(experienceEntity.getSchool()))
        {
            holder.studentSchool.setVisibility(View.GONE);
        }
        else
        {
            holder.studentSchool.setVisibility(View.VISIBLE);
            // Only school and major get a fixed label in front of the value, while grade,
            // admission detail and remark show the raw value.
            holder.studentSchool.setText("国内就读院校: " + experienceEntity.getSchool());
        }

        if (TextUtils.isEmpty(experienceEntity.getProject()))
        {
            holder.studentProject.setVisibility(View.GONE);
        }
        else
        {
            holder.studentProject.setVisibility(View.VISIBLE);
            holder.studentProject.setText("国内就读专业: " + experienceEntity.getProject());
        }

        if (TextUtils.isEmpty(experienceEntity.getAdmissionDetail()))
        {
            holder.studentItem1.setVisibility(View.GONE);
        }
        else
        {
            holder.studentItem1.setVisibility(View.VISIBLE);
            holder.studentItem1.setText(experienceEntity.getAdmissionDetail());
        }

        if (TextUtils.isEmpty(experienceEntity.getRemark()))
        {
            holder.studentIntroduce.setVisibility(View.GONE);
        }
        else
        {
            holder.studentIntroduce.setVisibility(View.VISIBLE);
            holder.studentIntroduce.setText(experienceEntity.getRemark());
        }
        return convertView;
    }

}
