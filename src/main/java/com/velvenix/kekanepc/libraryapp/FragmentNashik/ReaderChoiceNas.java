/*
 * Fetches the readers' choice list for a fixed financial year from a SOAP web service and shows it
 * in a RecyclerView under a toolbar with a back button. onCreateView clears the shared list and
 * starts a ReaderChoices task. The task shows a blocking progress dialog and sends the year id as
 * the request's one parameter. It parses the JSON array text in the reply into ReaderChoiceList
 * entries, then on the UI thread attaches a ReaderChoiceAdapterNashik. The back button returns to
 * HomeFragmentNas, and onDestroyView cancels a running fetch.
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
import com.velvenix.kekanepc.libraryapp.AdapterNashik.ReaderChoiceAdapterNashik;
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

public class ReaderChoiceNas extends Fragment implements View.OnClickListener {
    /**
     * SOAP_ACTION is NAMESPACE plus SOAP_METHOD, and the reply property read is SOAP_METHOD plus
     * "Result", so the three names must agree.
     */
    public static String SOAP_ACTION = "http://library-service.example/JGetReadersChoice";
    public static String SOAP_METHOD = "JGetReadersChoice";
    public static String NAMESPACE = "http://library-service.example/";
    public static String URL = "http://library-service.example/LibraryService.asmx?WSDL";
    public static final String TAG = ReaderChoiceNas.class.getSimpleName();
    /**
     * Filled on the worker thread and passed to the adapter in onPostExecute; kept across view
     * rebuilds, so it is cleared before each fetch.
     */
    List<ReaderChoiceList> ReaderChoiceBookList = new ArrayList<>();
    RecyclerView ReaderChoiceRecyler;
    ReaderChoiceAdapterNashik adapter;
    ProgressDialog pd;
    ReaderChoices readerChoiceBook;
    Toolbar toolbar;
    TextView title;
    ImageView btnretrn;
    /**
     * Sent as the request's FinancialYearId parameter; nothing in this class changes it, so every
     * fetch asks for the same year.
     */
    int FinancialYearId = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_reader_choice, container, false);

        initView(view);

        title.setText("वाचक पसंती");
        btnretrn.setOnClickListener(this);


        // Prevents a rebuilt view from appending a second copy of every entry to the list kept in
        // the field.
        ReaderChoiceBookList.clear();
        readerChoiceBook = new ReaderChoices();
        readerChoiceBook.execute();


        return view;
    }

    /**
     * The title and back button are looked up inside the toolbar, so both must be children of
     * customtoolbar.
     */
    private void initView(View view) {

        ReaderChoiceRecyler = view.findViewById(R.id.reader_choice_book_list);
        toolbar = view.findViewById(R.id.customtoolbar);
        title = toolbar.findViewById(R.id.title);
        btnretrn = toolbar.findViewById(R.id.retrn);
    }

    /**
     * Keeps, in order, each entry whose lowercased book title contains the lowercased query; an
     * empty query keeps them all, and the input list is not changed.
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
    public void onClick(View view) {
        // Only the back button is handled; the host activity must be MainActivity for the cast to
        // succeed.
        int id = view.getId();
        switch (id) {
            case R.id.retrn:
                HomeFragmentNas fragmentNas = new HomeFragmentNas();
                ((MainActivity) getContext()).replaceFragment(fragmentNas);


                break;

        }

    }

    /**
     * Dialog and list binding run on the UI thread around a worker-thread SOAP call, so the
     * adapter only sees the finished list.
     */
    public class ReaderChoices extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(getContext());
            pd.setMessage("Please wait");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SoapObject ReaderChoiceRequest = new SoapObject(NAMESPACE, SOAP_METHOD);

            // The property name must match the service's parameter name; the int is sent as the
            // year to report on.
            ReaderChoiceRequest.addProperty("FinancialYearId", FinancialYearId);
            SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            sse.setOutputSoapObject(ReaderChoiceRequest);
            sse.dotNet = true;
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.debug = true;
            try {
                httpTransportSE.call(SOAP_ACTION, sse);
                SoapObject soapResult = (SoapObject) sse.bodyIn;

                // A null body skips parsing, and the empty list is shown.
                if (soapResult != null) {

                    Log.d("dd1", "Soap Result :" + soapResult);

                    Object result;
                    // The single result property holds the whole list as JSON array text.
                    result = soapResult.getProperty("JGetReadersChoiceResult");
                    Log.d(TAG, "Result :" + result);
                    String ResultStrind = result.toString();

                    Log.d(TAG, "ResultString :" + ResultStrind);

                    JSONArray jsonArray = new JSONArray(ResultStrind);
                    // Each object must have all eight keys and an integer BookId; a missing key
                    // throws JSONException and ends the loop, keeping earlier entries. BookCount
                    // is kept as text.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        int BookId = object.getInt("BookId");
                        String BookTitle = object.getString("BookTitle");
                        String BookInwardNo = object.getString("BookInwardNo");
                        String BookNo = object.getString("BookNo");
                        String BookImage = object.getString("BookImage");
                        String BookType = object.getString("BookType");
                        String Author = object.getString("Author");
                        String BookCount = object.getString("BookCount");

                        Log.d(TAG, "*Json list : sr :" + BookId + BookTitle + BookInwardNo + BookNo + BookImage + BookType + Author + BookCount);

                        // Constructor arguments are positional and follow the order in which the
                        // keys are read above.
                        ReaderChoiceBookList.add(new ReaderChoiceList(BookId, BookTitle, BookInwardNo, BookNo, BookImage, BookType, Author, BookCount));

                    }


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

            // Skipped for a cancelled task; the layout manager and adapter are set together once
            // the list is complete.
            pd.dismiss();
            ReaderChoiceRecyler.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new ReaderChoiceAdapterNashik(getContext(), ReaderChoiceBookList);
            ReaderChoiceRecyler.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running when the view goes is cancelled, and its dialog closed with it.
        readerChoiceBook.cancel(true);
        pd.dismiss();
    }
}
