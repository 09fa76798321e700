package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SalesDataHelper {
    public final Context context;
    public static int counter;

    public void saveBankRecord(String bankKor,String old_bank,String jq,String qty,String inout)
    {	if( ApiDemos.currentUserId.equals("0")==false && ApiDemos.currentUserId.equals("1")==false )
    {
        return;
    }
        jq = jq+"-01-00";

        String q;
        SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
        if(old_bank.compareTo(bankKor)!=0){
//수정전 이름삭제
            if(old_bank.compareTo("")!=0){
                q="DELETE from dic WHERE bank=?";
                q=q+" AND eng2=?";
                q=q+" AND xiw=4";
                db.execSQL(q, new Object[] { old_bank, jq });
            }
//수정후 이름을 바꾸어 주기
            q="UPDATE  dic SET bank=? WHERE bank=?  ";
            db.execSQL(q, new Object[] { bankKor, old_bank });
        }

        if(bankKor.compareTo("")!=0){
            q="DELETE from dic WHERE bank=?";
            q=q+" AND eng2=?";
            q=q+" AND xiw=4";
            db.execSQL(q, new Object[] { bankKor, jq });

        }

        int _id = nextDicCount(db, ApiDemos.currentUserId, "dic_id");

        String dbcols = "insert into dic(" + "_id,cnt,flg,viet,kor,mp3";
        dbcols += ",eng,desc,eng2,dan,don,vat" ;
        dbcols += ",vatm,inout,don0" ;
        dbcols += ",don1,don2,don3,don4,don5,ccc" ;
        dbcols += ",bank,user_id,wday," + flagColumnName() + ",xiw,jp_number) values(";

        String values =_id+ ",0,0,''" ;
        values += ",'','','','',?,0,0,0,0," + inout;
        values += ",0,0,0,0,0";
        values += ","+qty+",9";
        values += ",?," + ApiDemos.currentUserId + ",?,1,4";
        values+=","+_id + ")";
        q=dbcols+values;
        db.execSQL(q, new Object[] { jq, bankKor, getToday() });

        if( ApiDemos.syncEnabled.equals("1") ){
            sendRecord(ApiDemos.syncTarget,""+ ApiDemos.currentUserId,""+_id);
        }

    }

    public void saveEnglishRecord(String engKor,String old_engKor,String okor,String viet,String jq,String qty,boolean engSql){

        if( ApiDemos.currentUserId.equals("0")==false && ApiDemos.currentUserId.equals("1")==false )
        {
            return;
        }

        jq = jq + "-01-00";

        String q;
        SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
//예전거 삭제
        if(old_engKor.compareTo(engKor)!=0 || viet.compareTo(okor)!=0){
            if(old_engKor.compareTo("")!=0){


                q="DELETE from dic WHERE eng=?";
                q+=" AND viet=?";
                q+=" AND eng2=?";
                q+=" AND xiw=3";
                db.execSQL(q, new Object[] { old_engKor, viet, jq });
            }
        }
        if(engKor.compareTo("")!=0){

            q="DELETE FROM dic WHERE eng=" + DatabaseUtils.sqlEscapeString(engKor);
            q+=" AND viet=" + DatabaseUtils.sqlEscapeString(okor);
            q+=" AND eng2=" + DatabaseUtils.sqlEscapeString(jq);
            q+=" AND xiw=3";
            db.execSQL(q);
            if( engSql ){
                if( ApiDemos.syncEnabled.equals("1") ){
                    sendSql(ApiDemos.syncTarget, ApiDemos.currentUserId,q,"","","","");
                }
            }
        }

        int _id = nextDicCount(db, ApiDemos.currentUserId, "dic_id");
        String dbcols = "insert into dic(" + "_id,cnt,flg,viet,kor,mp3,";
        dbcols += "eng,desc,eng2,dan,don,vat," ;
        dbcols += "vatm,inout,don0,don1,don2,don3,don4,don5,ccc,qty3,xiw,user_id,wday," + flagColumnName() + ",jp_number) values(";

        String values = _id+",0,0,?,'','',";
        values += "?,'',?,0,0,";
        values += "0,0,3,";
        values += "0,0,0,0,0,0,";
        values += "9,"+qty+",3,";
        values += ApiDemos.currentUserId + ",?,1," + _id + ")";
        q=dbcols+values;
        db.execSQL(q, new Object[] { okor, engKor, jq, getToday() });
        if( engSql ){
            if( ApiDemos.syncEnabled.equals("1") ){
                sendRecord(ApiDemos.syncTarget, ""+ ApiDemos.currentUserId, ""+_id);
            }
        }
    }

    public void saveKoreanRecord(String koreanKor,String old_koreanKor,String jq,String qty,String inout,boolean korSql,String tab2){
        if( ApiDemos.currentUserId.equals("0")==false && ApiDemos.currentUserId.equals("1")==false &&  ApiDemos.currentUserId.equals(tab2)==false )
        {
            return;
        }

        jq = jq + "-01-00";
        int xiw = 1;
        if(inout.equals("3"))
        {
            xiw = 1;
        }
        else
        {
            xiw = 2;
        }

        String q;
        SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
        if(old_koreanKor.compareTo(koreanKor)!=0){
//수정전 이름삭제
            if(old_koreanKor.compareTo("")!=0){
                q="DELETE from dic WHERE kor=?";
                q+=" AND eng2=?";

                if( ApiDemos.xiwMode == 0 )
                {
                    q+=" AND xiw="+xiw;
                }
                else
                {
                    q+=" AND (xiw=1 or xiw=2)";
                }
                db.execSQL(q, new Object[] { old_koreanKor, jq });
            }

//수정후 이름을 바꾸어 주기
            if( !old_koreanKor.equals("") ){
                q="UPDATE  dic SET kor=?";
                q+=" WHERE kor=?  ";
                db.execSQL(q, new Object[] { koreanKor, old_koreanKor });
            }
        }

        if(koreanKor.compareTo("")!=0){
            q="DELETE from dic WHERE kor=?";
            q+=" AND eng2=?";

            if( ApiDemos.xiwMode == 0 )
            {
                q+=" AND xiw="+xiw;
            }
            else
            {
                q+=" AND (xiw=1 or xiw=2)";
            }

            db.execSQL(q, new Object[] { koreanKor, jq });
        }
        int _id = nextDicCount(db, ApiDemos.currentUserId, "dic_id");

        String curDay = this.getToday();
        String dbcols = "insert into dic(" + "_id,cnt,flg,viet,kor,mp3,eng,desc";
        dbcols += ",eng2,dan,don,vat,vatm,inout,don0" ;
        dbcols += ",don1,don2,don3,don4,don5,ccc,xiw,user_id,wday,"+ flagColumnName() +",jp_number) values(";

        String values = _id+",0,0,'',?,'','','',";
        values += "?,0,0,0,0,"+inout+",0,";
        values += "0,0,0,0,"+qty+",9,"+xiw+",";
        values += ApiDemos.currentUserId + ",?,1,"+_id + ")";
        q=dbcols+values;
        db.execSQL(q, new Object[] { koreanKor, jq, curDay });

        if( korSql ){
            if( ApiDemos.syncEnabled.equals("1") ){
                sendRecord(ApiDemos.syncTarget,""+ ApiDemos.currentUserId,""+_id);
            }
        }

    }

    public String[] readDateRange(int gub) {
        String from_str = "";
        String to_str = "";
        SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
        Cursor qu = db.query("config_date",new String[] { "fromdate","todate","encode" },
                "gub= "+gub,null,null,null,"");
        CipherHelper CH=new CipherHelper();
        try {
            qu.moveToNext();
            from_str 	= qu.getString(0);
            to_str 		= qu.getString(1);
            int encode	= qu.isNull(2)?0:qu.getInt(2);
            if( encode !=0 ){
                from_str = CH.decrypt("Some Key",""+from_str);
                to_str = CH.decrypt("Some Key",""+to_str);
            }

        }catch(Exception e) {
            from_str = "";
            to_str = "";
        }
        qu.close();
        db.close();
        return new String[] {from_str, to_str};
    }

    public String[] writeDateRange(int gub, String fromDate, String toDate) {
        SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
        Cursor qu = db.query("config_date",new String[] { "fromdate","todate","gub","encode","rowid" },
                "gub= "+gub,null,null,null,"");
        boolean isInsert = false;

        try {
            qu.moveToNext();
            qu.getString(2);
            qu.getInt(4);
            isInsert=false;
            qu.close();
        }
        catch(Exception e) {
            isInsert = true;
        }
        String q;
        if( isInsert)
        {
            if (ApiDemos.vendorName.equals("examplevendor")){
                q="insert into config_date( gub,fromdate,todate,encode) values(";
                q=q+gub+",?,?,0";
            }else{
                q="insert into config_date( gub,fromdate,todate,encode) values(";
                q=q+gub+",?,?,0";
            }
            q+=")";
        }
        else
        {
            if (ApiDemos.vendorName.equals("examplevendor")){
                q="update config_date set ";
                q=q+ " fromdate=? ," ;
                q=q+ "todate=?,encode=0";
                q=q+ " where gub="+gub;
            }else{
                q="update config_date set ";
                q=q+ " fromdate=? ," ;
                q=q+ "todate=?,encode=0";
                q=q+ " where gub="+gub;
            }
        }
        db.execSQL(q, new Object[] { fromDate, toDate });
        qu.close();
        db.close();
        return new String[] {fromDate, toDate};
    }

    public String[] loadOrSaveDateRange(int gub, String fromDateDefault, String toDateDefault, int mode) {
        String fromDate = fromDateDefault;
        String toDate = toDateDefault;
        SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
        if( mode == 0 )
        {
            if(fromDate.compareTo("")==0){
                Date today = new Date();
                SimpleDateFormat T = new SimpleDateFormat("yyyy-01-01");
                fromDate = T.format(today);
                SimpleDateFormat T2 = new SimpleDateFormat("yyyy-MM-dd");
                toDate = T2.format(today);
            }

            if(gub>=100){
                fromDate="";toDate="";
            }
            Cursor qu = db.query("config_date",new String[] { "fromdate","todate" },
                    "gub= "+gub,null,null,null,"");

            boolean isFind = false;

            try {
                if (!qu.isLast()) {
                    qu.moveToNext();
                    fromDate    = qu.getString(0);
                    toDate      = qu.getString(1);
                    isFind  = true;
                }
            }
            catch(Exception e) {
                isFind = false;
            }

            if(isFind==false){
                // No stored range yet: save the defaults
                String q="insert into config_date( gub,fromdate,todate) values(";
                q=q+gub+",?,?";
                q+=")";
                db.execSQL(q, new Object[] { fromDate, toDate });

            }
        }
        else
        {
            String q="update config_date set ";
            q=q+ " fromdate=? ," ;
            q=q+ "todate=?";
            q=q+ " where gub="+gub;
            db.execSQL(q, new Object[] { fromDate, toDate });
        }
        return new String[] {fromDate,toDate};
    }

    public String[] readDateRangeFromDb(SQLiteDatabase db, int gub)
    {
        String fromDate = "";
        String toDate = "";
        Cursor qu = db.query("config_date",new String[] { "fromdate","todate" },
                "gub= "+gub,null,null,null,"");
        try {
            qu.moveToNext();
            String firstValue = qu.getString(0);
            toDate = qu.getString(1);
            fromDate = firstValue;
        }
        catch(Exception e) {}
        qu.close();
        return new String[] { fromDate, toDate };
    }

    public int getMaxId(SQLiteDatabase db, String user_id, String forWhat)
    {
        int max_id=0;
        Cursor qu=null;
        if( forWhat.equals("dic_id") )
        {
            qu =  db.rawQuery("select max(_id) as mx from dic Where  user_id=" + user_id,null);
        }
        else if( forWhat.equals("tax_id"))
        {
            qu =  db.rawQuery("select max(_id) as mx from tax Where  user_id=" + user_id,null);
        }
        else {
            qu =  db.rawQuery("select max(_id) as mx from tax_detail Where  user_id=" + user_id,null);
        }

        try {
            int mx=0;
            if (qu.isLast()==false) {
                qu.moveToNext();
                mx  = qu.getInt(0);
            }
            qu.close();
            max_id = mx;
        }
        catch(Exception e) {}
        return  max_id;

    }

    public String deleteOldBackups(int betweenDays) {
        try {
            Date today = new Date();
            SimpleDateFormat T = new SimpleDateFormat("yyyy-MM-dd");
            String toDate = T.format(today);
            String fromDate = shiftDate(toDate, betweenDays);
            fromDate = fromDate.replace("-", "");

            String path = getStoragePath();

            if (path.equals("")) {
                return "";
            }

            File directory = new File(path + "/판매관리Pro");
            File[] files = directory.listFiles();
            Log.d("aaaa", "Size: " + files.length);
            for (int ii = 0; ii < files.length; ii++) {
                Log.d("Files", "FileName:" + files[ii].getName());
                String aa = files[ii].getName() + "_ _";
                String xx[] = aa.split("_");
                String uu = files[ii].getName();
                if (xx[0].compareTo("KManager") == 0) {
                    String date1 = xx[1].replace(".smg", "");
                    if (fromDate.compareTo(date1) >= 1 && date1.length() > 4) {
                        String filename = path + "//판매관리Pro";
                        File file = new File(filename, uu);
                        if (file.exists()) {
                            file.delete();
                        }

                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public String buildCheckFlags(String categoryKey) {
        if (!ApiDemos.useCheckFlags) {
            return "";
        }
        // Only the flag of the highest matching key is kept
        String check;
        check = (categoryKey.equals("1") ? ",chk1=1" : ",chk1=0");
        check = (categoryKey.equals("2") ? ",chk2=1" : check);
        check = (categoryKey.equals("3") ? ",chk3=1" : check);
        check = (categoryKey.equals("4") ? ",chk4=1" : check);
        check = (categoryKey.equals("5") ? ",chk5=1" : check);
        check = (categoryKey.equals("6") ? ",chk6=1" : check);
        check = (categoryKey.equals("7") ? ",chk7=1" : check);
        check = (categoryKey.equals("8") ? ",chk8=1" : check);
        check = (categoryKey.equals("9") ? ",chk9=1" : check);
        check += ",chk2=0,chk3=0,chk4=0,chk5=0,chk6=0,chk7=0,chk8=0,chk9=0";
        return check;
    }

    public String uploadRecords(String fromDate, String toDate, int uploadFlag, String dbtype) {
        context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
        SQLiteDatabase db2 = context.openOrCreateDatabase(ApiDemos.dbName, 0, null);

        String pp = "";
        pp = " Where (user_id=" + ApiDemos.currentUserId + " And user_id>0) ";
        pp = pp + " And " + dbtype + ">=?";
        pp = pp + " And " + dbtype + "<=?";
        String[] rangeArgs = new String[] { fromDate, toDate };

        if (!ApiDemos.uploadAllXiw) {
            pp += " And xiw=0";
        }

        if (uploadFlag == 0) {
            pp = pp + " And upload=0";
        }

        String nn = "SELECT count(_id) as nn From dic " + pp;

        Cursor qu = null;
        int nXX = 0;
        try {
            qu = db2.rawQuery(nn, rangeArgs);
            while (qu.isLast() == false) {
                qu.moveToNext();
                nXX = qu.getInt(0);
            }
        } catch (Exception e) {
            nXX = 0;
        }

        qu.close();
        StringBuilder resultMsg = new StringBuilder();
        if( nXX>1000)
        {
            db2.close();
            resultMsg.append("(").append(nXX).append("건) 너무많은 자료를 전송할 수 없습니다.(500건미만)");
        }
        else
        {
            String sql = "SELECT _id,cnt,flg,kor,viet,mp3,eng,desc,eng2,dan,don,";
            sql += " vat,vatm,inout,ccc,don0,don1,don2,don3,don4,don5,";
            sql += " don6,qty1,qty2,qty3,qty4,trans,xgroup,xgroupid,ks,tablename,";
            sql += " dc,dc2,don00,bank,xiw,user_id,idc,idc2";
            sql += " FROM dic ";
            sql += pp;
            int totalCount = 0;
            StringBuilder sb = new StringBuilder();
            try {
                qu = db2.rawQuery(sql, rangeArgs);
                int counter = 0;
                while (qu.isLast() == false) {
                    qu.moveToNext();
                    sb.append(qu.getString(0));
                    sb.append("^").append(qu.getString(1));// cnt
                    sb.append("^").append(qu.getString(2)); // flg
                    sb.append("^").append(qu.getString(3)); // kor
                    sb.append("^").append(qu.getString(4)); // viet
                    sb.append("^").append(qu.getString(5)); // mp3
                    sb.append("^").append(qu.getString(6)); // eng
                    sb.append("^").append(qu.getString(7)); // desc
                    sb.append("^").append(qu.getString(8));//eng2
                    sb.append("^").append(qu.getString(9));//dan
                    sb.append("^").append(qu.getString(10));//Don
                    sb.append("^").append(qu.getString(11));//vat
                    sb.append("^").append(qu.getString(12));//vatm
                    sb.append("^").append(qu.getString(13));// inout
                    sb.append("^").append(qu.getString(14));//ccc
                    sb.append("^").append(qu.getString(15)); //don0
                    sb.append("^").append(qu.getString(16));//don1
                    sb.append("^").append(qu.getString(17));
                    sb.append("^").append(qu.getString(18));
                    sb.append("^").append(qu.getString(19));
                    sb.append("^").append(qu.getString(20));
                    sb.append("^").append(qu.getString(21));
                    sb.append("^").append(qu.getString(22));
                    sb.append("^").append(qu.getString(23));
                    sb.append("^").append(qu.getString(24));
                    sb.append("^").append(qu.getString(25));
                    sb.append("^").append(qu.getString(26));
                    sb.append("^").append(qu.getString(27));
                    sb.append("^").append(qu.getString(28));
                    sb.append("^").append(qu.getString(29)); // ks
                    sb.append("^").append(qu.getString(30)); // tablename
                    sb.append("^").append(qu.getString(31)); // dc
                    sb.append("^").append(qu.getString(32)); //dc2
                    sb.append("^").append(qu.getString(33)); //don00
                    sb.append("^").append(qu.getString(34)); //bank
                    sb.append("^").append(qu.getString(35)); // xiw
                    sb.append("^").append(qu.getString(36));//user_id
                    sb.append("^").append(qu.getString(37));//idc
                    sb.append("^").append(qu.getString(38));//idc2

                    sb.append("|");

                    counter++;
                    // Send in batches of 50 rows
                    if (counter >= 50) {
                        totalCount += uploadDicData(sb.toString());
                        counter = 0;
                        sb = new StringBuilder();
                    }
                }
            } catch (Exception e) {
                return "전송할 자료가 없습니다.";
            }

            if (sb.length() > 0) {
                totalCount += uploadDicData(sb.toString());
            }
            if (totalCount > 0) {
                String q = "update dic set upload='1'  " + pp;
                db2.execSQL(q, rangeArgs);
            }
            db2.close();
            resultMsg.append(totalCount);
            resultMsg.append("건 전송되었습니다!");

        }
        return resultMsg.toString();
    }

    public String exportCashCsv(String fromDate, String toDate, String orderBy) {
        SQLiteDatabase db2 = this.context.openOrCreateDatabase(ApiDemos.dbName, 0, null);
        String query = "SELECT  eng2,kor,eng,inout,don0,don1,vatm,idc,idc2,bank,desc FROM dic Where eng2>=? AND eng2<=? ";
        query = query + " AND (don0>0 OR don1>0 OR ccc>=1)  ";
        query = query + " AND ccc<9";
        query += " ORDER BY " + orderBy;
        String nn = query;
        Cursor qu = db2.rawQuery(nn, new String[] { fromDate, toDate });

        File sdCard = Environment.getExternalStorageDirectory();
        String filepath2 = "";
        filepath2 = sdCard.toString();

        File path = new File(filepath2 + "/판매관리Pro");
        path.mkdir();
        String s2 = "/판매관리Pro/cash.csv";
        File fileTemp = new File(filepath2 + s2);
        String Str = "";
        FileOutputStream fout;
        try {
            fout = new FileOutputStream(fileTemp);
            Str = "일자,업체,계정,입금,출금액,계좌,부가세,DC,메모" + "\r\n";

            byte[] bt1 = Str.getBytes("EUC-KR");
            fout.write(bt1);
            while (qu.isLast() == false) {
                qu.moveToNext();
                try {
                    String okor = qu.getString(0);//eng2
                    String kor = qu.getString(1);//kor
                    String kor2 = qu.getString(2);//eng
                    int inout = qu.getInt(3);
                    double inAmount = qu.getDouble(4);
                    double xqty = qu.getDouble(5);
                    double vatm = qu.getDouble(6);
                    double dc = 0;
                    if (inout == 0) {
                        dc = qu.getDouble(7);
                    } else {
                        dc = qu.getDouble(8);
                    }

                    String bank = qu.getString(9);
                    String memo = qu.getString(10);

                    Str = okor + "," + kor + "," + kor2 + "," + String.valueOf(inAmount) + "," + String.valueOf(xqty) + "," + bank + "," + String.valueOf(vatm) + "," + dc + "," + memo + "\r\n";
                    bt1 = Str.getBytes("EUC-KR");
                    fout.write(bt1);
                } catch (Exception e) {
                    return e.toString();
                }
            }
            fout.close();
        } catch (Exception e) {
            return e.toString();
        }

        return "";
    }


}
