/*
 * Logs a member in to the second library service. On the login button, it reads the device id from
 * TelephonyManager and, if both fields hold text, starts AuthTask. That task sends member id,
 * mobile number and device id to the JAndroidAuthentication SOAP operation. It stores each
 * returned record as the login session in MySharedPreff, off the main thread. onPostExecute then
 * opens TransactionsNas if a member name is found in the stored session.
 */
package com.velvenix.kekanepc.libraryapp.FragmentNashik;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.Data.AuthList;
import com.velvenix.kekanepc.libraryapp.MySharedPreff;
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

public class AunthonticationNas extends Fragment implements View.OnClickListener {
    Button btn_login;
    EditText edt_memberid, edt_mobile;
    String memberid;
    String mobile;
    Toolbar toolbar;
    ImageView  btnreturn;
    /**
     * Holds the SrNo of the last record handled by the response loop.
     */
    String SrNo;
    /**
     * These values are public static and not final; this namespace has no trailing slash, while
     * the action string adds one before the method name.
     */
    public static String SOAP_ACTION = "http://library-b.example/JAndroidAuthentication";
    public static String SOAP_METHOD = "JAndroidAuthentication";
    public static String NAMESPACE = "http://library-b.example";
    public static String URL = "https://library-b.example/WebService.asmx?WSDL";
    List<AuthList> transationList = new ArrayList<>();
    public static final String TAG = AunthonticationNas.class.getSimpleName();
    ProgressDialog pd;
    AuthTask authTask;
    MySharedPreff preff;
    String imei1,imei2;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_authontication, container, false);
        initView(view);
        btn_login.setOnClickListener(this);
        return view;
    }

    private void initView(View view) {
        btn_login = (Button) view.findViewById(R.id.btn_login);
        edt_memberid = (EditText) view.findViewById(R.id.edt_memberid);
        edt_mobile = (EditText) view.findViewById(R.id.edt_mobileno);
        // The preferences helper is made when the view is built, so it already exists when the
        // task reads or writes it.
        preff = new MySharedPreff(getContext());
        }

    @Override
    public void onClick(View view) {
        if (view.getId() == btn_login.getId()) {

            // getDeviceId needs the READ_PHONE_STATE permission to have been granted at runtime.
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            imei1 = tm.getDeviceId(); //device IMEI number
            imei2 = tm.getDeviceId();

            Log.d("imei","IMEI:"+imei1);
            memberid = edt_memberid.getText().toString().trim();
            mobile = edt_mobile.getText().toString().trim();
            // Both fields must be non-empty after trimming; otherwise the click does nothing and
            // shows no message.
            if (edt_memberid.getText().toString().trim().length() != 0 && edt_mobile.getText().toString().trim().length() != 0) {
                // A fresh task is created for each accepted click, since an AsyncTask instance can
                // run only once.
                authTask = new AuthTask();
                authTask.execute();

            }
        }
    }

    public class AuthTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getContext());
            // The dialog cannot be cancelled by the user; only onPostExecute or onDestroyView
            // closes it.
            pd.setMessage("Getting  Transactions...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SoapObject req = new SoapObject(NAMESPACE, SOAP_METHOD);
            req.addProperty("MemberId", memberid);
            req.addProperty("MobileNo", mobile);
            req.addProperty("IMEI1",   imei1);
            // IMEI2 is always sent as an empty string, whatever imei2 holds.
            req.addProperty("IMEI2",   "");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(req);
            // The dotNet flag makes ksoap2 encode the request the way an ASMX (.NET) service
            // expects.
            envelope.dotNet = true;
            HttpTransportSE transportSE = new HttpTransportSE(URL);
            transportSE.debug = true;
            try {
                transportSE.call(SOAP_ACTION, envelope);
                 SoapObject response = (SoapObject) envelope.bodyIn;
                Log.d("Response", "GetResponse :" + response);
                // The result property is JSON array text with one object per matching member; an
                // empty array means no session is written.
                Object result = response.getProperty("JAndroidAuthenticationResult");
                Log.d("Result", "GetResult :" + result);
                JSONArray resultArray = new JSONArray(result.toString());
                // createLoginSession is called once per record, in array order, so with several
                // records the last call is made with the last record's values.
                for (int j = 0; j < resultArray.length(); j++) {
                    JSONObject obj = resultArray.getJSONObject(j);
                    SrNo = obj.getString("SrNo");
                    String MemberName = obj.getString("MemberName");
                    String MemberNumber = obj.getString("UserName");
                    String EmailId = obj.getString("EmailId");
                    String MemberImage = obj.getString("MemberImage");

                    Log.d("sr", "" + SrNo);
                    preff.createLoginSession(MemberName, SrNo, EmailId, MemberImage, MemberNumber);
                    Log.d("TList", "List : " + SrNo + MemberName);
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
            // A match has stored the session: its transactions are shown once, on the main thread.
            if (preff.getUserDetails().get(MySharedPreff.KEY_NAME) != null) {
                TransactionsNas transactions = new TransactionsNas();
                ((MainActivity) getContext()).replaceFragment(transactions);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A login still running when the view goes is cancelled, and its dialog closed with it.
        if (authTask != null) {
            authTask.cancel(true);
            pd.dismiss();
        }
    }
}
