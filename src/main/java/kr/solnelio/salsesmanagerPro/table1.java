/*
 * Shows a grid of entries from the table named by the "tbl" extra, with their a12 amounts and
 * total, plus a grid of a0 groups that filter it when the table is ger, and a sales sum for the
 * date in the date field. loadItems and loadGroups each open the database, refill the static lists
 * wrapped by the two CategoryGridAdapter instances, and close it again. onCreate, the group grid
 * and the search box trigger these reloads. A timer refreshes a clock every second through the
 * main-thread handler, and tapping an entry opens table2_dtl with its name, the table and
 * selectedDate.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public class table1 extends Activity {

    /**
     * Static, so every table1 instance shares these lists; loadItems refills them, and itemAdapter
     * reads them in parallel by index as name, formatted amount and row id.
     */
    private static List<String> names = new ArrayList<String>();
    private static List<String> amounts = new ArrayList<String>();
    private static List<String> ids = new ArrayList<String>();

    /**
     * Filled by loadGroups for groupAdapter and kept the same length, so each index has a label, a
     * subtitle and a value.
     */
    private static List<String> groupLabels = new ArrayList<String>();
    private static List<String> groupSubtitles = new ArrayList<String>();
    private static List<String> groupValues = new ArrayList<String>();

    private GridView itemGrid;
    private GridView groupGrid;
    private TextView totalLabel;
    private TextView todayTotalLabel;
    private EditText dateInput;
    private Button closeDayButton;
    private TimerTask clockTask;
    private Timer clockTimer;
    private TextView clockView;
    private EditText searchInput;
    private DatePicker datePicker;
    private FrameLayout calendarFrame;

    private Cursor cursor;
    private SQLiteDatabase database;

    /**
     * Sales date as yyyy-MM-dd; set in onCreate, replaced by the date picker, and sent to
     * table2_dtl.
     */
    private String selectedDate = "";
    private Handler handler = new Handler();
    /**
     * 1 while the calendar frame is shown and 0 while it is hidden; the date field toggles it and
     * the close button resets it.
     */
    private int calendarState = 0;

    /**
     * Empty or "전체" means loadItems applies no group filter.
     */
    private String selectedGroup = "";
    private String tableName = "";

    private CategoryGridAdapter itemAdapter = new CategoryGridAdapter(this, names, amounts, ids);
    private CategoryGridAdapter groupAdapter = new CategoryGridAdapter(this, groupLabels,
            groupSubtitles, groupValues);

    private boolean resumed = false;

    /**
     * Search text and group are passed as ? arguments and are never spliced into the SQL; only
     * tableName is concatenated.
     */
    private void loadItems(String selectedGroup) {
        database = this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
        String searchText = searchInput.getText().toString();

        // Clearing and notifying first leaves the grid empty if the query fails before any row is
        // added.
        names.clear();
        amounts.clear();
        ids.clear();
        itemAdapter.notifyDataSetChanged();
        itemGrid.setAdapter(itemAdapter);

        try {
            String taxFilterSql = "";
            String query;
            List<String> queryArgs = new ArrayList<String>();

            // Only the ger table gets the a11_1=0, search and group filters; other tables list all
            // rows ordered by a11, a2.
            if (tableName.compareTo("ger") == 0) {
                query = " Where a11_1=0";
                if (searchText.compareTo("") != 0) {
                    query = " Where a11_1=0"
                            + " And a2 like ?";
                    // Wrapping the text in % makes LIKE match it anywhere in a2, so "ab" matches
                    // "cabin".
                    queryArgs.add("%" + searchText + "%");
                }
                if (!selectedGroup.equals("") && !selectedGroup.equals("전체")) {
                    query = query + " AND a0=?";
                    queryArgs.add(selectedGroup);
                }
                query = query + taxFilterSql + "   order by a10,a2 ";
            } else {
                query = taxFilterSql + "   order by a11,a2 ";
            }

            String sql = "select _id,a2,a1, a3,a4,a10,a11,a12 from " + tableName + " " + query;
            cursor = database.rawQuery(sql, queryArgs.toArray(new String[0]));
            Log.i("aaa", "select _id,a2,a1, a3,a4,a10,a11,a12 from " + tableName + " " + query);

            DecimalFormat decimalFormat = new DecimalFormat("###,###,##0");
            double total = 0;

            // The count check keeps an empty result out of the loop; otherwise it steps once per
            // row until the last row has been read.
            while (cursor.getCount() > 0 && !cursor.isLast()) {
                cursor.moveToNext();
                double value = cursor.getDouble(7);
                // Zero or negative amounts show blank but still count toward the total, so 1500
                // and 0 give "1,500", "" and a total of 1,500.
                String formatted = value > 0 ? decimalFormat.format(value) : "";
                total = total + value;

                names.add(cursor.getString(1));
                amounts.add(formatted);
                ids.add(cursor.getString(0));
            }

            String totalFormatted = decimalFormat.format(total);
            totalLabel.setText("미계산 금액: " + totalFormatted);

            String currentDate = dateInput.getText().toString();
            // The day sum takes its eng2 value from the text in dateInput, which the picker keeps
            // equal to selectedDate.
            String baseFilter = " (inout =" + "3" + ") AND (xgroup=1 OR xgroupid=0)  AND ccc<9 ";
            baseFilter = baseFilter + " AND eng2 =?";

            String selectSql = "select sum(don-dc) as ddn from dic WHERE " + baseFilter;
            cursor = database.rawQuery(selectSql, new String[] { currentDate });
            // An aggregate query returns one row, so a single moveToNext reaches the sum.
            cursor.moveToNext();
            String todayFormatted = decimalFormat.format(cursor.getDouble(0));
            todayTotalLabel.setText("오늘매출액: " + todayFormatted);
        } catch (Exception ex) {
        }

        cursor.close();
        database.close();
        cursor = null;
        database = null;
    }

    /**
     * Reads the distinct non-blank a0 values of ger; the ger_id parameter is not used.
     */
    private void loadGroups(String ger_id) {
        database = this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

        groupLabels.clear();
        groupSubtitles.clear();
        groupValues.clear();
        // "전체" is the first label, so tapping it in the group grid clears the group filter.
        groupLabels.add("전체");

        groupAdapter.notifyDataSetChanged();
        groupGrid.setAdapter(itemAdapter);

        try {
            cursor = database.rawQuery("SELECT a0 FROM ger Where a0>' '  group by a0 ", null);

            while (!cursor.isLast()) {
                cursor.moveToNext();
                groupLabels.add(cursor.getString(0));
                groupSubtitles.add("");
                groupValues.add(cursor.getString(0));
            }
        } catch (Exception ex) {
        }

        // One extra subtitle and one extra value balance the "전체" label added before the loop, so
        // two groups give three entries in each list.
        groupSubtitles.add("");
        groupValues.add(" ");

        cursor.close();
        database.close();
        cursor = null;
        database = null;
    }

    /**
     * Called from the timer thread, so the view update is posted to the handler, which was created
     * on the activity's main thread.
     */
    protected void updateClock() {
        Runnable updateTask = new Runnable() {
            public void run() {
                Date currentTime = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                String timeText = dateFormat.format(currentTime);
                clockView.setText(timeText);
            }
        };
        handler.post(updateTask);
    }

    public void startClock() {
        clockView = (TextView) this.findViewById(R.id.timer);
        clockTask = new TimerTask() {
            @Override
            public void run() {
                updateClock();
            }
        };
        Timer timer = new Timer();
        clockTimer = timer;
        // The first tick runs at once, then one runs every 1000 ms until onDestroy cancels the
        // timer.
        timer.schedule(clockTask, 0, 1000);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.table1);

        Intent intent = getIntent();
        tableName = intent.getStringExtra("tbl");

        closeDayButton = (Button) findViewById(R.id.closeday_btn);
        itemGrid = (GridView) findViewById(R.id.gridView1);
        groupGrid = (GridView) findViewById(R.id.gridView2);
        totalLabel = (TextView) findViewById(R.id.textView1);
        todayTotalLabel = (TextView) findViewById(R.id.textView5201);
        dateInput = (EditText) findViewById(R.id.editTexteng2);
        searchInput = (EditText) findViewById(R.id.editText1);
        calendarFrame = (FrameLayout) findViewById(R.id.frame11);
        datePicker = (DatePicker) findViewById(R.id.widget31);

        // The printer is connected only when printerType is 0, autoConnect is on and a bluetooth
        // service exists.
        if (ApiDemos.printerType == 0 && ApiDemos.autoConnect && ApiDemos.bluetoothService != null) {
            ApiDemos.connectPrinter(this);
        }

        Date currentDate = new Date();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = timeFormat.format(currentDate);
        selectedDate = dateFormat.format(currentDate);

        // Before 04:59 the sales day still counts as the previous date
        if (currentTime.compareTo("0459") < 0) {
            // HHmm is zero-padded, so string order matches time order: 0130 sorts before 0459 and
            // moves the date back one day, while 0459 itself keeps the current date.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            calendar.add(Calendar.DATE, -1);
            selectedDate = dateFormat.format(calendar.getTime());
        }

        dateInput.setText(selectedDate);

        // Items load before groups; both rely on the views found above, and loadItems also reads
        // searchInput.
        loadItems(selectedGroup);
        loadGroups("");

        this.startClock();

        closeDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarFrame.setVisibility(View.INVISIBLE);
                calendarState = 0;
            }
        });

        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects dateInput to hold yyyy-MM-dd; DatePicker months are 0-based, hence the
                // minus one.
                String[] dateParts = dateInput.getText().toString().split("-");
                int year = Integer.parseInt(dateParts[0]);
                int month = Integer.parseInt(dateParts[1]) - 1;
                int day = Integer.parseInt(dateParts[2]);

                datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int y, int m, int d) {
                        // Turns the 0-based month back into a 1-based one and pads it, so month
                        // index 2 and day 5 give "-03-05".
                        m = m + 1;
                        String monthText = m <= 9 ? "0" + Integer.toString(m) : Integer.toString(m);
                        String dayText = d <= 9 ? "0" + Integer.toString(d) : Integer.toString(d);
                        selectedDate = y + "-" + monthText + "-" + dayText;
                        dateInput.setText(selectedDate);
                    }
                });

                // Hides the keyboard that tapping the edit field would raise.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dateInput.getWindowToken(), 0);

                // Each tap flips the calendar between shown and hidden.
                if (calendarState == 1) {
                    calendarFrame.setVisibility(View.INVISIBLE);
                    calendarState = 0;
                } else {
                    calendarState = 1;
                    calendarFrame.setVisibility(View.VISIBLE);
                }
            }
        });

        itemGrid.setAdapter(itemAdapter);
        itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView labelView = (TextView) view.findViewById(R.id.grid_item_label);
                String label = labelView.getText().toString();

                try {
                    // Errors while starting the detail screen are shown as a toast instead of
                    // ending the app.
                    Intent nextIntent = new Intent(table1.this, table2_dtl.class);
                    nextIntent.putExtra("Ger_name", label);
                    nextIntent.putExtra("tbl", tableName);
                    nextIntent.putExtra("toDay", selectedDate);
                    startActivity(nextIntent);
                } catch (Exception ex) {
                    String errorMsg = ex.toString();
                    Toast.makeText(table1.this, errorMsg, Toast.LENGTH_LONG).show();
                }
            }
        });

        groupGrid.setAdapter(groupAdapter);
        groupGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView labelView = (TextView) view.findViewById(R.id.grid_item_label);
                String groupName = labelView.getText().toString();
                selectedGroup = groupName;
                // Clearing the search also fires the text watcher below, which runs loadItems as
                // well.
                searchInput.setText("");
                loadItems(selectedGroup);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reruns the full query with the current group.
                loadItems(selectedGroup);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the caret at the end of the search text.
                Editable editable = searchInput.getText();
                Selection.setSelection(editable, editable.length());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        int menuId = 0;
        database = this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

        // Only the tables table adds one menu item per distinct a5 value, numbered from 1; "전체"
        // always follows with the next id, which is 1 when no items were added.
        if (tableName.compareTo("tables") == 0) {
            try {
                cursor = database.rawQuery("SELECT a5 FROM tables where a5>' ' group by a5 ", null);
                while (!cursor.isLast()) {
                    cursor.moveToNext();
                    menuId++;
                    menu.add(0, menuId, 1, cursor.getString(0));
                }
            } catch (Exception ex) {
            }

            cursor.close();
            database.close();
            cursor = null;
            database = null;
        }

        menuId = menuId + 1;
        menu.add(0, menuId, 1, "전체");

        return result;
    }

    /**
     * Stops the clock timer and the shared bluetooth session when the screen goes away.
     */
    public void onDestroy() {
        super.onDestroy();
        if (clockTimer != null)
            clockTimer.cancel();
        AppSession session = ApiDemos.bluetoothService;
        if (session != null)
            session.stop();
    }

    protected void onResume() {
        super.onResume();

        // The first resume, which comes right after onCreate, only sets the flag.
        if (!resumed) {
            resumed = true;
            return;
        }

        resumed = false;
        resumed = true;
    }
}
