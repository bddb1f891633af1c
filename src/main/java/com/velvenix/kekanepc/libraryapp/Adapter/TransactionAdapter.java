/*
 * Binds TransactionList records to RecyclerView rows that show serial, book name, issue date and
 * return date, with no click handling. Holder looks up the four text views once per inflated row
 * and onBindViewHolder fills them for each position.
 */
package com.velvenix.kekanepc.libraryapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Data.TransactionList;
import com.velvenix.kekanepc.libraryapp.R;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.Holder> {
    Context context;
    /**
     * Records in display order, held by reference; there is no method to replace them.
     */
    List<TransactionList> lists;

    public TransactionAdapter(Context context, List<TransactionList> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Concatenating with an empty string turns the serial into a String, so the CharSequence
        // overload of setText is used; an int argument would pick the resource-id overload
        // instead.
        holder.sr.setText("" + lists.get(position).getSr());
        holder.name.setText(lists.get(position).getName());
        holder.Idate.setText(lists.get(position).getiDate());
        holder.Rdate.setText(lists.get(position).getrDate());
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Keeps the four text views found once at inflation so binding only sets text.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView sr, name, Idate, Rdate;

        public Holder(View itemView) {
            super(itemView);
            sr = (TextView) itemView.findViewById(R.id.srtxt);
            name = (TextView) itemView.findViewById(R.id.booknametxt);
            Idate = (TextView) itemView.findViewById(R.id.issuetxt);
            Rdate = (TextView) itemView.findViewById(R.id.retrntxt);
        }
    }
}
