/*
 * Feeds the SharePopup's share items to a grid. The count comes from popup.shareItems, each cell
 * is inflated from item_share once and then reused, and SharePopup.bindItem fills the cell for its
 * position.
 */
package com.zalvelio.sportwatch.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;

final class ShareGridAdapter extends BaseAdapter
{
    final SharePopup popup;
    
    private ShareGridAdapter(final SharePopup popup) {
        this.popup = popup;
    }
    
    ShareGridAdapter(final SharePopup popup, final byte unused) {
        this(popup);
    }
    
    @Override
    public final int getCount() {
        return this.popup.shareItems.size();
    }
    
    @Override
    public final Object getItem(final int position) {
        // No item object is exposed; callers work from the position, which is also the item id.
        return null;
    }
    
    @Override
    public final long getItemId(final int position) {
        return position;
    }
    
    @Override
    public final View getView(final int position, View convertView, final ViewGroup viewGroup) {
        ShareItemHolder holder;
        // A new cell is inflated with no parent, and its icon and label views are cached in a
        // holder stored as the tag, so recycled cells skip findViewById.
        if (convertView == null) {
            holder = new ShareItemHolder(this.popup, (byte)0);
            convertView = LayoutInflater.from(this.popup.activity).inflate(R.layout.item_share, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.item_img);
            holder.label = (TextView)convertView.findViewById(R.id.item_tv);
            convertView.setTag(holder);
        }
        else {
            holder = (ShareItemHolder)convertView.getTag();
        }
        this.popup.bindItem(holder, position);
        return convertView;
    }
}
