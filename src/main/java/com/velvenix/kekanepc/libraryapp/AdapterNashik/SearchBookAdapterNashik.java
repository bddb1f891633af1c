/*
 * Displays book search results from GetBookList records in a RecyclerView, one row per book
 * showing its title and author. Rows are inflated from the item_search layout, and each holder
 * resolves its views once when it is created.
 */
package com.velvenix.kekanepc.libraryapp.AdapterNashik;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Data.GetBookList;
import com.velvenix.kekanepc.libraryapp.R;

import java.util.List;

public class SearchBookAdapterNashik extends RecyclerView.Adapter<SearchBookAdapterNashik.BookHolder> {
    Context context;
    List<GetBookList> list;

    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it.
     */
    public SearchBookAdapterNashik(Context context, List<GetBookList> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.item_search,parent,false);
        return new SearchBookAdapterNashik.BookHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchBookAdapterNashik.BookHolder holder, int position) {
       holder.booktxt.setText(list.get(position).getTitle());
       holder.authortxt.setText(list.get(position).getAuthor());
       holder.info_img.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
           }
       });
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows.
        return list.size();
    }

    /**
     * Caches the row's text and image views found in item_search.
     */
    public class BookHolder extends RecyclerView.ViewHolder {
        ImageView imageView,info_img;
        TextView booktxt,authortxt;
        public BookHolder(View itemView){
            super(itemView);
            booktxt=itemView.findViewById(R.id.bkname);
            authortxt=itemView.findViewById(R.id.author);
            imageView=itemView.findViewById(R.id.imageView);
            info_img=itemView.findViewById(R.id.info_img);
        }
    }
}
