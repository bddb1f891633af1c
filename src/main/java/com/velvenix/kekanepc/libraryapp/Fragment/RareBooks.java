/*
 * Loads the list of rare books from a SOAP web service on a background AsyncTask and shows it in a
 * RecyclerView. onCreateView sets up the toolbar and list, clears RareBookList and starts a
 * RareBook task. onPreExecute shows a blocking ProgressDialog, doInBackground calls JGetRareBooks
 * and turns each JSON object in the result into a DataList row, and onPostExecute closes the
 * dialog and binds a new RareBookAdapter over that list. The fragment and its inner task share pd
 * and RareBookList: the list is written on the worker thread and handed to the adapter only once
 * the task has finished.
 */
package com.velvenix.kekanepc.libraryapp.Fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.velvenix.kekanepc.libraryapp.Adapter.RareBookAdapter;
import com.velvenix.kekanepc.libraryapp.Data.DataList;
import com.velvenix.kekanepc.libraryapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class RareBooks extends Fragment implements View.OnClickListener {

    Toolbar toolbar;
    TextView title;

    /**
     * The four service constants are public, static and not final, so they are shared by every
     * instance and a change anywhere affects every later request; SOAP_ACTION is NAMESPACE
     * followed by SOAP_METHOD.
     */
    public static String SOAP_ACTION = "http://library-service.example/JGetRareBooks";
    public static String SOAP_METHOD = "JGetRareBooks";
    public static String NAMESPACE = "http://library-service.example/";
    public static String URL = "http://www.library-service.example/LibraryService.asmx?WSDL";
    public static String TAG = RareBooks.class.getSimpleName();

    /**
     * Created in onPreExecute and closed in onPostExecute or onDestroyView, whichever comes first.
     */
    ProgressDialog pd;
    /**
     * Kept as a field so onDestroyView can cancel the fetch that this view started.
     */
    RareBook rareBook;
    public RareBooks() {
        // Required empty public constructor
    }

    RecyclerView Rare_recycler;
    RareBookAdapter rareBookAdapter;

    /**
     * This list outlives the view: doInBackground appends to it and onPostExecute hands the same
     * object to the adapter.
     */
    List<DataList> RareBookList = new ArrayList<>();
    ImageView btnretrn;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View v= inflater.inflate(R.layout.fragment_rare_books, container, false);
        initView(v);
        title.setText("दुर्मिळ पुस्तके");

        btnretrn.setOnClickListener(this);
        Rare_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The field survives when the view is rebuilt, so without this clear a second fetch would
        // append its rows after the old ones and show each book twice.
        RareBookList.clear();
        // An AsyncTask instance can run only once, so each view creation builds a new task.
        rareBook = new RareBook();
        rareBook.execute();

        return v;
    }

    private void initView(View v){
        toolbar=(Toolbar) v.findViewById(R.id.customtoolbar);
        title=(TextView)toolbar.findViewById(R.id.title);
        btnretrn=(ImageView)toolbar.findViewById(R.id.retrn);
        Rare_recycler=(RecyclerView)v.findViewById(R.id.rare_recycler);

    }

    /**
     * Case-insensitive substring match on the book title. It returns a new list and leaves the
     * input unchanged. For example, the query "Gita" becomes "gita" and keeps a title such as
     * "Bhagavad Gita". An empty query keeps every row, because every string contains "".
     */
    private List<DataList> filter(List<DataList> models, String query) {
        query = query.toLowerCase();

        final List<DataList> filteredModelList = new ArrayList<>();
        for (DataList model : models) {
            final String text = model.getbTitle().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.retrn:
                HomeFragment homeFragment = new HomeFragment();
                ((MainActivity)getContext()).replaceFragment(homeFragment);
                break;
            default:
                break;
        }
    }

    public class RareBook extends AsyncTask<Void,Void,Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user, so it stays up until onPostExecute or
            // onDestroyView closes it.
            pd = new ProgressDialog(getContext());
            pd.setMessage(getString(R.string.please_wait));
            pd.setCancelable(false);
            pd.show();

        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected Void doInBackground(Void... voids) {

            // The request carries no parameters, so whatever the service returns for JGetRareBooks
            // is listed in full.
            SoapObject RareReq = new SoapObject(NAMESPACE,SOAP_METHOD);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(RareReq);
            // dotNet makes ksoap2 encode the request in the namespace-qualified form that ASP.NET
            // services read.
            envelope.dotNet = true;

            HttpTransportSE transportSE = new HttpTransportSE(URL);
            transportSE.debug= true;
            SoapObject response = null;
            try {
                transportSE.call(SOAP_ACTION, envelope);
                // If the service answers with a SOAP fault, bodyIn is not a SoapObject; the
                // ClassCastException is caught by the RuntimeException clause below and no rows
                // are added.
                response = (SoapObject) envelope.bodyIn;

                Log.d("Response","GetResponse :"+response);

                Object result = response.getProperty("JGetRareBooksResult");
                Log.d("Result","GetResult :"+result);
                // The result property holds a JSON array serialised as one string, so it is parsed
                // again here.
                JSONArray jsonarray = new JSONArray(result.toString());
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    // getInt and getString throw JSONException when a key is missing or cannot be
                    // converted. That stops the loop: rows already added stay in the list and the
                    // rest are dropped.
                    int sr = jsonobject.getInt("SrNo");
                    int libId = jsonobject.getInt("LibraryId");
                    String libName = jsonobject.getString("LibraryName");
                    String Bname = jsonobject.getString("BranchName");
                    String bkType = jsonobject.getString("BookType");
                    String shrt = jsonobject.getString("ShortBT");
                    String Pname = jsonobject.getString("PublisherName");
                    String bTitle = jsonobject.getString("BookTitle");
                    String author = jsonobject.getString("Author");
                    String bImg = jsonobject.getString("BookImage");
                    String bNo = jsonobject.getString("BookNo");
                    int bookEdition = jsonobject.getInt("BookEdition");
                    String bookPrice = jsonobject.getString("BookPrice");
                    String donor = jsonobject.getString("Donor");
                    String donorContactNo = jsonobject.getString("DonorContactNo");
                    String createdBy = jsonobject.getString("CreatedBy");
                    String createdDate = jsonobject.getString("CreatedDate");
                    String lastModifiedBy = jsonobject.getString("LastModifiedBy");
                    String lastModifiedDate = jsonobject.getString("LastModifiedDate");
                    String publisherName=jsonobject.getString("PublisherName");
                    String forwardno=jsonobject.getString("BookInwardNo");
                    String description=jsonobject.getString("Book Details");
                    String available=jsonobject.getString("IsAvailable");
                    String availableText = "";
                    // Only the exact strings "true" and "false" map to a label; any other value
                    // leaves availableText empty.
                    if (available.equals("true")) {
                        availableText= "उपलब्ध आहे";
                    }else if(available.equals("false")){
                        availableText= "उपलब्ध नाही";
                    }

                    Log.d(TAG,"*Json list : sr :" +sr
                            + libId
                            + libName
                            + Bname
                            + Bname
                            + bkType
                            + shrt
                            + Pname
                            + bTitle
                            + bImg
                            + bNo
                            + bookEdition
                            + bookPrice
                            + donor
                            + donorContactNo
                            + createdBy
                            + createdDate
                            + lastModifiedBy
                            + lastModifiedDate
                            + forwardno
                            + availableText
                            + description);
                    // The arguments are positional and many are Strings, so they must follow the
                    // DataList constructor's parameter order; swapping two of them still compiles
                    // but puts values in the wrong fields.
                    RareBookList.add(new DataList(sr, bookPrice, libId, bNo, bookEdition, libName, Bname, bkType, shrt, Pname, bTitle, bImg,
                            donor, donorContactNo, createdBy, createdDate, lastModifiedBy, lastModifiedDate,
                            author,publisherName,forwardno,
                            availableText,description));
                }
            } catch (IOException e) {
                // Every failure is only logged. The task still completes normally, so
                // onPostExecute runs and shows whatever rows were parsed, possibly none.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
            }
            // Nothing is returned because the results travel through the shared RareBookList.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs on the UI thread after doInBackground, so the list is complete and safe to
            // bind here.
            pd.dismiss();
            rareBookAdapter = new RareBookAdapter(getContext(), RareBookList);
            Rare_recycler.setAdapter(rareBookAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running when the view goes is cancelled, and its dialog closed with it.
        rareBook.cancel(true);
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so without this
        // dismiss the dialog would stay on screen.
        pd.dismiss();
    }
}
