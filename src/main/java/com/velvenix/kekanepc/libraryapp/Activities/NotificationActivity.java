/*
 * Shows the stored notification messages newest-first and lets the user delete all of them or go
 * back to MainActivity. onCreate calls initView first, which finds the toolbar views and builds
 * the database chain: DatabaseContract, then DatabaseAdapter, then its inner NotifiyAdapter. Only
 * after that does it read every notification with listAll(), reverse the list, and give that same
 * list object to NotificationAdapter. The activity and the list adapter share that list. So after
 * a database change, the screen is updated by clearing or removing entries in the list and then
 * calling notifyDataSetChanged.
 */
package com.velvenix.kekanepc.libraryapp.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Adapter.NotificationAdapter;
import com.velvenix.kekanepc.libraryapp.Data.ELNotification;
import com.velvenix.kekanepc.libraryapp.MySharedPreff;
import com.velvenix.kekanepc.libraryapp.R;
import com.velvenix.kekanepc.libraryapp.database.DatabaseAdapter;
import com.velvenix.kekanepc.libraryapp.database.DatabaseContract;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationActivity extends FragmentActivity implements View.OnClickListener{
    Context context;
    MySharedPreff preff;
    Toolbar toolbar;
    ImageView btnretrn;
    TextView title;
    public TextView clear;

    ListView notify_list;
    String libname;
    NotificationAdapter notificationAdapter;
    /**
     * Starts empty but is replaced in onCreate by the list from listAll(). That replacement is the
     * instance NotificationAdapter receives, so a later clear() here also empties the visible
     * rows.
     */
    private ArrayList<ELNotification> elNotificationArrayList = new ArrayList<>();
    private DatabaseContract databaseContract;
    private DatabaseAdapter databaseAdapter;
    private DatabaseAdapter.NotifiyAdapter notifiyAdapter;
    private DatabaseContract.DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_notification);
        // Must run before the listeners and listAll() below, because it assigns title, clear,
        // btnretrn and notifiyAdapter; using them earlier would hit null fields.
        initView();

        title.setText("संदेश");
        clear.setOnClickListener(this);
        btnretrn.setOnClickListener(this);

        elNotificationArrayList = notifiyAdapter.listAll();

        // The clear-all text in the toolbar is shown only when at least one notification exists.
        // With zero rows it stays invisible, so there is nothing to delete.
        if (elNotificationArrayList.size() == 0) {
            clear.setVisibility(View.INVISIBLE);
        } else {
            clear.setVisibility(View.VISIBLE);
        }
        // Reversed in place so that the last entry returned by listAll() ends up at position 0,
        // which NotificationAdapter paints with the orange background.
        Collections.reverse(elNotificationArrayList);
        notificationAdapter = new NotificationAdapter(context, elNotificationArrayList);
        notify_list.setAdapter(notificationAdapter);
    }

    private void initView() {
        preff = new MySharedPreff(this);
        context = this;
        toolbar = (Toolbar)findViewById(R.id.customtoolbar);
        title = (TextView)toolbar.findViewById(R.id.title);
        clear =(TextView) toolbar.findViewById(R.id.txt_logout);
        btnretrn = (ImageView)toolbar.findViewById(R.id.retrn);
        notify_list = (ListView)findViewById(R.id.notify_list);
        databaseContract = new DatabaseContract(context);
        databaseAdapter = new DatabaseAdapter(databaseContract);
        // NotifiyAdapter is an inner class, so it has to be created through this DatabaseAdapter
        // instance, which wraps the DatabaseContract made just above.
        notifiyAdapter = databaseAdapter.new NotifiyAdapter();
        databaseHelper = new DatabaseContract.DatabaseHelper(context);
    }

    @Override
    public void onClick(View view) {
        int id =view.getId();
        switch (id){
            // The clear-all action reuses the toolbar's txt_logout view. It asks for confirmation
            // first, and only the Yes button changes anything.
            case R.id.txt_logout:
                new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialog)).setTitle("Smart Library").setMessage("संदेश काढून टाकावयाचा आहे का?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Delete() is called on the database adapter first. Then the shared list
                        // is emptied and the adapter refreshed, so the rows vanish without a
                        // reload, and the clear text is hidden again.
                        notifiyAdapter.Delete();
                        elNotificationArrayList.clear();
                        notificationAdapter.notifyDataSetChanged();
                        clear.setVisibility(View.INVISIBLE);
                    }
                }).setIcon(R.mipmap.newlogolib).show();
                break;
            case R.id.retrn:
                // Opens MainActivity with a plain intent; this activity is not finished here.
                Intent i = new Intent(this,MainActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent whose "data" extra equals "fromoutside" does anything here: this screen is
        // built again, so it lists the messages stored since. Other intents are ignored.
        if (intent != null) {
            String data = intent.getStringExtra("data");
            if (data != null && data.equals("fromoutside")) {
                recreate();
            }
        }
    }
}
