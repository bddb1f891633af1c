/*
 * Fetches a list of history entries from a SOAP web service and shows them in a RecyclerView.
 * onCreateView wires the toolbar and the list, empties historyLists and starts a BookHistorys
 * task. The task shows a blocking progress dialog, makes the remote call on a worker thread and
 * adds one HistoryList per JSON element to the shared historyLists. Back on the main thread, it
 * hands that list to a BooksHistoryAdapter. The fields pd and historyLists are shared between the
 * fragment and its inner task, and the toolbar's return arrow swaps in a HomeFragment.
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
import com.velvenix.kekanepc.libraryapp.Adapter.BooksHistoryAdapter;
import com.velvenix.kekanepc.libraryapp.Data.HistoryList;
import com.velvenix.kekanepc.libraryapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class BookHistory extends Fragment implements View.OnClickListener{
    /**
     * These four values together address the call in doInBackground. The response property read
     * there, JGetHistoryResult, is hardcoded separately, so renaming the method means changing
     * both.
     */
    public static String SOAP_ACTION = "http://library.example/JGetHistory";
    public static String SOAP_METHOD = "JGetHistory";
    public static String NAMESPACE = "http://library.example/";
    public static String URL="http://www.library.example/WebService.asmx?WSDL";
    public static final String TAG = BookHistory.class.getSimpleName();
    ImageView btnreturn;
    /**
     * Filled from the worker thread in doInBackground and read on the main thread in
     * onPostExecute. The AsyncTask ordering keeps those two steps from overlapping.
     */
    List<HistoryList> historyLists=new ArrayList<>();
    RecyclerView history_recycler;
    BooksHistoryAdapter adapter;
    Toolbar toolbar;
    TextView title;
    ProgressDialog pd;
    BookHistorys bookHistorys;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_history, container, false);
        initView(view);
        btnreturn.setOnClickListener(this);
        history_recycler.setHasFixedSize(true);
        history_recycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // The fragment object, and so this list, can outlive its view. Without this clear, a
        // recreated view would append a second copy of every entry.
        historyLists.clear();
        bookHistorys = new BookHistorys();
        bookHistorys.execute();
        return view;
    }

    /**
     * The title and the return arrow are looked up inside the toolbar, so the layout must nest
     * title and retrn under customtoolbar, or setText below throws on null.
     */
    private void initView(View view) {
        toolbar = view.findViewById(R.id.customtoolbar);
        title = toolbar.findViewById(R.id.title);
        title.setText(R.string.library_history);
        btnreturn= toolbar.findViewById(R.id.retrn);
        history_recycler = view.findViewById(R.id.history_recycler);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.retrn:
                HomeFragment homeFragment = new HomeFragment();
                ((MainActivity)getContext()).replaceFragment(homeFragment);
                break;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a worker
     * thread between them.
     */
    public class BookHistorys extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getContext());
            pd.setMessage(getString(R.string.please_wait));
            // Not cancelable, so the dialog stays until onPostExecute or onDestroyView dismisses
            // it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SoapObject req = new SoapObject(NAMESPACE, SOAP_METHOD);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.setOutputSoapObject(req);
            // Makes ksoap2 build the request in the form .NET ASMX services expect.
            envelope.dotNet = true;
            HttpTransportSE transportSE = new HttpTransportSE(URL);
            transportSE.debug = true;
            try {
                transportSE.call(SOAP_ACTION, envelope);

                SoapObject response1=(SoapObject) envelope.bodyIn;
                Log.d("Response","GetResponse :"+response1);
                Object result=response1.getProperty("JGetHistoryResult");
                Log.d("Result1","GetResult :"+result);
                String res=result.toString();
                // The result text must be a JSON array of objects, for example
                // [{"History":"a"},{"History":"b"}], which yields two HistoryList entries. Any
                // other keys are ignored.
                JSONArray albumsarray = new JSONArray(res);
                for (int j=0;j<albumsarray.length();j++)
                {
                    JSONObject jsonObject=albumsarray.getJSONObject(j);
                    String List=jsonObject.getString("History");
                    Log.d("TList","List : "+List);
                    historyLists.add(new HistoryList(List));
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
            // This local variable shadows the adapter field, which therefore stays null.
            BooksHistoryAdapter adapter = new BooksHistoryAdapter(getContext(),historyLists);
            history_recycler.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running when the view goes is cancelled, and its dialog closed with it.
        bookHistorys.cancel(true);
        pd.dismiss();
    }
}
