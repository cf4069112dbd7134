/*
 * Lists call records in a RecyclerView. Every row is a CallLogItem made through
 * CallLogItem_.build, and the holder is a bare wrapper whose itemView is cast back to bind each
 * record.
 */
package com.telrivik.recovery.demo.ui.call;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telrivik.recovery.demo.beans.CallRecord;

import java.util.Collections;
import java.util.List;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallLogViewHolder> {

    private Context context;
    private List<CallRecord> records;

    public CallLogAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CallLogViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CallLogViewHolder(CallLogItem_.build(context));
    }

    @Override
    public void onBindViewHolder(CallLogViewHolder holder, int position) {
        CallLogItem item = (CallLogItem) holder.itemView;
        item.bind(records.get(position));
    }

    /**
     * Reverses the caller's list in place without copying, so [a, b, c] shows as c, b, a and the
     * caller's list is changed too. A null list fails in Collections.reverse. No change is
     * signalled here; the caller must notify.
     */
    public void setRecords(List<CallRecord> data) {
        this.records = data;
        Collections.reverse(this.records);
    }

    @Override
    public int getItemCount() {
        // Before any setRecords, or with a null list, the adapter shows zero rows.
        return records != null ? records.size() : 0;
    }

    class CallLogViewHolder extends RecyclerView.ViewHolder {

        public CallLogViewHolder(View itemView) {
            super(itemView);
        }
    }

}
