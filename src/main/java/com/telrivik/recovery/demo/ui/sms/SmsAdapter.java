/*
 * RecyclerView adapter that shows Sms beans in SmsItem_ rows. Each holder wraps a freshly built
 * row, and binding casts the holder's view back to SmsItem to pass it one Sms. setItems keeps the
 * caller's list and reverses it in place, so the caller sees the new order as well, and it does
 * not notify the view itself.
 */
package com.telrivik.recovery.demo.ui.sms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telrivik.recovery.demo.beans.Sms;

import java.util.Collections;
import java.util.List;

/**
 * 短信列表adapter
 * sms
 */
public class SmsAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * data items collection
     */
    private List<Sms> items;


    public SmsAdapter(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createSmsViewHolder(parent, type);
    }

    public SmsViewHolder createSmsViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row is the same SmsItem_ layout.
        return new SmsViewHolder(SmsItem_.build(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SmsViewHolder.
        bindViewHolder((SmsViewHolder) holder, position);
    }

    public void bindViewHolder(SmsViewHolder holder, int position) {
        SmsItem item = (SmsItem) holder.itemView;
        // 绑定数据
        item.bind(items.get(position));
    }


    /**
     * The list must not be null, because Collections.reverse throws on null. Example: [a, b, c]
     * becomes [c, b, a], so c is shown first. Passing the same list again reverses it back. The
     * caller has to call notifyDataSetChanged afterwards.
     */
    public void setItems(List<Sms> items) {
        this.items = items;
        //反序添加及显示
        Collections.reverse(items);
    }

    @Override
    public int getItemCount() {
        // Before setItems runs, a null list counts as zero rows.
        return items != null ? items.size() : 0;
    }


    class SmsViewHolder extends RecyclerView.ViewHolder {
        public SmsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
