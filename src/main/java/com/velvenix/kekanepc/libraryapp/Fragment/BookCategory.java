/*
 * Shows book counts per book type in a grid. Creating the view clears categoryList and starts
 * BookName, which calls a parameterless SOAP service in the background and turns each JSON entry
 * into a StatisticList. When the task ends, the dialog is dismissed and a BookCategoryAdapter over
 * the collected list is set on the grid. The return button swaps in the home screen, and
 * destroying the view cancels the fetch.
 */
package com.velvenix.kekanepc.libraryapp.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.Adapter.BookCategoryAdapter;
import com.velvenix.kekanepc.libraryapp.Data.StatisticList;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class BookCategory extends Fragment implements View.OnClickListener {


    /**
     * Appended to only in doInBackground and read in onPostExecute, which AsyncTask runs after
     * doInBackground completes, so the two never touch it at once.
     */
    List<StatisticList> categoryList = new ArrayList<>();
    Toolbar toolbar;
    Context context = getContext();
    private GridView categoryView;
    TextView title1;
    ImageView btnreturn;
    ProgressDialog pd;
    BookName bookName;
    /**
     * Endpoint constants for the ksoap2 call; this service takes no parameters and answers with a
     * JBookStatisticsResult property.
     */
    public static String SOAP_ACTION = "http://library.example/JBookStatistics";
    public static String SOAP_METHOD = "JBookStatistics";
    public static String NAMESPACE = "http://library.example/";
    public static String URL = "http://www.library.example/WebService.asmx?WSDL";
    public static final String TAG = BookCategory.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_book_category, container, false);
        initView(rootview);
        btnreturn.setOnClickListener(this);
        title1.setText(getString(R.string.book_category));
        // The list is a field of the fragment and outlives its view, so without this clear a view
        // recreated from the back stack would append a second copy of every category.
        categoryList.clear();
        bookName = new BookName();
        bookName.execute();
        return rootview;

    }

    private void initView(View rootview) {

        toolbar = (Toolbar) rootview.findViewById(R.id.customtoolbar);
        title1 = (TextView) toolbar.findViewById(R.id.title);
        btnreturn = (ImageView) toolbar.findViewById(R.id.retrn);
        categoryView = (GridView) rootview.findViewById(R.id.gridlay);


    }

    @Override
    public void onClick(View view) {
        // Only the return icon is handled; the cast requires the host activity to be MainActivity.
        switch (view.getId()) {
            case R.id.retrn:
                HomeFragment homeFragment = new HomeFragment();
                ((MainActivity) getContext()).replaceFragment(homeFragment);
                break;
        }
    }

    /**
     * Shows the host's support action bar again when this screen stops; the cast requires an
     * AppCompatActivity host.
     */
    @Override
    public void onStop() {
        super.onStop();

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    public class BookName extends AsyncTask<Void, Void, Void> {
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

            SoapObject request = new SoapObject(NAMESPACE, SOAP_METHOD);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                Log.d("Response", "GetResponse :" + response);
                Object result = response.getProperty("JBookStatisticsResult");
                Log.d("Result1", "GetResult :" + result);
                // For example, a result of [{"BookType":"Novel","BookCount":"12"}] yields one
                // StatisticList with type Novel and count 12; counts stay strings.
                JSONArray r = new JSONArray(result.toString());
                for (int j = 0; j < r.length(); j++) {
                    JSONObject obj = r.getJSONObject(j);
                    String BookType = obj.getString("BookType");
                    String BookCount = obj.getString("BookCount");

                    Log.d("TList", "List : " + BookType + BookCount);
                    categoryList.add(new StatisticList(BookType, BookCount));
                }


            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (JSONException | RuntimeException e) {
                // Any failure is only printed; entries added before it stay in the list, so the
                // grid shows a partial or empty result rather than an error.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pd.dismiss();
            // This runs on the main thread, which is where the adapter must be attached to the
            // GridView.
            BookCategoryAdapter adapter = new BookCategoryAdapter(getContext(), categoryList);
            categoryView.setAdapter(adapter);

        }
    }

    @Override
    public void onDestroyView() {
        // cancel(true) makes AsyncTask skip onPostExecute, so no adapter is attached to a
        // destroyed grid.
        super.onDestroyView();
        // A fetch still running when the view goes is cancelled, and its dialog closed with it.
        bookName.cancel(true);
        pd.dismiss();
    }
}
