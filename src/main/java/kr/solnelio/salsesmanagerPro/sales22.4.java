package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class sales22 extends Activity implements View.OnClickListener {

    private Cursor bankCursor;
    private Button backButton;
    private int mode;
    private Button editButton;
    private SQLiteDatabase database;
    ScrollView contentScroll;
    private SalesDataHelper dataHelper;
    FrameLayout contentFrame;
    private Button deleteButton;
    private ListView dicList;
    private Button addButton;
    private ListView bankList;
    private Button cancelButton;
    private Button clearButton;
    private Button confirmButton;
    private Button addGroupButton;
    private EditText engField;
    private EditText korField;
    private Button addButton2;
    private EditText danField;
    private EditText flgField;
    private EditText don4Field;
    private EditText don6Field;
    private EditText vatField;
    private EditText totalField;
    private EditText descField;
    private EditText amountEdit;
    private EditText bankEdit;
    private EditText engEdit;
    private EditText balanceField;
    int itemCount;
    private EditText bankField;
    private EditText don00Field;
    private TextView countLabel;
    private TextView dateView;
    private TextView amountHolder;
    private TextView balanceView;
    private TextView amountLabel;
    private int realId;
    private TextView stockLabel;
    private String userId;
    private Button confirmButton3;
    private Cursor queryCursor;
    private Button backButton2;
    private Button deleteButton2;
    int cursor = 0;
    int cursor11 = 0;
    private int colorMode = 0;
    final BackupAdapter dicAdapter = new BackupAdapter(this);
    final BackupAdapter bankAdapter = new BackupAdapter(this);
    private String itemName = "";
    private int rowCount = 0;
    private String groupId3 = "0";
    private double totalAmount = 0;
    private double currentQty = 0;
    private String priceGrade = "A";
    private double balance2 = 0;
    private double vatAmount = 0;
    private int groupFlag = 0;
    private long groupId2 = 0;
    private String currentId2 = "0";
    private String paidAmount = "0";
    private String currentId = "0";
    private double overrideAmount = 0;
    private int loadingFlag = 0;
    private double balanceDue = 0;


    /**
     * Fills the edit form from the record or group named by callId. A callId of "0" means a new
     * entry: only today's date is filled in and adding to a group stays disabled. Otherwise
     * buttons are re-enabled after the lookup, even if it finds no row.
     */
    private void loadRecord(String callId, String memoKey) {
        String korName = "";
        String engName = "";
        String bankKey = "";
        if(callId.compareTo("0")==0) {
            Date dateValue = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            amountEdit.setText(formatter.format(dateValue));
            addGroupButton.setEnabled(false);
        } else {
            // Stays 1 only while fields are being filled from the database, and is set back to 0
            // at the end of this branch.
            loadingFlag = 1;
            database = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE,null);
            String[] columns = {"_id", "eng2","kor","eng","flg","dan","don4","vatm","don","desc","ccc",
                    "xgroupid","xgroup", "don6", "viet", "mp3","dc","dc2","don00","inout","bank","user_id","vat","don0"};
            String selectionArgs= "(_id=? OR xgroupid=?) And user_id=?";
            try {

                // The sort "xgroup desc" puts a group header row (xgroup=1) ahead of its member
                // rows. The header-handling step below relies on that order.
                queryCursor =database.query("dic", columns, selectionArgs, new String[] { callId, callId, userId }, null, null,"xgroup desc,xgroupID");
                if (queryCursor.moveToNext()) {
                    groupFlag=0;
                    // Column 12 is xgroup; 1 marks the header row of a group.
                    groupFlag=queryCursor.getInt(12);

                    if (groupFlag==1) { //표제어
                        groupId2 = queryCursor.getInt(0);
                        itemName=queryCursor.getString(3);
                        // Skips past the header so the remaining fields are read from the first
                        // member row; currentId2 keeps that member's id.
                        queryCursor.moveToNext();
                        currentId2 = queryCursor.getString(0);
                    }


                    // Only a record outside a group sets currentId. Grouped records use groupId2
                    // and currentId2 instead.
                    if (groupId2==0) {
                        currentId= queryCursor.getString(0);
                    }

                    // userId is replaced by the owner stored on the row, so later queries in this
                    // activity filter by that value.
                    userId=queryCursor.getString(21);

                    amountEdit=(EditText) findViewById(R.id.eng2);
                    amountEdit.setText(queryCursor.getString(1));
                    korField=(EditText) findViewById(R.id.kor);
                    korName = queryCursor.getString(2);
                    korField.setText(korName);
                    engName = queryCursor.getString(3);
                    engField=(EditText) findViewById(R.id.eng);
                    engField.setText(queryCursor.getString(3));
                    // When no group header set itemName, it falls back to this row's eng value.
                    if (itemName.compareTo("")==0) {
                        itemName=queryCursor.getString(3);
                    }

                    double n0 = queryCursor.getDouble(4);
                    flgField=(EditText) findViewById(R.id.flg);
                    flgField.setText(queryCursor.getString(4));
                    double n = queryCursor.getDouble(5);
//단가
                    bankField.setText(queryCursor.getString(20));
                    String tmp =dataHelper.formatNumber(n, 3 );
                    danField=(EditText) findViewById(R.id.dan);
                    danField.setText(tmp);

                    double n4 = queryCursor.getLong(6);

                    don4Field=(EditText) findViewById(R.id.don4);
                    don4Field.setText(dataHelper.formatNumber(n4, 3 ));

                    double n60 = queryCursor.getDouble(7);
                    vatField=(EditText) findViewById(R.id.vatm);
                    vatField.setText(dataHelper.formatNumber(n60, 3 ));

                    // balance2 takes the raw dan unit price, not the formatted text shown in
                    // danField.
                    balance2 = queryCursor.getDouble(5);
                    // A per-unit VAT is needed only when flg (the quantity) is positive, which
                    // also keeps the division below away from zero.
                    if (n0 > 0) {
                        vatAmount=queryCursor.getDouble(22);
                        Log.w("bbb", "upriceVat: 저장된 :::"+vatAmount );
                        // A stored vat of 1 or less is treated as unset and derived from the row.
                        // For example, vatm 1000 over flg 10 gives 100 per unit.
                        if (vatAmount<=1) {
                            vatAmount = n60 / n0;
                        }
                    }

                    n = queryCursor.getLong(8);
                    totalField=(EditText) findViewById(R.id.don);
                    totalField.setText(dataHelper.formatNumber(n, 0 ));

                    descField=(EditText) findViewById(R.id.desc);
                    descField.setText(queryCursor.getString(9));

                    don6Field=(EditText) findViewById(R.id.don6);
                    double tot=queryCursor.getLong(13);
                    don6Field.setText(dataHelper.formatNumber(tot, 3));

                    don00Field=(EditText) findViewById(R.id.don00);
                    double n00=queryCursor.getDouble(18);
                    don00Field.setText(dataHelper.formatNumber(n00, 3 ));
                    bankEdit.setText(queryCursor.getString(14));
                    bankKey=queryCursor.getString(14);

                    engEdit.setText(queryCursor.getString(15));
                    // An inout of 3 shows the dc column; any other value shows dc2. The same
                    // 3-versus-other split appears as mode 3 in refreshList.
                    if (queryCursor.getInt(19) == 3) {
                        balanceField.setText(dataHelper.formatNumber(queryCursor.getDouble(16), 3));
                    } else {
                        balanceField.setText(dataHelper.formatNumber(queryCursor.getDouble(17), 3));
                    }
                    // Looks up the pum row matching this item's eng name and the viet key. Column
                    // a3 (index 2) becomes overrideAmount, which is 0 when nothing matches or the
                    // read fails.
                    String sqlcash = "SELECT a1,a2,a3,a4,a10  FROM pum WHERE  a2=? AND a7=? ";
                    Cursor cash = database.rawQuery(sqlcash, new String[] {
                            String.valueOf(queryCursor.getString(3)), String.valueOf(queryCursor.getString(14)) });
                    overrideAmount =0;
                    if (!(cash.isLast())) {
                        cash.moveToNext();
                        try {
                            overrideAmount = cash.getDouble(2);
                        } catch (Exception e) {
                        }
                    }
                    cash.close();
                    int n6 = queryCursor.getInt(10);
                    // A positive xgroupid on the row overrides any groupId2 taken from a header.
                    if (queryCursor.getInt(11)>0) {
                        groupId2=queryCursor.getInt(11);
                    }
                    Spinner spinner = (Spinner) findViewById(R.id.spinner);
                    // The spinner position is taken straight from column ccc, so that value must
                    // be a valid index into the spinner's entries.
                    spinner.setSelection(n6);

                }
            }catch(Exception e){}
            try {
                queryCursor.close();
                database.close() ;
            }catch(Exception e){}
            queryCursor=null;
            database=null;
            addGroupButton.setEnabled(true);
            deleteButton2.setEnabled(true);
            deleteButton.setEnabled(true);
            addButton.setEnabled(true);
            cancelButton.setEnabled(true);
            clearButton.setEnabled(true);
            backButton2.setEnabled(true);
            backButton.setEnabled(true);
            deleteButton2.setTextColor(deleteButton2.getResources().getColor(R.color.button_color_red));
            backButton.setTextColor(backButton.getResources().getColor(R.color.button_color));
            addButton2.setTextColor(addButton2.getResources().getColor(R.color.button_color));
            confirmButton.setTextColor(confirmButton.getResources().getColor(R.color.button_color));
            editButton.setTextColor(editButton.getResources().getColor(R.color.button_color));
            deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color));
            addButton.setTextColor(addButton.getResources().getColor(R.color.button_color));
            cancelButton.setTextColor(cancelButton.getResources().getColor(R.color.button_color));
            clearButton.setTextColor(clearButton.getResources().getColor(R.color.button_color));
            backButton2.setTextColor(backButton2.getResources().getColor(R.color.button_color));

            // Stock on hand is computed for the item's eng name and the viet key read above. These
            // stay empty if no row was found.
            balanceDue = dataHelper.getPeriodBalance(engName, bankKey, "");
            stockLabel.setText("현재고 : " + dataHelper.formatNumber(balanceDue, 2));
            showReceivable(korName);

            loadingFlag = 0;
        }
    }
	
	
	// dic 리스트 새로고침
	private void refreshList(final String callId, String memoKey,
                             String viewId) {
        final Resources res = getResources();
        DecimalFormat formatter = new DecimalFormat("###,###,##0.##");
        database = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
        totalAmount = 0;
        countLabel.setText("0건"+"/ DC:"+ "0");
        don00Field.setText("");
        amountLabel.setText("0");
        dateView.setText("0");
        balanceView.setText("0");
        rowCount=0;
        String orderBy = "Order by _id desc";
        String query = "SELECT _id,eng2,eng,kor,flg,dan,don4,vatm,don,desc,xgroup,xgroupid,"
                + "dc,dc2,viet,user_id,rowid,don0,don00  from dic ";

        // The "_id>0" test keeps a callId of 0 from matching anything. Only rows with xgroup=0 are
        // listed, so the group header itself is excluded.
        query+= " Where ((_id=? And _id>0)";
        String[] queryArgs;
        if (memoKey.compareTo("0")!=0) {
            query += " OR xgroupid=?";
            queryArgs = new String[] { callId, memoKey, userId };
        } else {
            queryArgs = new String[] { callId, userId };
        }

        query += ")";
        query += " AND user_id=?";
        query += " AND xgroup=0";
        query += " "+orderBy;
        int j = 0;
        double vatSum=0;
        double amountSum=0;
        double curSum=0;
        double diff=0;
        double xgroupId=0;
        double dcSum=0, dcSum2=0;
        double aValue = 0;
        String customerName = "";
        double bValue=0;
        String a=null,b=null;
        String idText;
        try {
            queryCursor=database.rawQuery(query, queryArgs);
            dicAdapter.clear();
            currentQty=0;

            // On an empty cursor, isLast() is false and moveToNext() leaves the cursor after the
            // end. The first getDouble then throws, so an empty result always ends in the catch
            // block with j still 0.
            while(!(queryCursor.isLast())==true) {
                queryCursor.moveToNext();
                aValue=queryCursor.getDouble(6);
                a=dataHelper.formatNumber(aValue, 3);
                amountSum += aValue;
                currentQty +=queryCursor.getDouble(7) ;
                vatSum += queryCursor.getDouble(4);
                bValue= queryCursor.getDouble(7);
                b=dataHelper.formatNumber(bValue,0);
                xgroupId=queryCursor.getDouble(11);
                // A row counts as a cash line when don0 is nonzero, or failing that when don00 is
                // nonzero. The icon below is chosen on this value.
                curSum=queryCursor.getDouble(17);
                if (curSum==0) {
                    curSum=queryCursor.getDouble(18);
                }
                diff += queryCursor.getDouble(18);
                j++;
                rowCount++;
                customerName = queryCursor.getString(3);
                // The list key is "_id;xgroup;xgroupid;user_id;rowid", all separated by
                // semicolons.
                String ss =queryCursor.getString(0)+";"+queryCursor.getString(10)+";"+queryCursor.getString(11)+";"+queryCursor.getString(15)+";"+queryCursor.getString(16);
                dcSum=queryCursor.getDouble(12);
                dcSum2=queryCursor.getDouble(13);
                if (ApiDemos.showRowId) {
                    idText=queryCursor.getString(0);
                }else {
                    idText="";
                }
                if (curSum==0) {
                   dicAdapter.add(  new ListItem(res.getDrawable(R.drawable.dot),queryCursor.getString(2) +" "+ queryCursor.getString(14), queryCursor.getString(4),ss ,a,b,idText));

                }else {
                    dicAdapter.add(  new ListItem(res.getDrawable(R.drawable.s_cash_in),queryCursor.getString(2) +" "+ queryCursor.getString(14), queryCursor.getString(4),ss ,a,b,idText));
                }

            }
            // Total is the sum of don4 plus the sum of vatm, and DC is subtracted further down.
            // For example, 10000 + 1000 − 500 DC gives 10500.
            totalAmount = amountSum + currentQty;
            dateView.setText(dataHelper.formatNumber(amountSum, 0));
            balanceView.setText(dataHelper.formatNumber(currentQty, 0));
            if (mode==3) {
                amountHolder.setText("*입금액:"+dataHelper.formatNumber(diff, 0));
            }else {
                amountHolder.setText("*출금액:"+dataHelper.formatNumber(diff, 0));
            }
        }catch (Exception e) {			//데이터가 없으면 여기로 온다.
            // When a group shows no member lines, the memoKey row is reset to xgroup=0 and the
            // list is rebuilt. colorMode is raised first, so this restore runs at most once per
            // activity and the recursive call cannot loop.
            if (j==0 && memoKey.compareTo("0")!=0 && colorMode==0) {
                query = "update dic set xgroup=0  Where  _id=?";
                database.execSQL(query, new Object[] { memoKey });
                database.close();
                queryCursor=null;
                database=null;
                colorMode++;
                Toast.makeText(this, "전표복원", Toast.LENGTH_LONG).show();
                refreshList(callId, memoKey, viewId);
                return;
            }
        }
        // With four or more lines the list area gets less weight (0.4 against 0.6); otherwise it
        // gets 0.7 against 0.3.
        if (rowCount>=4) {
            contentScroll.setLayoutParams(new LinearLayout.LayoutParams(-1, 230, 0.4f));
            contentFrame.setLayoutParams(new LinearLayout.LayoutParams(
                    -1, 79, 0.6f));
        }else {
            contentScroll.setLayoutParams(new LinearLayout.LayoutParams(-1, 230, 0.7f));
            contentFrame.setLayoutParams(new LinearLayout.LayoutParams(-1, 79, 0.3f));
        }
        // Adding and confirming require at least one listed line.
        addButton2.setEnabled(j==0 ?false:true );
        confirmButton.setEnabled(j==0?false:true );
        dicAdapter.notifyDataSetChanged();
        dicList.setAdapter(dicAdapter);
        try {
            queryCursor.close();
        }catch (Exception e) {
        };
        // xgroupId holds the value from the last row read. When it is 0, the DC comes from that
        // row's dc (mode 3) or dc2. Otherwise it is read from the group header row.
        if (xgroupId==0) {
            if (mode==3) {
                countLabel.setText(j+"건" +"/ DC:"+dataHelper.formatNumber(dcSum, 3));
                totalAmount = totalAmount - dcSum ;
            }else {
                countLabel.setText("DC:"+dataHelper.formatNumber(dcSum2, 3));
                totalAmount = totalAmount - dcSum2 ;
            }
        }else {
            // The header id is a double here, so it is joined into the SQL text in its decimal
            // form rather than bound as an argument.
            query = "select dc,dc2,don0,don00 from dic where _id="+ xgroupId + " And user_id=?";
            Cursor cash1 = database.rawQuery(query, new String[] { userId });
            try {
                while(!(cash1.isLast())==true) {
                    cash1.moveToNext();
                    if (mode==3) {
                        countLabel.setText(j+"건" +"/ DC:"+dataHelper.formatNumber(cash1.getDouble(0), 3));
                        totalAmount = totalAmount - cash1.getDouble(0) ;
                    }else {
                        countLabel.setText(j+"건"+ "/ DC:"+dataHelper.formatNumber(cash1.getDouble(1), 3));
                        totalAmount = totalAmount - cash1.getDouble(1) ;
                    }
                    don00Field.setText(dataHelper.formatNumber(cash1.getDouble(3), 3));
                }
                cash1.close();
            } catch (Exception e) {

            };
        }
        amountLabel.setText(formatter.format(totalAmount)+"(갯수:"+formatter.format(vatSum)+")");
        queryCursor.close();
        Log.i("aaa", "customer_type::::"+priceGrade +"/"+customerName);
        // If the customer has several active ger rows, the last one read sets priceGrade. With no
        // match, the previous grade stays.
        try {
            query = "select a20 from ger Where a2=?"
                    + "  And repose=0";
            queryCursor=database.rawQuery(query, new String[] { String.valueOf(customerName) });
            while(!(queryCursor.isLast())==true) {
                queryCursor.moveToNext();
                priceGrade=queryCursor.getString(0);
                Log.i("aaa", "customer_type::::"+priceGrade);
            }
            queryCursor.close();
        }catch (Exception e) {
        };
        database.close() ;
        queryCursor=null;
        database=null;


    }

    /**
     * The button is enabled and coloured normally only for a positive count; zero or negative
     * disables it and greys it out.
     */
    private void updateCountButton(int count) {
        if (count > 0) {
            confirmButton3.setEnabled(true);
            confirmButton3.setTextColor(addGroupButton.getResources().getColor(R.color.button_color));
        } else {
            confirmButton3.setEnabled(false);
            confirmButton3.setTextColor(addGroupButton.getResources().getColor(R.color.button_color_disable));
        }

    }


    /**
     * Fills the bank picker. Names containing the typed text come first, then all other names, so
     * every bank stays selectable with the matches on top.
     */
    private void searchBankList(String userId) {
        database = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE,null);
        bankAdapter.clear();
        final Resources res = getResources();


        String vip ="";
        String search=bankField.getText().toString().trim();
        if (search.length()>=1) {
            String likeArg = "%" + search + "%";
            String s2="a1 like ? ";
            // "group by a1" collapses duplicate bank names into one entry.
            vip="SELECT _id,a1 FROM bank  Where   "+ s2 +"  group by a1" ;
            try{
                bankCursor=database.rawQuery(vip, new String[] { likeArg });
                while(!(bankCursor.isLast())==true) {
                    bankCursor.moveToNext();
                    bankAdapter.add(  new ListItem(res.getDrawable(R.drawable.arrow_r),bankCursor.getString(1),"","key","","","" ))  ;
                }
            }catch (Exception e) {

            }


            // The second pass uses the same pattern negated, so no name appears in both passes.
            String s1=" not a1 like ? ";
            vip="SELECT _id,a1 FROM bank  Where   "+ s1 +"  group by a1" ;
            try{
                bankCursor=database.rawQuery(vip, new String[] { likeArg });
                while(!(bankCursor.isLast())==true) {
                    bankCursor.moveToNext();
                    bankAdapter.add(  new ListItem(res.getDrawable(R.drawable.arrow_r),bankCursor.getString(1),"","key","","","" ))  ;
                }
            } catch (Exception e) {
            }


        }else {			//검색어가 없는경우
            // With no search text, the list shows every name greater than a single space, which
            // leaves out empty and blank names.
            vip="SELECT _id,a1 FROM bank  Where   "+  "a1>' '"  +"  group by a1" ;
            try{
                bankCursor=database.rawQuery(vip, null);
                while(!(bankCursor.isLast())==true) {
                    bankCursor.moveToNext();
                    bankAdapter.add(  new ListItem(res.getDrawable(R.drawable.arrow_r),bankCursor.getString(1),"","key","","","" ))  ;
                }
            }catch (Exception e) {

            }
        }
        bankAdapter.notifyDataSetChanged();
        bankList.setAdapter(bankAdapter);
        // Only the last cursor opened is closed here; the cursor from the first search pass has
        // already been replaced in bankCursor.
        try {
            bankCursor.close();
        }catch (Exception e) {
        };
        try {
            database.close() ;
        }catch (Exception e) {
        };
        bankCursor=null;
        database=null;

    }
}
