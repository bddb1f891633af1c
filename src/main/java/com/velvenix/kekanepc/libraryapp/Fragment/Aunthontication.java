/*
 * Runs the member sign-in screen. Creating the view wires the toolbar and login button, requests
 * phone-state permission to read the device id, and loads a token from shared preferences. Login
 * with both fields filled starts AuthTask, which sends member id, mobile, device id and token to a
 * SOAP service and saves a login session from each returned JSON entry. When the task finishes, it
 * swaps in the transactions screen if the saved session has a name. The fields memberid, mobile,
 * deviceid and tokenID are set on the main thread before the task starts and are read by it in the
 * background.
 */
package com.velvenix.kekanepc.libraryapp.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class Aunthontication extends Fragment implements View.OnClickListener {

    ProgressDialog pd;
    AuthTask authTask;
    MySharedPreff preff;
    List<AuthList> transationList = new ArrayList<>();
    Context context;
    Button btn_login;
    EditText edt_memberid,edt_mobile;
    String memberid, mobile,deviceid;
    private TelephonyManager mTelephonyManager;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * recognise this screen's request.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    Toolbar toolbar;
    ImageView btnreturn;
    String tokenID;
    String SrNo,MemberName,EmailId,MemberNumber,MemberImage;

    /**
     * Endpoint constants for the ksoap2 call: the request element is built from NAMESPACE and
     * SOAP_METHOD, then posted to URL with SOAP_ACTION as the action header.
     */
    public static String SOAP_ACTION = "http://library.example/JAndroidAuthentication";
    public static String SOAP_METHOD = "JAndroidAuthentication";
    public static String NAMESPACE = "http://library.example/";
    public static String URL = "https://www.library.example/WebService.asmx?WSDL";
    public static final String TAG = Aunthontication.class.getSimpleName();

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_authontication, container, false);
        // initView must run before the permission check below, because it sets context and
        // btn_login, which that code dereferences.
        initView(view);
// Inflate the layout for this fragment
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.customtoolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        btnreturn=(ImageView)toolbar.findViewById(R.id.retrn);
        btnreturn.setOnClickListener(this);
        title.setText(getString(R.string.autontication));

        // Without READ_PHONE_STATE, the device id is read only later, in
        // onRequestPermissionsResult, once the user grants it.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
            } else {
                getDeviceImei();
            }
            // The listener is attached whether or not permission is held, so a login made before a
            // grant goes out with deviceid still null.
            btn_login.setOnClickListener(this);

        SharedPreferences pref = context.getSharedPreferences(getString(R.string.FCM_PREF), Context.MODE_PRIVATE);
        // An absent token yields the empty default, which is then sent as TokenId.
        tokenID=pref.getString(getString(R.string.FCM_TOKEN),"");
        Log.d("test","TOKEN_IS:"+tokenID);

        return view;

        }



    private void initView(View view) {

        btn_login=(Button)view.findViewById(R.id.btn_login);
        edt_memberid=(EditText)view.findViewById(R.id.edt_memberid);
        edt_mobile=(EditText)view.findViewById(R.id.edt_mobileno);
        preff = new MySharedPreff(getContext());
        context=getContext();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE) {

            // grantResults can be empty when the request is interrupted, hence the length check
            // before reading its first entry; a refusal leaves deviceid unset.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                getDeviceImei();
            }
        }
    }

    private void getDeviceImei() {
        mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        deviceid = mTelephonyManager.getDeviceId();
        Log.d("msg", "DeviceImei "+deviceid);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        if(view.getId()==btn_login.getId())
        {

            // The trimmed inputs are copied into fields here because AuthTask reads memberid and
            // mobile from them on its worker thread.
            memberid=edt_memberid.getText().toString().trim();
            mobile=edt_mobile.getText().toString().trim();
            // Both trimmed fields must be non-empty; for example, a mobile of three spaces trims
            // to length zero and falls into the else branch.
            if (edt_memberid.getText().toString().trim().length() != 0 && edt_mobile.getText().toString().trim().length() != 0) {
               authTask = new AuthTask();
               authTask.execute();
            }
            else
            {
                Toast.makeText(getContext(),"Something Wrong",Toast.LENGTH_LONG).show();
                // A fresh instance of this fragment replaces the current one, which presents an
                // empty form again; the cast requires the host to be MainActivity.
                Aunthontication aunthontication = new Aunthontication();
                ((MainActivity)getContext()).replaceFragment(aunthontication);
            }
        }
        else if(view.getId()==btnreturn.getId())
        {
            HomeFragment homeFragment=new HomeFragment();
            ((MainActivity)getContext()).replaceFragment(homeFragment);
        }
    }
    public class AuthTask extends AsyncTask<Void, Void, Void>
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

            SoapObject request = new SoapObject(NAMESPACE, SOAP_METHOD);
            request.addProperty("MemberId", memberid);
            request.addProperty("MobileNo", mobile);
            // IMEI2 always goes out empty, and IMEI1 carries whatever deviceid holds, which is
            // null if permission was never granted.
            request.addProperty("IMEI1", deviceid);
            request.addProperty("IMEI2", "");
            request.addProperty("TokenId",tokenID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // dotNet makes ksoap2 encode the request in the form ASP.NET .asmx services expect.
            envelope.dotNet = true;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            try{
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapObject response=(SoapObject)envelope.bodyIn;
                Log.d("Response", "GetResponse :"+response);
                // The result property holds a JSON array in text form, which is parsed on the next
                // line.
                Object result = response.getProperty("JAndroidAuthenticationResult");
                Log.d("Result", "GetResult :"+result);
                JSONArray r = new JSONArray(result.toString());
                // Each entry overwrites the five member fields and calls createLoginSession again,
                // so with several entries the fields end up holding the last one; an empty array
                // saves nothing.
                for (int j = 0; j < r.length(); j++) {
                    JSONObject obj = r.getJSONObject(j);
                    SrNo=obj.getString("SrNo");
                    MemberName=obj.getString("MemberName");
                    MemberNumber=obj.getString("UserName");
                    EmailId=obj.getString("EmailId");
                    MemberImage=obj.getString("MemberImage");
                    Log.d("test", "MEMBER_IMAGE_PREF:"+MemberImage);


                    Log.d("sr",SrNo+MemberName+EmailId+MemberNumber+MemberImage);
                    preff.createLoginSession(MemberName,SrNo,EmailId,MemberImage,MemberNumber);
                    Log.d("TList", "List : "+SrNo+MemberName);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (JSONException | RuntimeException e) {
                // Catching RuntimeException too means a missing or malformed result ends the task
                // quietly, like a network error; every failure is only printed, and onPostExecute
                // still runs.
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
                Transactions transactions=new Transactions();
                ((MainActivity)getContext()).replaceFragment(transactions);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A login still running when the view goes is cancelled, and its dialog closed with it.
        if (authTask != null) {
            // cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so no
            // fragment swap is attempted on a view that is gone.
            authTask.cancel(true);
            pd.dismiss();
        }
    }
}
