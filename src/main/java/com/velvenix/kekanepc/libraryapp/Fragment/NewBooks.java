/*
 * Loads the new-book listing from a SOAP web service and shows it in a RecyclerView. onCreateView
 * wires the toolbar, empties NewBookList and starts a NewBook task. That task shows a blocking
 * progress dialog and calls the remote method on a worker thread. It turns each JSON element of
 * the result into a DataList record of about twenty fields. On the main thread it then attaches a
 * layout manager and a NewBooksAdapter over the shared list. The fields pd and NewBookList are
 * shared between the fragment and its inner task, and the toolbar's return arrow swaps in a
 * HomeFragment.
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
import com.velvenix.kekanepc.libraryapp.Adapter.NewBooksAdapter;
import com.velvenix.kekanepc.libraryapp.Data.DataList;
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

public class NewBooks extends Fragment implements View.OnClickListener {

    /**
     * Together these address the call in doInBackground. The property read from the reply,
     * JGetNewBooksResult, is written out separately there.
     */
    public static String SOAP_ACTION = "http://library.example/JGetNewBooks";
    public static String SOAP_METHOD = "JGetNewBooks";
    public static String NAMESPACE = "http://library.example/";
    public static String URL="http://www.library.example/WebService.asmx?WSDL";
    public static final String TAG = NewBooks.class.getSimpleName();
    RecyclerView NewBookRecycler;
    /**
     * Written on the worker thread in doInBackground and handed to the adapter on the main thread
     * in onPostExecute. It is cleared in onCreateView before each fetch.
     */
    List<DataList> NewBookList=new ArrayList<>();
    ProgressDialog pd;
    NewBook newBook;
    NewBooksAdapter adapter;
    Toolbar toolbar;
    TextView title;
    ImageView btnretrn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment for options-menu callbacks from the host activity.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_new_books, container, false);
        initView(view);
        title.setText("नवीन पुस्तके");
        btnretrn.setOnClickListener(this);
        NewBookList.clear();
        newBook = new NewBook();
        newBook.execute();
        return view;
    }

    private void initView(View view) {
        NewBookRecycler = view.findViewById(R.id.new_book_list);
        toolbar = view.findViewById(R.id.customtoolbar);
        title = toolbar.findViewById(R.id.title);
        btnretrn = toolbar.findViewById(R.id.retrn);
    }

    /**
     * Case-insensitive substring match on each book title, returning a new list in input order and
     * leaving models unchanged. For example, the query "Gita" matches the title "Bhagavad GITA"
     * because both sides are lowercased with the default locale. An empty query matches every
     * model. A null query or a null title throws NullPointerException.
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
        int id = view.getId();
        switch (id)
        {
            case R.id.retrn:
                HomeFragment homeFragment = new HomeFragment();
                ((MainActivity)getContext()).replaceFragment(homeFragment);
                break;
        }
    }


  public class NewBook extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getContext());
            pd.setMessage(getString(R.string.please_wait));
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            SoapObject request = new SoapObject(NAMESPACE,SOAP_METHOD);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet=true;
            HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.debug=true;

            try{
                httpTransportSE.call(SOAP_ACTION,envelope);
                SoapObject result=(SoapObject) envelope.bodyIn;
                // Only a null body is guarded. A missing property makes result1 null, and the
                // toString call then throws, which the catch below absorbs.
                if(result != null){
                    Log.d("dd", "Soap Result :"+result);
                    Object result1= result.getProperty("JGetNewBooksResult");
                    Log.d(TAG, "Result :"+result1);
                    Log.d(TAG, "ResultStrind :"+result1.toString());
                    // Each element must carry every key read below, including the spaced key "Book
                    // Details". A missing key, or a non-numeric SrNo, LibraryId or BookEdition,
                    // throws JSONException and ends the loop, keeping the books already added.
                    JSONArray jsonArray=new JSONArray(result1.toString());
                    for (int j=0;j<jsonArray.length();j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        int SrNo = jsonObject.getInt("SrNo");
                        int LibId = jsonObject.getInt("LibraryId");
                        String LibName = jsonObject.getString("LibraryName");
                        String BName = jsonObject.getString("BranchName");
                        String BType = jsonObject.getString("BookType");
                        String ShortBT = jsonObject.getString("ShortBT");
                        String PName = jsonObject.getString("PublisherName");
                        String BTitle = jsonObject.getString("BookTitle");
                        String Authr = jsonObject.getString("Author");
                        String Bimg = jsonObject.getString("BookImage");
                        String BNo = jsonObject.getString("BookNo");
                        int BEdition = jsonObject.getInt("BookEdition");
                        String Price = jsonObject.getString("BookPrice");
                        String Donor = jsonObject.getString("Donor");
                        String DonorContNo = jsonObject.getString("DonorContactNo");
                        String CratedBy = jsonObject.getString("CreatedBy");
                        String CreateDate = jsonObject.getString("CreatedDate");
                        String LModifyBy = jsonObject.getString("LastModifiedBy");
                        String LModifyDate = jsonObject.getString("LastModifiedDate");
                        String PublisherNm = jsonObject.getString("PublisherName");
                        String forwardno = jsonObject.getString("BookInwardNo");
                        String description = jsonObject.getString("Book Details");

                        // getString turns a JSON boolean into text, so a value of exactly "true"
                        // or "false" maps to one of two fixed labels. Anything else, such as
                        // "True" or "1", leaves the label empty.
                        String IsAvlbl=jsonObject.getString("IsAvailable");
                        String avlble="";
                        if(IsAvlbl.equals("true")){
                            avlble="उपलब्ध आहे";
                        } else if (IsAvlbl.equals("false")){
                            avlble="उपलब्ध नाही";
                        }

                        Log.d("list", "*Json list : sr :" + SrNo + LibId + LibName + BName + BName + BType + ShortBT + PName + BTitle + Bimg + BNo + BEdition + Price + Donor + DonorContNo + CratedBy + CreateDate + LModifyBy + LModifyDate + forwardno + avlble + description);
                        // The arguments follow DataList's constructor order, not the read order:
                        // Price comes before LibId, and Authr and PublisherNm come after the
                        // modification fields.
                        NewBookList.add(new DataList(SrNo,Price,LibId, BNo, BEdition, LibName, BName, BType, ShortBT, PName, BTitle, Bimg, Donor, DonorContNo, CratedBy, CreateDate, LModifyBy, LModifyDate, Authr, PublisherNm,forwardno,avlble,description));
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
            pd.dismiss();
            // The layout manager is only attached here, once data has arrived, so the recycler
            // draws nothing while the call runs.
            NewBookRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new NewBooksAdapter(getContext(),NewBookList);
            NewBookRecycler.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running when the view goes is cancelled, and its dialog closed with it.
        newBook.cancel(true);
        pd.dismiss();
    }
}
