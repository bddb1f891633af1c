/*
 * Lists new books from DataList records, showing title, author and book type in each row of a
 * RecyclerView. Tapping a row's info icon inflates the book_info layout, fills it with that row's
 * full details, and shows it in a PopupWindow centred in the window. Each popup's close button
 * dismisses that same popup. The mPopupWindow field is reassigned on every tap, so it only refers
 * to the latest popup.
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

import java.util.List;

public class NewBooksAdapterNashik extends RecyclerView.Adapter<NewBooksAdapterNashik.MyHolder> {
    Context context;
    List<DataList> lists;
    /**
     * Points to the most recently opened popup; earlier popups stay reachable only through the
     * reference their own close button captured.
     */
    PopupWindow mPopupWindow;

    public NewBooksAdapterNashik(Context context, List<DataList> lists) {
        this.context = context;
        this.lists = lists;
    }

    @NonNull
    @Override
    public NewBooksAdapterNashik.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false applies the parent's layout params
        // and leaves attaching to RecyclerView.
        View v= LayoutInflater.from(context).inflate(R.layout.item_newbook,parent,false);
        return new NewBooksAdapterNashik.MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NewBooksAdapterNashik.MyHolder holder, final int position) {
        holder.Bname.setText(lists.get(position).getbTitle());
        holder.Aname.setText(lists.get(position).getAuthor());
        holder.BType.setText(lists.get(position).getBkType());
        // Rebinding a recycled holder replaces this listener, so the icon always opens details for
        // the row now shown.
        holder.info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflated with no parent because the view becomes the popup's content rather than
                // a child of the list.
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
                // The labels are joined by string concatenation, so a null forward number or book
                // number is displayed as the text null.
                book_forward_no.setText("आगम क्र. –"+lists.get(position).getForwardno());
                book_no.setText("पुस्तक क्र. –"+lists.get(position).getbNo());
                available.setText(lists.get(position).getAvaibility());
                description.setText(lists.get(position).getDescription());
                publication.setText(lists.get(position).getPublisherName());

                // The popup starts at wrap content in both directions, then its width is fixed at
                // 500 pixels while its height still wraps the content.
                mPopupWindow = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setWidth(500);
                // setElevation only exists from API 21, so older devices skip it and get a popup
                // without a shadow.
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
     * Resolves each row's views once when the holder is created, so binding only sets text and
     * listeners.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView Bname,Aname,BType;
        ImageView imageView,info_img;
        LinearLayout linearLayout;
        public MyHolder(View itemView){
            super(itemView);
            linearLayout=itemView.findViewById(R.id.layout);
            Bname=itemView.findViewById(R.id.bkname);
            Aname=itemView.findViewById(R.id.author);
            BType=itemView.findViewById(R.id.booktype);
            imageView=itemView.findViewById(R.id.imageView);
            info_img=itemView.findViewById(R.id.info_img);
        }
    }
}
