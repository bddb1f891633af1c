/*
 * Shows books as RecyclerView cards and opens a details dialog from each card's info icon.
 * onCreateViewHolder inflates item_newbook, and MyHolder looks up its views once. onBindViewHolder
 * fills the title, author, type and forward number from the DataList at that position and colors
 * the title by its availability text. Picasso then loads the cover by appending the entry's image
 * name to a fixed upload path. Each tap on the info icon builds a new Dialog, fills it from the
 * same position and loads the cover again into the dialog.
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

import java.util.List;

public class NewBooksAdapter extends RecyclerView.Adapter<NewBooksAdapter.MyHolder>{
    Context context;
    List<DataList> lists;
    public NewBooksAdapter(Context context, List<DataList> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so it gets the
        // RecyclerView's layout params while RecyclerView attaches it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_newbook,parent,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        String availability = lists.get(position).getAvaibility();
        // Only the two exact availability strings set a color. Any other value leaves the title
        // color as it was, which on a recycled holder is the color of the row it showed before.
        if(availability.equals("उपलब्ध आहे"))
        {
            holder.Bname.setTextColor(Color.parseColor("#4ca64c"));
        }
        else if(availability.equals("उपलब्ध नाही"))
        {
            holder.Bname.setTextColor(Color.parseColor("#ff7f7f"));
        }
        holder.Bname.setText(lists.get(position).getbTitle());
        holder.Aname.setText(lists.get(position).getAuthor());
        holder.BType.setText(lists.get(position).getBkType());
        holder.BForwrdNo.setText(lists.get(position).getForwardno());
        // Picasso loads the image asynchronously into the ImageView. The address is the fixed base
        // path followed by getbImg() exactly as stored.
        Picasso.with(context).load("http://www.library.example/CP/Uploads/BookImages/"+lists.get(position).getbImg()).into(holder.imageView);
        holder.info_img.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                final Dialog dialog;

                // The custom dialog theme is applied only on Lollipop and later; older versions
                // use the default Dialog theme.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    dialog =new Dialog(context, R.style.MyActivityDialogTheme);
                }
                else {
                    dialog = new Dialog(context);
                }
                // The no-title feature has to be requested before setContentView, because Android
                // rejects a window feature request once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.book_info,null));
                // The back button can close the dialog but a touch outside it cannot; the close
                // button is the other way out.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                // The views are looked up in the dialog after setContentView, because before that
                // the dialog has no content to search.
                TextView book_title =(TextView)dialog.findViewById(R.id.bkname);
                TextView book_author =(TextView)dialog.findViewById(R.id.author);
                TextView book_forward_no =(TextView)dialog.findViewById(R.id.bookforwardno);
                TextView book_no =(TextView)dialog.findViewById(R.id.bookno);
                TextView available = (TextView)dialog.findViewById(R.id.availableornot);
                TextView description = (TextView)dialog.findViewById(R.id.description);
                TextView publication =(TextView)dialog.findViewById(R.id.publicationname);
                CircleImageView book_img =(CircleImageView)dialog.findViewById(R.id.imageView);
                ImageButton closeButton = (ImageButton)dialog.findViewById(R.id.close);

                book_title.setText(lists.get(position).getbTitle());
                book_author.setText(lists.get(position).getAuthor());
                // The forward number and book number are shown after fixed label prefixes; the
                // other fields are copied as they are.
                book_forward_no.setText("आगम क्र. –"+lists.get(position).getForwardno());
                book_no.setText("पुस्तक क्र. –"+lists.get(position).getbNo());
                available.setText(lists.get(position).getAvaibility());
                description.setText(lists.get(position).getDescription());
                publication.setText(lists.get(position).getPublisherName());
                Picasso.with(context).load("http://www.library.example/CP/Uploads/BookImages/"+lists.get(position).getbImg()).into(book_img);

                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }
    /**
     * Holds the card's views so that binding does not search the layout again for each position.
     */
    public class MyHolder extends RecyclerView.ViewHolder
    {
        CircleImageView imageView;
        LinearLayout linearLayout;
        TextView Bname,Aname,BType,BForwrdNo;
        ImageView info_img;
        public MyHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.layout);
            Bname=(TextView)itemView.findViewById(R.id.bkname);
            Aname=(TextView)itemView.findViewById(R.id.author);
            BType=(TextView)itemView.findViewById(R.id.booktype);
            BForwrdNo=(TextView)itemView.findViewById(R.id.bookforwardno);
            imageView=(CircleImageView)itemView.findViewById(R.id.imageView);
            info_img = (ImageView)itemView.findViewById(R.id.info_img);
        }
    }
}
