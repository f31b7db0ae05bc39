/*
 * Lists counselors as UserInfo rows with avatar, name, years of service, help count and address,
 * plus a button to reserve that counselor. Rows reuse a view holder kept in the row's tag. Each
 * bind gives the button a fresh CounselorClickListener that carries the position and the UserInfo.
 * That listener reads this adapter's activity and current count when clicked.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * @Description:顾问列表适配器
 */
public class CounselorAdapter extends BaseAdapter {

    /**
     * Package-visible so that CounselorClickListener can hand it to AdvisorReservation.
     */
    BaseActivity activity = null;
    private ArrayList counselors = null;

    public CounselorAdapter(BaseActivity activity, ArrayList counselors) {
        this.activity = activity;
        this.counselors = counselors;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return null == counselors ? 0 : counselors.size();
    }

    @Override
    public Object getItem(int position) {
        return counselors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CounselorViewHolder holder;

        if (null == convertView) {

            // Rows are inflated from the App instance rather than from the activity held above.
            convertView = LayoutInflater.from(App.getInstance()).inflate(
                    R.layout.list_item_school_counslor, null);

            holder = new CounselorViewHolder();
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.search_counselor_head);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.search_counselor_name);
            holder.workYearText = (TextView) convertView
                    .findViewById(R.id.counselor_work_year);
            holder.helpCountText = (TextView) convertView
                    .findViewById(R.id.counselor_help_student_num);
            holder.addressText = (TextView) convertView
                    .findViewById(R.id.counselor_address);
            // Held as a plain View, since only its click listener is used.
            holder.orderButton = convertView.findViewById(R.id.order_conselor);

            convertView.setTag(holder);
        } else {
            holder = (CounselorViewHolder) convertView.getTag();
        }

        // The same UserInfo instance is captured by the click listener below, so a click reserves
        // the counselor this row was last bound to.
        final UserInfo counselor = (UserInfo) counselors.get(position);

        holder.nameText.setText(counselor.getDisplayName());
        holder.workYearText.setText(counselor.getServiceYears());
        holder.helpCountText.setText(counselor.getOfferCount());
        holder.addressText.setText(counselor.getAddress());

        // 预约顾问
        holder.orderButton
                .setOnClickListener(new CounselorClickListener(
                        this, position, counselor));

        // Only the avatar load is inside this check.
        if (null != counselor) {
            String avatarUrl = counselor.getAvatarUrl();

            // 加载头像图片
            ImageLoaderHelper.getInstance().display(avatarUrl, holder.headImage);
        }

        return convertView;
    }
    /**
     * Returns the backing list itself, so changes made through it show after notifyDataSetChanged.
     */
    public ArrayList getCounselors() {
		return counselors;
	}
    /**
     * Caches the child views of one counselor row, including the reserve button.
     */
    class CounselorViewHolder {
        public ImageView headImage;
        public TextView nameText;
        public TextView workYearText;
        public TextView helpCountText;
        public TextView addressText;
        public View orderButton;
    }
}
