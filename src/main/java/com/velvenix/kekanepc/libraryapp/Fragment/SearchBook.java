/*
 * Searches the library catalogue for books by title, type or author through the JGetBooks SOAP
 * call and lists the matches in a RecyclerView. Nothing is fetched when the view is created; each
 * press of the search button checks that the text box is not blank, replaces list with a new empty
 * one and starts a new getBook task. The task reads searchPara on its worker thread, fills list
 * from the JSON reply, and then binds a new SearchBookAdapter over that list. pd, list and
 * searchPara are shared between the fragment and the task.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.Adapter.SearchBookAdapter;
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

public class SearchBook extends Fragment implements View.OnClickListener {
    Toolbar toolbar;
    TextView title;

    /**
     * Public static mutable fields, shared by all instances; SOAP_ACTION is NAMESPACE followed by
     * SOAP_METHOD.
     */
    public static String SOAP_ACTION = "http://library-service.example/JGetBooks";
    public static String SOAP_METHOD = "JGetBooks";
    public static String NAMESPACE = "http://library-service.example/";
    public static String URL = "http://www.library-service.example/LibraryService.asmx?WSDL";
    public static String TAG = SearchBook.class.getSimpleName();

    ProgressDialog pd;
    /**
     * Stays null until the first search, and onDestroyView relies on that.
     */
    getBook getBook;
    public SearchBook() {
        // Required empty public constructor
    }

    RecyclerView Searchrecycler;
    SearchBookAdapter searchBookAdapter;

    ImageView search,btnreturn;
    EditText edtSearch;
    /**
     * Set on the UI thread before each task starts, and read by doInBackground as the SearchParam
     * value.
     */
    String searchPara;

    /**
     * Replaced with a fresh list on each accepted search; the running task fills the instance that
     * was current when it started.
     */
    List<GetBookList> list = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        
        View v= inflater.inflate(R.layout.fragment_search_book, container, false);
        initView(v);
        btnreturn.setOnClickListener(this);
        // Unlike the other list screens, no fetch starts here; results appear only after a search.
        title.setText("पुस्तक शोध");

        search.setOnClickListener(this);
        Searchrecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        return v;
    }

    private void initView(View v){
        toolbar=(Toolbar) v.findViewById(R.id.customtoolbar);
        title = (TextView)toolbar.findViewById(R.id.title);
        btnreturn=(ImageView)toolbar.findViewById(R.id.retrn);

        edtSearch=(EditText)v.findViewById(R.id.txtsearch);
        search=(ImageView)v.findViewById(R.id.searchbtn);

        Searchrecycler=(RecyclerView)v.findViewById(R.id.booksearch_recycler);

    }

    @Override
    public void onClick(View v) {

        int id= v.getId();
        switch (id)
        {            case R.id.searchbtn:
            searchPara=edtSearch.getText().toString();
            Log.d("SEARCH", "Query : "+searchPara);
            if(!edtSearch.getText().toString().trim().equals("") && edtSearch.getText().toString().trim().length() != 0)
            {
                // A new list for the new results, so the rows shown stay in step with their adapter.
                list = new ArrayList<>();
                // Each search needs a new task because an AsyncTask instance can run only once.
                getBook = new getBook();
                getBook.execute();
                // Clearing the box is safe here because the query is already stored in searchPara.
                edtSearch.setText("");
            }
            else {
                // Blank or whitespace-only input starts no request and only shows this toast.
                Toast.makeText(getContext(), "'कृपया पुस्तकाचे नांव, प्रकार अथवा लेखकाचे नांव टाका'", Toast.LENGTH_LONG).show();
            }
            break;
            case R.id.retrn:
                HomeFragment homeFragment = new HomeFragment();
                ((MainActivity)getContext()).replaceFragment(homeFragment);
                break;
            default:
                break;
        }
    }

    public class getBook extends AsyncTask<Void,Void,Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // execute() runs onPreExecute synchronously on the calling thread, so pd is set before
            // execute returns.
            pd = new ProgressDialog(getContext());
            pd.setMessage(getString(R.string.please_wait));
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            SoapObject request = new SoapObject(NAMESPACE,SOAP_METHOD);
            // searchPara goes to the service unchanged, so the service decides how the text is
            // matched.
            request.addProperty("SearchParam",searchPara);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            HttpTransportSE transportSE = new HttpTransportSE(URL);
            transportSE.debug= true;
            SoapObject response = null;
            try {
                transportSE.call(SOAP_ACTION, envelope);
                // A fault reply is not a SoapObject; the ClassCastException is caught below and
                // the result list stays empty.
                response = (SoapObject) envelope.bodyIn;

                Log.d("Response","GetResponse :"+response);

                Object result = response.getProperty("JGetBooksResult");
                Log.d("Result","GetResult :"+result);
                // JGetBooksResult carries a JSON array as a string, parsed here into separate
                // objects.
                JSONArray jsonarray = new JSONArray(result.toString());
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    String title = jsonobject.getString("BookTitle");
                    String author_name = jsonobject.getString("Author");
                    String bNo = jsonobject.getString("BookNo");
                    String bImg = jsonobject.getString("BookImage");
                    String publisherName=jsonobject.getString("PublisherName");
                    String forwardno=jsonobject.getString("BookInwardNo");
                    // The key really contains a space, so it must be written exactly as "Book
                    // Details".
                    String description=jsonobject.getString("Book Details");
                    String available=jsonobject.getString("IsAvailable");
                    String availableText = "";
                    // Only "true" and "false" produce a label; any other value gives empty text.
                    if (available.equals("true")) {
                        availableText= "उपलब्ध आहे";
                    }else if(available.equals("false")){
                        availableText= "उपलब्ध नाही";
                    }

                    // The arguments are positional and all Strings, so their order must match the
                    // GetBookList constructor or values land in the wrong fields.
                    list.add(new GetBookList(title,author_name,
                            bNo,publisherName, forwardno, description,
                            availableText, bImg));
                }
            } catch (IOException e) {
                // Failures are only logged, so onPostExecute still runs and shows the rows parsed
                // before the error, or none.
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
            // A new adapter is bound over the list this search filled, replacing the previous
            // results.
            searchBookAdapter = new SearchBookAdapter(getContext(), list);
            Searchrecycler.setAdapter(searchBookAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search still running when the view goes is cancelled, and its dialog closed with it.
        if (getBook != null) {
            getBook.cancel(true);
            // pd cannot be null here, because getBook is set only just before execute, which
            // creates the dialog in onPreExecute. Dismissing it is needed because a cancelled task
            // skips onPostExecute.
            pd.dismiss();
        }
    }
}
