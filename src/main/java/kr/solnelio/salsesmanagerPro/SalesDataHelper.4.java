package kr.solnelio.salsesmanagerPro;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class SalesDataHelper {
    public final Context context;

    public void printLedger(int gubun, String kukname, String sttdate, String edddate, int tab, double chulTot) {

        final String H1 = ApiDemos.H1;
        final SQLiteDatabase myDB = context.openOrCreateDatabase(H1, SQLiteDatabase.OPEN_READWRITE, null);

        DecimalFormat mnyform = new DecimalFormat("#,###,###,##0");
        DecimalFormat qtyform = new DecimalFormat("#,###,###,##0.00");

        StringBuilder buffer = new StringBuilder();
        String data ="<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>\r\n";
        data += "<p><p><p><table width='800' \u00a0border='0' cellspacing='0' cellpadding='0'>";
        data += "<tr>";
        data += "<td colspan='2'><div align='center'><strong><font size='5'>거래처원장</font></strong></div></td>";
        data += "</tr>";
        data += "<tr>";
        data += "<td width='11%'>일자 : </td>";
        data += "<td width='89%'>"+sttdate+"~"+edddate+"</td>";
        data += "</tr>";
        data += "<tr>";
        data += "<td width='11%'>업체명 :</td>";
        data += "<td width='89%'>"+kukname+"</td>";
        data += "</tr>";
        data += "</table>";
        data += "<table width='800' border='0' cellpadding='4' cellspacing='1' bgcolor='#CCCCCC' id='inboxTable'>";

        data += "<tr bgcolor='#FFFFFF' class='theader'>";
        data += "<th width='5%' nowrap style='text-align:center;'><font size='2'>일자</font></th>";
        data += "<th width='10%' nowrap style='text-align:left;'>상품명</th>";
        data += "<th width='3%' nowrap style='text-align: right'><font size='2'>수량</font></th>";
        data += "<th width='5%' nowrap style='text-align: right'><font size='2'>단가</font></th>";

        if(gubun==1) data += "<th width='5%'  nowrap style='text-align: right'><font size='2'>매출액[출금]</font></th>";
        if(gubun==2) data += "<th width='5%'  nowrap style='text-align: right'>매입액[입금]</th>";
        if(gubun==1) data += "<th width='5%' nowrap style='text-align: center'><font size='2'>입금[매입액] </font></th>";
        if(gubun==2) data += "<th width='5%' nowrap style='text-align: center'>출금[매출액]</th>";
        data += "<th width='5%' nowrap style='text-align: center'><font size='2'>누계</font></th>";
        data += "</tr>";
        String sql = "SELECT  ";
        sql += " _id,kor,eng2,inout,eng,flg";
        sql += " ,dan,(don0+idc) as don00,(don1+idc2) as don11,don2,don3 ";
        sql += " ,desc,viet";
        sql += "  From dic";
        sql += " WHERE eng2>=?";
        sql += "  and eng2<=?";
        sql += " AND kor=?";
        sql += "  AND ccc<9 ";
        sql += "  AND xgroup =0";

        sql += "  order by  eng2   " ;
        Cursor myresult = null;
        double dan=0;
        double jiul=0;
        double mryk =0;
        double chul=0;
        double ykzh=0;
        double kairyang=0;
        int inout=0;
        String color="";
        String viet="";
        String eng2="";
        String ref="";
        data += "<tr bgcolor='#FFFFFF'   >";
        data += "<td width='5%' align='left' valign='top' ><font size='2'>&nbsp; </font></td>";
        data += "<td width='10%' align='left' valign='top'><font size='2'>[이월]</font></td>";
        data += "<td width='3%' align='right' valign='top'><font size='2'>&nbsp;</font></td>";
        data += "<td width='5%' align='right' valign='top'><font size='2'>&nbsp;</font></td>";

        if(gubun==1) data += "<td width='5%' align='right' valign='top'  ><font size='2'>&nbsp;</font></td>";
        if(gubun==2) data += "<td width='5%' align='right' valign='top' >&nbsp;</td>";
        if(gubun==1) data += "<td width='5%' align='center' valign='top' ><div align='right'><font size='2'></font></div></td>";

        if(gubun==2) data += "<td width='5%' align='center' valign='top' >&nbsp;</td>";
        data += "<td width='5%' align='center' valign='top' ><div align='right'><font size='2'>"+formatNumber(chulTot, 0, 11)+"</font></div></td>";
        data += "</tr>";

        double sumJ = 0,sumG = 0,sumIn = 0,sumOut = 0;
        int j2=0;
        try {
            myresult = myDB.rawQuery(sql, new String[]{String.valueOf(sttdate), String.valueOf(edddate), String.valueOf(kukname)});
            // Stepping with isLast() then moveToNext() visits every row once, but on an empty
            // result isLast() is false, so moveToNext() lands past the end and the first getString
            // throws; the catch below ends the loop and the ledger keeps only the carry-over row.
            while(!myresult.isLast())
            {
                myresult.moveToNext();
                viet = myresult.getString(1);
                eng2 = myresult.getString(2);
                inout = myresult.getInt(3);

                if(inout==3)
                {
                    ref = myresult.getString(4)+" "+myresult.getString(12);
                    kairyang = myresult.getDouble(5);
                    dan = myresult.getDouble(6);
                    jiul = myresult.getDouble(7);
                    mryk = myresult.getDouble(8);
                    chul = myresult.getDouble(9);
                    ykzh = myresult.getDouble(10);
                    if(tab==0)
                    {
                        // chulTot is the running balance, seeded with the carry-over passed in;
                        // each row moves it by sign rules that depend on row type (inout), tab and
                        // gubun. Example on tab 0 with an opening balance of 1,000: a type 3 row
                        // with ykzh 500 and jiul 200 gives 1,300.
                        chulTot = chulTot+ykzh-jiul;
                    }else if(tab==1)
                    {
                        chulTot = chulTot-ykzh;
                        mryk = ykzh;
                    }else if(tab==2)
                    {
                        if(gubun==2)
                        {
                            chulTot = chulTot-ykzh+jiul;
                            mryk = ykzh;
                            chul = jiul;
                            // j2 is never reset inside the loop, so once a row sets it, every
                            // later row keeps its bracket rule until another branch overwrites it.
                            j2=3;
                        }else
                        {
                            chulTot = chulTot+ykzh-jiul;
                        }
                    }
                    color ="<font color='#000000' size='2'>";

                }else if(inout==2)
                {

                    ref = myresult.getString(4);
                    kairyang = myresult.getDouble(5);
                    dan = myresult.getDouble(6);
                    jiul  = myresult.getDouble(7);
                    mryk = myresult.getDouble(8);
                    chul = myresult.getDouble(9);
                    ykzh = myresult.getDouble(10);
                    if(tab==0)
                    {
                        chulTot = chulTot-chul;
                        // On tab 0 a type 2 row shows its chul amount in the jiul column and
                        // blanks nothing else; the balance falls by chul.
                        jiul = chul;

                    }else if(tab==1)
                    {
                        chulTot += chul-mryk;
                    }else if(tab==2)
                    {
                        if(gubun==2)
                        {
                            chulTot += chul-mryk;
                            jiul = chul;
                        }else
                        {
                            chulTot -= chul-mryk;
                            jiul = chul;
                            j2=4;
                        }
                    }
                    color ="<font color='#000000' size='2'>";
                }else if(inout==0)
                {
                    // Type 0 and 1 rows are cash movements: the label is column 11 in brackets and
                    // quantity and price are zeroed so those cells render blank.
                    ref = "["+myresult.getString(11)+"]";
                    kairyang = 0;
                    dan = 0;
                    jiul  = myresult.getDouble(7);
                    mryk = myresult.getDouble(8);
                    if(tab==0)
                    {
                        chulTot = chulTot-jiul;
                        // An empty column 11 yields "[]", which is replaced by a fixed label.
                        if(ref.equals("[]")) ref = "[입금]";
                        chul = 0;
                    }else if(tab==1)
                    {
                        if(jiul!=0)
                        {
                            if(ref.equals("[]")) ref = "[입금]";
                            j2=2;
                        }
                        chulTot = chulTot+jiul;
                        chul = jiul;

                    }
                    else if(tab==2)
                    {
                        if(jiul!=0)
                        {
                            if(ref.equals("[]")) ref = "[입금]";
                            j2=2;
                        }

                        if(gubun==2)
                        {
                            chulTot = chulTot+jiul;
                        }else
                        {
                            chulTot = chulTot-jiul;
                        }
                        chul = jiul;
                    }
                    else
                    {
                        // With a tab other than 0, 1 or 2, chul is cleared but the balance is left
                        // unchanged.
                        chul = 0;
                    }
                    ykzh = 0;
                    color ="<font color='#0000CC' size='2'>";
                }else if(inout==1)
                {
                    ref = "["+myresult.getString(11)+"]";
                    kairyang = 0;
                    dan = 0;
                    jiul  = myresult.getDouble(7);
                    mryk = myresult.getDouble(8);
                    if(tab==0)
                    {
                        chulTot = chulTot+mryk;
                        ykzh = mryk;
                        if(mryk!=0)
                        {
                            if(ref.equals("[]")) ref = "[출금]";
                            j2 = 1;
                        }
                    }else if(tab==1)
                    {
                        chulTot = chulTot-mryk;
                        if(ref.equals("[]")) ref = "[출금]";
                        ykzh = 0;
                    }
                    else if(tab==2)
                    {
                        if(mryk!=0)
                        {
                            if(ref.equals("[]")) ref = "[출금]";
                            j2 = 1;
                        }

                        if(gubun==2)
                        {
                            chulTot = chulTot-mryk;
                        }else
                        {
                            chulTot = chulTot+mryk;
                        }
                        ykzh = mryk;
                    }
                    else
                    {
                        ykzh = 0;
                    }
                    chul = 0;
                    color ="<font color='#0000CC' size='2'>";
                }else
                {
                    // unknown row type: amounts, price and color carry over from the previous row
                    ref = "";
                    kairyang = 0;
                }

                // The sums feed the total row; which pair is shown depends on gubun (sumOut and
                // sumJ for 1, sumG and sumIn for 2).
                sumJ = sumJ+jiul;
                sumIn = sumIn+mryk;
                sumG = sumG+chul;
                sumOut = sumOut+ykzh;
                //수량
                String qtyTxt;
                // Zero amounts print as a non-breaking space so empty cells keep their height.
                if(kairyang==0) qtyTxt = "&nbsp;";
                else qtyTxt = formatNumber(kairyang, 1, 11);

                String jiulTxt;
                if(jiul==0) jiulTxt = "&nbsp;";
                else
                {
                    jiulTxt = formatNumber(jiul, 0, 11);
                    // Brackets mark amounts flagged by j2: 4 brackets jiul, 3 brackets mrykTxt,
                    // and any non-zero j2 brackets chul and ykzh.
                    if(j2==4)
                        jiulTxt = "["+jiulTxt+"]";
                }

                String mrykTxt;
                if(mryk==0) mrykTxt = "&nbsp;";
                else
                {
                    mrykTxt = formatNumber(mryk, 0, 11);
                    if(j2==3)
                        mrykTxt = "["+mrykTxt+"]";
                }

                String chulTxt;
                if(chul==0) chulTxt = "&nbsp;";
                else
                {
                    chulTxt = formatNumber(chul, 0, 11);
                    if(j2!=0)
                        chulTxt = "["+chulTxt+"]";
                }

                String ykzhTxt;
                if(ykzh==0) ykzhTxt = "&nbsp;";
                else
                {
                    ykzhTxt = formatNumber(ykzh, 0, 11);
                    if(j2!=0)
                        ykzhTxt = "["+ykzhTxt+"]";
                }

                String danTxt = "&nbsp;";
                if(dan!=0) danTxt = formatNumber(dan, 0, 11);

                data += "<tr bgcolor='#FFFFFF'>";
                data += "<td width='5%' align='center' valign='top'>"+color+eng2+"</font></td>";
                data += "<td width='10%' align='left' valign='top' >"+color+ref+"&nbsp;</td>";
                data += "<td width='3%' align='right' valign='top'>"+color+qtyTxt+"</td>";
                data += "<td width='5%' align='right' valign='top'>"+color+danTxt+"</td>";
                // gubun picks which two amount columns appear; any value other than 1 or 2 leaves
                // the row with fewer cells than the header.
                if(gubun==1) data += "<td width='5%' align='right' valign='top'>"+color+ykzhTxt+"</td>";
                if(gubun==2) data += "<td width='5%' align='right' valign='top'>"+color+chulTxt+"</td>";
                if(gubun==1) data += "<td width='5%' align='right'  valign='top'  >"+color+jiulTxt+"</td>";
                if(gubun==2) data += "<td width='5%' align='right'  valign='top' >"+color+mrykTxt+"</td>";

                //누계
                data += "<td width='5%' align='right'  valign='top' ><div align='right'><font size='2'>"+formatNumber(chulTot, 0, 11);
            }
        }catch(Exception e){Log.e("aaa", "failed to save/queue html", e);}

        // This closes the running-balance cell of the last data row, which the loop leaves open;
        // the loop emits no closing </tr>.
        data += "</font></div>";
        data +="<tr bgcolor='#FFFFFF' >";
        data +="<td width='5%' align='center' valign='top' ><font size='2'><strong>합계</strong></font></td>";
        data +="<td width='10%' align='left' valign='top'><font size='2'>&nbsp;</font></td>";
        data +="<td width='3%' align='right' valign='top'><font size='2'>&nbsp;</font></td>";
        data +="<td width='5%' align='right' valign='top'><font size='2'>&nbsp;</font></td>";

        if(gubun==1) data +="<td width='5%' align='right' valign='top' id='cell375885045189858'><font size='2'><strong>"+
                formatNumber(sumOut, 0, 11)+"</strong></font></td>";
        if(gubun==2) data +="<td width='5%' align='right' valign='top' id='cell375885045189858'><font size='2'><strong>"+
                formatNumber(sumG, 0, 11)+"</strong></font></td>";
        if(gubun==1) data +="<td width='5%' align='center' valign='top' ><div align='right'><font size='2'><strong>"+
                formatNumber(sumJ, 0, 11)+"</strong></font></div></td>";
        if(gubun==2) data +="<td width='5%' align='center' valign='top' ><div align='right'><font size='2'><strong>"+
                formatNumber(sumIn, 0, 11)+"</strong></font></div></td>";
        data +="<td width='5%' align='center' valign='top' ><div align='right'><strong><font size='2'>"+
                formatNumber(chulTot, 0, 11)+"</font></strong></div></td>";

        data += "</tr>";
        data += "</table>";

        buffer.append(data);
        try {
            // If rawQuery threw, myresult is null and close() throws; the empty catch then skips
            // myDB.close() as well.
            myresult.close();
            myDB.close();
        } catch (Exception e) {
        }

        getGerInfo(kukname);
        String[] MyInfo= getMyInfo();
        String fullPathName="";

        try {
            final File tempFile = writeHtmlToTempFile(buffer.toString());

            if (tempFile != null) {
                fullPathName = tempFile.getParent() + "/" + tempFile.getName();
            }
        } catch (Exception e) {Log.e("aaa", "failed to save/queue html", e);}
        final Intent intent = new Intent(context, to_print2.class);
        intent.putExtra("url", "file://" + fullPathName);

        intent.putExtra("web_title", kukname+" 거래원장");
        // MyInfo must have at least two entries or this line throws.
        intent.putExtra("myinfo", MyInfo[1]);
        intent.putExtra("ger_name", kukname);
        context.startActivity(intent);
    }
    /**
     * Closes quietly; a null stream is ignored and close errors are dropped.
     */
    public void closeStream(final OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (final IOException e) {
            }
        }
    }

    public void recordTransaction(String ger, String money, double jego, int ghap, String pum, String currentDate, String sukWon) {
        final String H1 = ApiDemos.H1;
        final SQLiteDatabase myDB = context.openOrCreateDatabase(H1, SQLiteDatabase.OPEN_READWRITE, null);
        // Non-positive jego maps to 2, any positive jego to 0; the value is only used in the
        // insert.
        int Rem_gub = jego > 0 ? 0 : 2;

        String zz = pum.trim();
        String yTxt = ger.trim();
        String sql_pum="";
        Object[] bindArgs;
        int id=1;

        String siksng="";
        String chuljenom="";
        // ghap 2 writes money into the first bound date or amount field and sends "0" as the other
        // amount; any other ghap sends money as the amount and currentDate as the date.
        if(ghap==2)
        {
            chuljenom = "0";
            siksng = money;
        }else
        {
            chuljenom = money;
            siksng = currentDate;
        }
        // Only the first matching pum row is looked at; duplicates for the same a2 and a7 are
        // ignored.
        Cursor  myresult = myDB.rawQuery("SELECT * from pum where a2=? AND a7=?", new String[]{yTxt, zz});
        if(myresult.moveToNext()){
            double jei_sung4;
            if(ghap==2)
                jei_sung4 = myresult.getDouble(3);
            else
                jei_sung4 = myresult.getDouble(4);

            // An existing row with a non-zero value in the checked column is left untouched, and
            // the method returns without writing.
            if(jei_sung4!=0) return;
            if(ghap==2)
            {
                // a3 is named twice, so which of money or currentDate is stored depends on
                // SQLite's handling of duplicate SET targets.
                sql_pum = "UPDATE  pum SET  a3=? ,a3=?";
                sql_pum += " WHERE a2=? AND a7=?";
                bindArgs = new Object[]{money, currentDate, yTxt, zz};
            }else
            {
                // The early return above already means jei_sung4 is zero here, so this branch
                // always runs and the else is never reached.
                if(jei_sung4==0)
                {
                    sql_pum = "UPDATE  pum SET  a4=?";
                    sql_pum += "  WHERE a2=?  AND a7=?";
                    bindArgs = new Object[]{money, yTxt, zz};

                }else
                {
                    sql_pum = "UPDATE  pum SET  a3=?";
                    sql_pum += " WHERE a2=?  AND a7=?";
                    bindArgs = new Object[]{currentDate, yTxt, zz};
                }
            }
        }else
        {
            id = 1;
            // The new _id is the current maximum plus one; on an empty table max returns NULL,
            // getInt reads it as 0 and the id becomes 1.
            myresult = myDB.rawQuery("SELECT max(_id) as mx FROM pum", null);
            if(myresult.moveToNext()){
                id = myresult.getInt(0)+1;
            }

            // The literal quotes leave a1 as an empty string; the next four placeholders fill a2,
            // a3, a4 and a7.
            sql_pum = "insert into pum(_id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,a11_1,a121) values("+id+",'";

            sql_pum += "',?,?,?";
            sql_pum +=",'','',?,'',''," +Rem_gub;
            sql_pum += ",0,0,0)";
            bindArgs = new Object[]{yTxt, siksng, chuljenom, zz};
        }
        // each statement takes its values in the order of its placeholders
        myDB.execSQL(sql_pum, bindArgs);
    }

    public void saveLastDan(String ger,String zzz,String pum,double dan,double vat,String lastdate)
    {
        int i1 = 0;

        final String H1 = ApiDemos.H1;
        final SQLiteDatabase myDB = context.openOrCreateDatabase(H1, SQLiteDatabase.OPEN_READWRITE, null);
        try{
            String query = "select a10 from pum "+ "  Where a2=?";
            query += " And a7=?";

            Cursor c = myDB.rawQuery(query, new String[]{String.valueOf(zzz), String.valueOf(pum)});
            try {
                // isLast() is false for an empty cursor, so moveToNext() then getInt throws; the
                // catch leaves i1 at 0, meaning no VAT is added.
                if (!c.isLast()) {
                    c.moveToNext();
                    i1 = c.getInt(0);
                    c.close();
                }
            }catch(Exception ex)
            {}
            // When a10 is 1 the VAT is folded into the stored price. Example: dan 10,000 and vat
            // 1,000 store 11,000 with vat flag 1.
            if(i1==1) dan = dan + vat;
            // dan and i1 are written as literals; a double such as 11000.0 is stored as 11000.0.
            query = "update last_ger_dan set dan="+dan+",";
            query +="vat="+i1+",";
            query +="lastdate=? ";

            query += " Where ger=?";
            query +=" And pum=?";
            query +=" And kuk=?";

            // Bound in placeholder order: lastdate, then ger, zzz as pum and pum as kuk, so the
            // pum column is matched against zzz and kuk against pum.
            myDB.execSQL(query, new Object[]{String.valueOf(lastdate), String.valueOf(ger), String.valueOf(zzz), String.valueOf(pum)});
            // Update-then-insert: a new row is added only when no row matched; duplicates are
            // avoided only if nothing else inserts between the two statements.
            if(getAffectedRowCount(myDB)==0)
            {
                query = "insert into last_ger_dan(ger,pum,kuk,dan,vat,lastdate) values(?,";
                query += "?,";
                query += "?,";
                query += dan+",";
                query += i1+",";
                query += "?)";
                // The insert binds ger, zzz, pum into columns ger, pum, kuk, the same pairing the
                // update matched, so a later call finds this row.
                myDB.execSQL(query, new Object[]{String.valueOf(ger), String.valueOf(zzz), String.valueOf(pum), String.valueOf(lastdate)});
            }
        } catch (Exception e) {}
        myDB.close();
    }
}
