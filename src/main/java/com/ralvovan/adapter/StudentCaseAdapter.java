/*
 * Lists success cases as rows showing a school name, an applicant summary, an education
 * background, a result icon, a divider and a school logo. getView reuses rows through a tagged
 * ViewHolder and resets the success marker on each bind. It also attaches a CaseClickListener that
 * opens the case detail screen. setShowDivider chooses between tinting the divider with the case's
 * result color and hiding it.
 */
package com.ralvovan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.entity.SuccessCase;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

public class StudentCaseAdapter extends PullLayoutAdapter
{
    /**
     * Caches the seven child views of a case row so rebinding skips findViewById.
     */
    class ViewHolder
    {
        TextView nameText = null;

        TextView schoolText = null;

        TextView backgroundText = null;

        ImageView resultImage = null;

        View divider = null;

        View successView = null;
        
        ImageView logoImage = null;
    }

    /**
     * 显示分隔线，分隔线为自带颜色
     */
    private boolean showDivider = true;

    public StudentCaseAdapter(List dataSet)
    {
        super(dataSet);
    }

    /**
     * Affects only rows bound after the call; rows already on screen change only when the list
     * redraws them.
     */
    public void setShowDivider(boolean show)
    {
        showDivider = show;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = View.inflate(App.getInstance(), R.layout.list_item_student_case_first_page, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.text_view_name);
            holder.schoolText = (TextView) convertView.findViewById(R.id.text_view_school);
            holder.backgroundText = (TextView) convertView.findViewById(R.id.text_view_background);
            holder.resultImage = (ImageView) convertView.findViewById(R.id.image_view_result);
            holder.logoImage = (ImageView) convertView.findViewById(R.id.logo);
            holder.divider = convertView.findViewById(R.id.view_divider);
            holder.successView = convertView.findViewById(R.id.text_view_success);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Every element of the data set must be a SuccessCase, or this cast throws.
        SuccessCase successCase = (SuccessCase)getItem(position);
        // Hidden on every bind, so a recycled row never shows it.
        holder.successView.setVisibility(View.GONE);
        holder.schoolText.setText(successCase.getChineseName());
        // Joins the name, two spaces, 申请, then year, season and project with no separators; name
        // "N", 2015, "Fall" and "MBA" give "N  申请2015FallMBA".
        holder.nameText.setText(String.valueOf(successCase.getName()) + "  申请" + successCase.getApplyYear()
                + successCase.getApplySeason() + successCase.getProject());
        holder.backgroundText.setText(successCase.getEducationSummary());
        holder.resultImage.setBackgroundResource(successCase.getResultIcon());

        if (showDivider)
        {
            // Tinted with the color the case reports for its result.
            holder.divider.setBackgroundColor(successCase.getResultColor());
        }
        else
        {
            holder.divider.setVisibility(View.GONE);
        }
        
        ImageLoaderHelper.getInstance().displaySchoolLogo(successCase.getImage(), holder.logoImage);

        // A new listener is set on each bind, replacing the one left from the row's previous item.
        convertView.setOnClickListener(new CaseClickListener(this, successCase));

        return convertView;
    }

}
