package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class sales22 extends Activity implements View.OnClickListener {
    private static List<String> itemNames = new ArrayList<>();
    private Button saveButton;
    private int inOutType;
    private DatePicker datePicker;
    private Button customerButton;
    private SQLiteDatabase database;
    ScrollView editScroll;
    private Button productButton;
    private SalesDataHelper dh;
    FrameLayout listFrame;
    private Button printButton;
    private SalesHelper salesHelper;
    private Button bankButton;
    private StatementHtml statementBuilder;
    private ListView itemListView;
    private Button sendButton;
    private ListView customerListView;
    private Button cardButton;
    private ListView bankListView;
    private Button cardButton2;
    private FrameLayout customerFrame;
    private Button searchButton;
    private FrameLayout productFrame;
    private Button sortButton;
    private FrameLayout bankFrame;
    private Button statementButton;
    private FrameLayout dateFrame;
    private Button addGroupButton;
    private TextView bankSpaceLabel;
    private Button unitPriceButton;
    private TextView salesLabel;
    private Button vatButton;
    private ProgressDialog progressDialog;
    private Button closeDateButton;
    private TextView modeText;
    private Button helpButton;
    private EditText productEdit;
    private Button taxInvoiceButton;
    private EditText customerEdit;
    private Button scanButton;
    private EditText unitPriceEdit;
    private Button splitButton1;
    private EditText quantityEdit;
    private Button splitButton2;
    private EditText supplyEdit;
    private CheckBox boughtOnlyCheck;
    private EditText costEdit;
    private Spinner paymentSpinner;
    private EditText vatEdit;
    private TextView titleText;
    private EditText totalEdit;
    private EditText memoEdit;
    private EditText dateEdit;
    private EditText specEdit;
    private EditText barcodeEdit;
    private EditText discountEdit;
    private String lastSpec;
    int statusValue;
    private EditText bankEdit;
    private EditText partialCashEdit;
    private TextView discountLabel;
    private SalesListAdapter itemAdapter;
    private TextView unitPriceLabel;
    ListView selectedListView;
    private TextView supplyLabel;
    private GridView categoryGrid;
    private TextView paidLabel;
    private TextView vatLabel;
    private TextView countLabel;
    private TextView priceCaption;
    private int listPosition;
    private TextView productCountLabel;
    private int listTop;
    private TextView totalCaption;
    private TextView costCaption;
    private TextView stockLabel;
    private TextView receivableLabel;
    private TextView debugLabel;
    private TextView bankCaption;
    private String userId;
    private EditText searchEdit;
    private String ownerId;
    private Button customerCloseButton;
    private Button productCloseButton;
    private Button productApplyButton;
    private Button bankCloseButton;
    private Button newSlipButton;
    private Button menuButton;
    private Button deleteButton;
    int viewMode = 0;
    int viewStep = 0;
    int selectedCount = 0;
    private int pendingCount = 0;
    private CategoryGridAdapter categoryAdapter = new CategoryGridAdapter(this, sales22.categoryNames, sales22.categoryCodes,
            sales22.categoryCounts);
    private String selectedCategory = "\uc804\uccb4";
    private boolean productFrameIdle = true;
    private int printCopies = 1;
    private int maxPrintCopies = 1;
    private int printOption = 0;
    private int boughtOnly = 0;
    final BackupAdapter itemRows = new BackupAdapter(this);
    final BackupAdapter customerRows = new BackupAdapter(this);
    final BackupAdapter bankRows = new BackupAdapter(this);
    private int serverId = 0;
    private String mailSubject = "";
    private String lastProductName = "";
    private int editMode = 0;
    private String rowIdText = "0";
    private String groupIdText = "0";
    private String originalItemId = "0";
    private int dateFrameOpen = 0;
    private int selectionMode = 0;
    private double totalAmount = 0.0;
    private double vatAmount = 0.0;
    private String priceGrade = "A";
    private double priceNoVat = 0.0;
    private double priceVat = 0.0;
    private double unitPrice = 0.0;
    private double savedVat = 0.0;
    private int vatType = 0;
    private int statusFlag = 0;
    private long groupId = 0L;
    private String itemId = "0";
    private String slipId = "0";
    private String prevSlipId = "0";
    private int vatOn = 1;
    private double basePrice = 0.0;
    private int suppressWatch = 0;
    private double extraAmount = 0.0;

    @Override
    protected void onCreate(Bundle bundle) {
        StrictMode.enableDefaults();
        super.onCreate(bundle);
        setContentView(R.layout.sales22);
        categoryGrid = (GridView) findViewById(R.id.gridView2);
        itemAdapter = new SalesListAdapter(this);
        selectedListView = (ListView) findViewById(R.id.myListview4);
        int[] dividerColors = {0, -3355444, 0};
        selectedListView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, dividerColors));
        selectedListView.setDividerHeight(1);
        selectedListView.setAdapter(itemAdapter);
        selectedListView.setItemsCanFocus(false);
        salesHelper = new SalesHelper(this);
        dh = new SalesDataHelper(this);
        statementBuilder = new StatementHtml(this);
        dh.setMode(0);
        String[] printSettings = dh.readDateRange(8121);
        if (printSettings[0].equals("1")) {
            maxPrintCopies = 2;
        }
        if (printSettings[1].equals("1")) {
            printOption = 1;
        }
        if (!dh.readDateRange(120001)[0].equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("\uc804\ud45c\uc785\ub825 \ubc29\uc2dd\uc774 \ubcc0\uacbd\ub418\uc5c8\uc2b5\ub2c8\ub2e4.(\uc124\uc815\uad00\ub9ac->\ud310\ub9e4\uc785\ub825\uc5d0\uc11c \ubcc0\uacbd\uac00\ub2a5)");
            builder.show();
            dh.writeDateRange(120001, "1", "");
        }
        boughtOnlyCheck = (CheckBox) findViewById(R.id.checkBox_ptype);
        customerFrame = (FrameLayout) findViewById(R.id.frame1);
        productFrame = (FrameLayout) findViewById(R.id.frame4);
        dateFrame = (FrameLayout) findViewById(R.id.frame11);
        bankFrame = (FrameLayout) findViewById(R.id.frame5);
        bankSpaceLabel = (TextView) findViewById(R.id.textView515);
        salesLabel = (TextView) findViewById(R.id.textView8001);
        productFrame.setVisibility(View.INVISIBLE);
        customerFrame.setVisibility(View.INVISIBLE);
        basePrice = 0.0;
        bankButton = (Button) findViewById(R.id.button5);
        Calendar.getInstance();
        datePicker = (DatePicker) findViewById(R.id.DatePicker1);
        itemListView = (ListView) findViewById(R.id.myListview2);
        int[] dividerColors1 = {0, -3355444, 0};
        itemListView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, dividerColors1));
        itemListView.setDividerHeight(1);
        customerListView = (ListView) findViewById(R.id.myListview3);
        customerListView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, dividerColors1));
        customerListView.setDividerHeight(1);
        bankListView = (ListView) findViewById(R.id.myListview5);
        bankListView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, dividerColors));
        bankListView.setDividerHeight(1);
        modeText = (TextView) findViewById(R.id.TextViewMode);
        dateEdit = (EditText) findViewById(R.id.eng2);
        customerEdit = (EditText) findViewById(R.id.kor);
        productEdit = (EditText) findViewById(R.id.eng);
        quantityEdit = (EditText) findViewById(R.id.flg);
        unitPriceEdit = (EditText) findViewById(R.id.dan);
        supplyEdit = (EditText) findViewById(R.id.don4);
        vatEdit = (EditText) findViewById(R.id.vatm);
        totalEdit = (EditText) findViewById(R.id.don);
        partialCashEdit = (EditText) findViewById(R.id.don00);
        memoEdit = (EditText) findViewById(R.id.desc);
        specEdit = (EditText) findViewById(R.id.viet);
        barcodeEdit = (EditText) findViewById(R.id.mp3);
        costEdit = (EditText) findViewById(R.id.don6);
        priceCaption = (TextView) findViewById(R.id.textView100);
        stockLabel = (TextView) findViewById(R.id.textView900);
        receivableLabel = (TextView) findViewById(R.id.textView800);
        debugLabel = (TextView) findViewById(R.id.textView809);
        debugLabel.setText("");
        discountEdit = (EditText) findViewById(R.id.editTextDc);
        bankEdit = (EditText) findViewById(R.id.editTextBank);
        discountLabel = (TextView) findViewById(R.id.textView3_dc);
        bankCaption = (TextView) findViewById(R.id.textViewBank);
        productCountLabel = (TextView) findViewById(R.id.textView_p_cnt);
        searchEdit = (EditText) findViewById(R.id.editText_sc);
        unitPriceLabel = (TextView) findViewById(R.id.orgDan);
        addGroupButton = (Button) findViewById(R.id.addgroup_btn);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        unitPriceButton = (Button) findViewById(R.id.dan_btn);
        vatButton = (Button) findViewById(R.id.vat_btn);
        closeDateButton = (Button) findViewById(R.id.closeday_btn);
        saveButton = (Button) findViewById(R.id.save_btn);
        helpButton = (Button) findViewById(R.id.button_help2);
        taxInvoiceButton = (Button) findViewById(R.id.buttonKSS);
        statementButton = (Button) findViewById(R.id.button_KSM);
        splitButton1 = (Button) findViewById(R.id.button_split1);
        splitButton2 = (Button) findViewById(R.id.button_split2);
        Button splitButton3 = (Button) findViewById(R.id.button_split3);
        customerButton = (Button) findViewById(R.id.button1);
        printButton = (Button) findViewById(R.id.button3);
        sendButton = (Button) findViewById(R.id.button4);
        cardButton = (Button) findViewById(R.id.button6);
        cardButton2 = (Button) findViewById(R.id.button7);
        searchButton = (Button) findViewById(R.id.search_button);
        sortButton = (Button) findViewById(R.id.upup_button);
        menuButton = (Button) findViewById(R.id.menu_btn);
        editScroll = (ScrollView) findViewById(R.id.widgetEdit);
        listFrame = (FrameLayout) findViewById(R.id.widgetLIST);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        countLabel = (TextView) findViewById(R.id.textView_cnt);
        supplyLabel = (TextView) findViewById(R.id.textView_don4);
        vatLabel = (TextView) findViewById(R.id.textView_vat);
        TextView vatView = (TextView) findViewById(R.id.textView_vat);
        paidLabel = (TextView) findViewById(R.id.textView_don01);
        costCaption = (TextView) findViewById(R.id.textView6);
        totalCaption = (TextView) findViewById(R.id.textView_tot_cap);
        scanButton = (Button) findViewById(R.id.button111);
        Intent intent = getIntent();
        deleteButton.setEnabled(false);
        saveButton.setEnabled(true);
        printButton.setEnabled(false);
        sendButton.setEnabled(false);
        cardButton.setEnabled(false);
        cardButton2.setEnabled(false);
        menuButton.setEnabled(false);
        taxInvoiceButton.setEnabled(false);
        statementButton.setEnabled(false);
        deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
        saveButton.setTextColor(saveButton.getResources().getColor(R.color.button_color));
        printButton.setTextColor(printButton.getResources().getColor(R.color.button_color_disable));
        sendButton.setTextColor(sendButton.getResources().getColor(R.color.button_color_disable));
        cardButton.setTextColor(cardButton.getResources().getColor(R.color.button_color_disable));
        cardButton2.setTextColor(cardButton2.getResources().getColor(R.color.button_color_disable));
        menuButton.setTextColor(menuButton.getResources().getColor(R.color.button_color_disable));
        taxInvoiceButton.setTextColor(taxInvoiceButton.getResources().getColor(R.color.button_color_disable));
        statementButton.setTextColor(statementButton.getResources().getColor(R.color.button_color_disable));
        // Fetches the user's server id, falling back to the stored one
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ApiDemos.syncFlag.equals("1")) {
                        try {
                            String serverText = dh.getLastDicCheck();
                            serverId = Integer.parseInt(serverText.replace(" ", ""));
                            Date date = new Date();
                            String today = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            if (serverId > 0) {
                                dh.writeDateRange(1701, "" + serverId, today);
                            }
                            Log.w("ggg", "id_from_server=" + serverId);
                        } catch (Exception e2) {
                            serverId = 0;
                        }
                        if (serverId == 0) {
                            String[] stored = dh.readDateRange(1701);
                            serverId = Integer.parseInt(stored[0].replace(" ", ""));
                        }
                    }
                } catch (Exception e2) {}
            }
        }).start();
        try {
            if (dh.readDateRange(162)[0].equals("1")) {
                scanButton.setVisibility(View.GONE);
                barcodeEdit.setVisibility(View.GONE);
            } else {
                scanButton.setVisibility(View.VISIBLE);
                barcodeEdit.setVisibility(View.VISIBLE);
            }
            if (dh.readDateRange(163)[0].equals("1")) {
                bankButton.setVisibility(View.GONE);
                bankEdit.setVisibility(View.GONE);
                float width = dpToPx(71.0F);
                bankSpaceLabel.setWidth((int) width);
            } else {
                bankButton.setVisibility(View.VISIBLE);
                bankEdit.setVisibility(View.VISIBLE);
                bankSpaceLabel.setWidth(50);
            }
        } catch (Exception e2) {
            Toast.makeText(this, e2.toString(), Toast.LENGTH_LONG).show();
        }
        String stringExtra = intent.getStringExtra("idx");
        inOutType = Integer.parseInt(intent.getStringExtra("xInOut"));
        titleText = (TextView) findViewById(R.id.content);
        try {
            TextView amountLabel;
            String amountText;
            if (inOutType == 3) {
                costCaption.setText("\uc6d0\uac00");
                costCaption.setVisibility(View.VISIBLE);
                if (ApiDemos.hideCost) {
                    costEdit.setVisibility(View.INVISIBLE);
                } else {
                    costEdit.setVisibility(View.VISIBLE);
                }
                priceCaption.setText("\uacf5\uae09\uac00");
                totalCaption.setText("\uacf5\uae09\uac00:");
                titleText.setText("\ub9e4\ucd9c (v5.0)");
                totalEdit.setHint("\uacf5\uae09+vat");
                bankCaption.setText("\uc77c\ubd80\ud604\uae08");
                salesLabel.setVisibility(View.VISIBLE);
                unitPriceLabel.setText("\ud310\ub9e4\ub2e8\uac00: ");
                amountLabel = paidLabel;
                amountText = "\uc785\uae08\uc561:0";
            } else {
                costCaption.setText("\uc6d0 ");
                costCaption.setVisibility(View.INVISIBLE);
                costEdit.setVisibility(View.INVISIBLE);
                totalCaption.setText("\ub9e4\uc785\uac00:");
                titleText.setText("\ub9e4\uc785 (v5.0)");
                bankCaption.setText("\uc77c\ubd80\ud604\uae08");
                priceCaption.setText("\ub9e4\uc785\uac00");
                totalEdit.setHint("\ub9e4\uc785+vat");
                printButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                cardButton.setVisibility(View.GONE);
                cardButton2.setVisibility(View.GONE);
                statementButton.setVisibility(View.GONE);
                taxInvoiceButton.setVisibility(View.GONE);
                splitButton1.setVisibility(View.GONE);
                splitButton2.setVisibility(View.GONE);
                salesLabel.setVisibility(View.GONE);
                unitPriceLabel.setText("\ub9e4\uc785\ub2e8\uac00: ");
                amountLabel = paidLabel;
                amountText = "\ucd9c\uae08\uc561:0";
            }
            amountLabel.setText(amountText);
        } catch (Exception e2) {
            Toast.makeText(this, "E#:" + e2.toString(), Toast.LENGTH_LONG).show();
        }
        try {
            String[] parts = stringExtra.split(";");
            this.groupId = Integer.valueOf(parts[2]).intValue();
            groupIdText = parts[2];
            itemId = this.groupId == 0L ? parts[0] : parts[2];
            originalItemId = itemId;
            // Restores the ids of a slip row that lost them
            if (ApiDemos.edition.equals("solnelio") || ApiDemos.edition.equals("solnelio2")) {
                long rowId = Long.valueOf(parts[5]);
                if (originalItemId.equals("0") && rowId > 0L) {
                    database = openOrCreateDatabase(ApiDemos.dbName, 0, null);
                    String ownerPart = parts[4];
                    String rowQuery = "SELECT xgroup,xgroupid ,jp_number,_id  FROM dic where  rowid=" + rowId;
                    Cursor cursor = database.rawQuery(rowQuery, null);
                    boolean restored = false;
                    try {
                        if (!cursor.isLast()) {
                            cursor.moveToNext();
                            long slipNumber = cursor.getLong(2);
                            long xgroup = cursor.getLong(0);
                            if (xgroup == 0L) {
                                if (slipNumber > 0L) {
                                    Cursor idCursor = database.rawQuery("select _id from dic Where _id=" + slipNumber,
                                            null);
                                    String updateSql;
                                    if (idCursor.isLast()) {
                                        updateSql = "update dic set _id=" + slipNumber + " where  rowid=" + rowId;
                                    } else {
                                        updateSql = "update dic set _id=" + dh.nextDicCount(database, ownerPart, "dic_id")
                                                + " where  rowid=" + rowId;
                                    }
                                    database.execSQL(updateSql);
                                    idCursor.close();
                                } else {
                                    int newId = dh.nextDicCount(database, ownerPart, "dic_id");
                                    String updateSql = "update dic set _id=" + newId + ",jp_number=" + newId
                                            + " where  rowid=" + rowId;
                                    database.execSQL(updateSql);
                                }
                                restored = true;
                            } else if (slipNumber > 0L && cursor.getLong(3) == 0L) {
                                Cursor idCursor = database.rawQuery(
                                        "select rowid,jp_number  from dic Where _id=" + slipNumber, null);
                                try {
                                    idCursor.moveToNext();
                                    idCursor.getLong(0);
                                    String updateSql = "update dic set _id=" + dh.nextDicCount(database, ownerPart, "dic_id")
                                            + " where  rowid=" + rowId;
                                    database.execSQL(updateSql);
                                } catch (Exception e4) {
                                    String updateSql = "update dic set _id=" + slipNumber + " where  rowid=" + rowId;
                                    database.execSQL(updateSql);
                                }
                                idCursor.close();
                                String groupQuery = "SELECT rowid,jp_number,_id,xgroup,xgroupid FROM dic where  jp_number="
                                        + slipNumber + " And xgroup=0";
                                Cursor groupCursor = database.rawQuery(groupQuery, null);
                                while (!groupCursor.isLast()) {
                                    groupCursor.moveToNext();
                                    long memberId = groupCursor.getLong(2);
                                    long memberRowId = groupCursor.getLong(0);
                                    if (memberId == 0L) {
                                        String updateSql = "update dic set _id=" + dh.nextDicCount(database, ownerPart, "dic_id")
                                                + " where  rowid=" + memberRowId;
                                        database.execSQL(updateSql);
                                    }
                                }
                                groupCursor.close();
                                restored = true;
                            }
                        }
                        try {
                            cursor.close();
                        } catch (Exception e3) {}
                    } catch (Exception e3) {}
                    if (restored) {
                        String kind = inOutType == 2 ? "\ub9e4\uc785" : "\ub9e4\ucd9c";
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("\uc804\ud45c\uac00 \ubcf5\uc6d0\ub418\uc5c8\uc2b5\ub2c8\ub2e4. " + kind
                                + "\uad00\ub9ac\ub97c \ub2e4\uc2dc \uc2dc\uc791\ud558\uc138\uc694.");
                        builder.show();
                    }
                }
            }
            ownerId = parts[4];
            if (groupIdText.equals("0") && originalItemId.equals("0")) {
                userId = ApiDemos.userId;
            } else {
                userId = ownerId;
                if (userId.equals("")) {
                    userId = "0";
                }
            }
            if (ownerId.equals("0") && ApiDemos.syncFlag.equals("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("\uc0ac\uc6a9ID u-0\uc744 u-" + ApiDemos.userId
                        + "\ub85c \ubcc0\uacbd\ud560\uae4c\uc694? (\ubcc0\uacbd \ud6c4 PC\ubc84\uc804 \uc5f0\ub3d9\ub428)");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        changeUserId(groupIdText, originalItemId, ownerId);
                        dh.setMode(1);
                        AlertDialog.Builder doneBuilder = new AlertDialog.Builder(sales22.this);
                        doneBuilder.setMessage("\ubcc0\uacbd\ub418\uc5c8\uc2b5\ub2c8\ub2e4 .(\ub2e4\uc2dc \ubcf4\uad00 \ub610\ub294 \ub3d9\uae30\ud654 \ud6c4 PC\ubc84\uc804\uc5d0 \uc801\uc6a9)");
                        doneBuilder.show();
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        Toast.makeText(getApplicationContext(), "\ucde8\uc18c", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
            }
            slipId = itemId;
            if (slipId.compareTo("0") == 0) {
                taxInvoiceButton.setEnabled(false);
                statementButton.setEnabled(false);
                printButton.setEnabled(false);
                sendButton.setEnabled(false);
                cardButton.setEnabled(false);
                cardButton2.setEnabled(false);
            } else {
                printButton.setEnabled(true);
                sendButton.setEnabled(true);
                cardButton.setEnabled(true);
                cardButton2.setEnabled(true);
            }
        } catch (Exception e2) {
            Toast.makeText(this, "e~:" + e2.toString(), Toast.LENGTH_LONG).show();
        }
        paymentSpinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.planets,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentSpinner.setAdapter(adapter);
        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
                EditText text = partialCashEdit;
                if (id == 1L) {
                    text.setEnabled(false);
                    partialCashEdit.setText("");
                } else {
                    text.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(sales22.this, "unselected", Toast.LENGTH_SHORT).show();
            }
        });
        loadCategories();
        loadSlip(itemId, groupIdText, userId);
        itemListView.setSelectionFromTop(listPosition, listTop);
        if (ApiDemos.debugMode) {
            debugLabel.setText("Row:" + rowIdText + "/G0:" + groupIdText + "/_id:" + itemId + "/xgroup_id:"
                    + this.groupId + "/Ph_id:" + userId);
        }
        suppressWatch = 1;
        loadItemDetail(itemId, userId);
        suppressWatch = 0;
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(dateEdit.getWindowToken(), 0);
        dh = new SalesDataHelper(this);
        String[] noticeSettings = dh.readDateRange(1000);
        // Counts how often the merged save button notice was shown
        if (noticeSettings[0].compareTo("3") != 0) {
            noticeSettings[0] = noticeSettings[0].replace(" ", "");
            String step1 = noticeSettings[0].equals("") ? "1" : "";
            String step2 = noticeSettings[0].equals("0") ? "1" : step1;
            String step3 = noticeSettings[0].equals("1") ? "2" : step2;
            String nextStep = noticeSettings[0].equals("2") ? "3" : step3;
            dh.writeDateRange(1000, nextStep, "");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("\uc0c1\ud488\ucd94\uac00 \ubc84\ud2bc\uc740 \uc800\uc7a5\ubc84\ud2bc\uc73c\ub85c \ud1b5\ud569\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \uc800\uc7a5 \ud6c4 \uacc4\uc18d\uc785\ub825 \ud558\uc2dc\uba74 \ub429\ub2c8\ub2e4.");
            builder.show();
        }
        boughtOnlyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                String message;
                if (boughtOnlyCheck.isChecked()) {
                    dh.writeDateRange(1710, "1", "");
                    boughtOnly = 1;
                    message = "\uc774\uc804 \uac70\ub798\ud55c \uc0c1\ud488\ub9cc \uc870\ud68c\ub429\ub2c8\ub2e4.";
                } else {
                    boughtOnly = 0;
                    dh.writeDateRange(1710, "0", "");
                    message = "\uc804\uccb4 \uc0c1\ud488\uc774 \uc870\ud68c \ub429\ub2c8\ub2e4.";
                }
                Toast.makeText(sales22.this, message, Toast.LENGTH_SHORT).show();
                String key = searchEdit.getText().toString().trim();
                loadProducts(itemId, key, "");
            }
        });
        quantityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (quantityEdit.getText().toString().compareTo("-") != 0
                        && quantityEdit.getText().toString().compareTo("") != 0
                        && quantityEdit.getText().toString().compareTo(".") != 0 && suppressWatch == 0) {
                    recalcAmounts(-1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                Editable text = quantityEdit.getText();
                Selection.setSelection(text, text.length());
            }
        });
        vatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (suppressWatch == 0) {
                        suppressWatch = 1;
                        if (vatEdit.getText().toString().compareTo("-") != 0
                                && vatEdit.getText().toString().compareTo("") != 0) {
                            vatEdit.getText().toString().compareTo(".");
                        }
                        double supply = supplyEdit.getText().toString().compareTo("") != 0
                                && supplyEdit.getText().toString().compareTo("-") != 0
                                && supplyEdit.getText().toString().compareTo(".") != 0
                                ? Double.valueOf(supplyEdit.getText().toString().replaceAll(",", "")).doubleValue()
                                : 0.0;
                        double vat = Double.valueOf(vatEdit.getText().toString().replaceAll(",", ""));
                        totalEdit.setText(dh.formatNumber(Double.valueOf(supply + vat), 3));
                        vatEdit.setText(dh.formatNumber(Double.valueOf(vat), 3));
                        suppressWatch = 0;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    suppressWatch = 0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                Editable text = vatEdit.getText();
                Selection.setSelection(text, text.length());
            }
        });
        supplyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (suppressWatch == 0) {
                        suppressWatch = 1;
                        if (vatEdit.getText().toString().compareTo("-") != 0
                                && vatEdit.getText().toString().compareTo("") != 0) {
                            vatEdit.getText().toString().compareTo(".");
                        }
                        double supply;
                        if (supplyEdit.getText().toString().compareTo("") != 0
                                && supplyEdit.getText().toString().compareTo("-") != 0
                                && supplyEdit.getText().toString().compareTo(".") != 0) {
                            supply = Double.valueOf(supplyEdit.getText().toString().replaceAll(",", ""));
                        } else {
                            supply = 0.0;
                        }
                        double total = Double.valueOf(vatEdit.getText().toString().replaceAll(",", "")) + supply;
                        totalEdit.setText(dh.formatNumber(Double.valueOf(total), 3));
                        supplyEdit.setText(dh.formatNumber(Double.valueOf(supply), 3));
                        suppressWatch = 0;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    suppressWatch = 0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                Editable text = supplyEdit.getText();
                Selection.setSelection(text, text.length());
            }
        });
        barcodeEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View source, int keyCode, KeyEvent event) {
                if (event.getAction() == 0 && keyCode == 66) {
                    String barcode = barcodeEdit.getText().toString();
                    findByBarcode(barcode);
                    return true;
                }
                return false;
            }
        });
        unitPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (suppressWatch == 0) {
                    int length = unitPriceEdit.getText().toString().length();
                    if (length >= 0) {
                        String lastChar;
                        if (length > 0) {
                            lastChar = unitPriceEdit.getText().toString().substring(length - 1);
                        } else {
                            lastChar = "";
                        }
                        if (lastChar.compareTo(".") != 0 && lastChar.compareTo("-") != 0) {
                            suppressWatch = 1;
                            DecimalFormat format = new DecimalFormat("###,###,##0.####");
                            double price;
                            if (unitPriceEdit.getText().toString().compareTo("") != 0
                                    && unitPriceEdit.getText().toString().compareTo("-") != 0
                                    && unitPriceEdit.getText().toString().compareTo(".") != 0) {
                                price = Double.valueOf(unitPriceEdit.getText().toString().replaceAll(",", ""));
                                unitPriceEdit.setText(format.format(price));
                            } else {
                                price = 0.0;
                            }
                            unitPrice = price;
                            // vatType 0: price excludes VAT, 1: price includes VAT, 2: no VAT
                            if (vatType != 2 && vatOn != 0) {
                                if (vatType == 0) {
                                    priceNoVat = price;
                                    priceVat = Math.round(price * 0.1);
                                } else {
                                    priceNoVat = Math.round(price / 1.1);
                                    priceVat = price - priceNoVat;
                                }
                            } else {
                                priceNoVat = price;
                                priceVat = 0.0;
                            }
                            suppressWatch = 0;
                            Log.w("ddd", "upriceNoVat~~:" + priceNoVat + "  upriceVat:" + priceVat);
                            recalcAmounts(-1);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                Editable text = unitPriceEdit.getText();
                Selection.setSelection(text, text.length());
            }
        });
        ((EditText) findViewById(R.id.dan)).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View source, int keyCode, KeyEvent event) {
                return false;
            }
        });
        customerCloseButton = (Button) findViewById(R.id.ger_btn);
        customerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                customerFrame.setVisibility(View.INVISIBLE);
            }
        });
        productCloseButton = (Button) findViewById(R.id.pum_btn);
        productCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (selectedCount == 0) {
                    productFrame.setVisibility(View.INVISIBLE);
                    productFrameIdle = true;
                    selectedCount = 0;
                    refreshSelection(selectedCount);
                    saveButton.setEnabled(false);
                    newSlipButton.setEnabled(true);
                    newSlipButton.setTextColor(addGroupButton.getResources().getColor(R.color.button_color));
                    saveButton.setTextColor(saveButton.getResources().getColor(R.color.button_color_disable));
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                builder.setMessage("\uc0c1\ud488 \uc120\ud0dd\uc774 \uc788\uc2b5\ub2c8\ub2e4. \ucde8\uc18c \ud560\uae4c\uc694?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        productFrame.setVisibility(View.INVISIBLE);
                        productFrameIdle = true;
                        clearProductSelection();
                        saveButton.setEnabled(false);
                        newSlipButton.setEnabled(true);
                        newSlipButton.setTextColor(addGroupButton.getResources().getColor(R.color.button_color));
                        saveButton.setTextColor(saveButton.getResources().getColor(R.color.button_color_disable));
                        selectedCount = 0;
                        refreshSelection(selectedCount);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        Toast.makeText(getApplicationContext(), "\ucde8\uc18c", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
            }
        });
        productApplyButton = (Button) findViewById(R.id.pum_btn2);
        productApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                productFrame.setVisibility(View.INVISIBLE);
                productFrameIdle = true;
                addSelectedProducts();
                clearProductSelection();
                saveButton.setEnabled(false);
                newSlipButton.setEnabled(true);
                newSlipButton.setTextColor(addGroupButton.getResources().getColor(R.color.button_color));
                saveButton.setTextColor(saveButton.getResources().getColor(R.color.button_color_disable));
            }
        });
        bankCloseButton = (Button) findViewById(R.id.bank_btn);
        bankCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                bankFrame.setVisibility(View.INVISIBLE);
            }
        });
        closeDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                dateFrame.setVisibility(View.INVISIBLE);
                dateFrameOpen = 0;
            }
        });
        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                String[] dateParts = dateEdit.getText().toString().split("-");
                int year = Integer.parseInt(dateParts[0]);
                int month = Integer.parseInt(dateParts[1]) - 1;
                int day = Integer.parseInt(dateParts[2]);
                datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker picker, int pickedYear, int pickedMonth, int pickedDay) {
                        int monthNumber = pickedMonth + 1;
                        String monthText = monthNumber <= 9 ? "0" + Integer.toString(monthNumber)
                                : Integer.toString(monthNumber);
                        String dayText = pickedDay <= 9 ? "0" + Integer.toString(pickedDay) : Integer.toString(pickedDay);
                        dateEdit.setText(pickedYear + "-" + monthText + "-" + dayText);
                    }
                });
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(dateEdit.getWindowToken(), 0);
                customerFrame.setVisibility(View.INVISIBLE);
                productFrame.setVisibility(View.INVISIBLE);
                bankFrame.setVisibility(View.INVISIBLE);
                if (dateFrameOpen == 1) {
                    dateFrame.setVisibility(View.INVISIBLE);
                    dateFrameOpen = 0;
                } else {
                    dateFrameOpen = 1;
                    dateFrame.setVisibility(View.VISIBLE);
                }
            }
        });
        customerEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View source, int keyCode, KeyEvent event) {
                if (event.getAction() == 0 && keyCode == 160 || event.getAction() == 0 && keyCode == 66) {
                    loadCustomers("");
                    productFrame.setVisibility(View.INVISIBLE);
                    dateFrame.setVisibility(View.INVISIBLE);
                    bankFrame.setVisibility(View.INVISIBLE);
                    customerFrame.setVisibility(View.VISIBLE);
                    ((InputMethodManager) getSystemService("input_method"))
                            .hideSoftInputFromWindow(dateEdit.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        productEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View source, int keyCode, KeyEvent event) {
                if (event.getAction() == 0 && keyCode == 160 || event.getAction() == 0 && keyCode == 66) {
                    String key = productEdit.getText().toString().trim();
                    String barcode = barcodeEdit.getText().toString().trim();
                    loadProducts(itemId, key, barcode);
                    customerFrame.setVisibility(View.INVISIBLE);
                    dateFrame.setVisibility(View.INVISIBLE);
                    bankFrame.setVisibility(View.INVISIBLE);
                    productFrame.setVisibility(View.VISIBLE);
                    ((InputMethodManager) getSystemService("input_method"))
                            .hideSoftInputFromWindow(dateEdit.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        customerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                loadCustomers("");
                productFrame.setVisibility(View.INVISIBLE);
                dateFrame.setVisibility(View.INVISIBLE);
                bankFrame.setVisibility(View.INVISIBLE);
                customerFrame.setVisibility(View.VISIBLE);
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(dateEdit.getWindowToken(), 0);
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                try {
                    new com.google.zxing.integration.android.IntentIntegrator(sales22.this).initiateScan();
                } catch (Exception e2) {}
            }
        });
        productButton = (Button) findViewById(R.id.button2);
        productButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (customerEdit.getText().toString().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                    builder.setMessage("\uc5c5\uccb4 \uc120\ud0dd\uc744 \uba3c\uc800\ud558\uc138\uc694");
                    builder.show();
                    return;
                }
                String key = productEdit.getText().toString().trim();
                String barcode = barcodeEdit.getText().toString().trim();
                loadProducts(itemId, key, barcode);
                searchEdit.setText(key);
                customerFrame.setVisibility(View.INVISIBLE);
                dateFrame.setVisibility(View.INVISIBLE);
                bankFrame.setVisibility(View.INVISIBLE);
                productFrame.setVisibility(View.VISIBLE);
                saveButton.setEnabled(false);
                newSlipButton.setEnabled(false);
                newSlipButton.setTextColor(addGroupButton.getResources().getColor(R.color.button_color_disable));
                saveButton.setTextColor(saveButton.getResources().getColor(R.color.button_color_disable));
                productFrameIdle = false;
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(dateEdit.getWindowToken(), 0);
            }
        });
        bankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                loadBanks(itemId);
                customerFrame.setVisibility(View.INVISIBLE);
                dateFrame.setVisibility(View.INVISIBLE);
                productFrame.setVisibility(View.INVISIBLE);
                bankFrame.setVisibility(View.VISIBLE);
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(dateEdit.getWindowToken(), 0);
            }
        });
        unitPriceButton = (Button) findViewById(R.id.dan_btn);
        unitPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                showUnitPrices();
            }
        });
        helpButton = (Button) findViewById(R.id.button_help2);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Intent helpIntent = new Intent(sales22.this, twitter.class);
                helpIntent.putExtra("url", "file:///android_asset/help.htm");
                startActivity(helpIntent);
            }
        });
        taxInvoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                builder.setMessage("\uacc4\uc0b0\uc11c \ubc1c\ud589 \ubc29\ubc95\uc744 \uc120\ud0dd\ud558\uc138\uc694.");
                builder.setPositiveButton("\uacc4\uc0b0\uc11c", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        progressDialog = ProgressDialog.show(sales22.this, "Please wait....",
                                "\uacc4\uc0b0\uc11c \uc791\uc131");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int vatFlag;
                                    if (vatAmount > 0.0) {
                                        vatFlag = 1;
                                    } else {
                                        vatFlag = 0;
                                    }
                                    String invoicePath = buildTaxInvoice(slipId, 1, 1, vatFlag);
                                    String customerName = customerEdit.getText().toString();
                                    Intent printIntent = new Intent(sales22.this, to_print.class);
                                    printIntent.putExtra("url", "file://" + invoicePath);
                                    printIntent.putExtra("mail_title", "[\uacc4\uc0b0\uc11c] " + mailSubject);
                                    printIntent.putExtra("kss_idx", slipId);
                                    printIntent.putExtra("user_id", userId);
                                    printIntent.putExtra("ntsconfirmNum", "");
                                    printIntent.putExtra("gub3", vatAmount > 0.0 ? "" + vatFlag : "" + vatFlag);
                                    printIntent.putExtra("ger_name", customerName);
                                    printIntent.putExtra("xgub", "0");
                                    printIntent.putExtra("kss1", "0");
                                    startActivityForResult(printIntent, 911);
                                    progressDialog.dismiss();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    progressDialog.dismiss();
                                }
                            }
                        }).start();
                    }
                });
                builder.setNegativeButton("\uc804\uc790\uc138\uae08\uacc4\uc0b0\uc11c",
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        String result = dh.saveTaxInvoice(slipId, userId);
                        String[] resultParts = result.split("<f>");
                        if (!resultParts[0].equals("1") && !resultParts[0].equals("-1")) {
                            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), resultParts[1], Toast.LENGTH_LONG).show();
                            String invoiceId = resultParts[2];
                            Intent invoiceIntent = new Intent(sales22.this, kss2_sales.class);
                            invoiceIntent.putExtra("viet", "");
                            invoiceIntent.putExtra("kor", "");
                            invoiceIntent.putExtra("flg", resultParts[0]);
                            invoiceIntent.putExtra("idx", invoiceId + ";" + slipId + ";0;" + resultParts[3]);
                            invoiceIntent.putExtra("xInOut", Integer.toString(inOutType));
                            invoiceIntent.putExtra("p1", "FromDic");
                            invoiceIntent.putExtra("p2", "");
                            invoiceIntent.putExtra("p3", "");
                            invoiceIntent.putExtra("p4", "0");
                            invoiceIntent.putExtra("p5", "0");
                            invoiceIntent.putExtra("p6", "0");
                            invoiceIntent.putExtra("p7", "0");
                            invoiceIntent.putExtra("p8", "0");
                            invoiceIntent.putExtra("p9", "");
                            startActivity(invoiceIntent);
                        }
                    }
                });
                builder.show();
            }
        });
        statementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                progressDialog = ProgressDialog.show(sales22.this, "Please wait....", "\uacc4\uc0b0\uc11c \uc791\uc131");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String template = dh.readDateRange(1737)[0];
                            String statementPath = statementBuilder.buildStatement(slipId, "1", "1", userId, template);
                            String customerName = customerEdit.getText().toString();
                            Intent printIntent = new Intent(sales22.this, to_print.class);
                            printIntent.putExtra("url", "file://" + statementPath);
                            printIntent.putExtra("mail_title", "[\uac70\ub798\uba85\uc138\uc11c] " + mailSubject);
                            printIntent.putExtra("kss_idx", slipId);
                            printIntent.putExtra("ger_name", customerName);
                            printIntent.putExtra("user_id", userId);
                            printIntent.putExtra("ntsconfirmNum", "");
                            printIntent.putExtra("gub3", vatAmount > 0.0 ? 0 + "" : 0 + "");
                            printIntent.putExtra("xgub", "1");
                            printIntent.putExtra("kss1", "0");
                            startActivity(printIntent);
                            progressDialog.dismiss();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }).start();
            }
        });
        vatButton = (Button) findViewById(R.id.vat_btn);
        vatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Toggles VAT, keeping the removed amount to restore it later
                if (priceVat > 0.0) {
                    vatOn = 0;
                    savedVat = priceVat;
                    priceVat = 0.0;
                } else {
                    vatOn = 1;
                    if (savedVat > 0.0) {
                        priceVat = savedVat;
                        savedVat = 0.0;
                    }
                }
                recalcAmounts(vatOn);
            }
        });
        newSlipButton = (Button) findViewById(R.id.add_btn);
        newSlipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (!ApiDemos.paid && ApiDemos.feeRequired) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                    builder.setMessage("\uc6d4\uc0ac\uc6a9\ub8cc \uacb0\uc81c\uac00 \ud544\uc694\ud569\ub2c8\ub2e4.");
                    builder.show();
                    if (!ApiDemos.allowUnpaid && ApiDemos.feeRequired) {
                        return;
                    }
                }
                editScroll.setLayoutParams(new LinearLayout.LayoutParams(-1, 230, 0.6F));
                listFrame.setLayoutParams(new LinearLayout.LayoutParams(-1, 79, 0.3F));
                suppressWatch = 1;
                customerEdit.setText("");
                productEdit.setText("");
                quantityEdit.setText("");
                unitPriceEdit.setText("");
                supplyEdit.setText("");
                vatEdit.setText("");
                totalEdit.setText("");
                partialCashEdit.setText("");
                memoEdit.setText("");
                costEdit.setText("");
                specEdit.setText("");
                barcodeEdit.setText("");
                discountEdit.setText("");
                partialCashEdit.setText("");
                bankEdit.setText("");
                stockLabel.setText("\ud604\uc7ac\uace0:");
                receivableLabel.setText("\ubbf8\uc218:");
                suppressWatch = 0;
                userId = ApiDemos.userId;
                editMode = 0;
                itemId = "0";
                slipId = "0";
                prevSlipId = "0";
                mailSubject = "";
                lastProductName = "";
                lastSpec = "";
                rowIdText = "0";
                groupIdText = "0";
                dateFrameOpen = 0;
                selectionMode = 0;
                totalAmount = 0.0;
                vatAmount = 0.0;
                priceGrade = "A";
                priceNoVat = 0.0;
                priceVat = 0.0;
                vatType = 0;
                statusFlag = 0;
                groupId = 0L;
                vatOn = 1;
                basePrice = 0.0;
                suppressWatch = 0;
                extraAmount = 0.0;
                if (ApiDemos.debugMode) {
                    debugLabel.setText("R:" + rowIdText + "/G1:" + groupIdText + "/_id:" + itemId + "/g_id:" + groupId
                            + "/Phone_id:" + userId);
                }
                itemId = "0";
                groupId = 0L;
                slipId = "0";
                loadSlip(itemId, groupIdText, userId);
                itemListView.setSelectionFromTop(listPosition, listTop);
                deleteButton.setEnabled(false);
                addGroupButton.setEnabled(false);
                saveButton.setEnabled(true);
                taxInvoiceButton.setEnabled(false);
                statementButton.setEnabled(false);
                printButton.setEnabled(false);
                sendButton.setEnabled(false);
                cardButton.setEnabled(false);
                cardButton2.setEnabled(false);
                menuButton.setEnabled(false);
                deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
                saveButton.setTextColor(saveButton.getResources().getColor(R.color.button_color));
                taxInvoiceButton.setTextColor(taxInvoiceButton.getResources().getColor(R.color.button_color_disable));
                statementButton.setTextColor(statementButton.getResources().getColor(R.color.button_color_disable));
                printButton.setTextColor(printButton.getResources().getColor(R.color.button_color_disable));
                sendButton.setTextColor(sendButton.getResources().getColor(R.color.button_color_disable));
                cardButton.setTextColor(cardButton.getResources().getColor(R.color.button_color_disable));
                cardButton2.setTextColor(cardButton2.getResources().getColor(R.color.button_color_disable));
                menuButton.setTextColor(menuButton.getResources().getColor(R.color.button_color_disable));
                customerEdit.setClickable(true);
                customerEdit.setFocusable(true);
                customerEdit.requestFocus();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                openOptionsMenu();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (ApiDemos.syncEnabled && !userId.equals(ApiDemos.userId) && !ApiDemos.userId.equals("0")
                        && !ApiDemos.userId.equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                    builder.setMessage("\ud0c0\uc778 \uc804\ud45c\ubcc0\uacbd \ubd88\uac00!");
                    builder.show();
                } else {
                    Log.w("ttt", ">>1");
                    String spec = specEdit.getText().toString();
                    String customerName = customerEdit.getText().toString().trim();
                    String productName = productEdit.getText().toString().trim();
                    String memo = memoEdit.getText().toString().trim();
                    String date = dateEdit.getText().toString();
                    String barcode = barcodeEdit.getText().toString();
                    String quantity = quantityEdit.getText().toString().replaceAll(",", "");
                    String bank = bankEdit.getText().toString().trim();
                    String discount = discountEdit.getText().toString().replaceAll(",", "");
                    String price = unitPriceEdit.getText().toString().replaceAll(",", "");
                    String supply = supplyEdit.getText().toString().replaceAll(",", "");
                    String total = totalEdit.getText().toString().replaceAll(",", "");
                    String vat = vatEdit.getText().toString().replaceAll(",", "");
                    String cost = costEdit.getText().toString().replaceAll(",", "");
                    String partialCash = partialCashEdit.getText().toString().replaceAll(",", "");
                    if (productName.compareTo("") == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                        builder.setMessage("\uc0c1\ud488\uba85\uc744 \uc785\ub825\ud558\uc138\uc694!");
                        builder.show();
                        return;
                    }
                    SQLiteDatabase saveDb = openOrCreateDatabase(ApiDemos.dbName, 0, null);
                    String payment = ((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString();
                    String paymentCode = payment.compareTo("\uc678\uc0c1") == 0 ? "0"
                            : payment.compareTo("\ud604\uae08") == 0 ? "1"
                            : payment.compareTo("\uce74\ub4dc") == 0 ? "2" : payment;
                    if (quantity.compareTo("") == 0 || quantity.compareTo(".") == 0 || quantity.compareTo("-") == 0) {
                        quantityEdit.setText("1");
                        quantity = "1";
                    }
                    double price1 = unitPrice;
                    int savedId = saveItem(saveDb, date, customerName, productName, spec, quantity, discount, price,
                            supply, total, vat, cost, partialCash, bank, barcode, memo, paymentCode, price1);
                    saveDb.close();
                    String savedIdText = String.valueOf(savedId);
                    productEdit.setText("");
                    memoEdit.setText("");
                    quantityEdit.setText("");
                    unitPriceEdit.setText("");
                    totalEdit.setText("");
                    costEdit.setText("");
                    specEdit.setText("");
                    barcodeEdit.setText("");
                    vatEdit.setText("");
                    supplyEdit.setText("");
                    discountEdit.setText("");
                    partialCashEdit.setText("");
                    productEdit.setClickable(true);
                    productEdit.setFocusable(true);
                    productEdit.requestFocus();
                    loadSlip(savedIdText, groupIdText, userId);
                    itemListView.setSelectionFromTop(listPosition, listTop);
                    addGroupButton.setEnabled(true);
                    deleteButton.setEnabled(false);
                    saveButton.setEnabled(true);
                    customerButton.setEnabled(true);
                    printButton.setEnabled(true);
                    sendButton.setEnabled(true);
                    cardButton.setEnabled(true);
                    cardButton2.setEnabled(true);
                    menuButton.setEnabled(true);
                    taxInvoiceButton.setEnabled(true);
                    statementButton.setEnabled(true);
                    deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
                    saveButton.setTextColor(saveButton.getResources().getColor(R.color.button_color));
                    taxInvoiceButton.setTextColor(taxInvoiceButton.getResources().getColor(R.color.button_color));
                    statementButton.setTextColor(statementButton.getResources().getColor(R.color.button_color));
                    customerButton.setTextColor(customerButton.getResources().getColor(R.color.button_color));
                    printButton.setTextColor(printButton.getResources().getColor(R.color.button_color));
                    sendButton.setTextColor(sendButton.getResources().getColor(R.color.button_color));
                    cardButton.setTextColor(cardButton.getResources().getColor(R.color.button_color));
                    cardButton2.setTextColor(cardButton2.getResources().getColor(R.color.button_color));
                    menuButton.setTextColor(menuButton.getResources().getColor(R.color.button_color));
                }
            }
        });
        addGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                suppressWatch = 1;
                productEdit.setText("");
                quantityEdit.setText("");
                unitPriceEdit.setText("");
                supplyEdit.setText("");
                vatEdit.setText("");
                totalEdit.setText("");
                memoEdit.setText("");
                costEdit.setText("");
                specEdit.setText("");
                barcodeEdit.setText("");
                discountEdit.setText("");
                bankEdit.setText("");
                suppressWatch = 0;
                itemId = "0";
                rowIdText = "0";
                productEdit.setFocusable(true);
                customerButton.setEnabled(false);
                deleteButton.setEnabled(false);
                saveButton.setEnabled(true);
                deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
                saveButton.setTextColor(saveButton.getResources().getColor(R.color.button_color));
            }
        });
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (slipId.equals("0")) {
                    return;
                }
                if (maxPrintCopies == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(sales22.this);
                    builder.setMessage("\ucd9c\ub825\ub9e4\uc218?");
                    builder.setPositiveButton("2\ub9e4", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            Toast.makeText(getApplicationContext(), "2\ub9e4 \ucd9c\ub825", Toast.LENGTH_SHORT).show();
                            printCopies = 2;
                            printSlip(printCopies);
                        }
                    });
                    builder.setNegativeButton("1\ub9e4", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            Toast.makeText(getApplicationContext(), "1\ub9e4 \ucd9c\ub825", Toast.LENGTH_SHORT).show();
                            printCopies = 1;
                            printSlip(printCopies);
                        }
                    });
                    builder.show();
                } else {
                    printCopies = 1;
                    printSlip(printCopies);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (ApiDemos.useNewSender && ApiDemos.senderType == 0) {
                    new SlipSender(sales22.this).send(slipId, "dic", userId);
                } else {
                    new SlipSenderLegacy(sales22.this).send(slipId, "dic", userId);
                }
            }
        });
        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (dh.readDateRange(800)[0].compareTo("") != 0) {
                    String amount = dh.formatNumber(Double.valueOf(totalAmount), 0).replace(",", "");
                    String vat = dh.formatNumber(Double.valueOf(vatAmount), 0).replace(",", "");
                    String customerName = customerEdit.getText().toString().trim();
                    Intent cardIntent = new Intent(sales22.this, woosim_msr.class);
                    cardIntent.putExtra("ger", customerName);
                    cardIntent.putExtra("amount", amount);
                    cardIntent.putExtra("vat", vat);
                    cardIntent.putExtra("gub", "0");
                    startActivity(cardIntent);
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                String key = searchEdit.getText().toString().trim();
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                loadProducts(itemId, key, "");
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View source, int keyCode, KeyEvent event) {
                Log.i("aaa", "keyCode:" + keyCode);
                if (event.getAction() == 0 && keyCode == 160 || event.getAction() == 0 && keyCode == 66) {
                    Log.i("aaa", "keyCode2:" + keyCode);
                    if (keyCode == 66) {
                        String key = searchEdit.getText().toString().trim();
                        ((InputMethodManager) getSystemService("input_method"))
                                .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                        loadProducts(itemId, key, "");
                    }
                    return true;
                }
                return false;
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                String key = searchEdit.getText().toString().trim();
                loadProducts(itemId, key, "");
                Toast.makeText(sales22.this, "\uc120\ud0dd\ud56d\ubaa9 \ub9e8\uc704 \uc815\ub82c", Toast.LENGTH_LONG).show();
            }
        });
        cardButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (dh.readDateRange(800)[0].compareTo("") != 0) {
                    String amount = dh.formatNumber(Double.valueOf(totalAmount), 0).replace(",", "");
                    String vat = dh.formatNumber(Double.valueOf(vatAmount), 0).replace(",", "");
                    String customerName = customerEdit.getText().toString().trim();
                    Intent cardIntent = new Intent(sales22.this, woosim_msr2.class);
                    cardIntent.putExtra("ger", customerName);
                    cardIntent.putExtra("amount", amount);
                    cardIntent.putExtra("vat", vat);
                    cardIntent.putExtra("gub", "0");
                    startActivity(cardIntent);
                }
            }
        });
        itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                String[] fields = ((ListItem) itemRows.getItem(position)).getValues();
                listPosition = itemListView.getFirstVisiblePosition();
                View childAt = itemListView.getChildAt(0);
                listTop = childAt == null ? 0 : childAt.getTop();
                String[] ids = fields[2].split(";");
                groupId = Integer.valueOf(ids[2]).intValue();
                itemId = ids[0];
                rowIdText = ids[4];
                groupIdText = ids[2];
                // Price column of the customer's price grade
                String priceColumn;
                if (inOutType == 2) {
                    priceColumn = "a3";
                } else {
                    priceColumn = priceGrade.equals("A") ? "a4" : "a41";
                    if (priceGrade.equals("B")) {
                        priceColumn = "a41";
                    }
                    if (priceGrade.equals("C")) {
                        priceColumn = "a42";
                    }
                    if (priceGrade.equals("D")) {
                        priceColumn = "a43";
                    }
                    if (priceGrade.equals("E")) {
                        priceColumn = "a44";
                    }
                    if (priceGrade.equals("F")) {
                        priceColumn = "a45";
                    }
                    if (priceGrade.equals("G")) {
                        priceColumn = "a46";
                    }
                    if (priceGrade.equals("H")) {
                        priceColumn = "a47";
                    }
                    if (priceGrade.equals("I")) {
                        priceColumn = "a48";
                    }
                    if (priceGrade.equals("J")) {
                        priceColumn = "a49";
                    }
                    if (priceGrade.equals("K")) {
                        priceColumn = "a50";
                    }
                }
                suppressWatch = 1;
                loadItemDetail(itemId, userId);
                suppressWatch = 0;
                String productName = productEdit.getText().toString();
                String spec = specEdit.getText().toString();
                database = openOrCreateDatabase(ApiDemos.dbName, 0, null);
                String query = "SELECT a1,a2,a3," + priceColumn + ",a10  FROM pum WHERE  a2=? AND a7=? And repose=0";
                Cursor cursor = database.rawQuery(query, new String[] {productName, spec});
                Log.w("aaa", "temp3_f:" + query);
                if (!cursor.isLast()) {
                    cursor.moveToNext();
                    try {
                        vatType = cursor.getInt(4);
                        Log.w("aaa", "VAT012:" + vatType);
                        basePrice = cursor.getDouble(2);
                        double price = cursor.getDouble(3);
                        if (inOutType == 3) {
                            unitPriceLabel.setText("\ud310\ub9e4\ub2e8\uac00: " + formatAmount(price));
                        } else {
                            unitPriceLabel.setText("\ub9e4\uc785\ub2e8\uac00: " + formatAmount(price));
                        }
                    } catch (Exception e2) {}
                }
                cursor.close();
                database.close();
            }
        });
        customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                String[] fields = ((ListItem) customerRows.getItem(position)).getValues();
                priceGrade = fields[2];
                customerEdit.setText(fields[0]);
                customerFrame.setVisibility(View.INVISIBLE);
                bankFrame.setVisibility(View.INVISIBLE);
                selectCustomer(fields[0]);
            }
        });
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                String[] fields = ((ListItem) bankRows.getItem(position)).getValues();
                bankEdit.setText(fields[0]);
                bankFrame.setVisibility(View.INVISIBLE);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                AlertDialog.Builder builder;
                if (ApiDemos.syncEnabled && !userId.equals(ApiDemos.userId) && !ApiDemos.userId.equals("0")
                        && !ApiDemos.userId.equals("1")) {
                    builder = new AlertDialog.Builder(sales22.this);
                    builder.setMessage("\ud0c0\uc778 \uc804\ud45c\uc0ad\uc81c \ubd88\uac00 ! (\uc124\uc815-'PC\ubc84\uc804 \uc2e4\uc2dc\uac04 \uc5f0\ub3d9' \ud574\uc81c \ud6c4 \uc0ad\uc81c\uac00\ub2a5)");
                } else {
                    builder = new AlertDialog.Builder(sales22.this);
                    builder.setMessage("[" + productEdit.getText().toString() + "] \uc0ad\uc81c\ud560\uae4c\uc694?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            if (itemId.compareTo("0") == 0) {
                                AlertDialog.Builder warnBuilder = new AlertDialog.Builder(sales22.this);
                                warnBuilder.setMessage("\uc0ad\uc81c\ud560 \uc0c1\ud488\uba85\uc744 \uc120\ud0dd\ud558\uc138\uc694!");
                                warnBuilder.show();
                                return;
                            }
                            dh.setMode(1);
                            database = openOrCreateDatabase(ApiDemos.dbName, 0, null);
                            String deleteSql = "delete from dic where _id=" + itemId + " And user_id=" + userId
                                    + " And (inout=2 Or inout=3)";
                            database.execSQL(deleteSql);
                            if (ApiDemos.syncEnabled) {
                                dh.sendSql(ApiDemos.syncTarget, userId, deleteSql, "dic", "delete", itemId, groupIdText);
                            }
                            final String customerName = customerEdit.getText().toString();
                            lastProductName = productEdit.getText().toString();
                            lastSpec = specEdit.getText().toString();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Date date = new Date();
                                        new SimpleDateFormat("yyyy-MM-dd").format(date);
                                        dh.updateLastGerDan(customerName, lastProductName, "", "");
                                    } catch (Exception e6) {
                                        e6.printStackTrace();
                                    }
                                }
                            }).start();
                            // Recomputes the group row from the items left in the group
                            if (!groupIdText.equals("0")) {
                                String sumSql = "select eng,flg,vatm,don,eng2,don2,don3,don4,don5,_id,don6,desc from dic Where xgroupid="
                                        + groupIdText + " And user_id=" + userId + " Order by _id";
                                Cursor sumCursor = database.rawQuery(sumSql, null);
                                double totalSum = 0.0;
                                String memo = "";
                                String productName = "";
                                double vatSum = 0.0;
                                double don2Sum = 0.0;
                                double don3Sum = 0.0;
                                double don4Sum = 0.0;
                                double don6Sum = 0.0;
                                int count = 0;
                                int firstId = 0;
                                try {
                                    while (sumCursor.moveToNext()) {
                                        totalSum += sumCursor.getDouble(3);
                                        vatSum += sumCursor.getDouble(2);
                                        productName = sumCursor.getString(0);
                                        don2Sum += sumCursor.getDouble(5);
                                        don3Sum += sumCursor.getDouble(6);
                                        don4Sum += sumCursor.getDouble(7);
                                        don6Sum += sumCursor.getDouble(10);
                                        if (firstId == 0) {
                                            firstId = sumCursor.getInt(9);
                                        }
                                        if (memo.equals("") && sumCursor.getString(11).compareTo("") > 1) {
                                            memo = sumCursor.getString(11);
                                        }
                                        count++;
                                    }
                                    sumCursor.close();
                                } catch (Exception e5) {}
                                itemId = "0";
                                Log.w("aaa", "#### \uac1c\ubcc4\uc0ad\uc81c  cnt:" + count);
                                if (count == 0) {
                                    String groupDeleteSql = "delete from dic where _id=" + groupIdText + " And user_id="
                                            + userId + " And (inout=2 Or inout=3)";
                                    database.execSQL(groupDeleteSql);
                                    if (ApiDemos.syncEnabled) {
                                        dh.sendSql(ApiDemos.syncTarget, userId, groupDeleteSql, "dic", "delete",
                                                groupIdText, groupIdText);
                                    }
                                    itemId = "0";
                                    groupId = 0L;
                                    groupIdText = "0";
                                    userId = ApiDemos.userId;
                                    addGroupButton.setEnabled(false);
                                } else if (count == 1) {
                                    String groupDeleteSql = "delete from dic where _id=" + groupIdText + " And user_id="
                                            + userId + " And (inout=2 Or inout=3)";
                                    database.execSQL(groupDeleteSql);
                                    if (ApiDemos.syncEnabled) {
                                        dh.sendSql(ApiDemos.syncTarget, userId, groupDeleteSql, "dic", "delete",
                                                "" + groupIdText, "" + groupIdText);
                                    }
                                    if (firstId > 0) {
                                        itemId = String.valueOf(firstId);
                                        groupId = 0L;
                                        groupIdText = "0";
                                        slipId = itemId;
                                        addGroupButton.setEnabled(false);
                                        String ungroupSql = "update dic set xgroupid=0,jp_number=_id where _id=" + itemId
                                                + " And user_id=" + userId;
                                        database.execSQL(ungroupSql);
                                        if (ApiDemos.syncEnabled) {
                                            dh.sendSql(ApiDemos.syncTarget, userId, ungroupSql, "dic", "update", itemId,
                                                    "0");
                                        }
                                    }
                                } else if (groupId > 0L) {
                                    String groupUpdateSql = "update dic set  eng="
                                            + DatabaseUtils.sqlEscapeString(String.valueOf(productName)) + ",flg=1,dan="
                                            + totalSum + ",don=" + totalSum + ",vatm=" + vatSum + ","
                                            + " don0=0,don1=0,don2=" + don2Sum + ",don3=" + don3Sum + ",don4=" + don4Sum
                                            + "," + "don6=" + don6Sum
                                            + ",don5=0,qty1=0,qty2=0,qty3=0,xgroup=1,desc="
                                            + DatabaseUtils.sqlEscapeString(String.valueOf(memo))
                                            + dh.buildCheckFlags(ApiDemos.userId) + ",wday='" + dh.getToday() + "'"
                                            + " where _id=" + groupId + " And user_id=" + userId;
                                    database.execSQL(groupUpdateSql);
                                    if (ApiDemos.syncEnabled) {
                                        dh.sendSql(ApiDemos.syncTarget, userId, groupUpdateSql, "dic", "update",
                                                String.valueOf(groupId), String.valueOf(userId));
                                    }
                                }
                            }
                            Toast.makeText(getApplicationContext(), "\uc0ad\uc81c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
                                    Toast.LENGTH_SHORT).show();
                            database.close();
                            database = null;
                            itemRows.clear();
                            loadSlip(itemId, groupIdText, userId);
                            itemListView.setSelectionFromTop(listPosition, listTop);
                            itemId = "0";
                            String currentCustomer = customerEdit.getText().toString();
                            selectCustomer(currentCustomer);
                            productEdit.setText("");
                            quantityEdit.setText("");
                            unitPriceEdit.setText("");
                            supplyEdit.setText("");
                            vatEdit.setText("");
                            totalEdit.setText("");
                            memoEdit.setText("");
                            costEdit.setText("");
                            specEdit.setText("");
                            barcodeEdit.setText("");
                            discountEdit.setText("");
                            bankEdit.setText("");
                            stockLabel.setText("\ud604\uc7ac\uace0:");
                            receivableLabel.setText("\ubbf8\uc218:");
                            suppressWatch = 0;
                            if (ApiDemos.debugMode) {
                                debugLabel.setText("R:" + rowIdText + "/G4:" + groupIdText + "/_id:" + itemId + "/g_id:"
                                        + groupId + "/Ph_id:" + userId);
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            Toast.makeText(getApplicationContext(), "\ucde8\uc18c", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                builder.show();
            }
        });
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
                selectedCategory = ((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString();
                loadCustomers(selectedCategory);
            }
        });
    }
}
