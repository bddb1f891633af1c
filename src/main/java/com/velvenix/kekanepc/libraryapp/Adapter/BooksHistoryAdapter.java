/*
 * Binds a list of HistoryList entries to a RecyclerView. onCreateViewHolder inflates item_history,
 * and Holder looks up its historytxt TextView once for each inflated row. onBindViewHolder then
 * copies the text of the entry at that position into the row. The adapter keeps the caller's list
 * reference, so the count and row texts follow whatever that list holds at the next bind.
 */
package com.velvenix.kekanepc.libraryapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Data.HistoryList;
import com.velvenix.kekanepc.libraryapp.R;

import java.util.List;

/**
 * Shows one history entry a row; no click handling.
 */
public class BooksHistoryAdapter extends RecyclerView.Adapter<BooksHistoryAdapter.Holder> {
    Context context;
    List<HistoryList> lists;

    public BooksHistoryAdapter(Context context, List<HistoryList> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false with the parent applies the parent's layout params without attaching the
        // row; RecyclerView attaches it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.history.setText(lists.get(position).getHistory());
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView history;

        public Holder(View itemView) {
            super(itemView);
            history = (TextView) itemView.findViewById(R.id.historytxt);
        }
    }
}
