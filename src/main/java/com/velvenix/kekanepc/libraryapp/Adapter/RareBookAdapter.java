/*
 * Feeds a RecyclerView of books from a list of DataList records, one row per record, and opens a
 * details dialog for a row when its info icon is tapped. onCreateViewHolder inflates the row
 * layout and MyVHolder finds its child views once; onBindViewHolder then copies the record at the
 * given position into those views, tints the title by availability and loads the cover through
 * Picasso. The record list is shared by getItemCount, binding and the click handler, and setFilter
 * swaps it for a copy of a new list and asks the RecyclerView to rebind every row.
 */
package com.velvenix.kekanepc.libraryapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Data.DataList;
import com.velvenix.kekanepc.libraryapp.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RareBookAdapter extends RecyclerView.Adapter<RareBookAdapter.MyVHolder> {
    /**
     * Used to inflate layouts, as the Picasso context and as the dialog's context, so it has to be
     * one that can host a dialog window when the info icon is tapped.
     */
    Context context;
    /**
     * Backing records in display order: adapter position n is element n here. setFilter replaces
     * the whole list rather than editing it in place.
     */
    List<DataList> lists;

    public RareBookAdapter(Context context, List<DataList> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public MyVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // while leaving the actual attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rare_book, parent, false);
        return new MyVHolder(view);
    }

    @Override
    public void onBindViewHolder(MyVHolder holder, final int position) {
        // The availability value picks the title colour: an exact match with the first literal
        // gives the first colour, an exact match with the second gives the other, and any other
        // value leaves whatever colour the view already has. equals is called on the value, so it
        // must not be null.
        String availability = lists.get(position).getAvaibility();
        if (availability.equals("उपलब्ध आहे")) {
            holder.Bname.setTextColor(Color.parseColor("#4ca64c"));
        } else if (availability.equals("उपलब्ध नाही")) {
            holder.Bname.setTextColor(Color.parseColor("#ff7f7f"));
        }
        holder.Bname.setText(lists.get(position).getbTitle());
        holder.Aname.setText(lists.get(position).getAuthor());
        holder.BType.setText(lists.get(position).getBkType());
        holder.BForwrdNo.setText(lists.get(position).getForwardno());
        // The record's image file name is appended to a fixed image folder address; Picasso loads
        // it asynchronously into the round view, so the row's text shows before the picture
        // arrives.
        Picasso.with(context).load("http://www.booksite.example/CP/Uploads/BookImages/" + lists.get(position).getbImg()).into(holder.imageView);
        // setOnClickListener replaces any listener a recycled holder carried, so the icon opens
        // the position passed to this bind. The record itself is read from lists when the click
        // happens, not when the row is bound.
        holder.info_img.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                Dialog dialog;
                // The RequiresApi annotation only satisfies lint; this runtime check is what keeps
                // devices below API 21 from asking for the Material alert theme, which does not
                // exist there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog = new Dialog(context, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    dialog = new Dialog(context);
                }
                // Window features have to be requested before content is set, so this call must
                // stay ahead of setContentView or Android throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.book_info, null));
                dialog.setTitle("              पुस्तक माहिती  ");
                // A touch outside the dialog does not close it; the close button wired below
                // dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                // These ids are looked up in the dialog's book_info content, not in the row, so
                // that layout has to contain each of them; a missing id gives null and the setText
                // call on it would throw.
                TextView book_title = (TextView) dialog.findViewById(R.id.bkname);
                TextView book_author = (TextView) dialog.findViewById(R.id.author);
                TextView book_forward_no = (TextView) dialog.findViewById(R.id.bookforwardno);
                TextView book_no = (TextView) dialog.findViewById(R.id.bookno);
                TextView available = (TextView) dialog.findViewById(R.id.availableornot);
                TextView description = (TextView) dialog.findViewById(R.id.description);
                TextView publication = (TextView) dialog.findViewById(R.id.publicationname);
                CircleImageView book_img = (CircleImageView) dialog.findViewById(R.id.imageView);
                ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.close);
                book_title.setText(lists.get(position).getbTitle());
                book_author.setText(lists.get(position).getAuthor());
                // Fixed labels are prefixed to the inward and book numbers before display.
                book_forward_no.setText("आगम क्र. –" + lists.get(position).getForwardno());
                book_no.setText("पुस्तक क्र. –" + lists.get(position).getbNo());
                available.setText(lists.get(position).getAvaibility());
                description.setText(lists.get(position).getDescription());
                publication.setText(lists.get(position).getPublisherName());
                Picasso.with(context).load("http://www.booksite.example/CP/Uploads/BookImages/" + lists.get(position).getbImg()).into(book_img);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // dialog is assigned once on each branch above, so it is effectively final
                        // and this inner listener may capture it.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the current list, so after setFilter the row count is the size of the new copy.
        return lists.size();
    }

    /**
     * Copies the given records into a fresh ArrayList, so later changes to the caller's list do
     * not reach the adapter until setFilter runs again; notifyDataSetChanged then rebinds every
     * visible row. An empty argument leaves the RecyclerView with no rows.
     */
    public void setFilter(List<DataList> title) {
        lists = new ArrayList<>();
        lists.addAll(title);
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row, so later binds of a recycled row only set
     * values instead of searching the view tree again.
     */
    public class MyVHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView Bname, Aname, BType, BForwrdNo, count;
        CircleImageView imageView;
        ImageView info_img;

        public MyVHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.layout);
            Bname = (TextView) itemView.findViewById(R.id.bkname);
            Aname = (TextView) itemView.findViewById(R.id.author);
            BType = (TextView) itemView.findViewById(R.id.booktype);
            BForwrdNo = (TextView) itemView.findViewById(R.id.bookforwardno);
            count = (TextView) itemView.findViewById(R.id.count);
            info_img = (ImageView) itemView.findViewById(R.id.info_img);
            imageView = (CircleImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
