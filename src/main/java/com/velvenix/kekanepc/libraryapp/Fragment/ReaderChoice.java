/*
 * Fetches the readers' choice book list from a SOAP web service, filtered by a financial year id,
 * and shows it in a RecyclerView. Each view creation clears readerChoiceList and starts a new
 * ReaderChoices task. The task shows a blocking ProgressDialog, calls JGetReadersChoice in the
 * background, and turns the JSON array in the reply into ReaderChoiceList rows. On the UI thread
 * it then binds a new ReaderChoiceAdapter over that same list. The fragment and its task share pd
 * and readerChoiceList.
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
import com.velvenix.kekanepc.libraryapp.Adapter.ReaderChoiceAdapter;
import com.velvenix.kekanepc.libraryapp.Data.ReaderChoiceList;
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

public class ReaderChoice extends Fragment implements View.OnClickListener {

    Toolbar toolbar;
    TextView title;

    /**
     * These are public static mutable fields, so all instances share them; SOAP_ACTION is
     * NAMESPACE followed by SOAP_METHOD.
     */
    public static String SOAP_ACTION = "http://library-service.example/JGetReadersChoice";
    public static String SOAP_METHOD = "JGetReadersChoice";
    public static String NAMESPACE = "http://library-service.example/";
    public static String URL = "http://www.library-service.example/LibraryService.asmx?WSDL";
    public static String TAG = ReaderChoice.class.getSimpleName();

    ProgressDialog pd;
    /**
     * Held so onDestroyView can cancel the running fetch.
     */
    ReaderChoices readerChoice;
    public ReaderChoice() {
        // Required empty public constructor
    }

    RecyclerView ReaderChoice_recycler;
    ReaderChoiceAdapter readerChoiceAdapter;

    /**
     * Appended to by doInBackground and read by the adapter after onPostExecute. It lives as long
     * as the fragment, not the view.
     */
    List<ReaderChoiceList> readerChoiceList = new ArrayList<>();
    ImageView btnretrn;

    /**
     * This value is sent as the FinancialYearId request parameter on every fetch; no code here
     * ever changes it.
     */
    int FinancialYearId=3;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View v= inflater.inflate(R.layout.fragment_reader_choice, container, false);
        initView(v);
        title.setText("वाचक पसंती");

        btnretrn.setOnClickListener(this);
        ReaderChoice_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without this clear, a rebuilt view would fetch again and append a second copy of every
        // row to the surviving list.
        readerChoiceList.clear();
        // AsyncTask instances run only once, hence a new task per view.
        readerChoice = new ReaderChoices();
        readerChoice.execute();

        return v;
    }

    private void initView(View v){
        toolbar=(Toolbar) v.findViewById(R.id.customtoolbar);
        title=(TextView)toolbar.findViewById(R.id.title);
        btnretrn=(ImageView)toolbar.findViewById(R.id.retrn);
        ReaderChoice_recycler=(RecyclerView)v.findViewById(R.id.reader_choice_book_list);

    }

    /**
     * Keeps the rows whose lower-cased book title contains the lower-cased query, in their
     * original order, in a new list. For example, "War" matches "war and peace". An empty query
     * keeps every row.
     */
    private List<ReaderChoiceList> filter(List<ReaderChoiceList> models, String query) {
        query = query.toLowerCase();

        final List<ReaderChoiceList> filteredModelList = new ArrayList<>();
        for (ReaderChoiceList model : models) {
            final String text = model.getBookTitle().toLowerCase();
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

    public class ReaderChoices extends AsyncTask<Void,Void,Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancellable by the user; closed only in onPostExecute or onDestroyView.
            pd = new ProgressDialog(getContext());
            pd.setMessage(getString(R.string.please_wait));
            pd.setCancelable(false);
            pd.show();

        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected Void doInBackground(Void... voids) {

            SoapObject request = new SoapObject(NAMESPACE,SOAP_METHOD);
            // The id goes out as a named child element of the request, which ksoap2 serialises as
            // an int.
            request.addProperty("FinancialYearId",FinancialYearId);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            HttpTransportSE transportSE = new HttpTransportSE(URL);
            transportSE.debug= true;
            SoapObject response = null;
            try {
                transportSE.call(SOAP_ACTION, envelope);
                // A SOAP fault reply is not a SoapObject; the resulting ClassCastException lands
                // in the RuntimeException catch and leaves the list empty.
                response = (SoapObject) envelope.bodyIn;

                Log.d("Response","GetResponse :"+response);

                Object result = response.getProperty("JGetReadersChoiceResult");
                Log.d("Result","GetResult :"+result);
                // JGetReadersChoiceResult is a JSON array sent as a string, so it is parsed here.
                JSONArray jsonarray = new JSONArray(result.toString());
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    // BookId is read as an int and BookCount as a string. A missing key or a
                    // non-numeric BookId throws JSONException, which ends the loop with the
                    // earlier rows kept.
                    int BookId = jsonobject.getInt("BookId");
                    String BookTitle = jsonobject.getString("BookTitle");
                    String BookInwardNo = jsonobject.getString("BookInwardNo");
                    String BookNo = jsonobject.getString("BookNo");
                    String BookImage = jsonobject.getString("BookImage");
                    String BookType = jsonobject.getString("BookType");
                    String Author = jsonobject.getString("Author");
                    String BookCount = jsonobject.getString("BookCount");


                    Log.d(TAG,"*Json list : sr :" +BookId
                            + BookTitle
                            + BookInwardNo
                            + BookNo
                            + BookImage
                            + BookType
                            + Author
                            + BookCount
                           );
                    // The constructor arguments are positional; their order must match
                    // ReaderChoiceList's parameters.
                    readerChoiceList.add(new ReaderChoiceList(BookId, BookTitle, BookInwardNo,BookNo,BookImage,
                            BookType,Author, BookCount));
                }
            } catch (IOException e) {
                // Errors are only logged. doInBackground still returns normally, so onPostExecute
                // shows the rows parsed so far.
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
            // Runs on the UI thread once the background work has ended, so the list is no longer
            // being written.
            pd.dismiss();
            readerChoiceAdapter = new ReaderChoiceAdapter(getContext(), readerChoiceList);
            ReaderChoice_recycler.setAdapter(readerChoiceAdapter);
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
        readerChoice.cancel(true);
        // Needed because cancel makes AsyncTask call onCancelled rather than onPostExecute, which
        // would otherwise leave the dialog open.
        pd.dismiss();
    }
}
