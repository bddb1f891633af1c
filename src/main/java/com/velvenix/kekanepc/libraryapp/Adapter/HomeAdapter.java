/*
 * Fills the home screen with one tile per mainList entry, showing an image and a label, and turns
 * a tap on a tile into a fragment switch on the hosting MainActivity. The tapped entry's name is
 * trimmed and matched against fixed label strings. Each matching label creates a new fragment and
 * passes it to replaceFragment. The membership label first checks the saved user details: it opens
 * Transactions when a user name is stored and Aunthontication otherwise. Every branch casts the
 * Context to MainActivity, so the adapter only works when that is its host.
 */
package com.velvenix.kekanepc.libraryapp.Adapter;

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
import com.velvenix.kekanepc.libraryapp.Fragment.Aunthontication;
import com.velvenix.kekanepc.libraryapp.Fragment.NewBooks;
import com.velvenix.kekanepc.libraryapp.Fragment.RareBooks;
import com.velvenix.kekanepc.libraryapp.Fragment.ReaderChoice;
import com.velvenix.kekanepc.libraryapp.Fragment.SearchBook;
import com.velvenix.kekanepc.libraryapp.Fragment.Transactions;
import com.velvenix.kekanepc.libraryapp.Fragment.UpcomingEvent;
import com.velvenix.kekanepc.libraryapp.MySharedPreff;
import com.velvenix.kekanepc.libraryapp.R;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

    Context context;
    List<mainList> list;
    /**
     * Holds the label of the most recently tapped tile; it is written and read only inside the
     * click handler.
     */
    String type;
    MySharedPreff preff;
    public HomeAdapter(Context context, List<mainList> list) {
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final Holder holder;
        if (view == null) {
            holder = new Holder();
            // A row is inflated once and its views are kept in a Holder tag, so recycled rows skip
            // the lookups.
            view = View.inflate(context, R.layout.item_home,null);
            holder.image = (ImageView) view.findViewById(R.id.bkimg);
            holder.booktype = (TextView)  view.findViewById(R.id.type);
            holder.type_layout = (LinearLayout)  view.findViewById(R.id.bktypelay);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // getImgPath() is used as a drawable resource id, since it goes to setImageResource.
        holder.image.setImageResource(list.get(i).getImgPath());
        holder.booktype.setText(list.get(i).getName());
        // A new listener is set on every bind. So a recycled row's click always refers to the
        // position it currently shows, captured through the final parameter i.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = list.get(i).getName();
                Log.d("HOME","Type : "+type);
                // Trimming lets a name with surrounding spaces still match a case label. Any other
                // difference in the text matches no case, and the tap does nothing.
                type = type.trim();
                Log.d("HOME","TypeTrim : "+type);
                switch (type)
                {
                    case "नवीन पुस्तके":
                        NewBooks bk = new NewBooks();
                        ((MainActivity)context).replaceFragment(bk);
                        break;
                    case "दुर्मिळ पुस्तके":
                        RareBooks rb = new RareBooks();
                        ((MainActivity)context).replaceFragment(rb);
                        break;
                    case "वाचक पसंती":
                        ReaderChoice rc = new ReaderChoice();
                        ((MainActivity)context).replaceFragment(rc);
                        break;
                    case "पुस्तक शोध":
                        SearchBook sk = new SearchBook();
                        ((MainActivity)context).replaceFragment(sk);
                        break;
                    case "उपक्रम":
                        UpcomingEvent upcomingEvent = new UpcomingEvent();
                        ((MainActivity)context).replaceFragment(upcomingEvent);
                        break;
                    case "माझे सदस्यत्व":
                        // The preferences object is created at tap time. Only a null KEY_NAME
                        // value leads to Aunthontication; any non-null value, even an empty
                        // string, opens Transactions.
                        preff = new MySharedPreff(context);
                        String userid = preff.getUserDetails().get(MySharedPreff.KEY_NAME);
                        if(userid!=null)
                        {
                            // a stored user name means the user is logged in
                            Transactions transactions = new Transactions();
                            ((MainActivity)context).replaceFragment(transactions);
                        }

                        else {
                            Aunthontication aunOb = new Aunthontication();
                            ((MainActivity)context).replaceFragment(aunOb);
                        }
                        break;
                }
            }
        });
        return view;

    }

    public class Holder
    {
        ImageView image;
        TextView booktype;
        LinearLayout type_layout;
    }
}
