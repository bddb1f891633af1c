/*
 * Shows notifications held in a local database in a ListView and lets the user delete them all
 * after a confirmation dialog. initView builds the database helpers from the activity context on
 * each view creation. onCreateView loads every stored row through listAll and shows the toolbar's
 * clear text only when there is something to remove. The return arrow swaps in a HomeFragment, and
 * onStop shows the host's action bar again.
 */
package com.velvenix.kekanepc.libraryapp.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.Adapter.NotificationAdapter;
import com.velvenix.kekanepc.libraryapp.Data.ELNotification;
import com.velvenix.kekanepc.libraryapp.R;
import com.velvenix.kekanepc.libraryapp.database.DatabaseAdapter;
import com.velvenix.kekanepc.libraryapp.database.DatabaseContract;

import java.util.ArrayList;

public class Notification extends Fragment implements View.OnClickListener {
    ListView notify_list;
    Context context;
    NotificationAdapter notificationAdapter;
    public TextView clear;
    public TextView title;
    ImageView btnretrn;
    Toolbar toolbar;
    private DatabaseAdapter databaseAdapter;
    private DatabaseContract databaseContract;
    private DatabaseAdapter.NotifiyAdapter notifiyAdapter;
    private ArrayList<ELNotification> elNotificationArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        initView(view);
        title.setText("संदेश");
        clear.setOnClickListener(this);
        btnretrn.setOnClickListener(this);
        // The list returned here is the same object later passed to NotificationAdapter, so
        // clearing it after a delete and calling notifyDataSetChanged empties the visible list.
        elNotificationArrayList=notifiyAdapter.listAll();

        if (elNotificationArrayList.size() == 0) {
            // INVISIBLE rather than GONE keeps the toolbar layout unchanged when there are no
            // rows.
            clear.setVisibility(View.INVISIBLE);
        } else {
            clear.setVisibility(View.VISIBLE);
        }

        notificationAdapter = new NotificationAdapter(context, elNotificationArrayList);
        notify_list.setAdapter(notificationAdapter);
        return view;

    }

    private void initView(View view) {
        // The context must be set before DatabaseContract is built below, since the helpers are
        // created from it.
        context = getActivity();
        toolbar = view.findViewById(R.id.customtoolbar);
        clear = toolbar.findViewById(R.id.txt_logout);
        title = toolbar.findViewById(R.id.title);
        btnretrn = toolbar.findViewById(R.id.retrn);
        notify_list = view.findViewById(R.id.notify_list);

        databaseContract = new DatabaseContract(context);
        databaseAdapter = new DatabaseAdapter(databaseContract);
        // A qualified inner-class creation, so this helper is bound to the databaseAdapter
        // instance made just above.
        notifiyAdapter = databaseAdapter.new NotifiyAdapter();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.txt_logout:
                new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialog))
                        .setTitle("Smart Library")
                        .setMessage("Do you really want to remove?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The stored rows are deleted first and then the in-memory list is
                                // cleared, so the screen and the database agree. Choosing No only
                                // closes the dialog.
                                notifiyAdapter.Delete();
                                elNotificationArrayList.clear();
                                notificationAdapter.notifyDataSetChanged();
                                clear.setVisibility(View.INVISIBLE);

                            }
                        })
                        .setIcon(R.mipmap.newlogolib)
                        .show();
                break;
            case R.id.retrn:
                HomeFragment homeFragment = new HomeFragment();
                ((MainActivity) context).replaceFragment(homeFragment);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }
}
