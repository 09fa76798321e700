/*
 * Screen for adding or editing one line item of an estimate, kept in the SQLite table estimate_dtl
 * and filled from products in the table pum. onCreate reads the row id, parent estimate id and
 * customer type from the Intent, loads that row with loadEstimate, and wires every button and text
 * watcher. Typing a price or quantity runs recalculate, which updates the supply, VAT and total
 * fields. Picking a product from the list sets per-unit supply and VAT amounts that recalculate
 * then uses. saveEstimate inserts or updates the row depending on rowId, where "0" means a new
 * row, and the delete dialog removes it.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Each button gets its own anonymous listener in onCreate, so the interface's onClick below does
 * nothing.
 */
public class estimate02_add extends Activity implements View.OnClickListener {
	Button saveButton, searchButton, vatButton;
	private SQLiteDatabase database;
	Cursor estimateCursor, pumCursor;
	ListView listView;
	FrameLayout pumFrame;
	
	private EditText nameEdit, priceEdit, supplyEdit, noteEdit;
	private EditText specEdit, unitEdit, codeEdit, vatEdit, quantityEdit;
	private TextView totalText;
	SalesDataHelper formatter;
	Button pumButton, addButton, deleteButton;
	
	/**
	 * adapter backs the product list; secondAdapter is only cleared after a delete.
	 */
	final BackupAdapter secondAdapter = new BackupAdapter(this);
	{
		new BackupAdapter(this);
	}
	final BackupAdapter adapter = new BackupAdapter(this);
	
	// flags & number holders
	private int updating=0;
	/**
	 * Per-unit supply and VAT of the last picked product; while supplyAmount is 0, recalculate
	 * derives amounts from the price field instead.
	 */
	private double supplyAmount=0;
	private double vatAmount=0;
	/**
	 * VAT kind of the picked product: 0 adds 10% on top, 1 means the price already includes VAT, 2
	 * means no VAT.
	 */
	private int vatType = 0;
	/**
	 * 1 when the VAT field holds a computed tax, 0 after the VAT button cleared it; the VAT button
	 * flips it on each press.
	 */
	int vatIncluded = 0;
	
	/**
	 * Letter A to K that selects which price column of pum loadProducts shows.
	 */
	String customerType = "";
	/**
	 * _id of the estimate_dtl row being edited; "0" makes saveEstimate insert a new row.
	 */
	String rowId = "0";
	/**
	 * Parent estimate id, written to the id2 column of each inserted row.
	 */
	String estimateId = "0";
	
	
	/**
	 * Writes the form to estimate_dtl, inserting when rowId is "0" and updating row rowId
	 * otherwise, then clears the form so the next save starts a new row.
	 */
	private void saveEstimate() {
		 String a2 = nameEdit.getText().toString().trim();
		 String a3 = priceEdit.getText().toString().trim();
		 String a4 = supplyEdit.getText().toString().trim();
		 String a5 = noteEdit.getText().toString().trim();
		 
		 String a6 = specEdit.getText().toString().trim();
		 String a7 = unitEdit.getText().toString().trim();
		 String a8 = codeEdit.getText().toString().trim();
		 String a10 = vatEdit.getText().toString().trim();
		 String a11 = quantityEdit.getText().toString().trim();
		 
		 // Numeric fields carry thousands separators from recalculate and must lose them before
		 // toNumber can parse them.
		 a3 = a3.replaceAll(",","");
		 a4 = a4.replaceAll(",","");
		 a11 = a11.replaceAll(",","");
		 a10 = a10.replaceAll(",","");
		 
		 // An empty string compares to a single space as -1, the length difference, so empty
		 // numeric fields are stored as 0.
		 if(a11.compareTo(" ") == -1) a11 = "0";
		 if(a10.compareTo(" ") == -1) a10 = "0";
		 if(a3.compareTo(" ") == -1) a3 = "0";
		 if(a4.compareTo(" ") == -1) a4 = "0";
		 // A lone minus, accepted by recalculate as the start of a negative price, is saved as 0.
		 if(a3.equals("-")) a3 = "0";
		 
		 int vmax = 0;
		 String ix = "0";

		 String text_output;
		 
		 String query;
		 
		 hideKeyboard();
		 // A product name is required; without it nothing is written and the form stays as it is.
		 if(a2.compareTo("") == 0) {
			 AlertDialog.Builder a_builder = new AlertDialog.Builder(this);
			 a_builder.setMessage("상품명을 입력하세요!");
			 a_builder.show();
			 return;
		 }
		 
		 database = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		 
		 // New row: its id is max(_id)+1, e.g. a table whose highest id is 41 gets row 42. On an
		 // empty table max returns NULL, getInt reads it as 0, and the first row gets 1.
		 if(rowId.compareTo("0") == 0) {
			Cursor c=database.rawQuery("select max(_id) as mx from estimate_dtl ", null);
			// The aggregate query returns one row, and a cursor that is still before that row is
			// not on the last row, so the step onto it runs.
			if(c.isLast() == false)	{
				 c.moveToNext();
				 vmax = c.getInt(0);
			}
			c.close();
			vmax += 1;
			rowId = Integer.toString(vmax);
		 
			query = "insert into estimate_dtl(_id,a1,a2,a3,a4,a5"+
					",a6,a7,a8,a9,a10,a11,id2)";
			query += " VALUES("+vmax+",'',?,?,?,?,";
			query += "?,?,?,'"+ix+"',?,?,?)";
			
			Log.w("aaa",query);
			// Argument order follows the placeholders a2..a8, a10, a11, id2; a1 is written empty
			// and a9 gets ix.
			database.execSQL(query, new Object[]{a2, toNumber(a3), toNumber(a4), a5, a6, a7, a8,
					toNumber(a10), toNumber(a11), toNumber(estimateId)});
			text_output = "추가보관";
		 }
		 else {
			 // Update keeps the row's id2, so the row stays linked to its original estimate.
			 query = "update estimate_dtl set ";
			 query += " a1='',a2=?,a3=?,a4=?,a5=?,";
			 query += "a6=?,a7=?,a8=?,a9='"+ix+"',a10=?,a11=?";
			 query += " where _id=?";
			 
			 Log.w("aaa",query);
			 database.execSQL(query, new Object[]{a2, toNumber(a3), toNumber(a4), a5, a6, a7, a8,
					 toNumber(a10), toNumber(a11), toNumber(rowId)});
			 text_output = "수정보관";
		 }
		 Toast.makeText(this, text_output, 2000).show();
		 
		 
		database.close();
		
		Date  dd = new Date();
		SimpleDateFormat y4 = new SimpleDateFormat("yyyy");
		String yyyy  = y4.format(dd);
		
		// Save and delete stay disabled until recalculate or a loaded row enables them again.
		deleteButton.setEnabled(false);
		saveButton.setEnabled(false);
		saveButton.setTextColor(saveButton.getResources().getColor(R.color.button_color_disable));
		
		deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
		
		Toast.makeText(this, "보관완료 !", Toast.LENGTH_SHORT).show();

		nameEdit.setText("");
		priceEdit.setText("");
		supplyEdit.setText("");
		noteEdit.setText("");
		specEdit.setText("");
		unitEdit.setText("");
		codeEdit.setText("");
		vatEdit.setText("");
		
		quantityEdit.setText("0");
		
		// Resetting rowId and the per-unit amounts makes the next save insert a fresh row priced
		// from the price field.
		rowId = "0";
		supplyAmount = 0;
		vatAmount = 0.0;
		vatType = 0;
	}
	
	/**
	 * Turns digit text into a Long when it is whole and otherwise into a Double, e.g. "1500" gives
	 * 1500L and "12.5" gives 12.5; null gives null.
	 */
	private static Object toNumber(String s) {
		if(s == null) return null;
		try {
			return Long.valueOf(s);
		}
		catch(NumberFormatException e) {
			return Double.valueOf(s);
		}
	}
	

	/**
	 * Fills the form from the estimate_dtl row whose _id equals who; when no row matches, the form
	 * stays empty and delete stays disabled.
	 */
	private void loadEstimate(String who) {
		final Resources res = getResources();
		
		 database = 
			  openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
			
		  String Temp = "";
		  String table = "estimate_dtl";
		  
		  // Cursor positions follow this list: 2 name, 3 price, 4 supply, 5 note, 6 spec, 7 unit,
		  // 8 code, 10 VAT, 11 quantity.
		  String [] cols = {"_id","a1","a2","a3","a4","a5","a6","a7","a8","a9","a10","a11"};
		  String cond = "_id=?";
		  DecimalFormat df = new DecimalFormat("###,###,##0.##");
		  
		  try {
		    	 estimateCursor = 
			  database.query(table, cols, cond, new String[]{who}, null, null, "a2");
		    	 // Runs before onCreate attaches the text watchers, so setting price and quantity
		    	 // here does not trigger recalculate and stored amounts are shown unchanged.
		    	 if(estimateCursor.moveToNext()) {
		    		Double iTmp = estimateCursor.getDouble(4);
				    Double supply_num = estimateCursor.getDouble(11);
				    DecimalFormat jj = new DecimalFormat("########0.##");
				    
		    		nameEdit.setText(estimateCursor.getString(2));
		    		priceEdit.setText(estimateCursor.getString(3));
		    		supplyEdit.setText(jj.format(iTmp));
		    		noteEdit.setText(estimateCursor.getString(5));
		    		
		    		specEdit.setText(estimateCursor.getString(6));
		    		unitEdit.setText(estimateCursor.getString(7));
		    		codeEdit.setText(estimateCursor.getString(8));
		    		vatEdit.setText(estimateCursor.getString(10));
		    		
			    	int vat_holder = estimateCursor.getInt(10);
		    		
		    		quantityEdit.setText(jj.format(supply_num));
		    		
		    		Temp = estimateCursor.getString(2);
		    		Temp += ":"+estimateCursor.getString(7);
		    		
		    		// Total is stored supply plus stored VAT, e.g. 10,000 and 1,000 show "금액:
		    		// 11,000".
		    		double dSupply = estimateCursor.getDouble(4);
		    		double dVat = estimateCursor.getDouble(10);

	    			totalText.setText("금액: "+df.format(dSupply+dVat));

		    		// A stored VAT above zero marks the row as taxed, so the first VAT button
		    		// press clears the tax.
		    		if(dVat > 0)
		    		vatIncluded = 1;
		    		
		    		deleteButton.setEnabled(true);
		    		deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color));
		    		
		    	 }	
		     }
		  catch(Exception e) {}
		     
		     // Any failure above is swallowed, leaving the fields as far as they were filled; the
		     // cursor and database are closed and dropped each time.
		     try {
				estimateCursor.close();
				database.close();
		     }
		     catch(Exception e2) {}

		estimateCursor = null;
		database = null;

	}
	
	/**
	 * Hides the soft keyboard using the window token of the name field.
	 */
	private void hideKeyboard() {
		EditText et = (EditText) findViewById(R.id.a2);
		
	 	((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
    		.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
	
	
		// fills the product list, searching by the entered product name
		private void loadProducts() {
		 	// Rebuilds the product list from pum, filtered by the text in the name field; each
		 	// entry shows the customer-type price, a VAT icon, the memo and the product code.
		 	database = 
				  openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
		 	DecimalFormat df = new DecimalFormat("###,###,##0.##");
		 		
		 	adapter.clear();
		     final Resources res = getResources(); 
			 
		     String k;
		     String pCol4 = "";

		     // An empty name lists all named products; anything else is a search.
		     k = nameEdit.getText().toString().trim();
		     
		     // price column for the customer type
		     if(customerType.equals("A"))		pCol4 = "a4";
		     else if(customerType.equals("B"))		pCol4 = "a41";
		     else if(customerType.equals("C"))		pCol4 = "a42";
		     else if(customerType.equals("D"))		pCol4 = "a43";
		     else if(customerType.equals("E"))		pCol4 = "a44";
		     else if(customerType.equals("F"))		pCol4 = "a45";
		     else if(customerType.equals("G"))		pCol4 = "a46";
		     else if(customerType.equals("H"))		pCol4 = "a47";
		     else if(customerType.equals("I"))		pCol4 = "a48";
		     else if(customerType.equals("J"))		pCol4 = "a49";
		     else pCol4 = "a50"; //K
		     
		    // Selected columns by position: 0 _id, 1 a121, 2 name, 3 memo, 4 base price a4, 5 VAT
		    // kind a10, 6 customer price, 7 code a8.
		    if(k.length() < 1) { //all products
		    	try {
		    		pumCursor = 
		    			database.rawQuery("SELECT _id,a121,a2,a7,a4,a10,"+pCol4+",a8 FROM pum  WHERE a2>' ' ORDER BY a2 LIMIT 300 OFFSET 0", null);

		    		// Steps row by row until the cursor is on the last row; an exception ends the
		    		// loop and keeps the entries already added.
		    		while(pumCursor.isLast() == false) {
		    			pumCursor.moveToNext();
		    			
		    			double dblTmp = 0.0;
		    			// A zero customer price falls back to the base price, e.g. a41 = 0 and a4
		    			// = 5000 shows 5,000 for type B.
		    			dblTmp = pumCursor.getDouble(6); // customer price column
		    			if(dblTmp == 0) dblTmp = pumCursor.getDouble(4); //a4
		    			
		    			String txtPrice = formatter.formatNumber(Double.valueOf(dblTmp) , 3);

		    			String id1 = pumCursor.getString(1);
		    			if(id1 == null) id1 = "0";

		    			String tx1 = pumCursor.getString(2); //goods name
		    			String tx2 = pumCursor.getString(3); //goods memo
		    			String tx3 = pumCursor.getString(5);
		    			String goods_code = pumCursor.getString(7);
		    			int	  icon_code = pumCursor.getInt(5);
		    			
		    			if(tx1.compareTo("") == 0) continue;

		    			// VAT kind 0 shows vat_1, 1 shows vat_2, any other value vat_3.
		    			int iconRes = R.drawable.vat_3;
		    			if(icon_code == 0) iconRes = R.drawable.vat_1;
		    			if(icon_code == 1) iconRes = R.drawable.vat_2;
		    			
		    			adapter.add(new ListItem(res.getDrawable(iconRes),
		    					tx1, tx2, tx3, txtPrice, id1, goods_code));
		    		}
		    	}
		    	catch(Exception e3) {}
		    }
		    else { //search by name
		    	 	// When the helper turns the typed text into a non-empty syllable, products are
		    	 	// listed from that name onward in name order; otherwise a substring match on
		    	 	// name or memo is used.
		    	 	String syllable = formatter.consonantToSyllable(k);
		    	 	
		      	  		String cond = "";
		      	  		String [] condArgs = null;
		        		if(syllable.length() >0) {
		        			cond = " a2>=? ";
		        			condArgs = new String[]{syllable};
		        		}
		        		else if(k.equals(""))
		        			cond = "";
		             		else {
		       	        	 cond = " a2 like ? ";
		       	        	 cond += " OR a7 like ? ";
		       	        	 condArgs = new String[]{"%"+k+"%", "%"+k+"%"};
		        		}
		      	  	 try {
		        	  		  pumCursor = 
		        	  			  database.rawQuery("SELECT _id,a121,a2,a7,a4,a10,"+pCol4+",a8 FROM pum  WHERE "+cond+" ORDER BY a2 "+ " LIMIT 200 OFFSET 0", condArgs);
		        	  		  
		      	 		  while(pumCursor.isLast() == false) {
		      	 			pumCursor.moveToNext();
		            	  	 	
		            	  	 	double dblTmp = 0.0;
		            	  	 	dblTmp = pumCursor.getDouble(6); // customer price column
		            	  	 	if(dblTmp == 0) dblTmp = pumCursor.getDouble(4); //a4
		            	  	 	
		            	  	 	String txtPrice = formatter.formatNumber(Double.valueOf(dblTmp) , 3);

		            	  	 	String id1 = pumCursor.getString(1);
		            	  	 	if(id1 == null) id1 = "0";

		            	  	 	String tx1 = pumCursor.getString(2); //goods name
		            	  	 	String tx2 = pumCursor.getString(3); //goods memo
		            	  	 	String tx3 = pumCursor.getString(5);
		            	  	 	int	  icon_code = pumCursor.getInt(5);
		            	  	 	String goods_code = pumCursor.getString(7);

		            	  	 	if(tx1.compareTo("") == 0) continue;

		            	  	 	int iconRes = R.drawable.vat_3;
		            	  	 	if(icon_code == 0) iconRes = R.drawable.vat_1;
		            	  	 	if(icon_code == 1) iconRes = R.drawable.vat_2;
		            	  	 	
		            	  	    adapter.add(new ListItem(res.getDrawable(iconRes),
		            	    				 tx1, tx2, tx3, txtPrice, id1, goods_code));
		      	 		  }
		   	  		  }
		   	  		  catch(Exception e3) {}

		      	 	  // For a substring search, the non-matching products are appended after the
		      	 	  // matches, so matches come first and the rest follow, up to 200 rows for
		      	 	  // each query.
		      	 	  if(syllable.length() <= 0) {
		          	  String where_condition = "";          	  
		          	  	try {	  
		          	  		where_condition = " NOT(a2 like ? ";
		          	  		where_condition += " OR a7 like ?) ";
		          		
			          	  		  pumCursor = 
			          				database.rawQuery("SELECT _id,a121,a2,a7,a4,a10,"+pCol4+",a8 FROM pum  WHERE "+where_condition+" ORDER BY a2 "+ " LIMIT 200 OFFSET 0",
			          						new String[]{"%"+k+"%", "%"+k+"%"});

			      	 		  while(pumCursor.isLast() == false) {
			      	 			pumCursor.moveToNext();
			            	  	 	
			            	  	 	double dblTmp = 0.0;
			            	  	 	dblTmp = pumCursor.getDouble(6); // customer price column
			            	  	 	if(dblTmp == 0) dblTmp = pumCursor.getDouble(4); //a4
			            	  	 	
			            	  	 	String txtPrice = formatter.formatNumber(Double.valueOf(dblTmp) , 3);

			            	  	 	String id1 = pumCursor.getString(1);
			            	  	 	if(id1 == null) id1 = "0";

			            	  	 	String tx1 = pumCursor.getString(2); //goods name
			            	  	 	String tx2 = pumCursor.getString(3); //goods memo
			            	  	 	String tx3 = pumCursor.getString(5);
			            	  	 	String goods_code = pumCursor.getString(7);
			            	  	 	int	  icon_code = pumCursor.getInt(5);
			            	  	 	
			            	  	 	if(tx1.compareTo("") == 0) continue;

			            	  	 	int iconRes = R.drawable.vat_3;
			            	  	 	if(icon_code == 0) iconRes = R.drawable.vat_1;
			            	  	 	if(icon_code == 1) iconRes = R.drawable.vat_2;
			            	  	 	
			            	  	    adapter.add(new ListItem(res.getDrawable(iconRes),
			            	                       tx1, tx2, tx3, txtPrice, id1, goods_code));
		            	  		}
			      	 		
		          	  	 	} catch(Exception r) { }
		      	 	  }
		      	  	  
		    }//k.length()
		    	    	  		    	  
			  // The adapter is set again after refilling so the list shows the new entries.
			  adapter.notifyDataSetChanged();

			  listView.setAdapter(adapter);

			  try { pumCursor.close(); } catch(Exception e4) {}
			  try { database.close(); } catch(Exception e4) {}

	    	  pumCursor = null;
	    	  database = null;
			 
		}
		
		/**
		 * Recomputes supply, VAT and total from the quantity and either the price field or the
		 * picked product's per-unit amounts, and reformats the typed numbers with thousands
		 * separators.
		 */
		private void recalculate() {
			// Setting text below fires the price and quantity watchers again; the updating flag
			// makes those nested calls return at once.
			if(updating == 1) return;
			updating = 1;
			DecimalFormat df = new DecimalFormat("###,###,##0.##");
			
			// A lone minus is left alone so a negative price can be typed.
			if(priceEdit.getText().toString().compareTo("-") == 0) {
				updating = 0;
				return;
			}
			
			String quantity = quantityEdit.getText().toString();
			
			double q = 0.0;
			double b = 0.0;

			// Empty text, a lone dot, or text ending in a dot such as "12." leave the quantity at
			// 0 and unformatted, so a decimal can still be typed.
			if(quantity.compareTo("")!=0) {
				if(quantity.compareTo(".") !=0) {

					// 마직막자리 체크해서 .일때는 nothing
					int _len = quantity.length();
					if(quantity.substring(_len-1, _len).equals(".") == false) {
						q = Double.valueOf(quantityEdit.getText().toString().replaceAll(",", ""));
						quantityEdit.setText(df.format(q));
					}
					
				}
			}
			
			
			if(priceEdit.getText().toString().compareTo("") == 0)
				b = 0.0;
			else {
				b = Double.valueOf(priceEdit.getText().toString().replaceAll(",", ""));
				priceEdit.setText(df.format(b));
			}

			double _a=0.0, _a2=0.0;
			
             // No product picked: supply is price times quantity and VAT 10% of it, e.g. price
             // 1,000 and quantity 3 give 3,000 + 300 = 3,300.
             if(supplyAmount == 0) {
			    _a  = b*q;
			    supplyEdit.setText(df.format(_a));
			    _a2 = b*q*0.10;
             }
             else {
             	// Product picked: the price field is not used; e.g. per-unit 909 and 91 with
             	// quantity 2 give 1,818 + 182 = 2,000.
             	_a = supplyAmount*q;
                supplyEdit.setText(df.format(_a));
                
				_a2 = vatAmount*q;
				// Any rounding gap between the unit total times quantity and the two products is
				// added to the VAT, so supply plus VAT equals the unit total times quantity.
				double x1 = (supplyAmount+vatAmount)*q;
				x1 = x1 - (_a + _a2);
				_a2 = _a2+x1;

             }
             
             
             vatEdit.setText(df.format(_a2));

          // Any recalculation counts as taxed, so the next VAT button press clears the tax.
          vatIncluded = 1;
			
			totalText.setText("금액: "+df.format(_a+_a2));
			saveButton.setEnabled(true);
			saveButton.setTextColor(saveButton.getResources().getColor(R.color.button_color));
			
			updating = 0;
			
		}
		
		@Override
		public void onClick(View v) {
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			WindowManager mWm = (WindowManager) getSystemService(WINDOW_SERVICE);
	        Display display = mWm.getDefaultDisplay();
			
			// Layout must be set before any findViewById below.
			setContentView(R.layout.estimate02_add);
			int height = display.getHeight(); 
			int width = display.getWidth(); 
			
			formatter = new SalesDataHelper(this);
			
			Calendar cal = Calendar.getInstance();
			
			  totalText = (TextView)this.findViewById(R.id.textView55);
			
			 nameEdit = (EditText) this.findViewById(R.id.a2);
			 priceEdit = (EditText) this.findViewById(R.id.a3);
			 supplyEdit = (EditText) this.findViewById(R.id.a4);
			 noteEdit = (EditText) this.findViewById(R.id.a5);
			 
			 specEdit = (EditText) this.findViewById(R.id.a6);
			 unitEdit = (EditText) this.findViewById(R.id.a7);
			 codeEdit = (EditText) this.findViewById(R.id.a8);
			 vatEdit = (EditText) this.findViewById(R.id.a10);
			 quantityEdit = (EditText) this.findViewById(R.id.a11);
			 
			 deleteButton = (Button) this.findViewById(R.id.delete_btn);
			 addButton = (Button) this.findViewById(R.id.add_btn);
			 
			 
			 
			 // The product list frame stays hidden until the search button fills and shows it.
			 pumFrame = (FrameLayout) findViewById(R.id.frame4);
			 pumFrame.setVisibility(View.INVISIBLE);
			 
			 // list related
			 listView = (ListView) this.findViewById(R.id.myListview4);		 
		    
			 // Divider fades from light grey in the middle to transparent at both ends, one pixel
			 // high.
			 GradientDrawable divider_T = 
					 new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
		        	        			new int[] {0,0xFFCCCCCC,0});

			 listView.setDivider(divider_T);
			 listView.setDividerHeight(1);

			 // rowId and customerType come from the Intent; loadEstimate uses rowId right away and
			 // loadProducts uses customerType.
			 Intent i = getIntent();
			 rowId  = i.getStringExtra("idx");
			 estimateId  = i.getStringExtra("estimate_id");
			 String estimateTtl   = i.getStringExtra("estimate_ttl");
			 customerType = i.getStringExtra("customer_type");

			 deleteButton.setEnabled(false);
			 deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
	 
			 
			 loadEstimate(rowId);
			 
	 	 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

 		// This button only hides the product list frame.
 		pumButton = (Button) findViewById(R.id.pum_btn);
		 pumButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	pumFrame.setVisibility(View.INVISIBLE);
	           }
	        });
		 
		 
	        
		 // Refills the product list from the name field, shows it, and hides the keyboard.
		 searchButton = (Button) findViewById(R.id.button2);
		 searchButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
		     loadProducts();
		     
		     pumFrame.setVisibility(View.VISIBLE);
		     
		     ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
		    		.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		         }
		        });

		  //--- 신규입력 
		 addButton.setOnClickListener(new View.OnClickListener() {
	            // Clears the form and resets rowId and the per-unit amounts, so the next save
	            // inserts a new row priced from the price field.
	            public void onClick(View v) {
	            	nameEdit.setText("");
	            	priceEdit.setText("");
	            	supplyEdit.setText("");
	            	noteEdit.setText("");
	            	specEdit.setText("");
	            	unitEdit.setText("");
	            	codeEdit.setText("");
	            	vatEdit.setText("");

	            	
	            	rowId = "0";
        	    	quantityEdit.setText("0");
	    	    	supplyAmount=0;
        	    	vatAmount = 0;
        	    	vatType = 0;
        	    	
        	    	 deleteButton.setEnabled(false);
        	    	 saveButton.setEnabled(true);
        	    	 saveButton.setTextColor(saveButton.getResources().getColor(R.color.button_color));
        	    	 deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));

	           }
	        });


		      // Toggles VAT: when taxed, VAT becomes 0 and the total is quantity times price;
		      // otherwise VAT is 10%, e.g. quantity 2 and price 5,000 give 10,000 + 1,000 =
		      // 11,000.
		      vatButton = (Button) findViewById(R.id.button1);
	          vatButton.setOnClickListener(new View.OnClickListener() {
	              public void onClick(View v) {
	           	
	           	DecimalFormat df = new DecimalFormat("###,###,##0.##");
	           	double beforeVat = 0.0;
	           	double a1 = 0, a2 = 0;
	           	double q=0;
	           	
	           	// The VAT field has no watcher, so the text set here does not run recalculate.
	           	if(quantityEdit.getText().toString().compareTo("") == 0)
	           		q = 0;
	           		else
	           		q = Double.valueOf(quantityEdit.getText().toString().replaceAll(",", ""));
	           	
	           	if(priceEdit.getText().toString().compareTo("") == 0)
	           		beforeVat = 0.0;
	           	else
	           		beforeVat = Double.valueOf(priceEdit.getText().toString().replaceAll(",", ""));
	           	
	         	a1 = q*beforeVat; 
	         	
	           	if(vatIncluded == 1) {
	           		vatEdit.setText("0");
	           		
	           		vatIncluded = 0;
	           		totalText.setText("금액: "+df.format(a1));
	           	}
	           	else {
	           		vatIncluded = 1;

	            	a1 = q*beforeVat; 
	            	a2 = a1*0.1; 
	           		vatEdit.setText(df.format(a2));
	           		
	           		totalText.setText("금액: "+df.format(a1+a2));
	           	}
	           	
	           }
	          });
	          
	        // saveButton is assigned here, after loadEstimate, and before the watchers that make
	        // recalculate touch it.
	        saveButton = (Button) findViewById(R.id.save_btn);
	 		 saveButton.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	saveEstimate();
		            	
         	    	 // Delete stays disabled after saving, because saveEstimate resets rowId to
         	    	 // "0".
         	    	 deleteButton.setEnabled(false);
		            	deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
		         
		           }
		        });
		 	
		 	 // Asks for confirmation; reqListener handles both answers.
		 	 deleteButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	        		//remove from db
	        		
	        		AlertDialog.Builder ad = new AlertDialog.Builder(estimate02_add.this);
	        		ad.setMessage("삭제할까요?");
	        		ad.setPositiveButton("Yes", reqListener);
	        		ad.setNegativeButton("No",reqListener);
	        		
	        		ad.show();
         		     
         		    
	           }
	        });
		 	 

        quantityEdit.addTextChangedListener(new TextWatcher() {
           public void afterTextChanged(Editable s) {
        		// Edits made by recalculate or by a product pick are skipped while updating is 1.
        		if(updating == 0) recalculate();
           	
           }
           public void beforeTextChanged(CharSequence s, int start, 
                   int count, int after) {
           // Not implemented.
        	   
           }
       
           	// Moves the cursor to the end after each change, so reformatting with separators does
           	// not leave it in the middle.
           	public void onTextChanged(CharSequence s, int start, 
                   					  int before, int count) {
           		// keep the cursor at the end of the text
           		Editable etext = quantityEdit.getText();
           		
           		int position = etext.length();
           		Selection.setSelection(etext, position);
           		
			
       	     				  }
			});  
        
        priceEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            	if(updating == 0) recalculate();
            	
            }
            public void beforeTextChanged(CharSequence s, int start, 
                                          int count, int after) {
                // Not implemented.
         	   
            }
        
            public void onTextChanged(CharSequence s, int start, 
                                      int before, int count) {
            		// keep the cursor at the end of the text
            		Editable etext = priceEdit.getText();
            		
            		int position = etext.length();
            		Selection.setSelection(etext, position);
            		
			 
        	     				  } 
			});  
        
        
        
       // Copies the tapped product into the form and splits its price into per-unit supply and VAT
       // by the product's VAT kind.
       listView.setOnItemClickListener(	 new AdapterView.OnItemClickListener() {
	 			 @Override
	 			 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	 				// Blocks recalculate while the price and VAT fields are filled here, so the
	 				// text watchers do not recompute them.
	 				updating = 1;
	 				ListItem product = (ListItem) adapter.getItem(position);
	 	           	String [] rr = product.getValues();
	 	           	String codeText = "";
	 	           	// Values read by position: [0] name, [1] memo into the unit field, [2] VAT
	 	           	// kind, [3] formatted price, [5] code.
	 	           	codeText = rr[5];
	 	           	rr[3] = rr[3].replace( ",", "");
	 	           	double dd  = Double.valueOf(rr[3]);
	 	           	
	 	           	// An empty VAT kind keeps the previous vatType; a kind other than 0, 1 or 2
	 	           	// keeps the previous per-unit amounts.
	 	           	if(rr[2].equals("") == false) {
	 	           		vatType = Integer.valueOf(rr[2]);
	 	           	}
	 	           	
	 	           	// Price already includes VAT: 11,000 splits into 10,000 + 1,000, and 1,000
	 	           	// into round(909.09) = 909 + 91.
	 	           	if(vatType == 1) {  
	 	           		supplyAmount = Math.round(dd/1.1);
	 	           		vatAmount = dd-supplyAmount;
	 	           	}
	 	           	else if(vatType == 2) {
	 	           		vatAmount = 0;
	 	           		supplyAmount = dd;
	 	           	}
	 	           	else if(vatType == 0) {
	 	           		// VAT added on top: a price of 10,000 gives VAT 1,000 and supply 10,000.
	 	           		vatAmount = Math.round(dd*0.1);
	 	           		supplyAmount = dd;
	 	           	}
	 	           	String supply_amount = formatter.formatNumber(Double.valueOf(supplyAmount), 0);
	 	           	priceEdit.setText(supply_amount);

	 	           	supply_amount = formatter.formatNumber(Double.valueOf(vatAmount), 0);
	 	           	vatEdit.setText(supply_amount);

	 	           	
	 	           	codeEdit.setText(codeText);
	 	           	nameEdit.setText(rr[0]);
	 	           	
	 	           	
	 	           	unitEdit.setText(rr[1]);
	 	           	
	 	           	// The supply and total fields are not refreshed here; they update when the
	 	           	// quantity is next changed.
	 	           	pumFrame.setVisibility(View.INVISIBLE);
	 	        	updating = 0;

	 	           nameEdit.setFocusable(true);
	 	       	   nameEdit.requestFocus();	 	           	
	 	        
	 	         // Brings the keyboard up about 150 ms after the list closes, with the name field
	 	         // focused.
	 	         final Handler handler = new Handler();
	        	 handler.postDelayed(new Runnable() {
	        	@Override
	 				public void run() {
         		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
         	   	.toggleSoftInput(0, 0);
     			
	 					}}, 150);
	 	           	
			}} );	
					           
		}
				
				
		/**
		 * Handles the delete dialog; -1 and -2 are the positive and negative button codes of
		 * DialogInterface.
		 */
		private DialogInterface.OnClickListener reqListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg, int arg1) {
				
				switch (arg1) {
				// Removes row rowId, clears the form and resets rowId to "0", so a later save
				// inserts a new row.
				case -1: 
	    		     Toast.makeText(getApplicationContext(), "삭제되었습니다.", Toast.LENGTH_SHORT).show();
	    		     
	    		     database = 
	    		     openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);

	    		     
	    		     database.execSQL("delete from estimate_dtl where _id=?", new Object[]{toNumber(rowId)});
	    		     database.close();
	    		     database = null;
	    		     
					secondAdapter.clear();
					
					nameEdit.setText("");
	            	priceEdit.setText("");
	            	supplyEdit.setText("");
	            	noteEdit.setText("");
	            	specEdit.setText("");
	            	
	            	unitEdit.setText("");
	            	codeEdit.setText("");
	            	vatEdit.setText("");
	            	
	            	quantityEdit.setText("0");
	            	rowId = "0";
					
				break;
				case -2: 
					Toast.makeText(getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	
}
