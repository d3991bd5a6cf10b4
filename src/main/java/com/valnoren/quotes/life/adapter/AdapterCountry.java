/*
 * Feeds a list view with country names, one text row per entry, highlighting the row whose country
 * value equals the shared Utils.sCountry. Rows are recycled through a holder stored as a view tag,
 * and each row also carries its ModelCountry under a second tag so click handlers can read it from
 * the view. updateListContry replaces the contents of the list given to the constructor and
 * redraws.
 */
package com.valnoren.quotes.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnoren.quotes.life.R;
import com.valnoren.quotes.life.Utils;
import com.valnoren.quotes.life.model.ModelCountry;

import java.util.List;

public class AdapterCountry extends BaseAdapter {

    private Context mContextt;
    private List<ModelCountry> mList;

    /**
     * The list is kept by reference, so updateListContry changes the caller's list as well.
     */
    public AdapterCountry(Context c, List<ModelCountry> mList) {
        mContextt = c;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ModelCountry getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContextt).inflate(R.layout.sigle_country, parent, false);
            view = new ViewHolder();
            view.mTvName = convertView.findViewById(R.id.tv_country);
            // Keyed tags let the holder and the row's model sit on one view without overwriting
            // each other.
            convertView.setTag(R.id.id_sendview, view);
        } else {
            view = (ViewHolder) convertView.getTag(R.id.id_sendview);
        }
        ModelCountry contruy = getItem(position);
        // Identity comparison with the current selection; both branches set a background because a
        // recycled row may still carry an earlier highlight.
        if (contruy.getCountry_enum() == Utils.sCountry) {
            view.mTvName.setBackgroundColor(mContextt.getResources().getColor(R.color.bg_text_menu));
        } else {
            view.mTvName.setBackgroundColor(mContextt.getResources().getColor(android.R.color.transparent));
        }
        view.mTvName.setText(contruy.getNameCountry());
        // Refreshed on every bind so a recycled row points at its current country rather than an
        // earlier one.
        convertView.setTag(R.id.id_sendObject, contruy);
        return convertView;
    }

    /**
     * Copies l into the existing list instead of swapping the reference, then asks the list view
     * to redraw.
     */
    public void updateListContry(List<ModelCountry> l) {
        mList.clear();
        mList.addAll(l);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        private TextView mTvName;
    }
}
