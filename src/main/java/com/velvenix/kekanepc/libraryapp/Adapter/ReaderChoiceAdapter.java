/*
 * Fills a RecyclerView with books from ReaderChoiceList records and, for any row, shows a details
 * dialog when its info icon is tapped. MyVHolder finds the row's views once at inflation,
 * onBindViewHolder writes title, author, type, count and cover for the given position, and the
 * click handler builds a book_info dialog from the same record. The record list is read by
 * getItemCount, binding and the dialog, and setFilter replaces it with a copy and triggers a full
 * rebind.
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

import com.velvenix.kekanepc.libraryapp.Data.ReaderChoiceList;
import com.velvenix.kekanepc.libraryapp.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReaderChoiceAdapter extends RecyclerView.Adapter<ReaderChoiceAdapter.MyVHolder> {
    /**
     * Serves layout inflation, Picasso loading and dialog creation, so it has to be able to show a
     * dialog window.
     */
    Context context;
    /**
     * Records in display order; adapter position n maps to element n.
     */
    List<ReaderChoiceList> lists;

    public ReaderChoiceAdapter(Context context, List<ReaderChoiceList> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public MyVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reader_choice, parent, false);
        return new MyVHolder(view);
    }

    @Override
    public void onBindViewHolder(MyVHolder holder, final int position) {

        // No availability colouring is done for these rows, so the title keeps the colour set by
        // the item_reader_choice layout.
        holder.Bname.setText(lists.get(position).getBookTitle());
        holder.Aname.setText(lists.get(position).getAuthor());
        holder.BType.setText(lists.get(position).getBookType());
        holder.count.setText(lists.get(position).getBookCount());
        // The record's image name is joined to a fixed image folder address and Picasso loads it
        // asynchronously into the round view.
        Picasso.with(context).load("http://www.booksite.example/CP/Uploads/BookImages/" + lists.get(position).getBookImage()).into(holder.imageView);
        // The listener attached here replaces any one left on a recycled holder; it reads the
        // record from lists at click time using the position captured at bind.
        holder.info_img.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                Dialog dialog;
                // Material alert theme only from API 21 on; older devices get the default dialog
                // style, and this check, not the annotation, enforces that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog = new Dialog(context, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    dialog = new Dialog(context);
                }
                // Must run before setContentView, since Android rejects feature requests once
                // content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.book_info, null));
                dialog.setTitle("              पुस्तक माहिती  ");
                dialog.setCanceledOnTouchOutside(false);
                // book_info is shared with the other book adapters, so its ids are reused here;
                // the publication view is never filled and keeps the layout's own text.
                TextView book_title = (TextView) dialog.findViewById(R.id.bkname);
                TextView book_author = (TextView) dialog.findViewById(R.id.author);
                TextView book_forward_no = (TextView) dialog.findViewById(R.id.bookforwardno);
                TextView book_no = (TextView) dialog.findViewById(R.id.bookno);
                TextView available = (TextView) dialog.findViewById(R.id.availableornot);
                TextView description = (TextView) dialog.findViewById(R.id.description);
                CircleImageView book_img = (CircleImageView) dialog.findViewById(R.id.imageView);
                ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.close);
                book_title.setText(lists.get(position).getBookTitle());
                book_author.setText(lists.get(position).getAuthor());
                // Fields are mapped across the shared layout: the inward number goes into the
                // forward-number view, the count into the availability view, and the book type
                // into the description view.
                book_forward_no.setText("आगम क्र. –" + lists.get(position).getBookInwardNo());
                book_no.setText("पुस्तक क्र. –" + lists.get(position).getBookNo());
                available.setText(lists.get(position).getBookCount());
                // The availability view carries the count for these records, so there is no
                // availability string to choose a colour from and one fixed colour is used.
                available.setTextColor(Color.GREEN);
                description.setText(lists.get(position).getBookType());
                Picasso.with(context).load("http://www.booksite.example/CP/Uploads/BookImages/" + lists.get(position).getBookImage()).into(book_img);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing is only through this button or the back key, because outside
                        // touches were turned off above.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Tracks the current list, including the copy installed by setFilter.
        return lists.size();
    }

    /**
     * Builds a new ArrayList from the given records, so the adapter stops seeing the caller's
     * list; notifyDataSetChanged then redraws all rows. Passing an empty list clears the view.
     */
    public void setFilter(List<ReaderChoiceList> title) {
        lists = new ArrayList<>();
        lists.addAll(title);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views found once at inflation so each bind only sets values.
     */
    public class MyVHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView Bname, Aname, BType, count;
        CircleImageView imageView;
        ImageView info_img;

        public MyVHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.layout);
            Bname = (TextView) itemView.findViewById(R.id.bkname);
            Aname = (TextView) itemView.findViewById(R.id.author);
            BType = (TextView) itemView.findViewById(R.id.booktype);
            count = (TextView) itemView.findViewById(R.id.count);
            info_img = (ImageView) itemView.findViewById(R.id.info_img);
            imageView = (CircleImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
