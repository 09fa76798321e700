/*
 * Form for creating, editing and deleting one row of the "estimate" table, chosen by the "idx"
 * extra. gi holds the _id being edited, and "0" means a new estimate: loadEstimate fills the form
 * when the row exists, save inserts a row under a new id or updates the existing one, and delete
 * removes the row together with its estimate_dtl rows. After each save or delete the form is
 * cleared and gi goes back to "0", so the next save makes a new row. The delete button is enabled
 * only after loadEstimate finds an existing row.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class estimate01_add extends Activity implements View.OnClickListener 
{
	private EditText titleEdit, nameEdit, addressEdit, phoneEdit ;
	private EditText noteEdit, amountEdit, remarkEdit;
	Button deleteButton, addButton, saveButton;
	private SQLiteDatabase db ;
	Cursor cursor;
	  
	 final BackupAdapter adapter = new BackupAdapter(this);
	 
	 /**
	  * Note text placed in the note field for every blank form.
	  */
	 String defaultNote="*  견적서의 유효기간은 견적일로부터 1개월 입니다.";
	    
	   /**
	    * _id of the estimate shown in the form, kept as a string; "0" means none is loaded and the
	    * next save inserts.
	    */
	   String gi="0";
	  public void onClick(View src)
       { 
	  }
	   
	   public estimate01_add()
	   {	  
	      final BackupAdapter adapter_futg = new BackupAdapter(this);
	      final BackupAdapter adapter_futg2 = new BackupAdapter(this);
	   }
       @Override
       public void onCreate(Bundle icicle)
       {

         super.onCreate(icicle);
         setContentView(R.layout.estimate01_add);

         Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
 		.getDefaultDisplay();

		int height = display.getHeight();
		int width = display.getWidth();
		 
		  Calendar calendar = Calendar.getInstance();
		  
		    titleEdit = (EditText) this.findViewById(R.id.a1);
	        nameEdit = (EditText) this.findViewById(R.id.a2);
	        addressEdit = (EditText) this.findViewById(R.id.a3);
	        phoneEdit  = (EditText) this.findViewById(R.id.a4);	   
	        noteEdit = (EditText) this.findViewById(R.id.a9);
	        amountEdit = (EditText) this.findViewById(R.id.a11);	     	        	      
	        remarkEdit = (EditText) this.findViewById(R.id.a12);	        
	       
	        deleteButton = (Button) findViewById(R.id.delete_btn);
	        
	        
	        // estimate01 passes "0" for a new estimate or a row _id for an existing one; a missing
	        // extra is treated as "0".
	        gi = getIntent().getStringExtra("idx");  
	        if (gi == null) gi = "0";
	        
	        //삭제
	        deleteButton.setEnabled(false);
			// Delete stays disabled unless loadEstimate finds the row and turns it back on.
			deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
			
	        loadEstimate(gi);	       

	       //편집창 디폴트 키보드 숨김
           InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
           imm.hideSoftInputFromWindow(amountEdit.getWindowToken(),0);
           
           addButton = (Button) findViewById(R.id.add_btn);
           // Starts a new blank estimate in place; the title field keeps its text, and save is
           // re-enabled because a finished save disables it.
           addButton.setOnClickListener(new View.OnClickListener() 
           {
             public void onClick(View v)
             {
            	    nameEdit.setText("");
            		addressEdit.setText("");
            		phoneEdit.setText("");
            		noteEdit.setText(defaultNote);
            		gi = "0";      	

            		deleteButton.setEnabled(false);
            		saveButton.setEnabled(true);
            		saveButton.setTextColor(saveButton.getResources().getColor(R.color.button_color));
            		deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
            		amountEdit.setText("0");
            		remarkEdit.setText("");
             }
           });

           
        	//저장
   		 saveButton = (Button) findViewById(R.id.save_btn);
   		 saveButton.setOnClickListener(new View.OnClickListener() 
         {
	         public void onClick(View v)      
	         {
	        	 
	        	 save();
		       
	        	     deleteButton.setEnabled(false);
   		    		deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));   		    		
	        	
	         }
         });
   		 
   		
   		 
   		//삭제
   	    deleteButton.setOnClickListener(new View.OnClickListener() 
          {	

			public void onClick(View v)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(estimate01_add.this);                

                builder.setMessage("삭제할까요?");
 
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
 		        {
                         public void onClick(DialogInterface dialog, int whichButton) 
                         {
                        CharSequence szSavingMessage = "삭제되었습니다.";
                        Toast toast = Toast.makeText(getApplicationContext(), szSavingMessage,Toast.LENGTH_SHORT);
                        toast.show();             
          		      db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);					 					
          	      	          
             	    	  // _id is bound through toNumber so the value is compared as a number,
             	    	  // e.g. gi "12" is bound as 12L.
             	    	  db.execSQL("delete from estimate where _id=?", new Object[] {toNumber(gi)});
             	       	  // Detail rows of the estimate are linked by id2 and are removed together
             	       	  // with the header row.
             	       	  db.execSQL("delete from estimate_dtl where "+" id2=?", new Object[] {toNumber(gi)});
             	    	  
                    		  
                    	  db.close(); db = null; 
                    	  adapter.clear(); 
                   		  
                    		  titleEdit.setText("");
                          nameEdit.setText("");
                          addressEdit.setText("");
                          phoneEdit.setText("");
                  		    noteEdit.setText(defaultNote);
                  		    amountEdit.setText("0"); 
                  		    remarkEdit.setText("");
                    		  // With gi at "0", a later save inserts a new row instead of updating
                    		  // the deleted id.
                    		  gi = "0"; 
                           
                         }
                       });
             
             
                     builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
                     {
                         public void onClick(DialogInterface dialog, int whichButton) 
                         {
                             CharSequence szSavingMessage = "취소";
                             Toast toast = Toast.makeText(getApplicationContext(), szSavingMessage,Toast.LENGTH_SHORT);
                             toast.show();
                         }
                     });
                     
                     builder.show();
                
                 }//onclic
             });
                  
    }

       private void save() 
       {
    	   // Values are trimmed, so a field of only spaces counts as empty.
    	   String ttl = titleEdit.getText().toString().trim();
   		   String name   = nameEdit.getText().toString().trim();
   		   String addr   = addressEdit.getText().toString().trim();
   		   String tel   = phoneEdit.getText().toString().trim();	
   		   String note   = noteEdit.getText().toString().trim();
   		   String sum= amountEdit.getText().toString().trim();
   		   String sum2= remarkEdit.getText().toString().trim();

   		   String rw_drop="0";

   		   // After trimming, an empty amount gives "".compareTo(" ") == -1 and becomes "0", so
   		   // toNumber gets a number instead of an empty string.
   		   if (sum.compareTo(" ")==-1) {sum ="0" ; }
 
   		   //부가세 포함/ 별도 확인
   	        RadioGroup rg = (RadioGroup) findViewById(R.id.radioORD); 	       
   	        RadioButton rb = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
   	        String val = rb.getText().toString();
   	        
   	       // rw_drop is stored in a10: "1" when the VAT-included button is checked, "0" when VAT
   	       // is separate; loadEstimate reads it back.
   	       if (val.compareTo("부가세포함") == 0)  rw_drop="1" ; 
   	       if (val.compareTo("부가세별도") == 0)  rw_drop="0";   
         
		    hideKeyboard();	  
        	   
        // a2 is the only field that must be filled; when it is empty the dialog is shown and
        // nothing is written.
        if (name.compareTo("")==0) 
		{      // 견적명 입력       	   
 
 		  AlertDialog.Builder dlg = new AlertDialog.Builder(estimate01_add.this);
		  dlg.setMessage("견적명을 입력하세요!");
		  dlg.show();
		}
		else 
		{
			String sss="";
			// 입력 값은 바인딩 인자로 전달
			Object[] sqlArgs;
			 db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
	  	     
	  	   // The new id is max(_id)+1, read before the insert, e.g. a largest _id of 7 gives 8; on
	  	   // an empty table max is NULL, getInt returns 0 and the first id is 1.
	  	   if (gi.compareTo("0")==0)
	  	   {
	  	     	  String[] selectionArgs2 = new String[1];			      selectionArgs2[0] = "max(_id) as mx";
			      Cursor cr2 = db.rawQuery("select max(_id) as mx from estimate ", null);		
			      long mx=0;
				  while (!cr2.isLast()) {  cr2.moveToNext(); mx = cr2.getInt(0); }	cr2.close();
		  	      mx = mx +1;	  	     	  
		  	      gi = Integer.toString((int)mx);  
		  	     
		  	      // Columns a5 to a8 are written as empty strings and a10 takes rw_drop directly;
		  	      // the seven placeholders are a1 to a4, a9, a11 and a12, in that order.
		  	      sss += "insert into estimate(_id,a1,a2,a3,a4,a5";
		  	      sss += ",a6,a7,a8,a9,a10,a11,a12) VALUES("+mx+",?,?,?,?,'"+"";
		  	      sss += "','"+"";
		  	      sss += "','"+""+"','"+""+"',?,"+rw_drop+",?,?)" ;
		  	      // Argument order must match the placeholders: title, name, address, phone, note,
		  	      // amount, remark.
		  	      sqlArgs = new Object[] {ttl, name, addr, tel, note, toNumber(sum), sum2};
		  	   }
		  	else
		  	{
		  		// The update blanks a5 to a7 but leaves a8 as stored; the last placeholder is the
		  		// _id.
		  		sss = "update estimate set  a1=?,a2=?,a3=?,a4=?,a5='"+"" +"',";
		  		sss += "a6='"+"" +"',a7='"+"" +"',a9=?,a10="+ rw_drop+",a11=?,a12=?"; 
		  		sss += " where _id=?";  		
		  		// The amount and _id go through toNumber, so "1500" binds as 1500L and "12.5" as
		  		// 12.5; text that is not a number, e.g. "1,000", throws NumberFormatException out
		  		// of save.
		  		sqlArgs = new Object[] {ttl, name, addr, tel, note, toNumber(sum), sum2, toNumber(gi)};
      
		  	  }

         
        	   Log.w("aaa",sss);
 		       db.execSQL(sss, sqlArgs);             
        	   
               db.close();  
 		       Toast szSavingMessage = null;
      
      		   Date date = new Date();
      		   SimpleDateFormat sdf = new SimpleDateFormat("yyyy");    		 
      		   sdf.format(date);
      		 
               //저장완료
               deleteButton.setEnabled(false);   
      		    // Save stays disabled until the add button starts a new form, so pressing it again
      		    // cannot write the same data twice.
      		    saveButton.setEnabled(false);
      		    saveButton.setTextColor(saveButton.getResources().getColor(R.color.button_color_disable));
                deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color_disable));
            
                szSavingMessage = Toast.makeText(this, "보관완료 !",Toast.LENGTH_SHORT);
                szSavingMessage.show();
                
                 // The title field keeps its text and so carries over into the next estimate.
                 nameEdit.setText("");
          		 addressEdit.setText("");
          		 phoneEdit.setText("");
          		 noteEdit.setText(defaultNote);
          		 amountEdit.setText("0"); 
          		 remarkEdit.setText("");
      		
    	gi = "0";
     }
		   
	}    
    
    /**
     * Fills the form from the row with the given _id and enables delete; when no row matches, the
     * form is left blank with today's date as its title.
     */
    private void loadEstimate(String iidx)
	{	

		getResources();
		
		db = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		
		String[] columns = {"_id","a1","a2","a3","a4","a5","a6","a7","a8","a9","a10","a11","a12"};

		String where = "_id=?";        
		String[] whereArgs = new String[] {iidx};
        
      DecimalFormat formatter =new DecimalFormat("###,###,##0");
      double sumt ;
 	   
 	  // Set first so a new estimate gets the default note; a found row replaces it with its a9.
 	  noteEdit.setText(defaultNote);
 	   
      try
	  {   cursor = db.query("estimate", columns, where, whereArgs, null, null, "a2");  } 
      catch (Exception e)	{	 }
 	 	
      try
  	  {  
      	
     	  // Only the first matching row is used; since _id is matched, at most one is expected.
     	  if (cursor.moveToNext())      
    	  { 
  	          sumt = cursor.getDouble(4);
  	           sumt = cursor.getDouble(11);
  	           // No grouping and no decimals, so the amount field can be edited as a plain number:
  	           // 1234567.0 shows as "1234567", and 12.5 shows as "12" under DecimalFormat's
  	           // default half-even rounding.
  	           DecimalFormat formatter2 =new DecimalFormat("########0");  	    
  	           titleEdit.setText(cursor.getString(1));
  	           nameEdit.setText(cursor.getString(2));
  	           addressEdit.setText(cursor.getString(3));
  		       phoneEdit.setText(cursor.getString(4));
		       noteEdit.setText(cursor.getString(9));
		       amountEdit.setText(formatter2.format(sumt));
		       remarkEdit.setText(cursor.getString(12));
  	                	                    	         	       		
  	       		cursor.getString(2); 
  	       	    cursor.getString(7);
  	       		String stat_imsi = cursor.getString(10);
  	       		          
  	       	 RadioButton rb = (RadioButton) findViewById(R.id.radioButton1);
  	       	 // radioButton1 is checked only when a10 is "1"; otherwise the group keeps its layout
  	       	 // default.
  	       	 if (stat_imsi.compareTo("1") == 0)  rb.setChecked(true) ;
  	          
  	       		// Only a row that really exists can be deleted.
  	       		deleteButton.setEnabled(true);				
				deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.button_color));
      }
  	  else 
  	  {
   Date date = new Date();
   SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일");    		 

      // The title of a new estimate is the current date in "yyyy년 MM월 dd일" form.
      titleEdit.setText(sdf.format(date)); 
  	  
  	  }
    } catch (Exception e)	{	 }
      
      // Closing is wrapped in its own try because cursor is null when the query threw.
      try {  cursor.close();  db.close(); } catch (Exception e) {  }
   
      cursor = null; 	db = null;
	} 
    
    
	   /**
	    * Long is tried first so whole numbers bind as integers; anything else is parsed as a
	    * Double.
	    */
	   private static Object toNumber(String s)
		{
			try { return Long.valueOf(s.trim()); }
			catch (NumberFormatException e) { return Double.valueOf(s.trim()); }
		}

	   /**
	    * The title field supplies the window token; any view in this window would work.
	    */
	   private void hideKeyboard()
		{
			EditText editText = (EditText) findViewById(R.id.a1);
			InputMethodManager imm;

			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

		}		
    
  
}
