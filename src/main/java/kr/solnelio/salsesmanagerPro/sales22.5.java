package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class sales22 extends Activity implements View.OnClickListener{
	public static List<String> allNames = new ArrayList<String>();
	private static List<String> allQuans = new ArrayList<String>();
    private static List<String> allLast = new ArrayList<String>();
    private static List<String> allPums = new ArrayList<String>();
	private static List<Integer> allDans = new ArrayList<Integer>();
    private static List<String> allPrices = new ArrayList<String>();
    private static List<String> allHngs = new ArrayList<String>();
    private static List<Integer> allChecks = new ArrayList<Integer>();
    private static List<Integer> allCmds = new ArrayList<Integer>();

	private Button backButton;
    private int mode;
    private SQLiteDatabase database;
    private SalesDataHelper dataHelper;
    private TextView modeLabel;
	private EditText korField;
    int itemCount;
	private SalesListAdapter adapter;
	ListView itemList;
	private TextView countText;
	private Button confirmButton3;
	private Cursor cursor2;

	int chkd = 0;
    private int filterMode = 0;
    private double totalAmount = 0;
    private String price = "A";
    private double balAmount = 0;


	/**
	 * Rebuilds the static parallel lists from the pum table: first the rows with check1=1, then up
	 * to 300 unchecked rows matching eDate/comeda. Every list gets exactly one entry per row, so
	 * index i in each list describes the same row.
	 */
	private void loadItems(String sDate, String eDate, String comeda) {
		database = openOrCreateDatabase(ApiDemos.dbName, 0, null);

        getResources();
        String customer = korField.getText().toString();
        customer = customer.trim();


        String a5 = "a3";
        if(mode==3){
            a5 = "a4";
        }
        else{
            a5 = "a3";
        }

        // All nine lists are cleared together; clearing only some would leave them with different
        // lengths and break the shared index.
        chkd=0;
        updateCountButton(chkd);
        allNames.clear();
        allQuans.clear();
        allLast.clear();
        allPums.clear();
        allHngs.clear();
        allDans.clear();
        allPrices.clear();
        allChecks.clear();
        allCmds.clear();
        if(ApiDemos.useGradePrice){
            modeLabel.setText(">업체등급별 단가적용");
        }else{
            modeLabel.setText(">최종거래 단가적용");
        }
        // price column chosen by the company grade
        String a3_b;
        // Each grade letter overrides the column chosen above, so "A" keeps a4, "B" through "K"
        // map to a41 through a50, and any other letter falls back to a41.
        if(mode==3){
            if(price.equals("A")){
                a3_b = "a4";
            }else{
                a3_b = "a41";
            }

            if(price.equals("B")){
                a3_b = "a41";
            }
            if(price.equals("C")){
                a3_b = "a42";
            }
            if(price.equals("D")){
                a3_b = "a43";
            }
            if(price.equals("E")){
                a3_b = "a44";
            }
            if(price.equals("F")){
                a3_b = "a45";
            }
            if(price.equals("G")){
                a3_b = "a46";
            }
            if(price.equals("H")){
                a3_b = "a47";
            }
            if(price.equals("I")){
                a3_b = "a48";
            }
            if(price.equals("J")){
                a3_b = "a49";
            }
            if(price.equals("K")){
                a3_b = "a50";
            }
        }
        else{
            a3_b = "a3";
        }

        // Column order matches the single-table query below, so indexes 0..9 mean the same field
        // in every cursor; index 9 is b.dan here and check1_dan there.
        String joinColumns = "a.rowid,a.a121,a.a2,a.a7,a."+a5+",a.a10";
        joinColumns = joinColumns + ",a."+a3_b+",a.check1,a.check1_su,b.dan ";

        try{
            String sql2  = "SELECT rowid,a121,a2,a7,"+a5+",a10,";
			sql2  = sql2 + a3_b+",check1,check1_su,check1_dan  FROM pum ";
			sql2  = sql2 + " WHERE check1=1 ";
			sql2 += " And repose=0" ;
			sql2 += " ORDER BY a2";
			// Only the first 300 rows are read; there is no paging past that.
			sql2 += " LIMIT 300 OFFSET 0";
            cursor2 = database.rawQuery(sql2, null);
			// isLast() is checked before moveToNext(), so an empty result is never entered.
			// isLast() is false when there are no rows, though, so moveToNext() returns false and
			// getDouble throws; the empty catch below then swallows it and leaves the lists empty.
			for(   ; cursor2.isLast() != true ;  ) {

				cursor2.moveToNext();
				double com_price = 0;
                int stype = 0;

                // stype records where the price came from: 0 means a pum column, 1 means column 9
                // (the per-customer or checked price).
                if(ApiDemos.useGradePrice){
                    com_price = cursor2.getDouble(6);
                    stype = 0;
                }else{
                    com_price = cursor2.getDouble(9);
                    stype = 1;
                }

                // In grade mode a zero price falls back to column 4 (a4). Outside grade mode
                // column 4 always replaces the value in this first pass.
                if(mode==3)//업체등급에 따라 단가적용
                {
                    if(com_price == 0){
                        com_price = cursor2.getDouble(4);
                        stype = 0;
                    }
                }else{
                    com_price = cursor2.getDouble(4);
                    stype = 0;
                }

                final String priceText = dataHelper.formatNumber(com_price,3);


                String hng = cursor2.getString(1);
                // A null a121 is stored as "0" so the list never holds null.
                if(hng == null) {hng = "0";}

                String kuk = cursor2.getString(2);
                String xx = cursor2.getString(3);

                String com_xx = "-1";
                if (cursor2.isNull(9) != true) {
                    com_xx = cursor2.getString(9);

                }

                allNames.add(cursor2.getString(0));
                allQuans.add(cursor2.getString(5));
                allLast.add(kuk);
                allPums.add(xx);
                allDans.add(Integer.valueOf(cursor2.getInt(8)));
                allPrices.add(priceText);
                allHngs.add(hng);
                allChecks.add(Integer.valueOf(cursor2.getInt(7)));
                allCmds.add(Integer.valueOf(stype));


                // chkd counts rows whose check1 is 1; it drives the count label and whether the
                // confirm button is enabled.
                if (cursor2.getInt(7)==1)
                {
                    this.chkd++ ;
                }

            }
        }catch(Exception e)
        { }

        updateCountButton(chkd);
        if(eDate.length() >= 1){
            // If eDate converts to an item code, the search is a range a2 >= code; otherwise it is
            // a substring match on a2, a7 and optionally a1.
            String a2_cod = dataHelper.consonantToSyllable(eDate);
            try {
                List<String> args = new ArrayList<String>();
                String sql20  = "SELECT "+joinColumns+" FROM pum a";
                sql20  = sql20  + " LEFT OUTER JOIN last_ger_dan b";
                sql20  = sql20  + " on(a.a2=b.pum And a.a7=b.kuk";

                // With filterMode 0 the customer filter sits inside the ON clause, so unmatched
                // pum rows still appear with a null b.dan. With filterMode 1 it is in WHERE, which
                // keeps only rows that have a matching last_ger_dan entry.
                if(filterMode==0){
                    sql20 += " And b.ger=?";
                    args.add(customer);
                }
                // repose=0 sits in the ON clause in this branch, so it only limits which rows
                // join; it does not filter the pum rows.
                sql20 += " And a.repose=0" ;

                sql20 += ")";

                if(a2_cod.length() > 0){
                    sql20 += " Where a.a2>=? ";
                    args.add(a2_cod);
                }
                else{
                    if(eDate.equals("")){
                        if(comeda.equals("")==false){
                            // Arguments are bound with ? and joined to % by ||, so user text can't
                            // change the SQL; args are added in the same order as the
                            // placeholders.
                            sql20 += " WHere a.a1 like '%' || ? || '%' ";
                            args.add(comeda);
                        }
                    }else{
                        sql20 += " Where a.a2 like '%' || ? || '%' ";
                        args.add(eDate);
                        // Because AND binds tighter than OR, the later "And a.check1=0" (and a
                        // filterMode 1 ger test) applies only to the last OR term, so rows
                        // matching a2 or a7 may include checked rows.
                        sql20  = sql20 + " OR a7 like '%' || ? || '%' ";
                        args.add(eDate);
                        if(comeda.equals("")==false){
                            sql20  = sql20 + " OR a.a1 like '%' || ? || '%' ";
                            args.add(comeda);
                        }
                    }
                }

                if(filterMode==1){
                    sql20 += " And b.ger=?";
                    args.add(customer);
                }
                sql20 += " And a.check1=0";


                sql20  = sql20 + " ORDER BY a.a2";
                sql20  = sql20 + " LIMIT 300 OFFSET 0";

                cursor2 = database.rawQuery(sql20, args.toArray(new String[0]));
                // chkd is reset here, so the total counts only this query's rows; checked rows
                // from the first pass are still in the lists but are no longer counted.
                chkd = 0;

                for(int k2=0 ;  cursor2.isLast() != true ;  k2++) {

                    cursor2.moveToNext();

                    double com_price = 0;
                    int stype = 0;

                    if(ApiDemos.useGradePrice){
                        com_price = cursor2.getDouble(6);
                        stype = 0;
                    }else{
                        com_price = cursor2.getDouble(9);
                        stype = 1;
                    }
                    if(mode==3)//업체등급에 따라 단가적용
                    {
                        if(com_price == 0){
                            com_price = cursor2.getDouble(4);
                            stype = 0;
                        }
                    }else{
                        // Unlike the first pass, a nonzero column 9 price is kept here in both
                        // modes; only zero, which is also what a null b.dan reads as, falls back
                        // to column 4.
                        if(com_price == 0){
                            com_price = cursor2.getDouble(4);
                            stype = 0;
                        }
                    }

                    final String priceText = dataHelper.formatNumber(com_price, 3);


                    String hng = cursor2.getString(1);
                    if(hng == null) {hng = "0";}

                    String kuk = cursor2.getString(2);
                    String xx = cursor2.getString(3);

                    String com_xx = "-1";
                    if (cursor2.isNull(9) != true) {
                        com_xx = cursor2.getString(9);

                    }

                    allNames.add(cursor2.getString(0));
                    allQuans.add(cursor2.getString(5));
                    allLast.add(kuk);
                    allPums.add(xx);
                    allDans.add(Integer.valueOf(cursor2.getInt(8)));
                    allPrices.add(priceText);
                    allHngs.add(hng);
                    allChecks.add(Integer.valueOf(cursor2.getInt(7)));
                    allCmds.add(Integer.valueOf(stype));


                    if (cursor2.getInt(7)==1)
                    {
                        this.chkd++ ;
                    }

                }
            }catch(Exception e)
            { }

            updateCountButton(chkd);
            if(a2_cod.length() > 0){

            }
            updateCountButton(chkd);
        }
        else {
            try {
                List<String> args = new ArrayList<String>();
                String sql2s  = "SELECT "+joinColumns+" FROM pum a";
                sql2s += " LEFT OUTER JOIN last_ger_dan b";
                sql2s = sql2s  + " on(a.a2=b.pum And a.a7=b.kuk";

                if(filterMode==0){
                    sql2s += " And b.ger=?";
                    args.add(customer);
                }
                sql2s += ")";

                if(comeda.equals("")){
                    // a2 > ' ' skips rows whose a2 is empty or starts with a space or a control
                    // character.
                    sql2s += " Where a.a2>' ' And a.repose=0" ;
                }else{
                    sql2s += " Where a.a1 like '%' || ? || '%'  And a.repose=0";
                    args.add(comeda);
                }
                if(filterMode==1){
                    sql2s += " And b.ger=?";
                    args.add(customer);
                }
                sql2s += " And a.check1=0";

                sql2s  = sql2s + " ORDER BY a.a2";
                sql2s  = sql2s + " LIMIT 300 OFFSET 0";


                cursor2 = database.rawQuery(sql2s, args.toArray(new String[0]));

                for(int k3=0 ;  cursor2.isLast() != true ;  k3++) {

                    cursor2.moveToNext();

                    double com_price = 0;
                    int stype = 0;

                    if(ApiDemos.useGradePrice){
                        com_price = cursor2.getDouble(6);
                        stype = 0;
                    }
                    else{
                        com_price = cursor2.getDouble(9);
                        stype = 1;
                    }
                    if(mode==3)//업체등급에 따라 단가적용
                    {
                        if(com_price == 0){
                            com_price = cursor2.getDouble(4);
                            stype = 0;
                        }
                    }else{
                        if(com_price == 0){
                            com_price = cursor2.getDouble(4);
                            stype = 0;
                        }
                    }

                    final String priceText = dataHelper.formatNumber(com_price, 3);


                    String hng = cursor2.getString(1);
                    if(hng == null) {hng = "0";}

                    String kuk = cursor2.getString(2);
                    String xx = cursor2.getString(3);


                    allNames.add(cursor2.getString(0));
                    allQuans.add(cursor2.getString(5));
                    allLast.add(kuk);
                    allPums.add(xx);
                    allDans.add(Integer.valueOf(cursor2.getInt(8)));
                    allPrices.add(priceText);
                    allHngs.add(hng);
                    allChecks.add(Integer.valueOf(cursor2.getInt(7)));
                    allCmds.add(Integer.valueOf(stype));

                    if (cursor2.getInt(7)==1)
                    {
                        this.chkd++ ;
                    }

                }
            }catch(Exception e)
            { }
        }


        updateCountButton(chkd);
        // The adapter is notified after all lists are filled; adding to the lists while it is
        // displaying would be seen as inconsistent data.
        this.adapter.notifyDataSetChanged();
		itemList.setAdapter(adapter);
		
		
		// cursor2 holds only the last query's cursor; earlier cursors were replaced without being
		// closed.
		try {
			cursor2.close();
		} catch (Exception e) {
		}
		

		try {
			database.close();
		} catch (Exception e) {
		}

        countText.setText("선택상품 수:"+chkd);
        // With no checked rows the confirm button is disabled and greyed out.
        if(chkd==0){
            confirmButton3.setEnabled(false);
            confirmButton3.setTextColor(backButton.getResources().getColor(kr.solnelio.salsesmanagerPro.R.color.button_color_disable));
        }else{
            confirmButton3.setEnabled(true);
            confirmButton3.setTextColor(backButton.getResources().getColor(kr.solnelio.salsesmanagerPro.R.color.button_color));
        }


        cursor2 = null;
        database = null;


	}

}
