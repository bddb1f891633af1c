/*
 * Supplies rows of upcoming events from UpcomingList entries to a list-style AdapterView through
 * BaseAdapter. getView inflates a row only when no recycled view is offered, stores the found
 * child views in an EventHolder tag, and on reuse reads them back from that tag. Each text field
 * and the photo is shown only when its value is non-null and non-empty, and hidden otherwise. Any
 * exception while building a row is printed and the view is still returned.
 */
package com.velvenix.kekanepc.libraryapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Data.UpcomingList;
import com.velvenix.kekanepc.libraryapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UpcomingAdapter extends BaseAdapter {
    Context context;
    List<UpcomingList> upcomingEventsLists;
    LayoutInflater inflater;

    public UpcomingAdapter(Context context, List<UpcomingList> upcomingEventsLists) {
        this.context = context;
        this.upcomingEventsLists = upcomingEventsLists;
        // The inflater is fetched once from the context's system service and reused for every new
        // row.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return upcomingEventsLists.size();
    }

    @Override
    public Object getItem(int i) {
        return upcomingEventsLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an event's id changes whenever entries before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            EventHolder holder;
            // A null view means nothing can be recycled, so a row is inflated and its child views
            // are cached in a tag; otherwise the cached holder is read back.
            if (view == null) {
                holder = new EventHolder();
                view = inflater.inflate(R.layout.item_upcomming, null);
                holder.title = (TextView) view.findViewById(R.id.prjct_title);
                holder.date = (TextView) view.findViewById(R.id.prjct_date);
                holder.longdescp = (TextView) view.findViewById(R.id.long_descp);
                holder.PhotoImage = (ImageView) view.findViewById(R.id.photoImage);
                view.setTag(holder);
            } else {
                holder = (EventHolder) view.getTag();
            }
            UpcomingList upcomingEvent = upcomingEventsLists.get(i);
            // Null or zero-length values hide the view with GONE so it takes no space, and the
            // text is cleared so a recycled row cannot carry the previous event's value.
            if (upcomingEvent.getProjectDate() != null && upcomingEvent.getProjectDate().length() > 0) {
                holder.date.setVisibility(View.VISIBLE);
                holder.date.setText(upcomingEvent.getProjectDate());
            } else {
                holder.date.setVisibility(View.GONE);
                holder.date.setText(null);
            }

            if (upcomingEvent.getProjectTitle() != null && upcomingEvent.getProjectTitle().length() > 0) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(upcomingEvent.getProjectTitle());
            } else {
                holder.title.setVisibility(View.GONE);
                holder.title.setText(null);
            }

            if (upcomingEvent.getLongDesc() != null && upcomingEvent.getLongDesc().length() > 0) {
                holder.longdescp.setVisibility(View.VISIBLE);
                holder.longdescp.setText(upcomingEvent.getLongDesc());
            } else {
                holder.longdescp.setVisibility(View.GONE);
                holder.longdescp.setText(null);
            }
            // The photo name is appended to a fixed project image folder address and Picasso loads
            // it asynchronously.
            if (upcomingEvent.getPhotoImage() != null && upcomingEvent.getPhotoImage().length() > 0) {
                holder.PhotoImage.setVisibility(View.VISIBLE);
                Picasso.with(context).load("http://www.booksite.example/CP/Uploads/ProjectImages/" + upcomingEvent.getPhotoImage()).into(holder.PhotoImage);
            } else {
                holder.PhotoImage.setVisibility(View.GONE);
                // Clearing the drawable drops the picture a recycled row was still showing.
                holder.PhotoImage.setImageDrawable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Plain holder stored as the row's tag so recycled rows skip the findViewById lookups.
     */
    public class EventHolder {
        TextView title, date, longdescp;
        ImageView PhotoImage;
    }
}
