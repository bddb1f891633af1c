/*
 * Fetches the library's new-book list from a SOAP web service and shows it in a RecyclerView under
 * a toolbar with a back button. Each time the view is built, onCreateView clears the shared list
 * and starts a NewBook task. That task shows a blocking progress dialog and calls the service on a
 * worker thread. It parses the JSON array text in the reply into DataList entries, then on the UI
 * thread hands the list to a NewBooksAdapterNashik. The back button swaps in HomeFragmentNas
 * through MainActivity, and onDestroyView stops a running task.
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
import com.velvenix.kekanepc.libraryapp.AdapterNashik.NewBooksAdapterNashik;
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

public class NewBooksNas extends Fragment implements View.OnClickListener {
    /**
     * SOAP_ACTION is NAMESPACE followed by SOAP_METHOD, and the reply property read later is
     * SOAP_METHOD plus "Result", so renaming the operation means changing all three places.
     */
    public static String SOAP_ACTION = "http://library-service.example/JGetNewBooks";
    public static String SOAP_METHOD = "JGetNewBooks";
    public static String NAMESPACE = "http://library-service.example/";
    public static String URL = "http://library-service.example/LibraryService.asmx?WSDL";
    public static final String TAG = NewBooksNas.class.getSimpleName();
    /**
     * Filled on the worker thread in doInBackground and read by the adapter only after
     * onPostExecute; the field outlives the view, which is why onCreateView clears it before each
     * fetch.
     */
    List<DataList> NewBookListNas = new ArrayList<>();
    RecyclerView NewBookRecycler;
    NewBooksAdapterNashik adapter;
    Toolbar toolbar;
    TextView title;
    /**
     * Created anew in each task's onPreExecute and dismissed in onPostExecute or onDestroyView,
     * whichever comes first.
     */
    ProgressDialog pd;
    NewBook getNewBook;
    ImageView btnretrn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_new_books, container, false);

        // Must run before the two lines below, which use the title and back button it looks up.
        initView(view);

        title.setText("नवीन पुस्तके");
        btnretrn.setOnClickListener(this);


        // A view rebuilt from the back stack refetches, so without this clear every book would be
        // appended a second time to the list kept in the field.
        NewBookListNas.clear();
        getNewBook = new NewBook();
        getNewBook.execute();


        return view;
    }

    /**
     * The title and back button are searched for inside the toolbar, so the layout must nest both
     * ids under customtoolbar or these lookups return null.
     */
    private void initView(View view) {
        NewBookRecycler = view.findViewById(R.id.new_book_list);
        toolbar = view.findViewById(R.id.customtoolbar);
        title = toolbar.findViewById(R.id.title);
        btnretrn = toolbar.findViewById(R.id.retrn);
    }

    /**
     * Returns a new list, in the original order, of models whose title contains the query, both
     * lowercased in the default locale; query "Gita" keeps a title "Bhagavad Gita", and an empty
     * query keeps every model. The input list is left as it was.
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
        // Only the back button is handled; the cast requires the host activity to be MainActivity,
        // otherwise it throws ClassCastException.
        int id = view.getId();
        switch (id) {
            case R.id.retrn:
                HomeFragmentNas fragmentNas = new HomeFragmentNas();
                ((MainActivity) getContext()).replaceFragment(fragmentNas);


                break;

        }

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so all view work stays in the first and last steps.
     */
    public class NewBook extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled by the user, so it stays up until onPostExecute or
            // onDestroyView dismisses it.
            pd = new ProgressDialog(getContext());
            pd.setMessage("Please wait");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The request carries no parameters, only the operation name in the service namespace.
            SoapObject NewBookRequest = new SoapObject(NAMESPACE, SOAP_METHOD);

            SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            sse.setOutputSoapObject(NewBookRequest);
            sse.dotNet = true;
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.debug = true;
            try {
                httpTransportSE.call(SOAP_ACTION, sse);
                // A body that is not a SoapObject makes this cast throw ClassCastException, which
                // the RuntimeException branch below catches.
                SoapObject soapResult = (SoapObject) sse.bodyIn;

                if (soapResult != null) {

                    Log.d("dd", "Soap Result :" + soapResult);

                    Object result;
                    // The single property holds the whole book list as JSON array text.
                    result = soapResult.getProperty("JGetNewBooksResult");
                    Log.d(TAG, "Result :" + result);
                    String ResultStrind = result.toString();

                    Log.d(TAG, "ResultStrind :" + ResultStrind);

                    JSONArray jsonArray = new JSONArray(ResultStrind);
                    // Every key read below must be present; getInt and getString throw
                    // JSONException for a missing key, which ends the loop with the entries parsed
                    // so far kept.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        int SrNo = object.getInt("SrNo");
                        int LibraryId = object.getInt("LibraryId");
                        String LibraryName = object.getString("LibraryName");
                        String BranchName = object.getString("BranchName");
                        // BranchName is read a second time into BranchName1, which is only logged.
                        String BranchName1 = object.getString("BranchName");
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
                        // PublisherName is read again into publisherName, and both values go to
                        // DataList in separate positions.
                        String publisherName = object.getString("PublisherName");
                        String forwardno = object.getString("BookInwardNo");
                        String Bookdescription = object.getString("Book Details");
                        String isava=object.getString("IsAvailable");

                        // getString turns a JSON boolean into "true" or "false", so a boolean or a
                        // string value maps to one of the two Marathi labels; any other value,
                        // such as "True", leaves the label empty.
                        String availability = "";
                        if (isava.equals("true")) {
                            availability = "उपलब्ध आहे";
                        } else if (isava.equals("false")) {

                            availability = "उपलब्ध नाही";
                        }

                        Log.d("list", "*Json list : sr :" + SrNo + LibraryId + LibraryName + BranchName + BranchName1 + BookType + ShortBT + PublisherName + BookTitle + BookImage + BookNo + BookEdition + BookPrice + Donor + DonorContactNo + CreatedBy + CreatedDate + LastModifiedBy + LastModifiedDate
                                + forwardno + availability + Bookdescription);
                        // The constructor arguments are positional and must keep the order
                        // DataList declares.
                        NewBookListNas.add(new DataList(SrNo, BookPrice, LibraryId, BookNo, BookEdition, LibraryName, BranchName, BookType, ShortBT, PublisherName, BookTitle, BookImage, Donor, DonorContactNo, CreatedBy, CreatedDate,
                                LastModifiedBy, LastModifiedDate, Author, publisherName, forwardno, availability, Bookdescription));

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

            // AsyncTask skips this step for a cancelled task. The adapter is built only here, once
            // the list is complete, so it never sees a half-filled list.
            pd.dismiss();
            NewBookRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new NewBooksAdapterNashik(getContext(), NewBookListNas);
            NewBookRecycler.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running when the view goes is cancelled, and its dialog closed with it.
        getNewBook.cancel(true);
        pd.dismiss();
    }
}
