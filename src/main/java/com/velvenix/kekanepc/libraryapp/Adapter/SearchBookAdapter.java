/*
 * Shows book search results from GetBookList records in a RecyclerView and opens a details dialog
 * when a row's info icon is tapped. BookHolder finds each row's views once, onBindViewHolder
 * colours the title by availability and fills the texts and cover for the position, and the click
 * handler builds a book_info dialog from the same record. There is no method to replace the list,
 * so the rows follow whatever list object the constructor received.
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

import com.velvenix.kekanepc.libraryapp.Data.GetBookList;
import com.velvenix.kekanepc.libraryapp.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchBookAdapter extends RecyclerView.Adapter<SearchBookAdapter.BookHolder> {
    Context context;
    /**
     * Records in display order, held by reference from the constructor.
     */
    List<GetBookList> list;

    public SearchBookAdapter(Context context, List<GetBookList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself while the row still gets
        // layout params from parent.
        View v = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        return new BookHolder(v);
    }

    @Override
    public void onBindViewHolder(BookHolder holder, final int position) {
        // An exact match with the first literal gives one title colour, the second literal gives
        // another, and any other value leaves the colour the recycled view already had. The value
        // must be non-null because equals is called on it.
        String availability = list.get(position).getAvailability();
        if (availability.equals("उपलब्ध आहे")) {
            holder.Bname.setTextColor(Color.parseColor("#4ca64c"));
        } else if (availability.equals("उपलब्ध नाही")) {
            holder.Bname.setTextColor(Color.parseColor("#ff7f7f"));
        }
        holder.Bname.setText(list.get(position).getTitle());
        holder.Aname.setText(list.get(position).getAuthor());
        // In this row layout the type view shows the publisher name, not a book type.
        holder.BType.setText(list.get(position).getPublisherName());
        holder.BForwrdNo.setText(list.get(position).getForwardno());
        // The image name is appended to a fixed image folder address; Picasso fetches it in the
        // background so the text appears first.
        Picasso.with(context).load("http://www.booksite.example/CP/Uploads/BookImages/" + list.get(position).getBimg()).into(holder.imageView);
        // Replaces any listener left on a recycled holder; the record is looked up in list at
        // click time with the position captured during this bind.
        holder.info_img.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                Dialog dialog;
                // The RequiresApi annotation does not stop the call on old devices; this check
                // keeps the Material alert theme, added in API 21, off earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog = new Dialog(context, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    dialog = new Dialog(context);
                }
                // Feature requests are only allowed before content is set, so this order has to be
                // kept.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.book_info, null));
                dialog.setTitle("              पुस्तक माहिती  ");
                // Outside touches are ignored; the close button below is the on-screen way out.
                dialog.setCanceledOnTouchOutside(false);
                // Ids are resolved inside the dialog's book_info content; a missing one returns
                // null and its setText would throw.
                TextView book_title = (TextView) dialog.findViewById(R.id.bkname);
                TextView book_author = (TextView) dialog.findViewById(R.id.author);
                TextView book_forward_no = (TextView) dialog.findViewById(R.id.bookforwardno);
                TextView book_no = (TextView) dialog.findViewById(R.id.bookno);
                TextView available = (TextView) dialog.findViewById(R.id.availableornot);
                TextView description = (TextView) dialog.findViewById(R.id.description);
                TextView publication = (TextView) dialog.findViewById(R.id.publicationname);
                CircleImageView book_img = (CircleImageView) dialog.findViewById(R.id.imageView);
                ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.close);
                book_title.setText(list.get(position).getTitle());
                book_author.setText(list.get(position).getAuthor());
                // Labels are prepended to the inward and book numbers from the record.
                book_forward_no.setText("आगम क्र. –" + list.get(position).getForwardno());
                book_no.setText("पुस्तक क्र. –" + list.get(position).getbNo());
                available.setText(list.get(position).getAvailability());
                description.setText(list.get(position).getDescription());
                publication.setText(list.get(position).getPublisherName());
                Picasso.with(context).load("http://www.booksite.example/CP/Uploads/BookImages/" + list.get(position).getBimg()).into(book_img);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // dialog is effectively final, so the inner class may capture it.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the constructor's list at the time the RecyclerView asks.
        return list.size();
    }

    /**
     * Finds each child view once per inflated row so rebinding a recycled row only sets values.
     */
    public class BookHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView Bname, Aname, BType, BForwrdNo;
        CircleImageView imageView;
        ImageView info_img;

        public BookHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.layout);
            Bname = (TextView) itemView.findViewById(R.id.bkname);
            Aname = (TextView) itemView.findViewById(R.id.author);
            BType = (TextView) itemView.findViewById(R.id.booktype);
            BForwrdNo = (TextView) itemView.findViewById(R.id.bookforwardno);
            imageView = (CircleImageView) itemView.findViewById(R.id.imageView);
            info_img = (ImageView) itemView.findViewById(R.id.info_img);
        }
    }
}
