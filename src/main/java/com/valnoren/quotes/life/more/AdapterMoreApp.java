/*
 * Binds a list of ModelMoreApp entries to ListView rows, inflating the row layout only when no
 * recycled view is given and caching its icon, title and description views in a ViewHodel holder.
 * Each bound row also carries its entry's package name as a view tag, which MoreActivity's click
 * handler reads back.
 */
package com.valnoren.quotes.life.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoren.quotes.life.R;

import java.util.List;

public class AdapterMoreApp extends BaseAdapter {
    private Context mContext;
    private List<ModelMoreApp> mlist;

    public AdapterMoreApp(Context mContext, List<ModelMoreApp> mlist) {
        this.mContext = mContext;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public ModelMoreApp getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id passed to item-click listeners tells rows apart only
        // through the package tag set in getView.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel view = null;
        if (convertView == null) {
            view = new ViewHodel();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sigle_more_app, parent, false);
            view.mIcon = convertView.findViewById(R.id.more_icon);
            view.mTitleApp = convertView.findViewById(R.id.title_moreapp);
            view.mTvDescription = convertView.findViewById(R.id.tv_description);
            // The holder goes under its own tag key, so the package tag below can sit on the same
            // view without overwriting it.
            convertView.setTag(R.id.id_sendview, view);
        } else {
            view = (ViewHodel) convertView.getTag(R.id.id_sendview);
        }
        ModelMoreApp more = getItem(position);
        view.mIcon.setImageResource(more.getmIdIcon());
        view.mTitleApp.setText(more.getmTitleApp());
        view.mTvDescription.setText(more.getmShortDescription());
        // Rewritten on every bind, so a recycled row never keeps the package of the entry it
        // showed before.
        convertView.setTag(R.id.id_sendObject, more.getmPackage());
        return convertView;
    }


    static class ViewHodel {
        private ImageView mIcon;
        private TextView mTitleApp;
        private TextView mTvDescription;
    }
}
