/*
 * Shows the library's social project events in a grid. onCreateView sets a fixed toolbar title and
 * starts UpcomingEventTask. That task shows a blocking dialog and calls the JGetSocialProjects
 * SOAP operation with no arguments. It parses the returned JSON array into UpcomingList entries in
 * upcomingEventsLists and binds them to the GridView on the main thread. The return button swaps
 * in HomeFragment, and onDestroyView cancels the task and closes the dialog.
 */
package com.velvenix.kekanepc.libraryapp.Fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.Adapter.UpcomingAdapter;
import com.velvenix.kekanepc.libraryapp.Data.UpcomingList;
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

public class UpcomingEvent extends Fragment implements View.OnClickListener {
    public static String SOAP_ACTION = "http://library-a.example/JGetSocialProjects";
    public static String SOAP_METHOD = "JGetSocialProjects";
    public static String NAMESPACE = "http://library-a.example/";
    public static String URL = "http://www.library-a.example/WebService.asmx?WSDL";
    GridView upcomning_recycler;
    Toolbar toolbar;
    TextView title;
    ImageView btnreturn;
    ProgressDialog pd;
    UpcomingEventTask upcomingEventTask;
    /**
     * Filled by the worker thread and read only after onPostExecute; it is cleared each time the
     * view is created so rows are not duplicated.
     */
    List<UpcomingList> upcomingEventsLists = new ArrayList<>();
    UpcomingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_upcoming_event, container, false);
        initView(v);
        btnreturn.setOnClickListener(this);
        // The toolbar title is a fixed string written in code, not a string resource.
        title.setText("उपक्रम");
        upcomingEventsLists.clear();
        // A new task is made on every view creation, since an AsyncTask instance can run only
        // once.
        upcomingEventTask = new UpcomingEventTask();
        upcomingEventTask.execute();
        return v;
    }

    private void initView(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.customtoolbar);
        title = (TextView) toolbar.findViewById(R.id.title);
        btnreturn = (ImageView) toolbar.findViewById(R.id.retrn);
        // Despite the field name, the list is shown in a GridView.
        upcomning_recycler = (GridView) v.findViewById(R.id.upcominggrid);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.retrn:
                HomeFragment homeFragment = new HomeFragment();
                ((MainActivity) getContext()).replaceFragment(homeFragment);
                break;
        }
    }

    public class UpcomingEventTask extends AsyncTask<Void, Void, Void> {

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
            // The request carries no properties, so every member gets the same list.
            SoapObject req = new SoapObject(NAMESPACE, SOAP_METHOD);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(req);
            // The service is an ASMX (.NET) endpoint, and this flag makes ksoap2 encode the
            // request the way it expects.
            envelope.dotNet = true;

            HttpTransportSE transportSE = new HttpTransportSE(URL);
            transportSE.debug = true;
            try {
                transportSE.call(SOAP_ACTION, envelope);
                // A fault reply makes this cast throw, and the RuntimeException branch below
                // catches it.
                SoapObject response = (SoapObject) envelope.bodyIn;
                Log.d("Response", "GetResponse :" + response);
                Object result = response.getProperty("JGetSocialProjectsResult");
                Log.d("Result1", "GetResult :" + result);
                // Each element of the JSON array text becomes one UpcomingList entry, and an empty
                // array yields an empty grid.
                JSONArray resultArray = new JSONArray(result.toString());
                for (int j = 0; j < resultArray.length(); j++) {
                    JSONObject obj = resultArray.getJSONObject(j);
                    String ProjectDate = obj.getString("ProjectDate");
                    String ProjectTitle = obj.getString("ProjectTitle");
                    String LongDesc = obj.getString("LongDesc");
                    String PhotoImage = obj.getString("PhotoImage");
                    Log.d("TList", "List : " + PhotoImage + LongDesc + PhotoImage);
                    // The constructor takes title, description, photo and date in that order,
                    // which differs from the order in which the fields are read above.
                    UpcomingList upcomingList = new UpcomingList(ProjectTitle, LongDesc, PhotoImage, ProjectDate);
                    upcomingEventsLists.add(upcomingList);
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
            // The adapter is built on the main thread from the list as it stands when the
            // background work ends.
            UpcomingAdapter adapter = new UpcomingAdapter(getContext(), upcomingEventsLists);
            upcomning_recycler.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running when the view goes is cancelled, and its dialog closed with it.
        upcomingEventTask.cancel(true);
        pd.dismiss();
    }
}
