/*
 * Binds a list of StatisticList entries to rows that each show a book category name and its count.
 * Row views are reused through the CategoryHolder tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.velvenix.kekanepc.libraryapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Data.StatisticList;
import com.velvenix.kekanepc.libraryapp.R;

import java.util.List;

public class BookCategoryAdapter extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;
    List<StatisticList> list;
    public BookCategoryAdapter(Context context, List<StatisticList> categoryList) {
        this.context = context;
        this.list = categoryList;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertview, ViewGroup parent) {
        try {
            CategoryHolder holder;
            // A null convertview means the ListView has no row to recycle. A new row is inflated
            // and its holder stored as the tag, which later calls read back.
            if (convertview == null) {
                holder = new CategoryHolder();
                convertview = inflater.inflate(R.layout.item_bookcategory, null);
                holder.categorytxt = (TextView) convertview.findViewById(R.id.caterory_name);
                holder.counttxt = (TextView) convertview.findViewById(R.id.count);
                convertview.setTag(holder);
            } else {
                holder = (CategoryHolder) convertview.getTag();
            }
            StatisticList statisticList = list.get(i);
            // Null or empty text hides the view with GONE and also clears it, so a recycled row
            // never keeps the previous category's name. The count below follows the same rule.
            if (statisticList.getBookType() != null && statisticList.getBookType().length() > 0) {
                holder.categorytxt.setVisibility(View.VISIBLE);
                holder.categorytxt.setText(statisticList.getBookType());
            } else {
                holder.categorytxt.setVisibility(View.GONE);
                holder.categorytxt.setText(null);
            }
            if (statisticList.getBookCount() != null && statisticList.getBookCount().length() > 0) {
                holder.counttxt.setVisibility(View.VISIBLE);
                holder.counttxt.setText(statisticList.getBookCount());
            } else {
                holder.counttxt.setVisibility(View.GONE);
                holder.counttxt.setText(null);
            }

        } catch (Exception e) {
            // Any exception while binding is only logged, and the row view is still returned as it
            // stands.
            e.printStackTrace();
        }
        return convertview;
    }


    public class CategoryHolder {
        TextView categorytxt, counttxt;
    }

}
