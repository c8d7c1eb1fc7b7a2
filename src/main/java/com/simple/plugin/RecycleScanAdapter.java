/*
 * Binds a list of code strings to rows of the item_scan_sn layout, showing each code in tv_sn with
 * a tv_delete control beside it. The adapter keeps the caller's list object rather than a copy. So
 * a delete removes the code from that same list, rebinds every row, and then hands the remaining
 * size to a listener if one was set.
 */
package com.simple.plugin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.supcon.module_ext_plugin.R;

import java.util.List;

/**
 * Shows the scanned codes, one row each with a delete control; a delete reports the new count.
 */
public class RecycleScanAdapter extends RecyclerView.Adapter<RecycleScanAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    private onDeleteItemClick listener;

    public RecycleScanAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(onDeleteItemClick listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scan_sn, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvSn.setText(list.get(position));
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current place, because the bound position can
                // be stale once earlier rows have been removed.
                list.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
                if (listener != null) {
                    // The count goes out as text. For example, three codes with one deleted gives
                    // "2".
                    listener.onClick(String.valueOf(list.size()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSn, tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvSn = itemView.findViewById(R.id.tv_sn);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }

    public interface onDeleteItemClick {
        void onClick(String s);
    }
}
