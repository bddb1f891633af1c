/*
 * Lists notification messages in a ListView and lets the user delete them one at a time after
 * confirming. It renders the list the caller passes in, and removals change that same list, so
 * NotificationActivity sees them too. Each adapter builds its own DatabaseContract,
 * DatabaseAdapter and inner NotifiyAdapter. A confirmed removal calls Remove with the entry's id
 * before the row is dropped from memory. Row views are reused through the MyHolder tag.
 */
package com.velvenix.kekanepc.libraryapp.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvenix.kekanepc.libraryapp.Data.ELNotification;
import com.velvenix.kekanepc.libraryapp.R;
import com.velvenix.kekanepc.libraryapp.database.DatabaseAdapter;
import com.velvenix.kekanepc.libraryapp.database.DatabaseContract;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<ELNotification> notifications;
    private DatabaseContract databaseContract;
    private DatabaseAdapter databaseAdapter;
    private DatabaseAdapter.NotifiyAdapter notifiyAdapter;
    private DatabaseContract.DatabaseHelper databaseHelper;
    public NotificationAdapter(Context context, List<ELNotification> notification) {
        this.context = context;
        // The list is kept by reference, so it is the same object NotificationActivity clears when
        // the user deletes everything.
        this.notifications = notification;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        databaseContract = new DatabaseContract(context);
        databaseAdapter = new DatabaseAdapter(databaseContract);
        notifiyAdapter = databaseAdapter.new NotifiyAdapter();
        databaseHelper = new DatabaseContract.DatabaseHelper(context);
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int i) {
        return notifications.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertview, ViewGroup parent) {
        try {
            MyHolder holder;

            // A new row is inflated only when there is none to recycle, and its views are cached
            // in a MyHolder tag.
            if (convertview == null) {

                holder = new MyHolder();

                convertview = inflater.inflate(R.layout.item_notification, null);
                holder.txt_msg = (TextView) convertview.findViewById(R.id.notitxt);
                holder.remove_img = (ImageView) convertview.findViewById(R.id.remove_img);

                convertview.setTag(holder);
            }
            else {
                holder = (MyHolder) convertview.getTag();
            }

            final ELNotification notify = notifications.get(i);

            // A null or empty message hides the text view and clears it, so a reused row does not
            // show an earlier message.
            if (notify.getMessage() != null && notify.getMessage().length() > 0) {
                holder.txt_msg.setVisibility(View.VISIBLE);
                holder.txt_msg.setText(notify.getMessage());
            }
            else {

                holder.txt_msg.setVisibility(View.GONE);
                holder.txt_msg.setText(null);
            }

            // The first position gets an orange background, and a reused row at any other position
            // loses it. With the activity's reversed list, that is the first row after reversal.
            if(i ==0)
            {
                convertview.setBackgroundResource(R.color.orange);
            }
            else
            {
                convertview.setBackgroundResource(0);
            }

            // The listener is replaced on every bind, so the index i it captures is the position
            // this row shows now.
            holder.remove_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialog))
                            .setTitle("Smart Library").setMessage("संदेश काढून टाकावयाचा आहे का?")
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Entries whose id is null, empty or "0" are skipped: nothing is
                            // removed from the database or the list, and no toast appears.
                            if (notifications.get(i).getId() != null
                                    && notifications.get(i).getId().length() > 0
                                    && !notifications.get(i).getId().equals("0")) {
                                // A return of 0 from Remove is treated as failure: a toast is
                                // shown and the row stays. Any other value lets the row be removed
                                // from memory.
                                if (notifiyAdapter.Remove(notifications.get(i).getId()) == 0) {
                                    Toast.makeText(context, "Something wrong", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Removing by index shifts later rows up by one, and
                                // notifyDataSetChanged rebinds them so each listener captures its
                                // new position. For example, after removing index 1 of 3, the old
                                // index 2 becomes 1.
                                notifications.remove(i);
                                notifyDataSetChanged();
                                Toast.makeText(context, "Notification Removed successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).setIcon(R.mipmap.newlogolib).show();
                }
            });

        }
        catch (Exception e) {
           // Binding errors are only logged, and the row view is returned as it is.
           e.printStackTrace();
        }

        return convertview;
    }

    public class MyHolder
    {
        TextView txt_msg;
        ImageView remove_img;
    }
}
