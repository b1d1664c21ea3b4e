package com.zalvelio.sportwatch.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;

/**
 * Grid adapter over the popup's share items. The popup's bindItem fills each cell.
 */
final class ShareGridAdapter extends BaseAdapter
{
    final SharePopup popup;
    
    private ShareGridAdapter(final SharePopup popup) {
        this.popup = popup;
    }
    
    /**
     * The byte parameter only selects this constructor, and its value is ignored.
     */
    ShareGridAdapter(final SharePopup popup, final byte unused) {
        this(popup);
    }
    
    @Override
    public final int getCount() {
        return this.popup.shareItems.size();
    }
    
    @Override
    public final Object getItem(final int n) {
        // No item object is exposed, so callers work with the position.
        return null;
    }
    
    @Override
    public final long getItemId(final int n) {
        return n;
    }
    
    @Override
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        ShareItemHolder holder;
        // Inflate and look up the child views once per new view. Recycled views get their holder
        // back from the tag.
        if (inflate == null) {
            holder = new ShareItemHolder(this.popup, (byte)0);
            inflate = LayoutInflater.from(this.popup.activity).inflate(R.layout.item_share, null);
            holder.icon = (ImageView)inflate.findViewById(R.id.item_img);
            holder.label = (TextView)inflate.findViewById(R.id.item_tv);
            inflate.setTag(holder);
        }
        else {
            holder = (ShareItemHolder)inflate.getTag();
        }
        this.popup.bindItem(holder, n);
        return inflate;
    }
}
