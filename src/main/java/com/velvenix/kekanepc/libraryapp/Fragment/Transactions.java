/*
 * Shows the logged-in member's loan transactions in a list. onCreateView reads the member's name
 * and numeric id from MySharedPreff, puts the name in the toolbar and starts a Transaction task.
 * That task shows a blocking progress dialog and calls the JGetTransactions SOAP operation with
 * the id. It turns the JSON array in the reply into TransactionList rows in the shared
 * transationList, then binds them to the RecyclerView on the main thread. The return button swaps
 * in HomeFragment, and onDestroyView cancels the task and closes the dialog.
 */
package com.velvenix.kekanepc.libraryapp.Fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.Adapter.TransactionAdapter;
import com.velvenix.kekanepc.libraryapp.Data.TransactionList;
import com.velvenix.kekanepc.libraryapp.MySharedPreff;
import com.velvenix.kekanepc.libraryapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Transactions extends Fragment implements View.OnClickListener {
    MySharedPreff preff;
    private RecyclerView transactionRecycler;
    public TextView title1;
    public Toolbar toolbar;
    ImageView btnreturn;
    ProgressDialog pd;
    Transaction transaction;
    /**
     * These four endpoint values are public static and not final, so any code can reassign them;
     * the action string is the namespace followed by the method name.
     */
    public static String SOAP_ACTION = "http://library-a.example/JGetTransactions";
    public static String SOAP_METHOD = "JGetTransactions";
    public static String NAMESPACE = "http://library-a.example/";
    public static String URL = "http://www.library-a.example/WebService.asmx?WSDL";
    /**
     * The list is written by doInBackground on a worker thread and read by the adapter only after
     * onPostExecute, so the two never touch it at the same time.
     */
    List<TransactionList> transationList = new ArrayList<>();
    String name;
    /**
     * This is reassigned for every returned row, so after the loop it holds the member name of the
     * last row.
     */
    String membername;
    int id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View transactionView = inflater.inflate(R.layout.fragment_transaction, container, false);
        initView(transactionView);
        // This must run before the title is set and before the task starts, because the task sends
        // the id that this call loads.
        getPrefData();
        title1.setText(name);
        btnreturn.setOnClickListener(this);
        transactionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list outlives the view, so without clearing it a recreated view would append every
        // row a second time.
        transationList.clear();
        transaction = new Transaction();
        transaction.execute();
        return transactionView;
    }


    private void getPrefData() {
        preff = new MySharedPreff(getContext());
        HashMap<String, String> usr = preff.getUserDetails();
        // name
        name = usr.get(MySharedPreff.KEY_NAME);
        // A missing or non-numeric stored id throws NumberFormatException here, before any request
        // is made.
        id = Integer.parseInt(usr.get(MySharedPreff.KEY_ID));
    }

    private void initView(View transactionView) {
        toolbar=(Toolbar)transactionView.findViewById(R.id.customtoolbar);
        title1=(TextView)toolbar.findViewById(R.id.title);
        transactionRecycler = (RecyclerView) transactionView.findViewById(R.id.transaction_recycler);
        btnreturn=(ImageView)toolbar.findViewById(R.id.retrn);

    }
    /**
     * Runs the whole fetch: it opens the dialog on the main thread, does the network call and
     * parsing off it, and binds the adapter back on the main thread.
     */
    public class Transaction extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new ProgressDialog(getContext());
            pd.setMessage(getString(R.string.please_wait));
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute or
            // onDestroyView closes it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SoapObject req=new SoapObject(NAMESPACE,SOAP_METHOD);
            // The numeric member id is sent under the name SrNo.
            req.addProperty("SrNo", id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(req);
            // The dotNet flag makes ksoap2 encode the request in the form an ASMX (.NET) service
            // expects.
            envelope.dotNet = true;

            HttpTransportSE transportSE = new HttpTransportSE(URL);
            transportSE.debug = true;
            try {
                transportSE.call(SOAP_ACTION, envelope);
                // If the service answers with a fault, bodyIn is not a SoapObject and the cast
                // throws, which lands in the RuntimeException branch below.
                SoapObject response = (SoapObject) envelope.bodyIn;
                Log.d("Response", "GetResponse :" + response);
                Object result = response.getProperty("JGetTransactionsResult");
                Log.d("Result1", "GetResult :" + result);
                // The result property carries a JSON array as text; each element of an array such
                // as [{...},{...}] becomes one row, and an empty array leaves the list empty.
                JSONArray resultArray = new JSONArray(result.toString());
                for (int j = 0; j < resultArray.length(); j++) {
                    JSONObject obj = resultArray.getJSONObject(j);
                    String title=obj.getString("BookTitle");
                    String Idate=obj.getString("BookingDate");
                    String Rdate=obj.getString("ReturnDate");
                    membername=obj.getString("MemberName");
                    // The Delay value is read as an int and stored as the row's fine.
                    int fine=obj.getInt("Delay");
                    int sr=obj.getInt("SrNo");
                    Log.d("TList","List : "+ sr+ fine+Rdate +Idate +title);
                    TransactionList transactionList=new TransactionList(sr,title,Idate,Rdate,fine,membername);
                    transationList.add(transactionList);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pd.dismiss();
            // A new adapter is built over the same list each time the task finishes.
            TransactionAdapter adapter = new TransactionAdapter(getContext(), transationList);
            transactionRecycler.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.retrn:
                HomeFragment homeFragment = new HomeFragment();
                ((MainActivity) getContext()).replaceFragment(homeFragment);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running when the view goes is cancelled, and its dialog closed with it.
        transaction.cancel(true);
        pd.dismiss();
    }
}
