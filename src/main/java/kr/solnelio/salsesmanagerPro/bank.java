/*
 * Edits one row of the local SQLite table bank, opened from the database named by ApiDemos.dbName.
 * The intent extra idx becomes currentId. The value '0' marks a new row, so save inserts it with
 * the next free _id; any other value makes save update that row and loadAccount fill the form from
 * it. Renaming a row also rewrites the matching bank column in the dic table. Deleting is refused
 * once while dic still refers to the name. After a save or delete, SalesDataHelper.setMode(1) is
 * called, and save also hands the values to saveBankRecord.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class bank extends Activity
  implements View.OnClickListener
{
  /**
   * Counts refused delete attempts; at 1 the next delete skips the dic check. save and a finished
   * delete both reset it to 0.
   */
  int blockedCount;
  /**
   * '0' means the form holds a new row; any other value is the _id of the edited row, kept as a
   * string and concatenated into SQL.
   */
  String currentId;
  Button addButton;
  Button saveButton;
  Button deleteButton;
  private EditText accountNameInput;
  private EditText amountInput;
  private EditText memoInput;
  private SalesDataHelper recordStore;
  /**
   * Opened and closed within each operation rather than held across the activity's life.
   */
  private SQLiteDatabase database;
  Cursor cursor;
  final BackupAdapter refresher = new BackupAdapter(this);
  /**
   * Name of the row as last loaded. save compares it with the new name to rename dic references,
   * and delete uses it to look up dic usage; it stays empty until loadAccount finds a row.
   */
  String originalName="";
  public bank()
  {
    BackupAdapter localRowAdapter1 = new BackupAdapter(this);
    BackupAdapter localRowAdapter2 = new BackupAdapter(this);
    this.blockedCount = 0;
    this.currentId = "0";
  }

  private void save()
  {
    String input = this.accountNameInput.getText().toString().trim();
    // Commas are stripped because loadAccount shows the amount with grouping, so '1,234,567'
    // becomes '1234567'; an empty amount becomes '0'.
    String money = this.amountInput.getText().toString().replaceAll(",", "");

    this.blockedCount = 0;
    if (money.compareTo("") == 0) {
      money = "0";
    }

    hideKeyboard();

    if (input.compareTo("") == 0) {
      AlertDialog.Builder putMsg = new AlertDialog.Builder(this);

      putMsg.setMessage("계좌명을 입력하세요!");
      putMsg.show();
      return;
    }

    this.database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

    String query = null;
    String sql = "";
    Cursor cursor = null;
    int flag = 0;
    // currentId '0' selects the insert path; anything else selects update.
    if (this.currentId.compareTo("0") == 0)
    {
      query = "select a1 from bank where a1=?";
      cursor = this.database.rawQuery(query, new String[] { input });
      flag = 0;

      // Duplicate test: with no rows, moveToNext finds nothing and getString throws, leaving flag
      // 0; a matching row lets getString succeed and sets flag 1.
      if (!cursor.isLast()) {
        cursor.moveToNext();

        try {
          String strCnt = cursor.getString(0);

          if (true) {
            flag = 1;
          }
        }
        catch (Exception e) {
          flag = 0;
        }
      }

      if (flag == 1)
      {
        AlertDialog.Builder putMsg = new AlertDialog.Builder(this);

        putMsg.setMessage("이미 등록된 계좌입니다.");
        putMsg.show();
        return;
      }

      // The new _id is one above the current maximum, so ids 1, 2 and 5 give 6. On an empty table
      // max is NULL, getInt returns 0 and the first id is 1.
      String[] PROJECTION = { "max(_id) as mx" };
      cursor = this.database.rawQuery("select max(_id) as mx from bank ", null);
      flag = 0;

      if (!cursor.isLast()) {
        cursor.moveToNext();
        flag = cursor.getInt(0);
      }

      cursor.close();

      flag++;

      // currentId holds the new id only until the end of this call, where it is reset to '0'.
      this.currentId = Integer.toString(flag);

      // a2 and a5 are written empty and a4 as 0; only the name is bound to the placeholder.
      sql = "insert into bank(_id,a1,a2,a3,a4,a5" + ") VALUES(" + flag + ",?" + ",'" + "" + "'" + "," + money + "," + 0 + "" + ",'" + "" + "'" + ")";

      Log.w("aaa", sql);

      this.database.execSQL(sql, new Object[] { input });
    }
    else
    {
      // Excludes the edited row itself, so saving under an unchanged name is not reported as a
      // duplicate.
      query = "select _id,a1  from bank where a1=? " + " AND _id<>" + this.currentId;

      cursor = this.database.rawQuery(query, new String[] { input });

      flag = 0;
      if (!cursor.isLast()) {
        cursor.moveToNext();

        try {
          String strCnt = cursor.getString(0);

          if (true) {
            flag = 1;
          }
        }
        catch (Exception e) {
          flag = 0;
        }
      }
      if (flag == 1)
      {
        AlertDialog.Builder putMsg = new AlertDialog.Builder(this);

        putMsg.setMessage("변경한 계좌는 이미 등록되어 있습니다 .");
        putMsg.show();
        return;
      }

      // Like the insert, this overwrites a2 and a5 with empty strings and a4 with 0 on every
      // update.
      sql = "update bank set  a1=?" + ",a2=" + "''" + ",a3=" + money + "" + ",a4=" + 0 + "" + ",a5=" + "''";

      sql = sql + " where _id=" + this.currentId;

      Log.w("aaa", sql);

      this.database.execSQL(sql, new Object[] { input });

      // When the name changed, every dic row whose bank column held the old name moves to the new
      // one. This is skipped when originalName is empty, meaning no row was loaded.
      if ((this.originalName.compareTo(input) != 0) && (!this.originalName.equals("")))
      {
        sql = "update dic set  " + "bank=?";
        sql = sql + " where  bank=?";

        this.database.execSQL(sql, new Object[] { input, this.originalName });
      }
    }

    this.database.close();

    Date d1 = new Date();
    
    // Only the four-digit current year is passed to saveBankRecord, along with the new name, the
    // previous name and the comma-free amount.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
	String viet = sdf.format(d1);
    
    this.recordStore.saveBankRecord(input, originalName, viet, money, "0");
    

    this.deleteButton.setEnabled(false);
    this.saveButton.setEnabled(true);

  
    Toast.makeText(this, "보관완료 !", Toast.LENGTH_SHORT).show();
    
    // Clearing the form and resetting currentId makes the next save insert a fresh row unless
    // another row is loaded.
    this.accountNameInput.setText("");
    this.amountInput.setText("");
    this.memoInput.setText("");
    this.currentId = "0";
    this.recordStore.setMode(1);
  }

  /**
   * Reads the row whose _id equals strIdx and fills the form. strIdx goes straight into the where
   * clause, so a null id matches no row, and a query error is swallowed, leaving the form
   * unchanged.
   */
  private void loadAccount(String strIdx)
  {
    getResources();
     
    this.database = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null); 
    
    String[] PROJECTION = { "_id", "a1", "a2", "a3", "a4", "a5" };

    String strWhereExpr = "_id=" + strIdx;

    String sortOrder = "a2";

    DecimalFormat myFormatterForMinus = new DecimalFormat("###,###,##0");
    try {
      this.cursor = this.database.query("bank", PROJECTION, strWhereExpr, null, null, null, sortOrder);

      if (this.cursor.moveToNext())
      {
        String strAmount = "";

        // Column 3 is shown with grouping, so 1234567.0 appears as '1,234,567'; save strips the
        // commas again.
        strAmount = myFormatterForMinus.format(this.cursor.getDouble(3));

        DecimalFormat myFormatter = new DecimalFormat("########0");

        this.accountNameInput.setText(this.cursor.getString(1));
        this.amountInput.setText(strAmount);
        this.memoInput.setText(this.cursor.getString(5));
        // Kept for the rename check in save and the usage check in delete.
        originalName=this.cursor.getString(1);
        Spinner p = (Spinner)this.findViewById(R.id.spinner);
      }
    }
    catch (Exception e)
    {
    }

    // Wrapped in its own try because cursor may be null when the query failed.
    try {
      this.cursor.close();
      this.database.close();
    } catch (Exception e) {
    }
    this.cursor = null;
    this.database = null;
    // Delete is enabled whether or not a row was found.
    this.deleteButton.setEnabled(true);
  }

  /**
   * Closes the soft keyboard through the a1 field's window token; 'input_method' is the name of
   * the input method service.
   */
  private void hideKeyboard()
  {
    EditText product_type = (EditText)findViewById(R.id.a1);

    InputMethodManager imm = (InputMethodManager)getSystemService("input_method");

    imm.hideSoftInputFromWindow(product_type.getWindowToken(), 0);
  }

 

  public void onClick(View v)
  {
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bank);
    WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    int height = display.getHeight();
    int width = display.getWidth();
    this.recordStore = new SalesDataHelper(this);
    Calendar cal1 = Calendar.getInstance();
    this.accountNameInput = ((EditText)findViewById(R.id.a1));
    this.amountInput = ((EditText)findViewById(R.id.a3));
    this.memoInput = ((EditText)findViewById(R.id.a5));
 
 
 
    // Looked up before loadAccount, which enables it. saveButton is found later, which works
    // because it is used only inside click listeners.
    this.deleteButton = ((Button)findViewById(R.id.delete_btn));
    Button danButton = (Button)findViewById(R.id.dan_btn);
    Button dailyButton = (Button)findViewById(R.id.closeday_btn);
    Intent intent = getIntent();
    String viet = intent.getStringExtra("viet");
    String str2 = intent.getStringExtra("a2");
    String idx = intent.getStringExtra("idx");
    this.currentId = idx;
    Spinner p = (Spinner)this.findViewById(R.id.spinner);
     
    ArrayAdapter arrayAdapter1 = ArrayAdapter.createFromResource(
  	        this,R.array.planets5 , android.R.layout.simple_spinner_item);

   arrayAdapter1.setDropDownViewResource(
  	        android.R.layout.simple_spinner_dropdown_item);

   p.setAdapter(arrayAdapter1);
 
    // Uses the same idx just stored in currentId, so a later save updates the row shown here.
    loadAccount(idx);



    InputMethodManager imm = (InputMethodManager)getSystemService("input_method");
    imm.hideSoftInputFromWindow(this.accountNameInput.getWindowToken(), 0);

    // Starts a new entry by clearing the form and setting currentId to '0', so the next save
    // inserts.
    this.addButton = ((Button)findViewById(R.id.add_btn));
    this.addButton.setOnClickListener(new Button.OnClickListener()
    {
      public void onClick(View paramView) {
        bank.this.accountNameInput.setText("");
        bank.this.amountInput.setText("");
        bank.this.memoInput.setText("");

        bank.this.currentId = "0";

        bank.this.deleteButton.setEnabled(false);
        bank.this.saveButton.setEnabled(true);
      }
    });
    this.saveButton = ((Button)findViewById(R.id.save_btn));
    this.saveButton.setOnClickListener(new Button.OnClickListener()
    {

      public void onClick(View v)
      {
        bank.this.save();
        bank.this.deleteButton.setEnabled(false);
      }

    });
    this.deleteButton.setOnClickListener(new Button.OnClickListener()
    {
      public void onClick(View v)
      {
    	  AlertDialog.Builder dialog = new AlertDialog.Builder(bank.this);
          dialog.setMessage("삭제할까요?");

          dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
          {
              public void onClick(DialogInterface dialog, int which)
              {
            	  bank.this.database = bank.this.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);

            	  // Looks for a single dic row that uses this name with ccc below 9; finding one
            	  // means the account is in use.
            	  String query = "select _id  from dic where bank=? AND ccc<9 LIMIT 1 OFFSET 0";

            	  Cursor cursor = bank.this.database.rawQuery(query, new String[] { bank.this.originalName });

            	  int flag = 0;		

            	  // Same emptiness test as in save: on no rows getString throws and flag stays 0.
            	  if (!cursor.isLast()) {
            		  cursor.moveToNext();

            		  try {
            			  String strCnt = cursor.getString(0);

            			  if (true) {
            				  flag = 1;
            			  }
            		  }
            		  catch (Exception e) {
            			  flag = 0;
            		  }
            	  }

            	  cursor.close();

            	  // a second delete attempt goes through even if the account is in use
            	  if (bank.this.blockedCount == 1) {
            		  flag = 0;
            	  }

            	  // A first refusal increments blockedCount and keeps the row.
            	  if (flag == 1) {
            		  bank.this.blockedCount += 1;
            		  AlertDialog.Builder putMsg = new AlertDialog.Builder(bank.this);
            		  putMsg.setMessage("이미 입출금에 사용된 계좌이므로 지울 수 없습니다! (다시 삭제를 하면 지울 수 있습니다!)");
            		  putMsg.show();
            		  return;
            	  }
     
            	  bank.this.recordStore.setMode(1);
              
            	  Toast.makeText(bank.this.getApplicationContext(), "삭제되었습니다.", Toast.LENGTH_SHORT).show();

            	  // Deletes by currentId rather than by name; the success toast above is shown
            	  // before this statement runs.
            	  String sql = "delete from bank where _id=" + bank.this.currentId;
            	  bank.this.database.execSQL(sql);
            	  bank.this.database.close();
            	  bank.this.database = null;

            	  bank.this.hideKeyboard();
            	  bank.this.accountNameInput.setText("");
            	  bank.this.amountInput.setText("");
            	  bank.this.memoInput.setText("");
            	  bank.this.currentId = "0";

            	  // Resetting the counter means the next row starts again with a refusal on its
            	  // first delete if it is in use.
            	  bank.this.blockedCount = 0;
              }
          });

          dialog.setNegativeButton("No", new DialogInterface.OnClickListener()
          {
              public void onClick(DialogInterface dialog, int which)
              {
              	Toast.makeText(bank.this.getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();
              }
          });

          dialog.show();
      }

      }); 
  }
}
