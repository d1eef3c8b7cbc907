/*
 * Counts the selected entries when the adapter is built and again on every notifyDataSetChanged.
 * Callers change isSelectedDownload on the shared list and then call notifyDataSetChanged, and the
 * select-all header and the button follow. Rows are reused through a ViewHolder kept in the view's
 * tag.
 */
package io.dcloud.borui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.vod.data.HuodeVideoInfo;

import io.dcloud.borui.R;

import java.util.ArrayList;

/**
 * The videos offered for download, each with its selection mark. Every refresh also brings the
 * select-all label and image and the download button in line with the selection.
 */
public class NewDownloadedListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HuodeVideoInfo> list;
    private TextView checkAll;
    private ImageView selectAllImg;
    private TextView downloadBtn;

    public NewDownloadedListAdapter(Context mContext, ArrayList<HuodeVideoInfo> list, TextView checkAll, ImageView selectAllImg, TextView downloadBtn) {
        this.mContext = mContext;
        this.list = list;
        this.checkAll = checkAll;
        this.selectAllImg = selectAllImg;
        this.downloadBtn = downloadBtn;
        // Syncs the header and the button before the first refresh, so they match a list that
        // arrives already selected.
        updateSelection();
    }

    @Override
    public void notifyDataSetChanged() {
        // The selection state is updated before super, so the header changes in the same pass as
        // the rows.
        updateSelection();
        super.notifyDataSetChanged();
    }

    private void updateSelection() {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelectedDownload()) {
                count++;
            }
        }
        // The count > 0 guard keeps an empty list from showing 取消全选. With 3 of 3 selected the
        // header offers cancel; with 2 of 3 it offers 全选.
        if (count > 0 && count == list.size()) {
            checkAll.setText("取消全选");
            selectAllImg.setBackgroundResource(R.mipmap.collect_course_list_checked);
        } else {
            checkAll.setText("全选");
            selectAllImg.setBackgroundResource(R.mipmap.collect_course_list_unchecked);
        }
        // The button is enabled only while at least one video is selected, and its color follows
        // the same test.
        downloadBtn.setEnabled(count > 0);
        downloadBtn.setTextColor(mContext.getResources().getColor(count > 0 ? R.color.my_orange : R.color.dataTextHint));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated and its views are looked up once. Reused rows take the cached holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_download_video, parent, false);
            holder = new ViewHolder();
            holder.check = convertView.findViewById(R.id.download_video_check);
            holder.title = convertView.findViewById(R.id.download_video_title);
            holder.time = convertView.findViewById(R.id.download_video_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The mark, the title and the time are set on every bind, because a reused row still shows
        // its previous entry. The length is divided by whole minutes, so 125 seconds shows 时长2分钟.
        HuodeVideoInfo info = list.get(position);
        holder.check.setBackgroundResource(info.isSelectedDownload() ? R.mipmap.collect_course_list_checked : R.mipmap.collect_course_list_unchecked);
        holder.title.setText(info.getVideoTitle());
        // videoTime is the length in seconds, shown in whole minutes like the replay rows.
        holder.time.setText("时长" + Integer.parseInt(info.getVideoTime()) / 60 + "分钟");
        return convertView;
    }

    static final class ViewHolder {
        ImageView check;
        TextView title;
        TextView time;
    }
}
