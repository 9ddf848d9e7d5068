/*
 * Builds the rows of a local-file picker from a list of LocalFileInfo. Folder rows show how many
 * children they have. File rows show their size and then either an already-added marker or a
 * checkbox. Selection lives in two structures that are updated together: the caller's
 * SparseBooleanArray, keyed by row position, and the addfiles list of chosen items. Checkbox
 * clicks, selectAll and cancleAll all write to both, and the caller reads them back through
 * getSelectFiles and getAddedFiles.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.LocalFileInfo;
import com.example.jinjiangshucheng.ui.Import_Local_File_Act;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {

    /**
     * Held by reference, so addItem and clearItems change the caller's list; reInit swaps in
     * another list.
     */
    private List<LocalFileInfo> mItems;
    private Context mContext;
    /**
     * Keys are row positions, not files, so after reInit or clearItems they apply to whatever item
     * now sits at that index.
     */
    private SparseBooleanArray selectFiles;
    private List<LocalFileInfo> addfiles;
    /**
     * File paths that are already imported; a file row whose filePath is in this list gets the
     * added marker instead of a checkbox.
     */
    private List<String> localAddedFiles;

    public FileListAdapter(Context context, SparseBooleanArray selectFiles,
            List<String> localAddedFiles, List<LocalFileInfo> fileList) {
        mContext = context;
        this.selectFiles = selectFiles;
        this.mItems = fileList;
        addfiles = new ArrayList<LocalFileInfo>();
        this.localAddedFiles = localAddedFiles;
    }

    /**
     * Rows read the new list only when they are next bound.
     */
    public void setDate(List<String> localAddedFiles) {
        this.localAddedFiles = localAddedFiles;
    }

    public void addItem(LocalFileInfo item) {
        mItems.add(item);
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public LocalFileInfo getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearItems() {
        mItems.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not reused, so every visibility
        // starts from the layout's defaults.
        View v = (LinearLayout) ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_local_file_search, null);

        TextView filelist_name_tv = (TextView) v.findViewById(R.id.filelist_name_tv);
        TextView folder_count_tv = (TextView) v.findViewById(R.id.folder_count_tv);
        TextView is_added_tv = (TextView) v.findViewById(R.id.is_added_tv);
        ImageView file_icon_iv = (ImageView) v.findViewById(R.id.file_icon_iv);
        final CheckBox select_file_cb = (CheckBox) v.findViewById(R.id.select_file_cb);

        // Any exception while binding is printed, and the row is returned in whatever state it had
        // reached.
        try {
            final LocalFileInfo fileInfo = mItems.get(position);
            //folderChildCount 为 -1 时不显示图标和选择框
            if (fileInfo.folderChildCount != -1) {
                filelist_name_tv.setText(fileInfo.fileName);

                // Folder rows get no checkbox, so they can never enter the selection.
                if (fileInfo.type == Import_Local_File_Act.FOLDER) {//目录文件
                    file_icon_iv.setImageResource(R.drawable.folder_icon);
                    folder_count_tv.setText("共" + fileInfo.folderChildCount + "项");
                    is_added_tv.setVisibility(View.GONE);
                    select_file_cb.setVisibility(View.GONE);
                } else {
                    file_icon_iv.setImageResource(R.drawable.file_icon);
                    folder_count_tv.setText("txt   " + fileInfo.fileSize);

                    if (localAddedFiles.contains(fileInfo.filePath)) {
                        is_added_tv.setVisibility(View.VISIBLE);
                        select_file_cb.setVisibility(View.GONE);
                    } else {
                        select_file_cb.setVisibility(View.VISIBLE);
                        is_added_tv.setVisibility(View.GONE);
                    }
                    // SparseBooleanArray.get returns false for a missing key, so positions never
                    // touched show unchecked.
                    select_file_cb.setChecked(selectFiles.get(position));
                    // The listener captures this row's position and fileInfo, so a click updates
                    // the map entry and addfiles for exactly that item; unchecking removes it from
                    // addfiles by equals.
                    select_file_cb.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CheckBox cb = (CheckBox) view;
                            if (cb.isChecked()) {
                                selectFiles.put(position, true);
                                addfiles.add(fileInfo);
                            } else {
                                selectFiles.put(position, false);
                                addfiles.remove(fileInfo);
                            }
                        }
                    });
                }
                file_icon_iv.setVisibility(View.VISIBLE);
            } else {
                // Rows marked with folderChildCount -1 hide the icon, the marker and the checkbox,
                // and their name text is not set.
                file_icon_iv.setVisibility(View.GONE);
                is_added_tv.setVisibility(View.GONE);
                select_file_cb.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public SparseBooleanArray getSelectFiles() {
        return selectFiles;
    }

    public List<LocalFileInfo> getAddedFiles() {
        return addfiles;
    }

    /**
     * addfiles is cleared first, so afterwards it holds every TXT_FILE item in list order. Only
     * the type is tested, so files whose checkbox is hidden as already added are included too.
     */
    public void selectAll() {
        addfiles.clear();
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).type == Import_Local_File_Act.TXT_FILE) {
                selectFiles.put(i, true);
                addfiles.add(mItems.get(i));
            }
        }
    }

    /**
     * Clears addfiles and unchecks every TXT_FILE position; folder positions are left alone.
     */
    public void cancleAll() {
        addfiles.clear();
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).type == Import_Local_File_Act.TXT_FILE) {
                selectFiles.put(i, false);
            }
        }
    }

    public List<LocalFileInfo> getFileLists() {
        return mItems;
    }

    /**
     * Only the list reference changes; selectFiles and addfiles keep their old contents.
     */
    public void reInit(List<LocalFileInfo> newFileList) {
        mItems = newFileList;
    }
}
