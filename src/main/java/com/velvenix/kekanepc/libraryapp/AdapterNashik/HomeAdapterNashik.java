/*
 * Backs the home menu with one row per mainList entry, showing that entry's image resource and
 * name. Tapping a row reads the entry's name, trims it, and matches it exactly against a fixed set
 * of titles. Each matching title builds a fresh fragment and passes it to the hosting
 * MainActivity's replaceFragment. The transaction title first checks MySharedPreff for a stored
 * user name and opens either the transactions screen or the authentication screen. Every branch
 * casts the context to MainActivity, so the adapter must be built with that activity as its
 * context.
 */
package com.velvenix.kekanepc.libraryapp.AdapterNashik;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.Data.mainList;
import com.velvenix.kekanepc.libraryapp.Fragment.UpcomingEvent;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.AunthonticationNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.NewBooksNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.RareBooksNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.ReaderChoiceNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.SearchBookNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.TransactionsNas;
import com.velvenix.kekanepc.libraryapp.MySharedPreff;
import com.velvenix.kekanepc.libraryapp.R;

import java.util.List;

public class HomeAdapterNashik extends BaseAdapter {
    /**
     * Created only inside the transaction branch of the click handler, so it stays null until that
     * tile is tapped.
     */
    MySharedPreff preff;
    Context context;
    List<mainList> list;
    /**
     * Shared by all rows' listeners and overwritten on every tap, so it only ever holds the most
     * recently tapped title.
     */
    String type;

    public HomeAdapterNashik(Context context, List<mainList> list) {
        this.context = context;
        this.list = list;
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
        // The position doubles as the id, so an id refers to a slot in the list rather than to a
        // particular entry.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A recycled row already carries a Holder in its tag, so the layout is inflated and
        // searched with findViewById only when no view is handed in.
        if (view == null) {
            holder=new Holder();
            view = View.inflate(context, R.layout.item_home,null);
            holder.image= (ImageView) view.findViewById(R.id.bkimg);
            holder.booktype= (TextView) view.findViewById(R.id.type);
            holder.type_layout= (LinearLayout) view.findViewById(R.id.bktypelay);
            view.setTag(holder);
        }else{
            holder= (Holder) view.getTag();
        }
        // Image and name are set on every call because a recycled view still shows whatever row it
        // displayed before.
        holder.image.setImageResource(list.get(i).getImgPath());
        holder.booktype.setText(list.get(i).getName());
        // A new listener replaces the old one on each call, capturing the final index i so a tap
        // acts on the row this view currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type=list.get(i).getName();
                Log.d("HOME","Type : "+type);
                // Trimming lets names with stray outer whitespace still match a case; a name
                // stored with a trailing space becomes the bare title, and the two log lines show
                // the value before and after.
                type=type.trim();
                Log.d("HOME","TypeTrim : "+type);
                // Open the screen that matches the tapped tile's title
                switch (type)
                {
                    // Matching is exact and case-sensitive on the trimmed title; a name that fits
                    // no case, including an empty one, falls through and the tap does nothing.
                    case "दुर्मिळ पुस्तके":
                        RareBooksNas rareBooks=new RareBooksNas();
                        ((MainActivity)context).replaceFragment(rareBooks);
                        break;
                    case "पुस्तक शोध":
                        SearchBookNas searchBook=new SearchBookNas();
                        ((MainActivity)context).replaceFragment(searchBook);
                        break;
                    case "नवीन पुस्तके":
                        NewBooksNas newBooks=new NewBooksNas();
                        ((MainActivity)context).replaceFragment(newBooks);
                        break;
                    case "आगामी उपक्रम":
                        UpcomingEvent upcomingEvent =new UpcomingEvent();
                        ((MainActivity)context).replaceFragment(upcomingEvent);

                        break;
                    case "वाचक पसंती":
                        ReaderChoiceNas readerChoice=new ReaderChoiceNas();
                        ((MainActivity)context).replaceFragment(readerChoice);

                        break;
                    case "देवघेव":
                        preff=new MySharedPreff(context);
                        // getUserDetails returns a map, and the KEY_NAME lookup yields null when
                        // no name has been stored.
                        String userid = preff.getUserDetails().get(MySharedPreff.KEY_NAME);

                        // Any non-null value, even an empty string, counts as signed in and opens
                        // transactions; only null sends the user to the authentication screen.
                        if(userid!=null){
                            TransactionsNas transactions = new TransactionsNas();
                            ((MainActivity)context).replaceFragment(transactions);
                        }else{
                            AunthonticationNas aunthontication = new AunthonticationNas();
                            ((MainActivity)context).replaceFragment(aunthontication);
                        }
                        break;
                }
            }
        });
        return view;
    }
    /**
     * Caches a row's child views so rebinding a recycled row skips the view lookups.
     */
    public class Holder
    {
        LinearLayout type_layout;
        TextView booktype;
        ImageView image;
    }
}
