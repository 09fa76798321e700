/*
 * Shows the rows of the table named by the "tbl" intent extra as a grid, each cell with its unpaid
 * a12 amount, plus the uncomputed total and the sales sum for the base date. loadItems refills
 * three static lists that the grid adapter reads, and the grid is then re-attached. A broadcast
 * receiver handles "jumun" pushes: it recalculates that order's a12 from its pos rows, reloads the
 * grid and may print a kitchen ticket. Tapping a cell opens table2_dtl, or in move or merge mode
 * collects two cells and shifts pos rows and a12 amounts from the first to the second. A
 * one-second timer drives the clock through the main-thread handler, and wake and Wi-Fi locks are
 * held from onCreate until Back.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class table2 extends Activity {
        /**
         * loadItems clears and refills these three lists in place, so the adapter built from them
         * sees new rows without being rebuilt. Index i in names, amounts and ids always describes
         * the same row. Because they are static, every instance of this activity shares them.
         */
        private static List<String> names=new ArrayList<String>();
        private static List<String> amounts=new ArrayList<String>();
        private static List<String> ids=new ArrayList<String>();
        private TextView totalText;
        private TextView todaySalesText;

        TextView dateText; //날짜
        SalesDataHelper settings;

        /**
         * onCreate already loads the grid, so the first onResume after it does nothing and only
         * later resumes reload.
         */
        private boolean resumed; // 첫 onResume 에서는 다시 읽지 않기 위한 플래그
        private SQLiteDatabase db;
        Cursor cursor;
        GridView gridView;
        /**
         * The adapter receives the static lists at field initialisation, before onCreate runs, and
         * they stay the same list objects for its whole life.
         */
        CategoryGridAdapter gridAdapter = new CategoryGridAdapter(this, names, amounts, ids);
        /**
         * Set only when the screen opens before 04:59, and then it holds the previous day as
         * yyyy-MM-dd.
         */
        public static String baseDay;
        TimerTask clockTask;
        private Timer clockTimer;
        TextView clockText;
        Button moveButton;
        Button mergeButton;
        Button tableListButton;
        Button posListButton;

        PowerManager.WakeLock wakeLock = null;
        WifiManager.WifiLock wifiLock = null;
        /**
         * Either "0" or "1", chosen in onCreate from setting 167 and passed unchanged to whichever
         * printer class prints the order.
         */
        String sendFlag="0";
        /**
         * While true, the push receiver ignores "jumun" messages entirely, so nothing is
         * recalculated, reloaded or printed.
         */
        public static boolean suspended;

        /**
         * Registered in onCreate and unregistered in onDestroy. The "msg" extra carries the order
         * key, which is matched against pos.a1 and the table's a2, and "title" carries the push
         * type.
         */
        private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Bundle Remote_Data_bundle = intent.getExtras();
                String pos = Remote_Data_bundle.getString("msg");

                String pushType = intent.getStringExtra("title");
                String callTam = intent.getStringExtra("ticker");
                Log.w("GCM", "$$$$$$$$ table2_dtl"+pushType+"  msg:" + pos +" ticker:"+callTam );

                if (pushType.equals("jumun")) {
                    if(suspended) {
                        // 정지 상태일때는 아무것도 처리하지 않는다.
                    } else {
                        // The recalculation must come before the reload so that loadItems reads
                        // the new a12 value for this order.
                        recalcTotal(pos); // 해당 주문의 총액을 재계산 한다.
                        loadItems("");
                        gridAdapter.notifyDataSetChanged();
                        gridView.setAdapter(gridAdapter);

                    if(pushType.equals("jumun")) {
                        // Rows of the "ger" table are never printed. Any other table prints only
                        // when at least one of the two order printer settings is non-empty.
                        if(tableName.compareTo("ger")!=0) { // ger 테이블일 경우는 인쇄 되지 않게 한다.
                            if(!ApiDemos.orderPrinter.equals("") || !ApiDemos.orderPrinterAlt.equals("")) {
                                // An M240 device with printer type 0 uses
                                // ReceiptPrinter2.printKitchenOrder, and every other setup uses
                                // ReceiptPrinter.printOrderTicket. Both receive the same order key
                                // and sendFlag.
                                if(ApiDemos.isM240 && ApiDemos.printerType == 0) {
                                    ReceiptPrinter2 printer2 = new ReceiptPrinter2(table2.this);
                                    printer2.printKitchenOrder(pos, "", sendFlag);
                                } else {
                                    ReceiptPrinter printer = new ReceiptPrinter(table2.this);
                                    printer.printOrderTicket(pos, "", sendFlag);
                                }
                            }
                        }
                    }
                    }
                }
            }
        };
        /**
         * An empty group reads every row, and any other value filters on a5 with a bound
         * parameter. For example, group "A" on a regular table gives " Where a5=? order by
         * a11,a2", while "" on "ger" gives " WHERE a11_1=0 order by a10,a2".
         */
        private void loadItems(String group){
            db=openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);

            String condition = group.compareTo("") == 0 ? "" : " Where a5=?";
            String[] groupArgs = group.compareTo("") == 0 ? null : new String[]{group};

            names.clear();
            amounts.clear();
            ids.clear();

            try {
                // The "ger" table keeps only rows whose a11_1 is 0 and sorts by a10. Every other
                // table keeps all rows and sorts by a11, and both then sort by a2.
                if(tableName.compareTo("ger")==0) { // ger 테이블일 경우는 별도처리된다.
                    if(condition.equals("")) {
                        condition += " WHERE a11_1=0"; // 영업취소 안된것만
                    } else {
                        condition += " AND a11_1=0"; // 영업취소 안된것만
                    }
                    condition += "   order by a10,a2 ";
                } else {
                    condition += "   order by a11,a2 ";
                }
                // The table name cannot be a bound parameter, so it is concatenated into the SQL.
                // Column index 7 of this select list is a12, the amount shown in each cell.
                cursor=db.rawQuery("select _id,a2,a1, a3,a4,a10,a11,a12 from "+ tableName + " " + condition, groupArgs);
                DecimalFormat amountComma = new DecimalFormat("###,###,##0");

                double num =0;
                while(cursor.moveToNext()){
                    double amount = cursor.getDouble(7);
                    // For example, 15000 displays as "15,000". Zero and negative amounts display
                    // as an empty string but are still added to the total below.
                    String afterAmount = amount > 0 ? amountComma.format(amount) : ""; // 금액이 0원 일때는 아무것도 표시 하지 않는다.
                    num += amount;
                    names.add(cursor.getString(1));
                    amounts.add(afterAmount);
                    ids.add(cursor.getString(0));
                }

                // The total covers every loaded row, including rows whose cell text was left
                // blank.
                String showAmount = amountComma.format(num);
                totalText.setText("미계산 금액: "+ showAmount);

                // 기준 날짜의 매출액을 조회한다.
                String dateString = dateText.getText().toString();
                // Sums don minus dc over dic rows with inout 3, xgroup 1 or xgroupid 0, and ccc
                // below 9. eng2 must match the date text that onCreate wrote in yyyy-MM-dd form.
                String condition2 = " (inout ="+3 + ") AND (xgroup=1 OR xgroupid=0)  AND ccc<9 ";
                condition2 +=  " AND eng2 =?";
                String sql = "select sum(don-dc) as ddn from "+ "dic" +" WHERE "+condition2;
                cursor=db.rawQuery(sql, new String[]{dateString});

                cursor.moveToNext();
                double num2 = cursor.getDouble(0);
                String showAmount2 = amountComma.format(num2);
                todaySalesText.setText("오늘매출액: "+showAmount2);

            } catch(Exception e) {
            }

            // The cursor and database are opened again on every call, so they are closed and the
            // fields cleared before returning.
            cursor.close();
            db.close();
            cursor = null;
            db = null;
        }

    //주문의 pos 합계 금액을 tableName의 a12에 업데이트 한다
    private void recalcTotal(String orderNo){
        getResources();
        db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
        String[] column = { "_id", "a1", "a2", "a3", "a4","a6","a5","a8" };
        String condition = "a1=?";
        if(ApiDemos.positiveQtyOnly.equals("1") ) condition += "And a4!=0 ";

        double price,qty;
        int serviceFlag;
        double sum = 0;
        try {
                cursor = db.query("pos", column, condition, new String[]{String.valueOf(orderNo)}, null, null, " a9 desc");
            while(!cursor.isLast()){
                cursor.moveToNext();
                price=cursor.getDouble(4);
                qty=cursor.getDouble(3);
                serviceFlag = cursor.getInt(6);
                double amount = price * qty;
                // Example: price 10000 and quantity 2 give 20000, which becomes 22000 when the
                // flag is 0 and stays 20000 otherwise.
                sum += amount + (serviceFlag == 0 ? amount * 0.1 : 0); // serviceFlag가 0 이면 10%를 더한다.
            }

        } catch (Exception e) {
        }

        // The sum is written into the table row whose a2 equals the order key, as a double literal
        // such as 22000.0.
        String sql = "update " + tableName + " set a12="+ sum + " WHERE a2=? ";
        db.execSQL(sql, new Object[]{orderNo});

        cursor.close();
        db.close();
        cursor = null;
        db = null;
    }
    /**
     * Runs on the timer thread, so it posts the view update to the handler instead of touching
     * clockText directly.
     */
    protected void updateClock() {
        // 시간 업데이트를 처리하는 Runnable 객체 생성
        Runnable updater = new Runnable() {
            @Override
            public void run() {
                Date currentTime = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "HH:mm:ss");
                String dateString = formatter.format(currentTime);
                clockText.setText(dateString);
            }
        };

        // 핸들러를 통한 Runnable 객체 처리 요청.
        handler.post(updater);
    }

    // 병합시 사용할 함수
    public void mergeTable(String fromTable,String toTable){ // fromTable에서 toTable로 이동한다. fromTable은 원래테이블이다
        // Moves every pos row keyed by fromTable to toTable, then adds fromTable's a12 to
        // toTable's and sets fromTable's to 0. Example: from 30000 and to 12000 become from 0 and
        // to 42000. Unlike moveTable, an occupied target is accepted.
        db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
        String query = "update pos set a1=? where a1=?";
        db.execSQL(query, new Object[]{toTable, fromTable});
        query = "select a12 from "+  tableName + " Where a2=?";
        Cursor cursor = db.rawQuery(query, new String[]{fromTable});
        double mergeAmount=0;
        if(!cursor.isLast()){
            cursor.moveToNext();
            mergeAmount=cursor.getInt(0);
        }
        cursor.close();

        // Adding must come before zeroing, because the amount to add was read from fromTable's
        // row.
        query="update "+tableName+" set a12=a12+"+mergeAmount+" where a2=?";
        db.execSQL(query, new Object[]{toTable});

        query="update "+tableName+" set a12=0 where a2=?";
        db.execSQL(query, new Object[]{fromTable});

        // Restores the idle label. The caller has already set mergeMode back to 0.
        mergeButton.setText("합석");
    }

    /**
     * The task first runs immediately and then every 1000 ms on the Timer's own thread, until
     * onDestroy cancels the timer.
     */
    public void startClock() {
        clockText = (TextView)findViewById(R.id.timer);
        (clockTimer = new Timer()).schedule(clockTask = new TimerTask() {
            @Override
            public void run() {
                updateClock();
            }
        }, 0, 1 * 1000);
    }

    // 이동시 사용할 함수
    public void moveTable(String fromTable,String toTable){ // fromTable에서 toTable로 이동한다. fromTable은 원래테이블이다
        // Refuses the move when the target's a12 is above 0 and shows a dialog without changing
        // anything. Otherwise it re-points the pos rows and copies the source amount onto the
        // target, overwriting it rather than adding to it. Example: target 0 and source 30000
        // become target 30000 and source 0.
        db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);

        //이동될 테이블이 비어있는지 검사한다~!
        String query="select a12 from  "+  tableName + " Where a2=?";
        Cursor cursor=db.rawQuery(query, new String[]{toTable});
        double moveAmount=0;
        if(!cursor.isLast()){
            cursor.moveToNext();
            moveAmount=cursor.getInt(0);
        }
        cursor.close();

        // Only a positive amount counts as an unsettled table, so a target at 0 or below may
        // receive the move.
        if(moveAmount>0){
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setMessage("이동하려는 테이블이 계산이 되지 않았습니다.");
            ab.show();
        }else{
            query = "update pos set a1=? where a1=?";
            db.execSQL(query, new Object[]{toTable, fromTable});
            query = "select a12 from "+  tableName + " Where a2=?";
            cursor=db.rawQuery(query, new String[]{fromTable});
            moveAmount=0;
            if(!cursor.isLast()){
                cursor.moveToNext();
                moveAmount=cursor.getInt(0);
            }
            cursor.close();

            query="update "+tableName+" set a12="+moveAmount+" where a2=?";
            db.execSQL(query, new Object[]{toTable});

            query="update "+tableName+" set a12=0 where a2=?";
            db.execSQL(query, new Object[]{fromTable});
        }
        // The label is reset in both branches, so a refused move also leaves move mode visibly
        // off.
        moveButton.setText("자리이동");


    }
        /**
         * Created during construction on the main thread, so everything posted to it runs on the
         * UI thread.
         */
        Handler handler = new Handler();
        /**
         * Set from the "tbl" extra in onCreate. The values "ger" and "tables" switch filtering,
         * ordering, printing and the group menu.
         */
        String tableName = "";

        /**
         * Always the calendar date in yyyy-MM-dd form and sent to the detail screen. dateText may
         * instead hold the previous day.
         */
        String today="";
        @Override
	    public void onCreate(Bundle savedInstanceState) {

	        // The steps run in order: locks, receiver, settings, view lookups, then the base date.
	        // loadItems must run after all of them because it needs tableName, the text views and
	        // dateText.
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.table2);

                // A dim-screen wake lock is taken once and released only when Back is pressed in
                // onKeyDown.
                if (wakeLock == null) {	// 화면이 자동 꺼짐 방지 부분
                    PowerManager pm = (PowerManager) getBaseContext().getSystemService(Context.POWER_SERVICE);
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "wakelock");
                    wakeLock.acquire();
                }

                // onReceive runs on the main thread, so a push cannot be handled until onCreate
                // has finished assigning gridView and the other views.
                registerReceiver(pushReceiver, new IntentFilter("kr.solnelio.salsesmanagerPro.PUSH"));

                if (wifiLock == null) {
                    WifiManager wifi = (WifiManager) getBaseContext().getSystemService(Context.WIFI_SERVICE);
                    wifiLock = wifi.createWifiLock("wifilock");
                    // A reference-counted lock needs one release per acquire. It is acquired once
                    // here and released once on Back.
                    wifiLock.setReferenceCounted(true);
                    wifiLock.acquire();
                }

                settings = new SalesDataHelper(this);
                settings.readDateRange(166)[0].equals("1");
                // Setting 167 equal to "1" makes every order printed from this screen use sendFlag
                // "1".
                if(settings.readDateRange(167)[0].equals("1")) {
                    sendFlag="1";
                } else {
                    sendFlag="0";
                }

            Intent intent=getIntent();
            tableName=intent.getStringExtra("tbl");

            gridView=(GridView)findViewById(R.id.gridView1);
            totalText=(TextView)findViewById(R.id.textView1);
            todaySalesText=(TextView)findViewById(R.id.textView5201);
            dateText=(TextView)findViewById(R.id.editTexteng2);
            moveButton=(Button)findViewById(R.id.button1);
            mergeButton=(Button)findViewById(R.id.button2);

        // Automatic printer connection is attempted only for printer type 0, with autoConnect on
        // and a Bluetooth service already present.
        if(ApiDemos.printerType == 0) {
        if(ApiDemos.autoConnect && ApiDemos.bluetoothService != null)
            ApiDemos.connectPrinter(this);
        }

        Date currentTime = new Date();
        SimpleDateFormat timeFormatter = new SimpleDateFormat(
                "HHmm");

        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                "yyyy-MM-dd");

        String timeString = timeFormatter.format(currentTime);
        today = dateFormatter.format(currentTime);

        // Before 04:59 the base date is the previous day. Example: at 02:30, "0230" sorts below
        // "0459", so the previous day is used. At exactly 04:59 the current day is used. The
        // string comparison works because both values are four zero-padded digits.
        if(timeString.compareTo("0459") < 0) { // 새벽 4시 59분 이전에는 전날 날짜를 쓴다.
            // 어제 날짜 구하기
            Calendar cal = Calendar.getInstance( );
            cal.setTime(currentTime);
            cal.add(Calendar.DATE , -1); // 어제로 빼준다.
            String baseDayStr = dateFormatter.format(cal.getTime());
            baseDay = baseDayStr;
            dateText.setText(baseDay);
        } else {

            dateText.setText(today);
        }

            // Both buttons start hidden, but their click listeners are still installed below.
            moveButton.setVisibility(View.GONE);
            mergeButton.setVisibility(View.GONE);

                // Loading before setAdapter means the first layout already shows the rows and
                // totals.
                loadItems("");
                startClock();
                gridView.setAdapter(gridAdapter);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position,
                        long rowId) {

                // The cell's label text becomes the key. It is the Ger_name sent to the detail
                // screen, and in move and merge it is the value matched against pos.a1 and the
                // table's a2.
                TextView gridItem = (TextView) v.findViewById(R.id.grid_item_label);
                    String cur_Ger_name = gridItem.getText().toString();

                if(moveMode==0 && mergeMode==0){
                Intent intent=new Intent(table2.this,table2_dtl.class);
                intent.putExtra("Ger_name", cur_Ger_name);
                intent.putExtra("tbl",tableName);
                // 당일 날짜 보냄
                intent.putExtra("toDay",today);
                startActivity(intent);
                        }
                // The mode goes from 0 (idle) to 1 (waiting for the source) to 2 (waiting for the
                // target). Example: press the button to reach 1, tap T1 to store it and reach 2,
                // then tap T2 to call moveTable(T1, T2) and return to 0 with a reloaded grid.
                if(moveMode==1 || moveMode==2) {
                    if (moveMode == 1) {
                        moveMode = 2;
                        firstSelected = cur_Ger_name;
                        Toast.makeText(table2.this, "새 테이블을 선택하세요!", Toast.LENGTH_LONG).show();
                    } else {
                        moveMode = 0;
                        secondSelected = cur_Ger_name;
                        moveTable(firstSelected, secondSelected);
                        Toast.makeText(table2.this, "이동이 완료되었습니다!", Toast.LENGTH_LONG).show();
                        firstSelected = "";
                        secondSelected = "";
                        loadItems("");
                        gridAdapter.notifyDataSetChanged();
                        gridView.setAdapter(gridAdapter);
                        moveButton.setBackgroundResource(R.drawable.button_any_x);
                    }
                }
                // Merge uses the same three states as move and calls mergeTable on the second tap.
                if(mergeMode==1 || mergeMode==2) {
                    if (mergeMode == 1) {
                        mergeMode = 2;
                        firstSelected = cur_Ger_name;
                        Toast.makeText(table2.this, "새 테이블을 선택하세요!", Toast.LENGTH_LONG).show();
                    } else {
                        mergeMode = 0;
                        secondSelected = cur_Ger_name;
                        mergeTable(firstSelected, secondSelected);
                        Toast.makeText(table2.this, "합석이 완료되었습니다!", Toast.LENGTH_LONG).show();
                        firstSelected = "";
                        secondSelected = "";
                        loadItems("");
                        gridAdapter.notifyDataSetChanged();
                        gridView.setAdapter(gridAdapter);
                        mergeButton.setBackgroundResource(R.drawable.button_any_x);
                    }
                }
                }
                });

        moveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Entering or leaving move mode always cancels merge mode, so at most one of the
                // two modes is active.
                mergeMode=0;
                mergeButton.setBackgroundResource(R.drawable.button_any_x);
                if (moveMode == 0) {
                    moveMode = 1;
                    moveButton.setText("이동해제");
                    Toast.makeText(table2.this,"이동할 대상 테이블을 선택하세요!",Toast.LENGTH_SHORT).show();
                    moveButton.setBackgroundResource(R.drawable.button_any_down);
                } else {
                    moveMode = 0;
                    moveButton.setText("자리이동");
                    Toast.makeText(table2.this,"이동이 취소 되었습니다!",Toast.LENGTH_SHORT).show();
                    moveButton.setBackgroundResource(R.drawable.button_any_x);

                }

            }
        });

  mergeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering or leaving merge mode always cancels move mode in the same way.
                moveMode=0;
                moveButton.setBackgroundResource(R.drawable.button_any_x);
                if (mergeMode == 0) {
                    mergeMode = 1;
                    mergeButton.setText("합석해제");
                    Toast.makeText(table2.this,"합석할 대상 테이블을 선택하세요!",Toast.LENGTH_SHORT).show();
                    mergeButton.setBackgroundResource(R.drawable.button_any_down);
                } else {
                    mergeMode = 0;
                    mergeButton.setText("합석");
                    Toast.makeText(table2.this,"합석이 취소되었습니다!",Toast.LENGTH_SHORT).show();
                    mergeButton.setBackgroundResource(R.drawable.button_any_x);
                }

            }
        });

         // Both list buttons open their screens without extras. The grid refreshes through
         // onResume when the user returns.
         tableListButton=(Button)findViewById(R.id.button3);
         tableListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(table2.this,tablename_list.class);
                startActivity(intent);
            }
        });

         posListButton=(Button)findViewById(R.id.button4);
         posListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(table2.this,pum_pos_list.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

                    // Group items are only added when tableName is "tables". They take one id each
                    // from 1 for every distinct a5 value sorting above a space, and "전체" always
                    // comes last. Example: groups A and B give 1 A, 2 B, 3 전체.
                    int id = 0;
                    boolean res = super.onCreateOptionsMenu(menu);
                    db=openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);

                    if(tableName.compareTo("tables")==0){ // tables 인 경우에만 그룹 메뉴를 추가한다
                        try {
                            String sql = "SELECT a5 FROM tables where a5>' ' group by a5 ";
                            cursor = db.rawQuery(sql,null);
                            while(!cursor.isLast()) {
                                cursor.moveToNext();
                                menu.add(0, ++id, 1, cursor.getString(0));
                            }
                        } catch (Exception e) {
                        }
                        cursor.close();
                        db.close();
                        cursor = null;
                        db = null;
                    }
                    menu.add(0, ++id, 1, "전체");
                    return res;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // The item title is used as the group value, and "전체" maps to an empty group, which loads
        // every row.
        String cur_group = item.getTitle().toString();
        String condition = cur_group.compareTo("전체") == 0 ? "" : cur_group; //전체 항목일 경우에는 그룹 조건 없이 조회한다.

        loadItems(condition);

        gridAdapter.notifyDataSetChanged();
        gridView.setAdapter(gridAdapter);

	    Toast.makeText(this, item.getTitle(), Toast.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(item);
    }

    int mergeMode=0,moveMode=0;
    String firstSelected="",secondSelected="";
    @Override
    protected void onResume() {
        // The first call after onCreate only sets the flag. Later calls, such as a return from
        // table2_dtl, reload the grid so that changed amounts appear.
        super.onResume();
        if(!resumed) {
            resumed = true;
            return;
        }
         resumed = false;
         loadItems("");
         gridAdapter.notifyDataSetChanged();
         gridView.setAdapter(gridAdapter);
         resumed = true;

    }
    @Override
    public void onDestroy() {
        // Stops the push handling, the clock timer and the shared Bluetooth service when the
        // screen is destroyed.
        super.onDestroy();
        unregisterReceiver(pushReceiver);
        if (clockTimer != null)
            clockTimer.cancel();
        if (ApiDemos.bluetoothService != null)
            ApiDemos.bluetoothService.stop();
    }
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Back releases both locks before finishing. The method returns false for every key,
        // including Back.
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            if (wifiLock != null) {
                wifiLock.release();
                wifiLock = null;
            }

            finish();
        }
        return false;
    }





}
