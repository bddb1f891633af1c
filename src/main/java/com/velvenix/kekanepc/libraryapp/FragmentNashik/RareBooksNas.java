/*
 * Fetches the library's rare-book list from a SOAP web service and shows it in a RecyclerView
 * under a toolbar with a back button. onCreateView sets the layout manager, clears the shared list
 * and starts a RareBook task. That task shows a blocking progress dialog and calls the service on
 * a worker thread. It turns each object of the JSON array text in the reply into a DataList, then
 * on the UI thread attaches a RareBookAdapterNashik. The back button returns to HomeFragmentNas
 * through MainActivity, and onDestroyView cancels a task still running and closes its dialog.
 */
package com.velvenix.kekanepc.libraryapp.FragmentNashik;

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
import com.velvenix.kekanepc.libraryapp.AdapterNashik.RareBookAdapterNashik;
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

public class RareBooksNas extends Fragment implements View.OnClickListener {

    /**
     * SOAP_ACTION is NAMESPACE plus SOAP_METHOD, and doInBackground reads the property SOAP_METHOD
     * plus "Result", so these names must change together.
     */
    public static String SOAP_ACTION = "http://library-service.example/JGetRareBooks";
    public static String SOAP_METHOD = "JGetRareBooks";
    public static String NAMESPACE = "http://library-service.example/";
    public static String URL = "http://library-service.example/LibraryService.asmx?WSDL";
    public static String TAG = RareBooksNas.class.getSimpleName();

    RecyclerView Rare_recycler;
    /**
     * Written on the worker thread and handed to the adapter only after the task finishes; it
     * survives view rebuilds, hence the clear before each fetch.
     */
    List<DataList> RareBookListNas = new ArrayList<>();
    RareBookAdapterNashik rareBookAdapter;
    ProgressDialog pd;
    RareBook rareBook;
    Toolbar toolbar;
    TextView title;
    ImageView btnretrn;


    public RareBooksNas() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_rare_books, container, false);

        initView(view);

        title.setText("दुर्मिळ पुस्तके");
        btnretrn.setOnClickListener(this);

        // The layout manager is set before the fetch starts, while the adapter is attached only in
        // onPostExecute once the list is complete.
        Rare_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // A view rebuilt from the back stack fetches again, and without this clear the rows would
        // be doubled.
        RareBookListNas.clear();
        rareBook = new RareBook();
        rareBook.execute();

        return view;
    }

    /**
     * The title and back button are found through the toolbar, so both ids must sit inside
     * customtoolbar in this layout.
     */
    private void initView(View view) {
        toolbar = view.findViewById(R.id.customtoolbar);
        title = toolbar.findViewById(R.id.title);
        btnretrn = toolbar.findViewById(R.id.retrn);
        Rare_recycler = view.findViewById(R.id.rare_recycler);

    }

    /**
     * Builds a new list, keeping input order, of books whose lowercased title contains the
     * lowercased query; for example "rare" keeps "Rare Maps", and an empty query keeps all of
     * them.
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
    public void onClick(View view) {
        // Only the back button id is handled; the cast throws ClassCastException if the host is
        // not MainActivity.
        int id = view.getId();
        switch (id) {
            case R.id.retrn:
                HomeFragmentNas fragmentNas = new HomeFragmentNas();
                ((MainActivity) getContext()).replaceFragment(fragmentNas);
                break;

        }

    }

    /**
     * Only calls super; the task and dialog are cleaned up in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The dialog and view steps run on the UI thread and the SOAP call and parsing on a worker
     * thread, so the list is complete before onPostExecute reads it.
     */
    public class RareBook extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so only onPostExecute or onDestroyView can close it.
            pd = new ProgressDialog(getContext());
            pd.setMessage("Getting Rare Books...");
            pd.setCancelable(false);
            pd.show();
        }

        /**
         * The annotation only informs lint tooling that this method needs API 19; nothing is
         * checked at run time.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected Void doInBackground(Void... voids) {
            // No parameters are added; the request names only the operation.
            SoapObject soapObject = new SoapObject(NAMESPACE, SOAP_METHOD);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapObject);
            envelope.dotNet = true;
            HttpTransportSE transportSE = new HttpTransportSE(URL);
            transportSE.debug = true;
            try {
                transportSE.call(SOAP_ACTION, envelope);
                // A null body makes the getProperty call below throw NullPointerException, and a
                // body of another type fails this cast; the RuntimeException branch catches both
                // and the list stays empty.
                SoapObject response = (SoapObject) envelope.bodyIn;
                Log.d("Response", "GetResponse :" + response);

                Object result;
                // The reply holds one property whose text is a JSON array of book objects.
                result = response.getProperty("JGetRareBooksResult");
                Log.d("Result", "GetResult :" + result);

                String resultString = result.toString();
                JSONArray jsonArray = new JSONArray(resultString);
                // A missing key or a non-numeric SrNo, LibraryId or BookEdition throws
                // JSONException, which stops the loop but keeps the books already added.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    int SrNo = object.getInt("SrNo");
                    int LibraryId = object.getInt("LibraryId");
                    String LibraryName = object.getString("LibraryName");
                    String BranchName = object.getString("BranchName");
                    String BookType = object.getString("BookType");
                    String ShortBT = object.getString("ShortBT");
                    String PublisherName = object.getString("PublisherName");
                    String BookTitle = object.getString("BookTitle");
                    String Author = object.getString("Author");
                    String BookImage = object.getString("BookImage");
                    String BookNo = object.getString("BookNo");
                    int BookEdition = object.getInt("BookEdition");
                    String BookPrice = object.getString("BookPrice");
                    String Donor = object.getString("Donor");
                    String DonorContactNo = object.getString("DonorContactNo");
                    String CreatedBy = object.getString("CreatedBy");
                    String CreatedDate = object.getString("CreatedDate");
                    String LastModifiedBy = object.getString("LastModifiedBy");
                    String LastModifiedDate = object.getString("LastModifiedDate");
                    String publisherName = object.getString("PublisherName");
                    String forwardno = object.getString("BookInwardNo");
                    // The description here is read from the key "BookDescription".
                    String Bookdescription = object.getString("BookDescription");
                    String isava=object.getString("IsAvailable");

                    // "true" and "false", whether sent as strings or JSON booleans, pick one of
                    // the two Marathi labels; any other value leaves it empty.
                    String availability = "";
                    if (isava.equals("true")) {
                        availability = "उपलब्ध आहे";
                    } else if (isava.equals("false")) {

                        availability = "उपलब्ध नाही";
                    }

                    Log.d(TAG, "*Json list : sr :" + SrNo + LibraryId + LibraryName + BranchName + BranchName + BookType + ShortBT + PublisherName + BookTitle + BookImage + BookNo + BookEdition + BookPrice + Donor + DonorContactNo + CreatedBy + CreatedDate + LastModifiedBy + LastModifiedDate
                            + forwardno + availability + Bookdescription);
                    // Arguments are positional; PublisherName is passed twice, once as
                    // PublisherName and once as publisherName.
                    RareBookListNas.add(new DataList(SrNo, BookPrice, LibraryId, BookNo, BookEdition, LibraryName, BranchName, BookType, ShortBT, PublisherName, BookTitle, BookImage, Donor, DonorContactNo, CreatedBy, CreatedDate,
                            LastModifiedBy, LastModifiedDate, Author, publisherName, forwardno, availability, Bookdescription));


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
            // Not called for a cancelled task, so the adapter is only attached when the fetch ran
            // to its end.
            pd.dismiss();
            rareBookAdapter = new RareBookAdapterNashik(getContext(), RareBookListNas);
            Rare_recycler.setAdapter(rareBookAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running when the view goes is cancelled, and its dialog closed with it.
        rareBook.cancel(true);
        pd.dismiss();
    }
}
