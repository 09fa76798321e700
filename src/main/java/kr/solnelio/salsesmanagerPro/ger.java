/*
 * Edits one business-partner record in the local SQLite table "ger" and shows its stored
 * coordinates on a map. onCreate reads the intent extras, wires the views and spinners, and calls
 * loadRecord to fill the form for the _id in "idx". The Add button clears the form and sets id to
 * "0". Save inserts or updates the row, renames matching "dic" rows, and calls SalesDataHelper.
 * Delete runs a two-stage dialog keyed on m_bbb and dl_Flag. The fields id, a2_ch, m_bbb, dl_Flag
 * and db carry state between these handlers, and each database operation opens db and then closes
 * it and sets it to null.
 */
package kr.solnelio.salsesmanagerPro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity handles its buttons with anonymous listeners and receives the map object through
 * a(...) after onCreate registers itself with the map fragment.
 */
public class ger extends Activity implements View.OnClickListener, com.google.android.gms.maps.e_2 {

    /**
     * Replaced in onCreate by ApiDemos.userId and passed to every sync call, so the default "1"
     * matters only before onCreate runs.
     */
    private String userId = "1";
    /**
     * onCreate overwrites this with plevel[0], and only the value "1" lets sendSql and
     * uploadGerRecord be called.
     */
    private String syncEnabled = "1";
    /**
     * Set in onCreate from the first entry of getMyInfo with every dash removed, for example
     * "ab-12-cd" becomes "ab12cd".
     */
    private String deviceAppKey = "";
    /**
     * notifyDataSetChanged is called on this adapter after each successful delete.
     */
    final BackupAdapter  refresher = new BackupAdapter(this);
    CheckBox checkBox_Re;

    TextView m_tation;
    private EditText a0,a1,a2,a3,a4,a5,a6,a7,a8,a9,a11,a13,a14,axx,ayy;
    RadioButton m_radio1,m_radio3;
    SalesDataHelper   syncClient;
    /**
     * Holds an open database only for the length of one operation and is set back to null
     * afterwards, except where a handler returns early or leaves it open for the next dialog step.
     */
    private SQLiteDatabase db;

    Button  deleteButton;
    Button  saveButton;
    Button  addButton;

    Cursor   cur;
    private EditText dan1;


    private com.google.android.gms.maps.c_2 mMap;

    public ger() {
        // these instances are created but not kept
        new BackupAdapter(this);
        new BackupAdapter(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, which enableMyLocationIfPermitted uses, is handled here; the
        // request that onCreate makes with code 0 returns at this point.
        if (requestCode != 1) {
            return;
        }

        // An empty grantResults array, which a cancelled request produces, is handled the same way
        // as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableMyLocationIfPermitted();
        } else {
            // On denial the marker is still placed at the current latitude/longitude fields, which
            // needs mMap to have been set by a(...) already.
            showMarker(latitude, longitude,markerTitle, markerSnippet);
            Log.i("aaa","!! onRequestPermissionsResult");

        }
    }

    /**
     * If fine location is not granted, this asks for it with request code 1, and the result comes
     * back through onRequestPermissionsResult; otherwise it calls mMap.a(true), but only once the
     * map has arrived.
     */
    private void enableMyLocationIfPermitted() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                1);
        } else if (mMap != null) {
            mMap.a(true);
            Log.i("aaa","enableMyLocationIfPermitted");
        }
    }

    /**
     * Takes the window token from the a1 field, which it looks up again by id, and uses it to
     * close the soft keyboard before saveRecord shows any dialog.
     */
    private void hideKeyboard() {
        EditText a1 = (EditText) findViewById(R.id.a1);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(a1.getWindowToken(),0);
    }

    // Doubles single quotes so entered text can be placed inside SQL string literals.
    private static String sqlText(String value) {
        // Example: O'Neil becomes O''Neil, so the value stays inside one quoted SQL literal; null
        // is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    private Button button11;


    final com.google.android.gms.maps.c_2.a_2 onCameraIdleListener3=new com.google.android.gms.maps.c_2.a_2() {
        @Override

        public void a() {

        }

    };
    final com.google.android.gms.maps.c_2.b_2 onCameraMoveListener2=new com.google.android.gms.maps.c_2.b_2() {
        @Override
        public void a() {

        }
    };

    /**
     * Keeps the map for showMarker and enableMyLocationIfPermitted, then places the marker at the
     * coordinate fields, which still hold 37.56/126.97 unless loadRecord has already read xx/yy.
     */
    @Override
    public void a(com.google.android.gms.maps.c_2 googleMap) {
        mMap = googleMap;
        Log.i("aaa","onMapReady");
        showMarker(latitude,longitude, markerTitle, markerSnippet);
    }


    /**
     * Packs the coordinates into a LatLng, puts it together with title and snippet into the
     * options object, and hands that to mMap. It then makes two more mMap calls, one built from
     * the same position and one from 14.0F. mMap must not be null.
     */
    private void showMarker(double latitude, double longitude,
                            String title, String snippet) {
        LatLng latLng = new LatLng(latitude, longitude);
        com.google.android.gms.maps.model.d_2 markerOptions = new com.google.android.gms.maps.model.d_2();
        markerOptions.a(latLng);
        markerOptions.b(title);
        markerOptions.a(snippet);
        mMap.a(markerOptions);
        mMap.b(com.google.android.gms.maps.b_2.a(latLng));
        mMap.a(com.google.android.gms.maps.b_2.a(14.0F));
    }

    String       id = "0";
    int          dl_Flag=0;
    /**
     * Does nothing; each button gets its own listener in onCreate instead.
     */
    @Override
    public void onClick(View v) {
    }

    private EditText    dan7;
    /**
     * Returns the first address line for the coordinates with the country name text removed, or ""
     * when there is no result.
     */
    private String reverseGeocode(double latitude, double longitude) {
        String addressLine="";
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        List<Address> addresses = null;

        addresses =null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // An empty result shows a "waiting" toast and leaves addressLine as "".
            if(addresses.isEmpty()){
                 Toast.makeText(getApplicationContext(), "Waiting for Location", Toast.LENGTH_SHORT).show();
            }else if(addresses.size()>0) {
                String pp1 = addresses.get(0).getFeatureName() + ", " + addresses.get(0).getLocality() + ", " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName();

              Log.i("vvv","!!!!!!!!!:"+addresses);

                addressLine=addresses.get(0).getAddressLine(0);

                // Removes the Korean country name from the line, so a line such as "대한민국 서울 …"
                // keeps only the part after it, including its leading space.
                addressLine=addressLine.replace("대한민국","");

                Log.i("vvv","!!!!!!!!!:"+addressLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

         return addressLine;
    }
      /**
       * Counts the steps of the delete confirmation: 0 for a normal delete, 1 after the warning
       * that the name is in use, which makes the next Yes delete regardless.
       */
      int m_bbb=0;
    /**
     * Default map position, used until loadRecord replaces it with the record's xx/yy values.
     */
    double latitude=37.56;
    double longitude=126.97;
    String markerTitle="";
    /**
     * loadRecord sets the snippet to the loaded business name; the title stays empty.
     */
    String markerSnippet="";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ger);



        boolean hasPermission = (android.support.v4.content.ContextCompat.checkSelfPermission(this,
              Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        // This permission request uses code 0, which onRequestPermissionsResult does not act on.
        if (!hasPermission) {

           android.support.v4.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }

        // The fragment must be looked up after setContentView; registering this activity is what
        // leads to the call to a(...).
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.a(this);

               WindowManager
            wm=
            (WindowManager)getSystemService(Context.WINDOW_SERVICE);


        Display display = wm.getDefaultDisplay();

        // syncClient must exist before readDateRange, getMyInfo and loadRecord use it below.
        syncClient= new SalesDataHelper(this);

        axx = (EditText)findViewById(R.id.axx);
        ayy = (EditText)findViewById(R.id.ayy);

        Calendar  calendar=Calendar.getInstance();

        m_radio1 = (RadioButton) findViewById(R.id.radioButton21);
        RadioButton m_radio2 = (RadioButton) findViewById(R.id.radioButton22);
        m_radio3 = (RadioButton) findViewById(R.id.radioButton23);

        RadioButton m_radio2_1 = (RadioButton) findViewById(R.id.radioButton201);
        RadioButton m_radio2_2 = (RadioButton) findViewById(R.id.radioButton202);
        RadioButton m_radio2_3 = (RadioButton) findViewById(R.id.radioButton203);

        checkBox_Re=(CheckBox)findViewById(R.id.checkBox1);

        a0 = (EditText)findViewById(R.id.a0);
        dan1 = (EditText)findViewById(R.id.a41);

        a1 = (EditText)findViewById(R.id.a1);
        a2 = (EditText)findViewById(R.id.a2);
        a3 = (EditText)findViewById(R.id.a3);
        a4 = (EditText)findViewById(R.id.a4);
        a5 = (EditText)findViewById(R.id.a5);
        a6 = (EditText)findViewById(R.id.a6);
        a7 = (EditText)findViewById(R.id.a7);
        a8 = (EditText)findViewById(R.id.a8);
        a9 = (EditText)findViewById(R.id.a9);
        a11= (EditText)findViewById(R.id.a11);
        a13= (EditText)findViewById(R.id.a13);
        a14= (EditText)findViewById(R.id.a14);

        dan7= (EditText)findViewById(R.id.a77);

        m_tation= (TextView)findViewById(R.id.textView200);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        Button dan_btn = (Button) findViewById(R.id.dan_btn);
        Button closeday_btn = (Button) findViewById(R.id.closeday_btn);

        LinearLayout widgetA15 = (LinearLayout) findViewById(R.id.widgetA15);
        // The global flag ApiDemos.showA15 decides whether the row holding spinner33 is shown.
        if(ApiDemos.showA15){
            widgetA15.setVisibility(View.VISIBLE);
        }else{
            widgetA15.setVisibility(View.GONE);
        }

        // 전송받은 데이터를 추출
        Intent intent = getIntent();

        // The TextView is hidden for user ids "0" and "1" and stays visible for any other id.
        if(ApiDemos.userId.equals("0") || ApiDemos.userId.equals("1")){
            m_tation.setVisibility(View.GONE);
        }

        // The extras "gub", "idx" and "product_cg" must all be present, and "gub" must be an
        // integer string, or Integer.valueOf and equals below throw.
        String p_converted_id = intent.getStringExtra("gub");
        id        = intent.getStringExtra("idx"); 
        int  m_cls= Integer.valueOf(p_converted_id);

        String p_code_name=intent.getStringExtra("product_cg");


       // The category "전체" means all categories, so it is stored as an empty a0 rather than as
       // that word.
       if(p_code_name.equals("전체")){
            p_code_name="";
        }
        a0.setText(p_code_name);

        Spinner s = (Spinner)findViewById(R.id.spinner);

         Spinner sss = (Spinner)findViewById(R.id.spinner2);
        Spinner sgra= (Spinner)findViewById(R.id.spinner33);
       ArrayAdapter<CharSequence> adapter =
                ArrayAdapter.createFromResource(this, R.array.planets2,
                        android.R.layout.simple_spinner_item);


        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<CharSequence> adapter_gredink =
                ArrayAdapter.createFromResource(this, R.array.planets33,
                        android.R.layout.simple_spinner_item);


        adapter_gredink.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        ArrayAdapter<CharSequence> adapter_bank =
                ArrayAdapter.createFromResource(this, R.array.planets55,
                        android.R.layout.simple_spinner_item);

        adapter_bank.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // loadRecord and saveRecord depend on the order of entries in these arrays: positions come
        // from a10, a20 and a15, and saveRecord compares the selected texts.
        s.setAdapter(adapter); // 스피너에 データ연결
        sss.setAdapter(adapter_gredink); // 스피너에 データ연결
        sgra.setAdapter(adapter_bank); // 스피너에 データ연결

        // Sets the type spinner to the position passed in "gub"; loadRecord overrides it with the
        // stored a10 when a record is found.
        s.setSelection(m_cls);

        // Only element 0 of each returned array is used, for syncEnabled and deviceAppKey.
        String [] plevel=syncClient.readDateRange(813);
        String [] mydeviceid=syncClient.getMyInfo();

        userId= ApiDemos.userId;
        syncEnabled=plevel[0];

        deviceAppKey=mydeviceid[0].replace("-","");

       // Must run after the views, adapters and sync settings are assigned, because it writes to
       // the fields and spinners and enables deleteButton.
       loadRecord(id);
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(a11.getWindowToken(), 0);

        addButton = (Button) findViewById(R.id.add_btn);
        // Clearing a2_ch and setting id to "0" makes the next save an insert and skips the rename
        // handling for dic rows.
        addButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkBox_Re.setChecked(false);
                a2_ch="";
                dan1.setText("");
               a1.setText("");
               a2.setText("");
               a3.setText("");
               a4.setText("");
               a5.setText("");
               a6.setText("");
               a7.setText("");

               a8.setText("");
               a9.setText("");

               id="0";
               a11.setText("0");
               a13.setText("");
               a14.setText("");

                deleteButton.setEnabled(false);
                saveButton.setEnabled(true);

            }
        });

        saveButton = (Button) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

            // deleteButton is disabled after saving because saveRecord resets id to "0", so there
            // is no record left to delete.
            saveRecord();
              deleteButton.setEnabled(false);
            }
        });

        // Deletion takes two passes when the name is found in dic: the first Yes only warns and
        // sets m_bbb to 1, and the second press then offers Yes (delete the row and its dic rows)
        // or No (delete the row only).
        deleteButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {


                String a2String = a2.getText().toString().trim();
                AlertDialog.Builder dialog;
                dialog = new AlertDialog.Builder(ger.this);
                String p_msgkeyword="삭제할까요?";

                // On the second pass the message names the business and explains the Yes/No
                // choice.
                if(m_bbb==1){
                    p_msgkeyword="("+a2String+")의 거래내역도 삭제할까요? (*주의 Yes:거래내역포함삭제 No:상품만삭제 취소:폰의 이전버튼)";
                }

                dialog.setMessage(p_msgkeyword);
                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // In the warning branch below this connection is not closed, and the No
                        // handler of the next dialog uses it.
                        db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
                        dl_Flag = 0;

                        // Looks for dic rows with ccc below 9 under the name loaded into a2_ch;
                        // any such row sets dl_Flag to 1.
                        String sql_s = "select _id  from dic where kor='"+ sqlText(a2_ch) + "'  AND ccc<9  LIMIT 1 OFFSET 0";
                        Cursor cur_s;
                        cur_s = db.rawQuery(sql_s, null);
                        if(cur_s.isLast()==false){
                            while (cur_s.moveToNext()) {
                                try{
                                    String ftz=cur_s.getString(0);
                                    dl_Flag =1;
                                }catch (Exception e) {
                                }
                            }
                        }
                        cur_s.close();
                        // On the second pass the lookup result is overridden, so the row and its
                        // dic entries are deleted.
                        if(m_bbb==1) dl_Flag=0;
                        if(dl_Flag==1){
                            // m_bbb becomes 1 and dl_Flag stays 1, which changes the next dialog's
                            // message and lets its No button delete.
                            m_bbb++;
                            AlertDialog.Builder dialog;

                            dialog = new AlertDialog.Builder(ger.this);
                            dialog.setMessage("이미 판매에 사용된 거래처이므로 지울 수 없습니다! (다시 삭제를 하면 지울 수 있습니다! 주의)해당업체 모든 거래내역 삭제됩니다.)");

                            dialog.show();

                        } else {

                            String a_2 = a2.getText().toString().trim();
                            syncClient.setMode(1);

                            Toast.makeText(getApplicationContext(),(dl_Flag==1)?"거래내역 모두 삭제되었습니다.":"거래처가 삭제되었습니다.", Toast.LENGTH_LONG).show();
                            String sql = "delete from ger where _id=?";

                            // The local row is deleted by _id, but the statement sent for sync
                            // identifies the row by name.
                            db.execSQL(sql, new Object[]{id});

                            sql = "delete from ger where a2='"+sqlText(a_2)+"'";

                            if(syncEnabled.equals("1")){
                                syncClient.sendSql(deviceAppKey,userId,sql,"ger","delete",a_2,"");
                            }
                            // dic rows for the name are removed only on this Yes path and only
                            // when the name is non-empty.
                            if (a_2.compareTo("") != 0) {
                                String sql_zzz = "delete from dic where kor='" + sqlText(a_2) + "'";
                                db.execSQL(sql_zzz);
                                if (syncEnabled.equals("1")) {
                                    // The copy sent for sync adds a user_id condition, so it
                                    // removes only this user's rows remotely.
                                    syncClient.sendSql(deviceAppKey, userId, sql_zzz + " And user_id=" + userId, "dic", "delete2", "where kor='" + sqlText(a_2) + "'", "");
                                }
                            }

                            db.close();
                            db=null;


                            refresher.notifyDataSetChanged();
                            dan1.setText("");

                            a1.setText("");
                            a2.setText("");
                            a3.setText("");
                            a4.setText("");
                            a5.setText("");
                            a6.setText("");
                            a7.setText("");

                            a8.setText("");
                            a9.setText("");

                            a11.setText("0");
                            a13.setText("");
                            a14.setText("");
                            // Resetting id, m_bbb and the checkbox returns the form to new-record
                            // state.
                            id="0";
                            m_bbb=0;
                            checkBox_Re.setChecked(false);
                        }
                    }

                });
                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // dl_Flag is 1 only when the previous Yes showed the warning; in that case
                        // this deletes the ger row but keeps the dic rows, and it uses the
                        // connection that Yes left open.
                        if(dl_Flag==1){
                            String a_2 = a2.getText().toString().trim();
                            syncClient.setMode(1);

                            Toast.makeText(getApplicationContext(),(dl_Flag==1)?"거래내역 모두 삭제되었습니다.":"거래처가 삭제되었습니다.", Toast.LENGTH_LONG).show();
                            String sql = "delete from ger where _id=?";

                            db.execSQL(sql, new Object[]{id});
                            sql = "delete from ger where a2='"+sqlText(a_2)+"'";
                            if(syncEnabled.equals("1")){
                                syncClient.sendSql(deviceAppKey,userId,sql,"ger","delete",a_2,"");
                            }

                            a_2.compareTo("");
                            db.close();
                            db=null;
                            refresher.notifyDataSetChanged();
                            a1.setText("");
                            dan1.setText("");

                            a2.setText("");
                            a3.setText("");
                            a4.setText("");
                            a5.setText("");
                            a6.setText("");
                            a7.setText("");

                            a8.setText("");
                            a9.setText("");

                            a11.setText("0");
                            a13.setText("");
                            a14.setText("");
                            id="0";

                            m_bbb=0;
                            dl_Flag=0;
                            checkBox_Re.setChecked(false);
                            Toast.makeText(getApplicationContext(), "거래처가 삭제되었습니다.", Toast.LENGTH_LONG).show();
                        } else {
                            // If no warning came first, No only cancels.
                            Toast.makeText(getApplicationContext(), "취소되었습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                dialog.show();

            }
        });



        button11 = (Button) findViewById(R.id.button11);
        button11.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {                GpsTracker gpsTracker = new GpsTracker(ger.this);

                if (gpsTracker.isLocationEnabled() == true) {
                    final double latitude = gpsTracker.getLatitude();
                    final double longitude = gpsTracker.getLongitude();
                    final String setAddress =reverseGeocode(latitude,longitude);

                        // The looked-up address goes into dan7 at once, whatever the user answers
                        // in the dialog.
                        dan7.setText(setAddress);

                    Log.i("vvv","!!!!!!!!!:"+latitude+"/"+longitude);

                    Toast.makeText(ger.this, "현재위치를 지정합니다.", Toast.LENGTH_SHORT).show();

                    AlertDialog.Builder dialog;
                    dialog = new AlertDialog.Builder(ger.this);
                    dialog.setMessage("현재위치를 이업체 위치로 지정할까요?");
                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes writes the coordinates as plain decimal text and fills a7 only
                            // when it is empty, so a typed address is kept.
                            axx.setText(latitude+"");
                            ayy.setText(longitude+"");

                            String adds = a7.getText().toString().trim();
                            if(adds.equals("")) {
                                a7.setText(setAddress );
                            }                        }
                    });
                    dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }
            }
        });


    }

    /**
     * Name of the record as loaded; saveRecord uses it to find the old server row and dic rows
     * when the name changes, and delete uses it for the dic lookup.
     */
    String a2_ch ="";

    /**
     * Reads the ger row with the given _id into the form, sets the spinners and radio buttons, and
     * works out the carry-over amount from syncClient.
     */
    private void loadRecord(String id) {
        Resources re=getResources();
          String tbName = ApiDemos.dbName;
        //기존에 디비가 없으면 생성,있으면 읽기 객체 얻어옴
        db = openOrCreateDatabase(tbName, Context.MODE_PRIVATE, null);


        // Cursor positions: 0 _id, 1–9 a1–a9, 10 a10, 11 a11, 12 a13, 13 a11_1, 14 a20, 15 a14, 16
        // a0, 17 a41, 18 a15, 19 xx, 20 yy, 21 repose.
        String[] projection = {
                BaseColumns._ID,
                "a1" ,
                "a2" ,
                "a3" ,
                "a4" ,
                "a5" ,
                "a6" ,
                "a7" ,
                "a8" ,
                "a9" ,
                "a10",
                "a11",
                "a13",
                "a11_1",
                "a20","a14",
                "a0","a41","a15","xx","yy","repose"
        };

        // For a new record id is "0", which normally matches no row, so the form keeps what
        // onCreate put in it.
        String selection = BaseColumns._ID + "=?";

        String sortOrder =
                "a2";

        DecimalFormat deci = new DecimalFormat("###,###,##0");

        try {
            cur = db.query(
                    "ger",   // The table to query
                    projection,             // The columns to return
                    selection,              // The columns for the WHERE clause
                    new String[]{id},          // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    sortOrder               // The sort order
            );

            // Only the first matching row is read.
            if (cur.moveToNext()) {

                // The stored carry-over amount from a11, compared below with the amount syncClient
                // computes.
                double  bbb=cur.getDouble(11);



                // No grouping separators and no decimals, e.g. 1234567.8 is formatted as
                // "1234568", so saveRecord's BigDecimal parse accepts the text.
                DecimalFormat deci2 = new DecimalFormat("########0");

                String m_owner_id=  cur.getString(2);
                a0.setText(cur.getString(16));
                a1.setText(cur.getString(1));

                a2.setText(cur.getString(2));
                a3.setText(cur.getString(3));
                a4.setText(cur.getString(4));
                a5.setText(cur.getString(5));
                a6.setText(cur.getString(6));
                a7.setText(cur.getString(7));
                a8.setText(cur.getString(8));
                a9.setText(cur.getString(9));
                // Type code from a10, which saveRecord writes as 0, 1 or 2 from the type spinner.
                int m_11=cur.getInt(10);
                a13.setText(cur.getString(12));
                a14.setText(cur.getString(15));
                dan1.setText(cur.getString(17));


                // The a11_1 flag, which saveRecord writes as "1" when the radio text is "사용안함" and
                // "0" otherwise.
                int sch=cur.getInt(13);
                a2_ch = cur.getString(2);

                axx.setText(cur.getString(19));
                ayy.setText(cur.getString(20));
                    // repose is stored as 1 or 0 by saveRecord; any value other than 1 leaves the
                    // box unchecked.
                    if(cur.getInt(21)==1){
                        checkBox_Re.setChecked(true);
                    }else{
                        checkBox_Re.setChecked(false);
                    }

                // If reading xx/yy as numbers throws, the default coordinates stay in place and
                // the marker snippet is not set.
                try {
                    latitude=cur.getDouble(19);
                    longitude=cur.getDouble(20);
                    markerTitle="";
                    markerSnippet=m_owner_id;
                    Log.i("aaa",   "sql" );
                } catch (Exception ee) {
                }
                // An empty a15 gives spinner position 0; otherwise getInt reads the stored value
                // as a position.
                String a15_s=""+cur.getString(18)+"";
                int a15check=0;

                if(!a15_s.equals("")){
                     a15check=cur.getInt(18);
                } else {
                    a15check=0;
                }
                // 0 checks the first radio button, 1 or 2 checks the third, and any other value
                // leaves both unchanged.
                if(sch==0) {
                    m_radio1.setChecked(true);

                }
                if(sch==1 || sch==2) {
                      m_radio3.setChecked(true);

                }



                Date d = new Date();

                // The digits are literal text in this pattern, so the result is the current
                // four-digit year followed by "-01-00", used as both bounds below.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-01-00");

                String s;
                s = format.format(d);

                // The spinner value 0 maps to "1" and the values 1 and 2 to "2". This matches the
                // rg_flag split in saveRecord.
                String hang_val = "1";
                if (m_11 != 0) {
                    hang_val = "2";
                }
                // The name, type flag, the same date twice and "<=" go to getSumByKor, and the
                // result becomes the amount shown.
                double db2_monu = syncClient.getSumByKor(m_owner_id, hang_val, s, s, "<=");

                // Any difference, however small, between the stored a11 and the computed sum
                // triggers a dialog listing both, e.g. "1,000 / 1,200".
                if(bbb != db2_monu) {

                    DecimalFormat deci3 = new DecimalFormat("##,###,###,##0");

                    String z1=deci3.format(bbb);
                    String z2=deci3.format(db2_monu);                    AlertDialog.Builder dialog;

                    dialog = new AlertDialog.Builder(ger.this);

                    dialog.setMessage("이월적용 금액과 업체 이월등록 금액이 다름니다. ("+z1+" / "+z2+")");

                    dialog.show();

                }

                // The field shows the computed sum, not the stored a11, so the next save writes
                // the computed value.
                a11.setText(deci2.format(db2_monu));
                Spinner spinner = (Spinner)findViewById(R.id.spinner);
                 spinner.setSelection(m_11);

                String con=cur.getString(14);


                // values other than A..K select the second entry
                int m_comm_state=1;
                // Example: "C" gives position 2 and "Z" keeps the default 1; a null a20 throws,
                // which the outer catch swallows, so spinner2 and spinner33 are not set.
                m_comm_state = (con.equals("A")!= false)? 0 : m_comm_state;
                m_comm_state = (con.equals("B")!= false)? 1 : m_comm_state;
                m_comm_state = (con.equals("C")!= false)? 2 : m_comm_state;
                m_comm_state = (con.equals("D")!= false)? 3 : m_comm_state;
                m_comm_state = (con.equals("E")!= false)? 4 : m_comm_state;
                m_comm_state = (con.equals("F")!= false)? 5 : m_comm_state;
                m_comm_state = (con.equals("G")!= false)? 6 : m_comm_state;
                m_comm_state = (con.equals("H")!= false)? 7 : m_comm_state;
                m_comm_state = (con.equals("I")!= false)? 8 : m_comm_state;
                m_comm_state = (con.equals("J")!= false)? 9 : m_comm_state;
                m_comm_state = (con.equals("K")!= false)? 10 : m_comm_state;

                Spinner sss = (Spinner)findViewById(R.id.spinner2);
                sss.setSelection(m_comm_state);
                Spinner sgra= (Spinner)findViewById(R.id.spinner33);
                sgra.setSelection(a15check);



            }
        } catch (Exception ee) {

        }
        try {
            cur.close();
            db.close();
        } catch (Exception e) {
        }
        cur=null;
        db=null;
        // Enabled even when no row was found, so delete can run with id "0".
        deleteButton.setEnabled(true);


    }
    /**
     * Validates the form, inserts a new ger row with id max(_id)+1 or updates the row with the
     * current id, optionally sends the change to the server, keeps dic names in step, then clears
     * the form and sets id back to "0".
     */
    private void saveRecord() {
        String sql ="";

        String zzz = a0.getText().toString().trim();
        String a41 = dan1.getText().toString().trim();


        String a1_1 = a1.getText().toString().trim();
        String a2_1 = a2.getText().toString().trim();
        String a3_1 = a3.getText().toString().trim();
        String a4_1 = a4.getText().toString().trim();
        String a5_1 = a5.getText().toString().trim();
        String a6_1 = a6.getText().toString().trim();
        String a7_1 = a7.getText().toString().trim();
        String a8_1 = a8.getText().toString().trim();

        String a9_1 = a9.getText().toString().trim();
        String a11_1 = a11.getText().toString().trim();
        String a13_1 = a13.getText().toString().trim();
        String a14_1 = a14.getText().toString().trim();

        int repose_ch=0;
        if(checkBox_Re.isChecked()){
            repose_ch=1;
        }

        // Commas are removed and a lone "." becomes "0"; other text is stored as entered.
        String a1x_s=axx.getText().toString().replaceAll(",", "");
        String a1y_s=ayy.getText().toString().replaceAll(",", "");

        if(a1x_s.compareTo(".")==0){
            a1x_s="0";
        }
        if(a1y_s.compareTo(".")==0){
            a1y_s="0";
        }



        m_bbb=0;
        // After trim, an empty amount compares as -1 against " ", so "" becomes "0".
        if(a11_1.compareTo(" ")==-1){
            a11_1 = "0";
        }
        Spinner s = (Spinner)findViewById(R.id.spinner);
        String ap_val =s.getSelectedItem().toString();
        String  ssc_s="0";
        // Maps the spinner text to a10: purchase side "1", sales side "0", both "2"; any other
        // text keeps "0".
        if(ap_val.compareTo("매입처")==0){
            ssc_s="1";
        }
        if(ap_val.compareTo("매출처")==0){
            ssc_s="0";
        }

        if(ap_val.compareTo("매입.매출처")==0){
            ssc_s="2";
        }

        // One button in radioORD2 must be checked, since the checked id is used to look up the
        // button whose text is read.
        RadioGroup radioGroup2 = (RadioGroup)findViewById(R.id.radioORD2);  // 라디오버튼 그룹
        int rbID1 = radioGroup2.getCheckedRadioButtonId(); // 선택한 라디오버튼 아이디값을 얻어옴
        RadioButton rb1 = (RadioButton)findViewById(rbID1); // 라디오 버튼 아이다를 통해 객체 얻어옴

        String a11_1_radio_s =rb1.getText().toString();

        a11_1_radio_s=(a11_1_radio_s.compareTo("사용안함")==0)? "1":"0";

        if(a11_1.compareTo(".")==0){
            a11_1 = "0";

        }

        if(a11_1.compareTo("-")==0) {
            a11_1 = "0";

        }

        try {
            // Normalises the amount, e.g. "1e3" becomes "1000" and "12.50" stays "12.50"; text
            // that does not parse, such as "1,000", becomes "0".
            a11_1 = new BigDecimal(a11_1).toPlainString();
        } catch (NumberFormatException e) {
            a11_1 = "0";
        }

         Spinner sss = (Spinner)findViewById(R.id.spinner2);

        String comm_c =sss.getSelectedItem().toString();

        Spinner ssgra = (Spinner)findViewById(R.id.spinner33);
        String ssgras=ssgra.getSelectedItem().toString();

        hideKeyboard();


        // An empty name stops the save before any database work.
        if(a2_1.compareTo("")==0){
          AlertDialog.Builder dialog;
            dialog = new AlertDialog.Builder(ger.this);
            String p_msgkeyword="상호를 입력하세요!";
            dialog.setMessage(p_msgkeyword);

            dialog.show();
            return;
        }

        String whereOwner;


        db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);


        // id "0" means a new record and any other value means an update of that _id.
        if(id.compareTo("0")==0){

            // An existing row with the same name blocks the insert with a dialog.
            String sql_sqs = "select a2 from ger where a2='" + sqlText(a2_1) + "'";
            Cursor cur;
            cur = db.rawQuery(sql_sqs, null);
            boolean bfind_flag=false;

            if(cur.isLast()==false){
                while (cur.moveToNext()) {

                    try{
                        String f0=cur.getString(0);
                        bfind_flag=true;
                    }catch (Exception ee) {
                    }

                }
            }
             if(bfind_flag){
                AlertDialog.Builder dialog;

                dialog = new AlertDialog.Builder(ger.this);
                dialog.setMessage("이미 등록된 업체입니다.");
                dialog.show();
                return;
            }

            String sql_m="select max(_id) as mx from ger ";

            String[] columns = new String[1];
            columns[0] = "max(_id) as mx";


            Cursor cursorm;
            int m_maxid=0;
            cursorm = db.rawQuery(sql_m, null);
            if(cursorm.isLast()==false){
                while (cursorm.moveToNext()) {

                    try{
                        m_maxid=cursorm.getInt(0);


                    }catch (Exception ee) {
                    }

                }
            }
            cursorm.close();
            // The new id is one more than the largest existing _id, e.g. a largest _id of 41 gives
            // 42; the result also becomes the current id.
            m_maxid++;
            int maxid_z=m_maxid;
            id=Integer.toString(m_maxid);
            // The value order below must match this column list; a10, a11, a11_1 and repose are
            // written without quotes as numbers.
            sql = "insert into ger(_id"
                + ",a0,a1,a2,a3,a4,a5"
                + ",a6,a7,a8,a9,a10"
                + ",a11,a13,a14,a11_1,"
                + "a20,a41,a15,xx,yy,repose) VALUES("+m_maxid+",";
                sql += "'"+sqlText(zzz)+"',";
                sql += "'" + sqlText(a1_1) + "',";
                sql += "'" + sqlText(a2_1) + "',";
                sql += "'" + sqlText(a3_1) + "',";
                sql += "'" + sqlText(a4_1) + "',";
                sql += "'" + sqlText(a5_1) + "',";
                sql += "'" + sqlText(a6_1) + "',";
                sql += "'" + sqlText(a7_1) + "',";
                sql += "'" + sqlText(a8_1) + "',";
                sql += "'" + sqlText(a9_1) + "',";
                sql += "" + ssc_s + ",";
                sql += "" + a11_1 + ",";
                sql += "'" + sqlText(a13_1) + "','" + sqlText(a14_1) + "',";
                sql += "" + a11_1_radio_s + ",'";
                sql += "" + comm_c + "','"+sqlText(a41)+"','"+ssgras+"','"+sqlText(a1x_s)+"','"+sqlText(a1y_s)+"',"+repose_ch+")";
            Log.w("aaa", sql);
            db.execSQL(sql);
            // The new row is uploaded by its new id.
            if(syncEnabled.equals("1")){
                syncClient.uploadGerRecord(deviceAppKey,userId,maxid_z+"");
            }
        } else {
            // Rejects the new name only if a different _id already uses it, so saving without
            // renaming passes.
            String  sql_data_update="select _id,a2  from ger where a2='" + sqlText(a2_1) + "'  AND _id<>?";

            Cursor cursor;
             cursor = db.rawQuery(sql_data_update, new String[]{id});

            boolean bfind_flag=false;
            if(cursor.isLast()==false){

                while (cursor.moveToNext()) {
                    try{
                        String f0=cursor.getString(0);
                        bfind_flag=true;
                         } catch (Exception ee) {
                        }
                }
            }
            if(bfind_flag){
                AlertDialog.Builder dialog;

                dialog = new AlertDialog.Builder(ger.this);

                dialog.setMessage("변경한 거래처명이 이미 등록되어 있습니다 .");

                dialog.show();
                return;
            }
            sql = "update ger set  " + "a0='" + sqlText(zzz) + "',";
            sql += "a1='" + sqlText(a1_1) + "',";
            sql += "a2='" + sqlText(a2_1) + "',";
            sql += "a3='" + sqlText(a3_1) + "',";
            sql += "a4='" + sqlText(a4_1) + "',";
            sql += "a5='" + sqlText(a5_1) + "',";

            sql += "a6='" + sqlText(a6_1) + "',";
            sql += "a7='" + sqlText(a7_1) + "',";
            sql += "a8='" + sqlText(a8_1) + "',";
            sql += "a9='" + sqlText(a9_1) + "',";
            sql += "a10=" + ssc_s + ",";
            sql += "a11=" + a11_1 + ",";
            sql += "a13='" + sqlText(a13_1) + "',";
            sql += "a14='" + sqlText(a14_1) + "'";
            sql += ",a11_1=" + a11_1_radio_s;
            sql += ",a14='" + sqlText(a14_1) + "'";
            sql += ",a20='" + comm_c + "'";
                sql += ",a41='" + sqlText(a41)+ "'";
            sql += ",a15='" + ssgras + "'";
            sql += ",xx='" + sqlText(a1x_s) + "'";
            sql += ",yy='" + sqlText(a1y_s) + "'";
            sql += ",repose=" +repose_ch;


            String where = " where _id" + "=?";
            Log.w("aaa", sql);
            db.execSQL(sql + where, new Object[]{id});
            if(syncEnabled.equals("1")){

                // The sync statement picks the server row by the name loaded into a2_ch when there
                // is one, because this update may itself change a2.
                if(!a2_ch.equals("")){
                    whereOwner = " where a2='"+sqlText(a2_ch)+"'";
                }else{
                    whereOwner = " where a2='"+sqlText(a2_1)+"'";
                }
                syncClient.sendSql(deviceAppKey,userId,sql + whereOwner,"","update","","");
            }

            // When the name changed from a non-empty loaded name, the dic rows are renamed locally
            // and the statement is sent for sync.
            if (a2_1.compareTo(a2_ch) != 0) {
                if(!a2_ch.equals("")){
                    String   sql_dic = "update dic set  " + "kor='" + sqlText(a2_1) + "'";
                    sql_dic = sql_dic + " where kor='" + sqlText(a2_ch) + "'";
                     db.execSQL(sql_dic);

                          if(syncEnabled.equals("1")){
                            String  delete_query= "where kor='" + sqlText(a2_ch) + "'";
                          syncClient.sendSql(deviceAppKey,userId,sql_dic,"dic","delete2",delete_query,"");
                    }

                }
            }

        }

        db.close();



        Date d = new Date();

        // Only the current year is passed on, as text such as "2030".
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy");
        String cyear;
        cyear = format2.format(d);

        String calyear = cyear;
        String codec_value = a11_1;
        String ssc_value = ssc_s;
        // Sales-only partners (a10 "0") get flag "3" and purchase or both get "2", the same split
        // loadRecord uses for hang_val.
        String rg_flag="2";
        if(ssc_value.compareTo("0")==0){
            rg_flag="3";
        }

        String b_cod = ssgras;
        boolean server_update=false;

        // server_update is true for user "1" or when the user id equals the text selected in
        // spinner33.
        if(ApiDemos.userId.equals("1") || ApiDemos.userId.equals(b_cod)){
            server_update=true;
        }

        // Passes the new name, the old name, the year, the normalised amount, the flag,
        // server_update and the spinner33 text.
        syncClient.saveKoreanRecord(a2_1,a2_ch,calyear, codec_value, rg_flag, server_update,ssgras);

        deleteButton.setEnabled(false);
        saveButton.setEnabled(true);


        Toast.makeText(ger.this,"보관완료 !", Toast.LENGTH_SHORT).show();
         dan1.setText("");

        a1.setText("");
        a2.setText("");
        a3.setText("");
        a4.setText("");
        a5.setText("");
        a6.setText("");
        a7.setText("");

        a8.setText("");
        a9.setText("");
        a11.setText("0");
        a13.setText("");
        a14.setText("");
        checkBox_Re.setChecked(false);
        // Resetting id to "0" makes the next save an insert unless another record is loaded or
        // deleted first.
        id="0";

        syncClient.setMode(1);
    }
}
