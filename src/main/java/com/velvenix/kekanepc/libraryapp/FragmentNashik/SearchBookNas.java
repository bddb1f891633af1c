/*
 * Shows a book search screen: the user types a term, the term is sent to a SOAP library web
 * service on a background thread, and the matching books are listed. A tap on the search button
 * copies the typed text into searchPara, gives listNas a new list and starts a new getBook task.
 * The task shows a blocking progress dialog, then calls the service in doInBackground. It turns
 * the JSON array in the reply into GetBookList rows appended to listNas, and in onPostExecute
 * closes the dialog and binds a new adapter over that list. The fragment and its inner task share
 * listNas, searchPara and pd, and the return button swaps in the home fragment.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.AdapterNashik.SearchBookAdapterNashik;
import com.velvenix.kekanepc.libraryapp.Data.GetBookList;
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

public class SearchBookNas extends Fragment implements View.OnClickListener {
    /**
     * Rows for the current search; the background thread fills it, and the adapter built in
     * onPostExecute reads it afterwards.
     */
    List<GetBookList> listNas=new ArrayList<>();
    Toolbar toolbar;
    TextView title;
    EditText edtSearch;
    ImageView search,btnreturn;
    ProgressDialog pd;
    getBook getBook;
    SearchBookAdapterNashik searchBookAdapter;
    RecyclerView Searchrecycler;
    /**
     * The search term as typed, read by doInBackground; it is set before the task starts.
     */
    String searchPara;
    /**
     * Endpoint values used only by doInBackground; SOAP_ACTION is NAMESPACE followed by
     * SOAP_METHOD.
     */
    public static String SOAP_ACTION = "http://library-service.example/JGetBooks";
    public static String SOAP_METHOD = "JGetBooks";
    public static String NAMESPACE = "http://library-service.example/";
    public static String URL = "http://library-service.example/LibraryService.asmx?WSDL";
    public static String TAG = SearchBookNas.class.getSimpleName();


    public SearchBookNas() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_search_book, container, false);
        // Must run first: the click listeners and title below use fields that stay null until
        // initView assigns them.
        initView(view);
        btnreturn.setOnClickListener(this);
        title.setText("पुस्तक शोध");
        search.setOnClickListener(this);

        // The RecyclerView lays out no rows without a layout manager, so it is set once here and
        // each search only replaces the adapter.
        Searchrecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    private void initView(View view) {

        toolbar=(Toolbar)view.findViewById(R.id.customtoolbar);
        title=(TextView)toolbar.findViewById(R.id.title);
        btnreturn=(ImageView)toolbar.findViewById(R.id.retrn);
        edtSearch=(EditText)view.findViewById(R.id.txtsearch);
        search=(ImageView)view.findViewById(R.id.searchbtn);
        Searchrecycler=(RecyclerView)view.findViewById(R.id.booksearch_recycler);

    }

    public class getBook extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the main thread for each run; as it cannot be cancelled it stays up until
            // onPostExecute or onDestroyView dismisses it.
            pd=new ProgressDialog(getContext());
            pd.setMessage("Getting  Books...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            SoapObject request = new SoapObject(NAMESPACE, SOAP_METHOD);
            request.addProperty("SearchParam", searchPara); //adding  parameter using addProperty
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //it set SOAP Protocol Version
            envelope.setOutputSoapObject(request);
            // Makes ksoap2 encode the request in the form .NET services expect.
            envelope.dotNet = true; // the web service is .NET
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope); // calling the webservice
                SoapObject response = (SoapObject) envelope.bodyIn; // and getting response
                Log.d("Response", "GetResponse :" + response);
                // The service returns the book list as one JSON text in this property, which is
                // parsed below.
                Object result = response.getProperty("JGetBooksResult"); //getting the JSON result of the method
                Log.d("Result", "GetResult :" + result);
                JSONArray jsonarray = new JSONArray(result.toString());
                for (int i = 0; i < jsonarray.length(); i++) {

                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String title=jsonobject.getString("BookTitle");
                    String author_name=jsonobject.getString("Author");
                    String bNo=jsonobject.getString("BookNo");
                    String publisherName=jsonobject.getString("PublisherName");
                    String forwardno=jsonobject.getString("BookInwardNo");
                    // This key contains a space and must match the reply exactly.
                    String description=jsonobject.getString("Book Details");
                    String available=jsonobject.getString("IsAvailable");
                    String bImg=jsonobject.getString("BookImage");

                    String availability="";
                    // Maps the service flag onto a Marathi label; any value other than "true" or
                    // "false" leaves the label empty.
                    if(available.equals("true")){
                        availability="उपलब्ध आहे";
                    }else if(available.equals("false")){
                        availability="उपलब्ध नाही";
                    }

                    // No adapter holds this list yet, so appending from the background thread is
                    // not seen by any view until onPostExecute.
                    listNas.add(new GetBookList(title,author_name,bNo,publisherName,forwardno,description,availability,bImg));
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


            // Runs even after a failed call, so an empty list binds an empty adapter and clears
            // the previous results.
            searchBookAdapter=new SearchBookAdapterNashik(getContext(),listNas);
            Searchrecycler.setAdapter(searchBookAdapter);



        }
    }

    @Override
    public void onClick(View view) {
         int id=view.getId();
        switch (id){
            case R.id.searchbtn:
                // Captured before the box is cleared below, so the task still sends what was
                // typed.
                searchPara=edtSearch.getText().toString();
                Log.d("SEARCH", "Query : "+searchPara);
                // The check trims but searchPara does not: "  " shows the toast and sends nothing,
                // while " Gita " is sent with its spaces.
                if(edtSearch.getText().toString().trim().equals("")){
                    Toast.makeText(getContext(), "'कृपया पुस्तकाचे नांव, प्रकार अथवा लेखकाचे नांव टाका'", Toast.LENGTH_LONG).show();
                }else {
                    // A new list for the new results, so the rows shown stay in step with their adapter.
                    listNas = new ArrayList<>();
                    getBook = new getBook();
                    getBook.execute();
                    // Safe to clear here because the term was already copied into searchPara.
                    edtSearch.setText("");
                }

                break;
            case R.id.retrn:
                // Assumes the host activity is MainActivity; the cast fails otherwise.
                HomeFragmentNas homeFragment = new HomeFragmentNas();
                ((MainActivity)getContext()).replaceFragment(homeFragment);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search still running when the view goes is cancelled, and its dialog closed with it.
        if (getBook != null) {
            getBook.cancel(true);
            pd.dismiss();
        }
    }
}
