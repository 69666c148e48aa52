/*
 * Backs a list of image folders, showing each folder's cover, name and size and marking one chosen
 * row with a check icon. setFolders swaps the data and refreshes, and rows are recycled through a
 * ViewHolder stored as each view's tag.
 */
package com.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.config.ConfigBuild;
import com.app.library.R;
import com.app.ui.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹适配器
 */
public class FolderListAdapter extends BaseAdapter {

    private List<ImageFolder> folders = new ArrayList<>();
    /**
     * Row whose check icon is shown; every other row hides it. Setting it does not refresh the
     * list, so the caller must trigger a redraw.
     */
    private int selectedPosition;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setFolders(List<ImageFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int i) {
        return folders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are not stable; every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed; otherwise its cached child views
        // come from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_image, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.item_file_iv);
            holder.name = (TextView) convertView.findViewById(R.id.file_name_tv);
            holder.size = (TextView) convertView.findViewById(R.id.file_size_tv);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.item_file_select_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageFolder folder = folders.get(position);
        holder.name.setText(folder.name);
        // Concatenation turns the size into a String, so the CharSequence overload of setText is
        // used.
        holder.size.setText(folder.size + "");
        int visible = position == selectedPosition ? View.VISIBLE : View.GONE;
        holder.selectIcon.setVisibility(visible);

        // The cover is loaded by the configured image loader from the folder's path.
        ConfigBuild.getBuild().setImageLoading(parent.getContext(), folder.path, holder.cover);
        return convertView;
    }

    class ViewHolder {
        public ImageView cover;
        public TextView name;
        public TextView size;
        public ImageView selectIcon;
    }
}
