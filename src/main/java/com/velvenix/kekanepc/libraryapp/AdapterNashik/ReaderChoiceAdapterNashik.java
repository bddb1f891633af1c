/*
 * Lists readers' favourite books from ReaderChoiceList records, showing title, author, type and
 * count in each RecyclerView row. Tapping the info icon fills a book_info layout with the row's
 * title, author, inward number, book number and count, then shows it in a centred PopupWindow. The
 * popup's close button dismisses that popup. setFilter replaces the displayed data with a copy of
 * the given list and redraws everything. mPopupWindow is overwritten on every tap.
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

import com.velvenix.kekanepc.libraryapp.Data.ReaderChoiceList;
import com.velvenix.kekanepc.libraryapp.R;

import java.util.ArrayList;
import java.util.List;

public class ReaderChoiceAdapterNashik extends RecyclerView.Adapter<ReaderChoiceAdapterNashik.MyVHolder> {
    Context context;
    List<ReaderChoiceList> lists;
    /**
     * Holds only the newest popup; each close button keeps its own reference to the popup it
     * belongs to.
     */
    PopupWindow mPopupWindow;

    public ReaderChoiceAdapterNashik(Context context, List<ReaderChoiceList> lists) {
        this.context = context;
        this.lists = lists;
    }

    @NonNull
    @Override
    public MyVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row correct layout params and
        // leaves adding it to RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.item_reader_choice,parent,false);
        return new MyVHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyVHolder holder, final int position) {
        holder.Bname.setText(lists.get(position).getBookTitle());
        holder.Aname.setText(lists.get(position).getAuthor());
        holder.BType.setText(lists.get(position).getBookType());
        // This adapter also fills the count view, which the shared holder layout provides.
        holder.count.setText(lists.get(position).getBookCount());
        // Rebinding overwrites this listener, so recycled rows open details for their current
        // book.
        holder.info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No parent is passed because this layout becomes the popup's own content.
                View v= LayoutInflater.from(context).inflate(R.layout.book_info,null);
                TextView book_title,book_author,book_forward_no,book_no,available,description,publication;
                book_title=v.findViewById(R.id.bkname);
                book_author=v.findViewById(R.id.author);
                book_forward_no=v.findViewById(R.id.bookforwardno);
                book_no=v.findViewById(R.id.bookno);
                available=v.findViewById(R.id.availableornot);
                description=v.findViewById(R.id.description);
                publication=v.findViewById(R.id.publicationname);
                book_title.setText(lists.get(position).getBookTitle());
                book_author.setText(lists.get(position).getAuthor());
                // The inward number fills the forward-number view, and a null value is shown as
                // the text null after the label.
                book_forward_no.setText("आगम क्र. –"+lists.get(position).getBookInwardNo());
                book_no.setText("पुस्तक क्र. –"+lists.get(position).getBookNo());
                // The availability view here shows the book count, the same value as the row's
                // count column.
                available.setText(lists.get(position).getBookCount());

                // Wraps content, then pins the width to 500 pixels while the height keeps
                // wrapping.
                mPopupWindow = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setWidth(500);
                // setElevation exists only from API 21, so earlier versions show the popup without
                // a shadow.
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
     * Works on a fresh ArrayList filled from the argument, so the caller's list can change without
     * affecting the adapter. An empty argument clears the list, a null one throws at addAll, and
     * notifyDataSetChanged redraws every row.
     */
    public void setFilter(List<ReaderChoiceList> title) {
        lists=new ArrayList<ReaderChoiceList>();
        lists.addAll(title);
        notifyDataSetChanged();
    }
    /**
     * Resolves the row's views once per holder, so binding only sets values.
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
