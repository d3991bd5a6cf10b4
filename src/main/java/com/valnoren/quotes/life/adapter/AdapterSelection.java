/*
 * Feeds a list view with menu choices, each row showing a title, a description and a per-item
 * background drawable from its ModelSelection. Rows are recycled through a holder kept under one
 * view tag, and each row carries the item's selection-menu value under another tag so a click
 * handler can tell which choice was tapped without using the position. The list passed in is held
 * by reference and not modified here.
 */
package com.valnoren.quotes.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnoren.quotes.life.R;
import com.valnoren.quotes.life.model.ModelSelection;

import java.util.List;

public class AdapterSelection extends BaseAdapter {

    private Context mContext;
    private List<ModelSelection> mList;

    public AdapterSelection(Context c, List<ModelSelection> mList) {
        mContext = c;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ModelSelection getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel view;
        if (convertView == null) {
            view = new ViewHodel();
            // Inflated against the parent but not attached, so the list view does the attaching
            // while the row still gets the parent's layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sigle_selection, parent, false);
            view.mLayoutSelection = convertView.findViewById(R.id.layout_item_selection);
            view.mTitle = convertView.findViewById(R.id.title_name);
            view.mDescription = convertView.findViewById(R.id.description_selection);
            // The holder goes under its own key so the menu-value tag set below does not replace
            // it.
            convertView.setTag(R.id.id_send_view, view);
        } else {
            view = (ViewHodel) convertView.getTag(R.id.id_send_view);
        }
        ModelSelection selection = getItem(position);
        // Refreshed on each bind, so a recycled row always reports its current item's menu value.
        convertView.setTag(R.id.id_send_object, selection.getSelectionMenu());
        view.mTitle.setText(selection.getTitle());
        // getIdBg must be a drawable resource id; it is set again on each bind so a recycled row
        // does not keep an old background.
        view.mLayoutSelection.setBackgroundResource(selection.getIdBg());
        view.mDescription.setText(selection.getDescription());
        return convertView;
    }

    static class ViewHodel {
        private RelativeLayout mLayoutSelection;
        private TextView mTitle;
        private TextView mDescription;
    }
}
