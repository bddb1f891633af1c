/*
 * Shows rare books from DataList records in a RecyclerView, one row each with title, author and
 * book type. Tapping a row's info icon fills a book_info layout with that book's details and shows
 * it in a centred PopupWindow, and the popup's close button dismisses that same popup. setFilter
 * swaps the displayed list for a copy of the one passed in and redraws every row, which lets a
 * caller narrow or restore the list. mPopupWindow only ever holds the latest popup, since each tap
 * replaces it.
 */
package com.velvenix.kekanepc.libraryapp.AdapterNashik;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Data.DataList;
import com.velvenix.kekanepc.libraryapp.R;

import java.util.ArrayList;
import java.util.List;

public class RareBookAdapterNashik extends RecyclerView.Adapter<RareBookAdapterNashik.MyVHolder>{
    Context context;
    List<DataList> lists;
    /**
     * Replaced on every info tap; an older popup can still be closed, because its button holds its
     * own reference.
     */
    PopupWindow mPopupWindow;
    public RareBookAdapterNashik(Context context,List<DataList> lists){
        this.context=context;
        this.lists=lists;
    }

    @NonNull
    @Override
    public MyVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Using the parent for layout params with attach set to false leaves adding the row to
        // RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.item_rare_book,parent,false);
        return new MyVHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyVHolder holder, final int position) {
        holder.Bname.setText(lists.get(position).getbTitle());
        holder.Aname.setText(lists.get(position).getAuthor());
        holder.BType.setText(lists.get(position).getBkType());
        // Each bind installs a fresh listener, so a recycled holder opens details for the book it
        // now displays.
        holder.info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup layout has no parent, since PopupWindow hosts it on its own.
                View v= LayoutInflater.from(context).inflate(R.layout.book_info,null);
                TextView book_title,book_author,book_forward_no,book_no,available,description,publication;
                book_title=v.findViewById(R.id.bkname);
                book_author=v.findViewById(R.id.author);
                book_forward_no=v.findViewById(R.id.bookforwardno);
                book_no=v.findViewById(R.id.bookno);
                available=v.findViewById(R.id.availableornot);
                description=v.findViewById(R.id.description);
                publication=v.findViewById(R.id.publicationname);
                book_title.setText(lists.get(position).getbTitle());
                book_author.setText(lists.get(position).getAuthor());
                // Each label prefix is concatenated with the value, so a null field is displayed
                // as null after the label.
                book_forward_no.setText("आगम क्र. –"+lists.get(position).getForwardno());
                book_no.setText("पुस्तक क्र. –"+lists.get(position).getbNo());
                available.setText(lists.get(position).getAvaibility());
                description.setText(lists.get(position).getDescription());
                publication.setText(lists.get(position).getPublisherName());

                // Height stays wrap content while the width is overridden to a fixed 500 pixels.
                mPopupWindow = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setWidth(500);
                // Elevation is applied only on API 21 and up, where the method exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mPopupWindow.setElevation(5.0f);
                }
                ImageButton closeButton = v.findViewById(R.id.close);
                final PopupWindow popupWindow = mPopupWindow;
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the popup this close button belongs to, even after another
                        // popup has been opened.
                        popupWindow.dismiss();
                    }
                });
                // Anchor to the clicked view, which is attached to a window
                mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Copies the given entries into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter. An empty list leaves zero rows, and a null list throws at addAll.
     * notifyDataSetChanged then rebinds every visible row, because no finer change information is
     * available.
     */
    public void setFilter(List<DataList> title) {
        lists=new ArrayList<DataList>();
        lists.addAll(title);
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once, when the holder is created.
     */
    public class MyVHolder extends RecyclerView.ViewHolder {
        TextView Bname,Aname,BType,count;
        LinearLayout linearLayout;
        ImageView info_img;
        public MyVHolder(View itemView){
            super(itemView);
            linearLayout=itemView.findViewById(R.id.layout);
            Bname=itemView.findViewById(R.id.bkname);
            Aname=itemView.findViewById(R.id.author);
            BType=itemView.findViewById(R.id.booktype);
            count=itemView.findViewById(R.id.count);
            info_img=itemView.findViewById(R.id.info_img);
        }
    }
}
