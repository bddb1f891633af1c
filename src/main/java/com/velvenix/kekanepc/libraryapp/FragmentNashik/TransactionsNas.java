/*
 * Shows the signed-in member's book transactions, fetched from a SOAP library web service on a
 * background thread. When the view is created, the member's name and numeric id are read from
 * MySharedPreff. The name goes in the toolbar, and a Transaction task starts at once. The task
 * shows a blocking dialog and sends the id as SrNo. It parses the JSON array in the reply into
 * TransactionList rows in transationList, then binds a TransactionAdapter over that list. The
 * toolbar offers logout and a return to the home fragment.
 */
package com.velvenix.kekanepc.libraryapp.FragmentNashik;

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

public class TransactionsNas extends Fragment implements View.OnClickListener{

    public Toolbar toolbar;
      private RecyclerView transactionRecycler;
    /**
     * Kept on the fragment instance rather than the view, so it is cleared before each fetch.
     */
    List<TransactionList> transationList = new ArrayList<>();
    public static String SOAP_ACTION = "http://library-service.example/JGetTransactions";
    public static String SOAP_METHOD = "JGetTransactions";
    /**
     * Unlike SOAP_ACTION, this value ends without a trailing slash; the request element is built
     * in this namespace.
     */
    public static String NAMESPACE = "http://library-service.example";
    public static String URL = "http://library-service.example/LibraryService.asmx?WSDL";
    MySharedPreff preff;
    public TextView logout,title1;
    String name,membername;
    /**
     * The member number from preferences, sent to the service as SrNo.
     */
    int id;
    ImageView btnreturn;
    ProgressDialog pd;
    Transaction transaction;


    public TransactionsNas() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_transaction, container, false);
        initView(view);
        // Must run before the title is set, since it fills name.
        getPrefdata();
        logout.setVisibility(View.VISIBLE);
        title1.setText(name);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preff.logoutUser();
            }
        });

        btnreturn.setOnClickListener(this);

        transactionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // If onCreateView runs again on the same instance, clearing stops the earlier rows from
        // appearing twice.
        transationList.clear();
        // A new task each time, as an AsyncTask can execute only once.
        transaction = new Transaction();
        transaction.execute();

        return view;
    }

    private void getPrefdata() {
        preff=new MySharedPreff(getContext());
        HashMap<String,String> usr= preff.getUserDetails();

        name=usr.get(MySharedPreff.KEY_NAME);
        // The stored id must be a numeric string for parseInt.
        id=Integer.parseInt(usr.get(MySharedPreff.KEY_ID));

    }

    private void initView(View view) {
       toolbar=(Toolbar)view.findViewById(R.id.customtoolbar);
        title1=(TextView)toolbar.findViewById(R.id.title);
        logout=(TextView)toolbar.findViewById(R.id.txt_logout);
        btnreturn=(ImageView)toolbar.findViewById(R.id.retrn);
        transactionRecycler=(RecyclerView)view.findViewById(R.id.transaction_recycler);

    }


    public class Transaction extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancellable, so it stays until onPostExecute or onDestroyView dismisses it.
            pd = new ProgressDialog(getContext());
            pd.setMessage("Getting  Books...");
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected Void doInBackground(Void... voids) {

            SoapObject req = new SoapObject(NAMESPACE, SOAP_METHOD);
            req.addProperty("SrNo", id); //adding id parameter using addProperty
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //it set SOAP Protocol Version
            envelope.setOutputSoapObject(req);
            envelope.dotNet = true; // the web service is .NET
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope); // calling the webservice
                SoapObject response1 = (SoapObject) envelope.bodyIn; // and getting response
                Log.d("Response", "GetResponse :" + response1);
                // The transactions arrive as one JSON text in this property.
                Object result1 = response1.getProperty("JGetTransactionsResult"); //getting the JSON result of the method
                Log.d("Result1", "GetResult :" + result1);
                JSONArray array = new JSONArray(result1.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String title = obj.getString("BookTitle");
                    String Idate = obj.getString("BookingDate");
                    String Rdate = obj.getString("ReturnDate");
                    // Written to the field for each row, so after the loop it holds the last row's
                    // member name.
                    membername = obj.getString("MemberName");
                    // The integer "Delay" value is passed as the fine of the row.
                    int fine = obj.getInt("Delay");
                    int sr = obj.getInt("SrNo");
                    Log.d("TList", "List : " + sr + fine + Rdate + Idate + title);
                    transationList.add(new TransactionList(sr, title, Idate, Rdate, fine, membername));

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
            // Built even after a failed call, showing whatever rows were collected, possibly none.
            TransactionAdapter adapter = new TransactionAdapter(getContext(), transationList);
            transactionRecycler.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.retrn:
                HomeFragmentNas homeFragment = new HomeFragmentNas();
                ((MainActivity)getContext()).replaceFragment(homeFragment);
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
