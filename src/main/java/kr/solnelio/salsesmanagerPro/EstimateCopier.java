/*
 * Copies one estimate's detail lines into the dic table, one dic row per estimate_dtl row. When
 * there are two or more lines, it also writes a group row that holds their sums under the first
 * reserved id. Ids start from the dic_id counter read through SalesDataHelper, and the final value
 * is written back once all rows are in. Unit cost for each line is looked up in pum by a2 and
 * kind. Each inserted row is uploaded when syncing is enabled.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EstimateCopier {

    public final Context context;
    /**
     * Recreated on each copyEstimate call from the stored context.
     */
    SalesDataHelper helper;
 
    public EstimateCopier(Context context) {
        this.context = context;
    }
    
    // copies the detail rows of an estimate into dic and returns the number of rows read
    public int copyEstimate(String idData){
        String user = ApiDemos.syncTarget;
        
        SQLiteDatabase sql;
        sql = context.openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
        helper = new SalesDataHelper(context);
        
        // Only column index 3 (a3) of the header is used, and it fills kor on every inserted row.
        // If no header row exists, reading it throws and a3 stays empty.
        String companies="select _id,a1,a2,a3,a4,a11 from estimate Where _id=?";
        Cursor cursor2 = sql.rawQuery(companies, new String[] { String.valueOf(idData) });
        String a3="";
        try{
        	if(cursor2.isLast()==false){
        		cursor2.moveToNext();
                cursor2.getString(0);
                a3= cursor2.getString(3);
         	}else
         		a3="";
        	cursor2.close();
        }catch(Exception e1){
        }    
        
        Date mDate = new Date();
        
		SimpleDateFormat dayTime = new SimpleDateFormat("yyyy-MM-dd");
		String str = dayTime.format(mDate);

		int kk = helper.nextDicCount(sql, ApiDemos.userId, "dic_id");
		
		int max_id, n, vat_yn;
		Cursor cursor;
		String a9, kind, flag;
		double qtySum, unitSum, amountSum, vatSum, costSum, don3Sum, qty2Sum, totalSum;
		try {
			Cursor cursor123=sql.rawQuery("select count(*) as nn  FROM estimate_dtl WHERE  id2=?", new String[] { String.valueOf(idData) });
			cursor123.moveToNext();
            
		    int counter9=cursor123.getInt(0);
		    
		    cursor123.close();

		    // with more than one detail row a group row is written under the current id
		    max_id = counter9 > 1 ? kk : 0;

            // Column positions read below are 2 a2, 3 a3 as unit price, 4 a11 as quantity, 5 a10
            // as VAT read as an int, 6 a7 as kind, 9 a blank barcode and 10 a4 as amount.
            String detail ="select _id,'' as ger,a2,a3,a11,a10,a7,0 as wga ,0 as vat_yn,' ' as barcode,a4 from estimate_dtl"+
        					" where id2=?";
            cursor = sql.rawQuery(detail, new String[] { String.valueOf(idData) });

            a9="";
            kind="";
            // flag goes into desc of the first detail row only. It is cleared after that insert,
            // so later lines and the group row get an empty string.
            flag="견적서에서";
            n=0;
            qtySum=0;
            unitSum=0;
            amountSum=0;
            vatSum=0;
            costSum=0;
            don3Sum=0;
            qty2Sum=0;
            totalSum=0;
            vat_yn=0;
		} catch (Exception e) {
			return 0;
		}
                
        while(true)
        {
            double vat, unitprice, qty, amount, cost;
            String barcode, a2;
            Cursor cursor00;
            try {

                // The end test runs before moveToNext, so reaching the last row triggers the final
                // writes and the return. An exception while reading ends the loop through break
                // instead.
                if (cursor.isLast())
                {
                    // Stores the highest id used so that the next copy starts after it.
                    helper.updateDicCount(sql, ApiDemos.userId, kk, "dic_id");

                    if(max_id>0){
                        String prod ="insert into dic(_id,cnt,flg,viet,kor,mp3,desc";
                        prod +=",eng,desc,eng2,dan,don";
                        prod +=",vat,vatm,inout,don0,don1,";
                        prod +="don2,don3,don4,ccc,qty1,don00,";
                        prod +="qty2,xgroup,xgroupid,don6,tablename";
                        prod +=",dc,user_id,wday,"+helper.buildCheckKey()+",jp_number) values(";
                        // The group row stores the summed columns with xgroup 1, xgroupid 0 and
                        // jp_number pointing at itself. Its vat_yn comes from the last line read.
                        prod +=max_id+",0,"+qtySum+",?,?,'',?,";
                        prod +="?,?,?,"+unitSum+","+totalSum+",";
                        prod +=vat_yn+","+vatSum+",3,"+0.0+","+0.0+",";
                        prod +=0.0+","+don3Sum+","+amountSum+",0,0,"+0.0+",";
                        prod +=qty2Sum+",1,0,"+costSum+",'estimate',";
                        prod +=0.0+","+ApiDemos.userId+",?,1,"+max_id+")";

                        Log.w("aaa",prod);
                        // Binds fill the placeholders in order: kind, a3, flag, a9, flag, the
                        // formatted date and today.
                        sql.execSQL(prod, new Object[] { kind, a3, flag, a9, flag, str, helper.getToday() });
                        if(ApiDemos.syncEnabled)
                            helper.uploadDicByUser(user,ApiDemos.userId,"" + max_id);
                    }

                    // Sets the estimate's a8 to the sales label once at least one line was
                    // counted.
                    if(n>0)
                        sql.execSQL("update estimate  set a8='매출' Where _id=?", new Object[] { idData });

                    cursor.close();
                    sql.close();
                    return n;
                }

                n++;

                cursor.moveToNext();
                // Any positive VAT sets vat_yn to 1.
                vat=cursor.getInt(5);
                vat_yn= vat>0 ? 1 : 0;
                unitprice=cursor.getDouble(3);
                qty=cursor.getDouble(4);
                amount=cursor.getDouble(10);
                kind=cursor.getString(6);
                barcode=cursor.getString(9);
                a2=cursor.getString(2);

                // a9 takes the first line's a2 plus a suffix and becomes eng on the group row.
                if(a9.compareTo("")==0)
                    a9=a2+"외";

                // Cost is the pum a3 value for the same a2 and kind, and stays 0 when there is no
                // match.
                String sqls="select a3 from pum Where a2=? And a7=?";
                cursor00 = sql.rawQuery(sqls, new String[] { String.valueOf(a2), String.valueOf(kind) });
                cost=0;
            }catch(Exception e){break;}

            try {
                if (cursor00.isLast()==false)
                {
                    cursor00.moveToNext();
                    cost=cursor00.getDouble(0);
                }else
                    cost=0;
                cursor00.close();
            }catch(Exception e){
            }

            // total and don3 are amount plus VAT, so 1000 + 100 gives 1100. costTotal is unit cost
            // times quantity.
            double total=amount+vat;
            double don3=total-0.0;

            try {
                double costTotal=cost*qty;
                qtySum+=qty;
                unitSum+=unitprice;
                amountSum+=amount;
                vatSum+=vat;
                costSum+=costTotal;
                don3Sum+=don3;
                qty2Sum+=qty;
                totalSum+=total;
                kk++;

                String prod= "insert into dic(_id,cnt,flg,viet,kor,mp3,eng,desc,";
                prod+="eng2,dan,don,vat,vatm,";
                prod+="inout,don0,don1,";
                prod+="don2,don3,don4,ccc,qty1,don00,";
                prod+="qty2,xgroup,xgroupid,don6,tablename,";
                prod+="dc,user_id,wday,"+helper.buildCheckKey()+",jp_number) values(";
                prod+=kk+","+0+","+qty+",?,?,?,?,?,?,"+unitprice+","+total+","+vat_yn+","+vat+",";
                prod+="3,"+0.0+","+0.0+",";
                prod+=0.0+","+don3+","+amount+",0,0,"+0.0+",";
                // xgroupid and jp_number link each line to its group row, or to 0 when there is
                // none.
                prod+=qty+",0,"+max_id+","+costTotal+",'estimate',";
                prod+=0.0+","+ApiDemos.userId+",?,1,"+max_id+")";

                Log.w("aaa",prod);
                sql.execSQL(prod, new Object[] { kind, a3, barcode, a2, flag, str, helper.getToday() });
                if(ApiDemos.syncEnabled)
                    helper.uploadDicByUser(user,ApiDemos.userId,"" + kk);
                flag="";
            }catch(Exception e){break;}
        }

        return n;
    }

}
