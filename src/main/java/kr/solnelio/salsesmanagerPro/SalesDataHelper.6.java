package kr.solnelio.salsesmanagerPro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SalesDataHelper {

    public static int COUNTER;

    public final Context context;

	// 없는 테이블과 컬럼을 추가한다. 이미 적용된 단계는 예외가 나므로 무시하고 넘어간다.
	public void upgradeSchema() {
		
    	// The handle is opened here and closed at the end of this method. Callers must not rely on
    	// the database staying open after it returns.
    	SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, SQLiteDatabase.OPEN_READWRITE, null);
    	
    	// All statements in this block share one try. The first ALTER that fails, for example
    	// because dic already has chk6, skips every later statement in the block. So the pum and
    	// ger columns are only added when dic's are added in the same run.
    	if(ApiDemos.G0) {
    		try {
    			// These columns have no DEFAULT, so existing rows get NULL. That is why each ALTER
    			// is followed by an UPDATE that sets them to 0.
    			db.execSQL("alter table dic add chk6 int");
    			db.execSQL("update dic set  chk6=0 Where chk6 is null");
    			db.execSQL("alter table dic add chk7 int");
    			db.execSQL("update dic set  chk7=0 Where chk7 is null");
    			db.execSQL("alter table dic add chk8 int");
    			db.execSQL("update dic set  chk8=0 Where chk8 is null");
    			db.execSQL("alter table dic add chk9 int");
    			db.execSQL("update dic set  chk9=0 Where chk9 is null");
    			
    			db.execSQL("alter table pum add chk6 int");
    			db.execSQL("update pum set  chk6=0 Where chk6 is null");
    			db.execSQL("alter table pum add chk7 int");
    			db.execSQL("update pum set  chk7=0 Where chk7 is null");
    			db.execSQL("alter table pum add chk8 int");
    			db.execSQL("update pum set  chk8=0 Where chk8 is null");
    			db.execSQL("alter table pum add chk9 int");
    			db.execSQL("update pum set  chk9=0 Where chk9 is null");
    			
    			db.execSQL("alter table ger add chk6 int");
    			db.execSQL("update ger set  chk6=0 Where chk6 is null");
    			db.execSQL("alter table ger add chk7 int");
    			db.execSQL("update ger set  chk7=0 Where chk7 is null");
    			db.execSQL("alter table ger add chk8 int");
    			db.execSQL("update ger set  chk8=0 Where chk8 is null");
    			db.execSQL("alter table ger add chk9 int");
    			db.execSQL("update ger set  chk9=0 Where chk9 is null");
    			
    			
    		}catch(Exception ex) {}
    	}
    	
    	
    	
    	
		// From here on, each step has its own try, so a step that was already applied does not
		// stop the steps after it.
		try{
			
			// SQLite fills existing rows with the column DEFAULT on ALTER ADD. The UPDATE that
			// follows only matters for rows that are still NULL.
			db.execSQL("alter table ger add repose integer default 0");
	    	db.execSQL("update ger set repose=0 Where repose is null");
			
		}catch(Exception ex){}
		
    	try{
    		
    		db.execSQL("alter table pum add repose integer default 0");
	    	db.execSQL("update pum set  repose=0 Where repose is null");
			
		}catch(Exception ex){}
		try{
			
			db.execSQL("alter table ger   add xx double");
			
		}catch(Exception ex){}
		try{
			
			db.execSQL("alter table ger   add yy double");
			
		}catch(Exception ex){}
		
		try{     // 마지막 거래처 단가
			
			// On a fresh database, this creates the table with _id and vat already in it. The two
			// ALTERs below then fail harmlessly. On an older table missing those columns, the
			// CREATE fails and the ALTERs add them.
			db.execSQL("CREATE TABLE  last_ger_dan (_id integer,ger VARCHAR, pum VARCHAR, kuk VARCHAR,dan Double, vat Double, lastdate VARCHAR)");
			
		}catch(Exception ex){}
		
		try{
			db.execSQL("alter table last_ger_dan  add _id integer");
			
		}catch(Exception ex){}
		try{
			db.execSQL("alter table last_ger_dan  add vat Double");
			
		}catch(Exception ex){}
		
		
		try{
			
			db.execSQL("alter table pum add check1 int default 0");
	        db.execSQL("update note pum  check1=0 Where check1 is null");
			
		}catch(Exception ex){}
		
		try{
			
			db.execSQL("alter table pum add check1_su int default 0");
	        db.execSQL("update note pum  check1_su=0 Where check1_su is null");
			
		}catch(Exception ex){}
		try{
			
			db.execSQL("alter table pum add check1_dan double default 0");
	        db.execSQL("update note pum  check1_dan=0 Where check1_dan is null");
			
		}catch(Exception ex){}
		
		
		try{
			
			db.execSQL("alter table note add encode int");
	        db.execSQL("update note set  encode=0 Where encode is null");
			
		}catch(Exception ex){}
		
		try{
			
			db.execSQL("alter table config_date add encode int");
	        db.execSQL("update config_date set  encode=0 Where encode is null");
			
		}catch(Exception ex){}
		
		try{
			
			db.execSQL("alter table ger add a15 int");
			db.execSQL("update ger set  a15=0 Where a15 is null");
			
		}catch(Exception ex){}
		
		
		// 구글 결제 정보
		try{
			
			// These ALTERs run before the CREATE below. On a database without google_billing, they
			// fail, and the CREATE then builds the table with purchaseDate and CorpNum included.
			db.execSQL("alter table google_billing add purchaseDate  VARCHAR");
			
		}catch(Exception ex){}
		
		try{
			
			db.execSQL("alter table google_billing add  CorpNum  VARCHAR");
			
		}catch(Exception ex){}
			
		
		try{   
			
			String sql ="CREATE TABLE  google_billing( OrderId  VARCHAR,Sku  VARCHAR,purchaseData  VARCHAR,signature  VARCHAR,purchaseState VARCHAR";
			sql += ",ItemType VARCHAR,PackageName VARCHAR,PurchaseTime VARCHAR";
			sql += ",getToken VARCHAR,DeveloperPayload VARCHAR,purchaseDate  VARCHAR";
			sql +=",CorpNum VARCHAR)";
			
			db.execSQL(sql);
			
		}catch(Exception ex){}
    	
		

    	
    	try{ 
    		
    		// A failure here, including "table already exists", is logged under the tag "bbb"
    		// instead of being silently ignored.
    		String sql2 = "CREATE TABLE tax (user_id  VARCHAR, invoiceeCorpNum VARCHAR,";
    		sql2 += "invoiceeType VARCHAR DEFAULT (null) ";
    		
    		sql2 = sql2+",invoiceeCorpName VARCHAR";
    		sql2 = sql2+",supplyCostTotal NUMERIC";
    		sql2 = sql2+",taxTotal NUMERIC";
    		sql2 = sql2+",totalAmount NUMERIC";
    		
    		sql2 = sql2+",modifyCode VARCHAR";
    		sql2 = sql2+",originalTaxinvoiceKey VARCHAR";
    		sql2 = sql2+",serialNum VARCHAR";
    		
    		// 현금, 수표
    		sql2 = sql2+",cash NUMERIC";
    		sql2 = sql2+",chkBill NUMERIC";
    		sql2 = sql2+",note NUMERIC";
    		sql2 = sql2+",credit NUMERIC";
    		// 비고
    		sql2 = sql2+",remark1 VARCHAR DEFAULT (null) ";
    		
    		sql2 = sql2+",kwon VARCHAR";
    		sql2 = sql2+",ho VARCHAR";
    		
    		sql2 = sql2+",_id INTEGER DEFAULT (0) ";
    		sql2 = sql2+", writeDate VARCHAR";
    		
    		
    		//과금방향
    		sql2 = sql2+", chargeDirection VARCHAR";
    		sql2 = sql2+", issueType VARCHAR";
    		sql2 = sql2+", purposeType VARCHAR";
    		        		
    		// 발행시기
    		sql2 = sql2+", issueTiming VARCHAR";
    		
    		sql2 = sql2+", taxType VARCHAR";
    		
    		
    		
    		sql2 = sql2+",processType VARCHAR";
    		
    		sql2 = sql2+",from_id INTEGER DEFAULT (0)";
    		
    		sql2 = sql2+",invoicerMgtKey char(12)";
    		
    		sql2 = sql2 +")";
    
			db.execSQL(sql2);
			
		}catch(Exception ex){
			Log.w("bbb", ex.toString());
		}
    	
    	
    	
    	try{ 
    		
    		String sql = "CREATE TABLE tax_detail (user_id  VARCHAR,_id INTEGER,invoicerMgtKey VARCHAR , ";
    		sql +="tax_id INTEGER, serialNum INTEGER, purchaseDT VARCHAR, itemName VARCHAR, spec VARCHAR, ";
			sql +="qty NUMERIC, unitCost NUMERIC, supplyCost NUMERIC, tax NUMERIC, remark VARCHAR )";
    		
			db.execSQL(sql);
			
		}catch(Exception ex){
			Log.w("bbb", ex.toString());
		}
    	
    	
    	
    	try{
			db.execSQL("alter table  myinfo  add  a12 VARCHAR");
			db.execSQL("alter table  myinfo  add  a13 VARCHAR");
			db.execSQL("alter table  myinfo  add  a14 VARCHAR");
			db.execSQL("alter table  myinfo  add  a15 VARCHAR");
			
			
				
		}catch(Exception ex){}
    	
    	
    	try{
    		// Adds the key column to tax tables created before it was part of the CREATE above. On
    		// newer tables, this fails, and the failure is logged.
    		db.execSQL("alter table  tax  add  invoicerMgtKey char(12)");
				
		}catch(Exception ex){   Log.w("bbb", ex.toString());}
    	
    	
    	try{
			// Existing invoices with no processType are set to '보류'. The UPDATE runs only in the
			// same run that adds the column.
			db.execSQL("alter table  tax  add  processType char(12)");
			db.execSQL("update tax set  processType='보류' Where processType is null");
				
		}catch(Exception ex){}
    	
    	
    	
    	try{  // 계산서
    		
    		// The seed row is inserted only when the table is first created. On every later run,
    		// the CREATE fails and the insert is skipped, so the table keeps exactly one row per
    		// creation.
    		db.execSQL("create table dic_count(phoneid varchar,dic_id integer,tax_id integer, tax_dtl integer)");
    		// The counter starts one above what getMaxId returns for dic_id. For example, a result
    		// of 41 seeds dic_id = 42. tax_id and tax_dtl start at 0.
    		int inum2 = getMaxId(db, ApiDemos.K0, "dic_id") + 1;
			String sql2 = "insert into dic_count(phoneid,dic_id,tax_id ,tax_dtl ) values('"+ApiDemos.K0+"',"+inum2+",0,0)";
			db.execSQL(sql2);
			
		}catch(Exception ex){}
    	
    	
    	try{  // 계산서
    		// Adds the tax columns to dic_count tables created before they were part of the
    		// CREATE. On newer tables, this fails.
    		db.execSQL("alter table dic_count add  tax_id  integer default(0) ");
		}catch(Exception ex){}
    	
    	
    	try{  // 계산서
    		db.execSQL("alter table dic_count add  tax_dtl  integer default(0) ");
		}catch(Exception ex){}
    	
    	
    	
    	try{  
    		
    		// 전표 번호를 채운다
    		db.execSQL("alter table dic add  jp_number integer  default(0)");
    		// Backfills the new column. Grouped rows take their group id, and the other two cases
    		// take the row's own _id. These UPDATEs run only in the run that adds jp_number,
    		// because they share its try.
    		db.execSQL("update dic set jp_number=xgroupid  where xgroupid>0   ");
    		db.execSQL("update dic set jp_number=_id  where xgroup =1");
    		db.execSQL("update dic set jp_number=_id  where xgroup =0 And xgroupid=0");
    		
		}catch(Exception ex){
			
		}
    	
    	
    	try{
    		db.execSQL("alter table config_date add  _id   integer  default(0)");
		}catch(Exception ex){}
    	
    	
    	try{  // 기본 문자 서식
    		
    		
    		// Default message templates are inserted only when the table is created. Later runs
    		// never re-insert them or overwrite user edits.
    		db.execSQL("create table note_sms(_id integer,ttl VARCHAR,contents VARCHAR,wday VARCHAR,filename VARCHAR,ccc integer) ");
    		
    		
    		db.execSQL("insert into note_sms(_id,ttl,contents,wday,filename,ccc"+ ") VALUES("+"1" +",'미수금안내','[xxx회사] @일 현재  #님의 미수금이 $원입니다. 아래 계좌로 송금 부탁드립니다.  농협 1111-22-333333 홍길동','',' ',1)");
    		
    		
    		
    		
    		db.execSQL("insert into note_sms(_id,ttl,contents,wday,filename,ccc"+ ") VALUES("+"2" +",'새해인사','새해에는 소망하는 일들이 모두 이루어지고 늘행복하고 건강하시길 기원합니다~~ *^^*','',' ',1)");
    		
    		
    		db.execSQL("insert into note_sms(_id,ttl,contents,wday,filename,ccc"+ ") VALUES("+"3" +",'새해인사2','#님. 한 해 동안 베풀어 주신 마음 항상감사드립니다. ','',' ',1)");
    		
    		
    		
		}catch(Exception ex){}
    	
    	
		try{
    		// CREATE INDEX without IF NOT EXISTS fails once the index exists. The surrounding try
    		// makes the step repeatable.
    		db.execSQL("CREATE INDEX dic_wday on dic(wday)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("CREATE INDEX dic_xgroupid_user_id on dic(xgroupid,user_id)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("CREATE INDEX dic_id_user_id on dic(_id,user_id)");
		}catch(Exception ex){}
    	
    	
    	try{
    		db.execSQL("alter table pos add barcode VARCHAR"); 
    		db.execSQL("update pos set barcode='' where barcode is null   ");
		}catch(Exception ex){}
    	
    	
    	try{
    		
    		db.execSQL("create table del_mark(gub integer,a1 varchar,a2 varchar,a3 varchar,a4 varchar,chk1 integer,chk2 integer,chk3 integer,chk4 integer,chk5 integer,wday varchar)");
    		
		}catch(Exception ex){}
    	
    	
    	try{
			db.execSQL("alter table ger add wday char(10)"); 
			// Normalises NULL and any value sorting below a space to ''. For example, '' < ' ' is
			// true, so empty strings are rewritten to '' as well.
			db.execSQL("update ger set wday='' where wday is null or wday<' ' ");
			
		}catch(Exception ex){}
		try{
			db.execSQL("alter table pum add wday char(10)"); 
			db.execSQL("update  pum set wday='' where wday is null or wday<' ' ");
			
		}catch(Exception ex){}
		try{
			
			// One try covers all twelve pum and ger columns. The first ALTER that fails skips
			// every remaining one in this block.
			db.execSQL("alter table pum add chk0 integer  default(0)");
			db.execSQL("update pum set chk0=0 where chk0 is null  ");
			
			db.execSQL("alter table pum add chk1 integer  default(0)");
			db.execSQL("update pum set chk1=0 where chk1 is null  ");
			
			db.execSQL("alter table pum add chk2 integer  default(0)");
			db.execSQL("update pum set chk2=0 where chk2 is null  ");
			
			db.execSQL("alter table pum add chk3 integer  default(0)");
			db.execSQL("update pum set chk3=0 where chk3 is null  ");
			
			db.execSQL("alter table pum add chk4 integer  default(0)");
			db.execSQL("update pum set chk4=0 where chk4 is null  ");
			
			db.execSQL("alter table pum add chk5 integer  default(0)");
			db.execSQL("update pum set chk5=0 where chk5 is null  ");
			
			
			
			
			
			db.execSQL("alter table ger add chk0 integer  default(0)");
			db.execSQL("update ger set chk0=0 where chk0 is null  ");
			
			db.execSQL("alter table ger add chk1 integer  default(0)");
			db.execSQL("update ger set chk1=0 where chk1 is null  ");
			
			db.execSQL("alter table ger add chk2 integer  default(0)");
			db.execSQL("update ger set chk2=0 where chk2 is null  ");
			
			db.execSQL("alter table ger add chk3 integer  default(0)");
			db.execSQL("update ger set chk3=0 where chk3 is null  ");
			
			db.execSQL("alter table ger add chk4 integer  default(0)");
			db.execSQL("update ger set chk4=0 where chk4 is null  ");
			
			db.execSQL("alter table ger add chk5 integer  default(0)");
			db.execSQL("update ger set chk5=0 where chk5 is null  ");
			
			
			
			
		}catch(Exception ex){}
    	
    	
    	
    	
		try{
			// Existing rows take their wday from eng2 when the column is first added.
			db.execSQL("alter table dic add wday VARCHAR"); 
			db.execSQL("update dic set wday=eng2 where wday is null ");
		}catch(Exception ex){}
		
		try{
			// This runs on every call, not only when the column is new. It refills any NULL or
			// blank wday from eng2 each time.
			db.execSQL("update dic set wday=eng2 where wday is null or wday<=' '");
			
		}catch(Exception ex){}
		try{
			db.execSQL("alter table dic add chk0 integer default(0)");
			db.execSQL("update dic set chk0=0 where chk0 is null ");
			
		}catch(Exception ex){}
		
		try{
			db.execSQL("alter table dic add chk1 integer default(0)");
			db.execSQL("update dic set chk1=0 where chk1 is null ");
			
		}catch(Exception ex){}
		try{
			db.execSQL("alter table dic add chk2 integer default(0)");
			db.execSQL("update dic set chk2=0 where chk2 is null ");
			
		}catch(Exception ex){}
		
		try{
			db.execSQL("alter table dic add chk3 integer default(0)");
			db.execSQL("update dic set chk3=0 where chk3 is null ");
			
		}catch(Exception ex){}
		
		try{
			db.execSQL("alter table dic add chk4 integer default(0)");
			db.execSQL("update dic set chk4=0 where chk4 is null ");
			
		}catch(Exception ex){}
		
		try{
			db.execSQL("alter table dic add chk5 integer default(0)");
			db.execSQL("update dic set chk5=0 where chk5 is null ");
			
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table ger add a0 VARCHAR");
		}catch(Exception ex){}
    	try{
			db.execSQL("alter table ger add a41 VARCHAR");
		}catch(Exception ex){}
    	try{
    		db.execSQL("alter table config add a11 integer");
		}catch(Exception ex){}
    	try{
			db.execSQL("alter table ger add a14 VARCHAR");
		}catch(Exception ex){}
		try{
			// The DEFAULT of 9999 is written into every existing pum row when the column is added.
			db.execSQL("alter table pum add a14  double default(9999)");
		}catch(Exception ex){}
		try{ // gcm_sql 메세지 저장소 
			db.execSQL("CREATE TABLE gcm_sql( _id integer,title VARCHAR,msg VARCHAR,chk integer);"); 
		}catch(Exception ex){}
		
		try{
			db.execSQL("CREATE TABLE gcm( _id integer,a1 VARCHAR,a2 VARCHAR,a3 VARCHAR,a4 VARCHAR,a6 VARCHAR);");
		}catch(Exception ex){}
		
		
		try{
			db.execSQL("alter table gcm add a6  VARCHAR");
		}catch(Exception ex){}
		try{
			db.execSQL("alter table gcm add a7 double default(0)");
		}catch(Exception ex){}
		
    	try{
			db.execSQL("alter table pum add a41 double default(0)");
		   	db.execSQL("update pum set a41=0 where a41 is null ");
		}catch(Exception ex){}
    	try{
			db.execSQL("alter table pum add a42 double default(0)");
		   	db.execSQL("update pum set a42=0 where a42 is null ");
		}catch(Exception ex){}
    	try{ 
			db.execSQL("alter table pum add a43 double default(0)");
		   	db.execSQL("update pum set a43=0 where a43 is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table pum add a44 double default(0)");
		   	db.execSQL("update pum set a44=0 where a44 is null ");
		}catch(Exception ex){}
    	try{ 
			db.execSQL("alter table pum add a45 double default(0)");
		   	db.execSQL("update pum set a45=0 where a45 is null ");
		}catch(Exception ex){}
    	try{
			db.execSQL("alter table pum add a46 double default(0)");
		   	db.execSQL("update pum set a46=0 where a46 is null ");
		}catch(Exception ex){}
    	try{ 
			db.execSQL("alter table pum add a47 double default(0)");
		   	db.execSQL("update pum set a47=0 where a47 is null ");
		}catch(Exception ex){}
    	try{ 
			db.execSQL("alter table pum add a48 double default(0)");
		   	db.execSQL("update pum set a48=0 where a48 is null ");
		}catch(Exception ex){}
    	try{ 
			db.execSQL("alter table pum add a49 double default(0)");
		   	db.execSQL("update pum set a49=0 where a49 is null ");
		}catch(Exception ex){}
    	try{ 
			db.execSQL("alter table pum add a50 double default(0)");
		   	db.execSQL("update pum set a50=0 where a50 is null ");
		}catch(Exception ex){}
    	try{
			// Existing ger rows get 'A' through the DEFAULT, and the UPDATE covers any NULLs left
			// over.
			db.execSQL("alter table ger add a20 char(1) default('A')"); 
		    db.execSQL("update ger set a20='A' where a20 is null ");
		}catch(Exception ex){}
    	
    	
    	try{
			db.execSQL("alter table pos add a9 char(6)"); 
		}catch(Exception ex){}
    	
    	
    	try{
			db.execSQL("alter table dic add idc double  default(0)"); 
			db.execSQL("update dic set idc where idc is null Or idc=0 ");
		}catch(Exception ex){}
    	try{
			db.execSQL("alter table dic add idc2 double  default(0)"); 
			db.execSQL("update dic set idc2 where idc2 is null Or idc2=0 ");
		}catch(Exception ex){}
    	try{
			db.execSQL("alter table note add _id integer  default(0)"); 
			
			// Copies the old id into the new _id when the column is added.
			db.execSQL("update note set _id=id where _id is null Or _id=0 ");
			
		}catch(Exception ex){}
    	
    	
    	try{
			// This repeats on every call, so any note row with a NULL or 0 _id is refilled from id
			// even after the column exists.
			db.execSQL("update note set _id=id where _id is null  Or _id=0  ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table pos add a8 CHAR(1)"); 
			db.execSQL("update pos a8='N' where a8 is null ");
		}catch(Exception ex){}
    	
     	try{
			db.execSQL("alter table pos add a7 integer default(0)"); 
			db.execSQL("update pos a7=0 where a7 is null ");
		}catch(Exception ex){}
    	
    	
    	try{
			db.execSQL("alter table dic add user_id integer default(0)"); 
			db.execSQL("update dic user_id=0 where user_id is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table card add upload CHAR(1) default(0)"); 
			db.execSQL("update card upload='0' where upload is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table dic add upload CHAR(1) default(0)"); 
			db.execSQL("update dic upload='0' where upload is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table estimate add a12 VARCHAR"); 
			db.execSQL("update estimate a12='' where a12 is null ");
		}catch(Exception ex){}
    	
    	
    	
    	try{
			db.execSQL("alter table ger add a11_1 integer DEFAULT (0)"); 
			db.execSQL("update ger a11_1=0 where a11_1 is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("CREATE TABLE card( _id integer,a1 VARCHAR,a2 VARCHAR,a3 VARCHAR,a4 VARCHAR,a5 VARCHAR,a6 VARCHAR,a7 double ,a8 double,a9 VARCHAR,a10 VARCHAR,a11 VARCHAR);"); 
			
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table card add a11 VARCHAR"); 
		}catch(Exception ex){}
        
    	
    	try{
			db.execSQL("alter table dic add xiw integer DEFAULT (0)"); 
		    db.execSQL("update dic xiw=0 where xiw is null ");
		}catch(Exception ex){}
    	
    	try{
    		// On a dic without qty4, this fails and the step below adds the column. Otherwise, it
    		// clears NULLs on every run.
    		db.execSQL("update dic set qty4=0 where qty4 is null ");
		}catch(Exception ex){}
    	
    	
    	try{
			db.execSQL("alter table dic add qty4 double DEFAULT (0)"); 
			db.execSQL("update dic set qty4=0 where qty4 is null ");
		}catch(Exception ex){}
    	
    	try{ // 계좌 정보
			// bank is seeded from the distinct bank names already in dic, but only in the run that
			// creates the table.
			db.execSQL("CREATE TABLE bank( _id integer,a1 VARCHAR,a2 VARCHAR,a3 double, a4 integer ,a5 VARCHAR);");
			
			Cursor c2 = db.rawQuery("SELECT bank FROM dic where inout<=1 AND bank>'' group by bank", null);
			int inum = 0;
			// The loop stops when the cursor reports its last row. Rows are numbered 1, 2, 3... in
			// the GROUP BY order of the names.
			while (c2.isLast() == false) {
                                 c2.moveToNext();
                                 String vvv = c2.getString(0);
                                 inum = inum +1;
                                 // Bound arguments keep the name text out of the SQL string.
                                 db.execSQL("insert into bank(_id,a1,a2,a3,a4,a5) values( ?,?,'',0,0,'')", new Object[]{inum, vvv});
                                
                        }
			c2.close();
			
		}catch(Exception ex){}
    	
    	
    	try{ // 계정과목 정보
			// gj is seeded once, at creation. First come the distinct eng values from dic, with
			// category '기타', then the fixed default accounts.
			db.execSQL("CREATE TABLE gj ( _id integer,a1 VARCHAR,a2 VARCHAR,a3 double, a4 integer ,a5 VARCHAR);");
			
			Cursor c2 = db.rawQuery("SELECT eng FROM dic where inout<=1 AND eng>'' group by eng", null);
			int inum = 0;
			while (c2.isLast() == false) {
                                 c2.moveToNext();
                                 String vvv = c2.getString(0);
                                 inum = inum +1;
                                 db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( ?,?,'기타',0,0,'')", new Object[]{inum, vvv});
                                
                        }
			
			
			
			// 기본 계정과목
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'급료','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'제세공과금','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'임차료','일반관리비',0,0,'')");
			 
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'지급이자','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'접대비','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'기부금','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'복리후생비','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'여비교통비','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'소모품비','일반관리비',0,0,'')");
						                                                                                                          
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'차량유지비','일반관리비',0,0,'')");
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'소모품지','일반관리비',0,0,'')");
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'도서인쇠','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'지급수수료','일반관리비',0,0,'')");
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'보험료','일반관리비',0,0,'')");
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'광고선전비','일반관리비',0,0,'')");
						
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'수선비','일반관리비',0,0,'')");
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'잡비','일반관리비',0,0,'')");
			
			inum= inum+1; db.execSQL("insert into gj(_id,a1,a2,a3,a4,a5) values( "+inum+",'기타','일반관리비',0,0,'')");
			
			
			c2.close();
			
		}catch(Exception ex){}
    	
    	
    	
    	try{
			db.execSQL("alter table ger add a13 TEXT DEFAULT ('')"); 
			db.execSQL("update ger a13='' where a13 is null ");
		}catch(Exception ex){}
    	
    	try{
			// Created only if missing. Older copies get encode and _id from the ALTERs earlier and
			// below.
			db.execSQL("CREATE TABLE config_date ( gub integer,fromdate VARCHAR,todate VARCHAR );");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table dic add don00 double  DEFAULT (0)"); 
			db.execSQL("update dic don00=0 where don00 is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table dic add bank TEXT DEFAULT ('')"); 
			db.execSQL("update dic bank='' where bank is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table pum add a11_1 integer DEFAULT (0)");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("update pum a11_1=0 where a11_1 is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table dic add dc double DEFAULT (0)"); 
			
			db.execSQL("update dic set dc=0 where dc is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table dic add dc2 double DEFAULT (0)"); 
			
			db.execSQL("update dic set dc2=0 where dc2 is null ");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("alter table pum add a121  double DEFAULT (0)"); 
			
			db.execSQL("update pum set a121=0 where a121 is null ");
		}catch(Exception ex){}
    	
    	
    	try{
    		db.execSQL("create index dic_id on dic(_id)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index dic_kor on dic(kor)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index dic_eng on dic(eng)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index dic_eng2 on dic(eng2)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index dic_inout_eng2 on dic(inout,eng2)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index dic_inout on dic(inout)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index ger_a2 on ger(a2)");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("create index pum_a2 on pum(a2)");
		}catch(Exception ex){}
    	
    	try{
			db.execSQL("CREATE TABLE kss1 (_id INTEGER PRIMARY KEY,gub integer,kor VARCHAR,viet VARCHAR,eng2 VARCHAR,eng VARCHAR,flg double,dan double,don4 double,vatm double,desc VARCHAR,from_id integer,datefrom_to VARCHAR,don double );");
		}catch(Exception ex){}
    	
    	
    	try{
    		// These ALTERs upgrade kss1 tables created before the columns were in the CREATE
    		// above. On a fresh table, they fail.
    		db.execSQL("alter table kss1 add from_id  integer DEFAULT (0)"); 
    		db.execSQL("update kss1 set from_id=0 where from_id is null ");
    		
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("alter table kss1 add datefrom_to VARCHAR"); 
    		db.execSQL("update kss1 set datefrom_to='' where datefrom_to is null ");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("alter table kss1 add desc VARCHAR"); 
    		db.execSQL("update kss1 set desc='' where desc is null ");
		}catch(Exception ex){}
    	
    	try{
    		db.execSQL("alter table kss1 add don double");
    		// For rows that predate the column, don is derived as don4 + vatm. For example, 10000
    		// + 1000 gives 11000.
    		db.execSQL("update kss1 set don=don4+vatm where don is null ");
		}catch(Exception ex){}
    	
    	try{
    		// This runs on every call. Any row with gub 1 becomes gub 3, and don is recomputed for
    		// all rows, overwriting whatever was stored in it.
    		db.execSQL("update kss1 set gub=3 where gub=1 ");
    		
    		db.execSQL("update kss1 set don=don4+vatm  ");
		}catch(Exception ex){}
    	
    	
    	
    	
    	try{
			db.execSQL("CREATE TABLE  config (_id INTEGER PRIMARY KEY, a1 integer, a2 integer, a3 integer, a4 integer, a5 integer, a6 TEXT, a7 TEXT, a8 TEXT, a9 TEXT, a10 TEXT);");
			// A single settings row with zeros and empty text is inserted only together with the
			// CREATE. Later runs leave the existing row alone.
			db.execSQL("insert into config(a1,a2,a3,a4,a5,a6,a7,a8,a9,a10) values(0,0,0,0,0,'','','','','') ");
			
		}catch(Exception ex){}
    	
	
    	try{
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, image BLOB, tag TEXT);");
		}catch(Exception ex){}
    	
    	
    	try{
    		db.execSQL("alter table dic add tablename text DEFAULT ('')"); 
		}catch(Exception ex){}
    	
    	
		try{
    		db.execSQL("CREATE TABLE tables("+
						           "_id integer,"+
						           "a1 text,"+
						           "a2 text,"+
						           "a3 double NUMERIC DEFAULT (0),"+
						           "a4 double NUMERIC DEFAULT (0),"+
						           "a5 text,"+
						           "a6 text,"+
						           "a7 text,"+
						           "a8 text,"+
						           "a9 text,"+
						           "a10 integer, "+
						           "a11 double DEFAULT (0), "+
						           "id2 INTEGER, "+
						           "a12 double DEFAULT (0) )");
		}catch(Exception ex){}
		
		
		try{
			// The ALTER and the UPDATE are in separate tries, so NULL a12 values are cleared on
			// every run, not only when the column is added.
			db.execSQL("alter table ger add a12 double"); 
		}catch(Exception ex){}
		
		try{
    		db.execSQL("update ger set a12=0 where a12 is null ");
		}catch(Exception ex){}
		
		
		try{
    		db.execSQL("CREATE TABLE pos ("+
						           "_id INTEGER PRIMARY KEY  NOT NULL ,"+
						           " a1 TEXT," +
						           " a2 TEXT,"+
						           " a3 DOUBLE,"+
						           " a4 INTEGER,"+
						           " a5 INTEGER," +
						           "a6 TEXT)");
		}catch(Exception ex){}
		
		
		
		try{
			db.execSQL("alter table estimate add _id integer DEFAULT (0)");
    		// Copies id into the new _id for all rows, but only in the run that adds the column.
    		db.execSQL("update estimate set _id=id ");
    		
			
		}catch(Exception ex){}
		
		
		try{
			db.execSQL("alter table estimate_dtl add _id integer DEFAULT (0)");
    		db.execSQL("update estimate_dtl set _id=id ");
		}catch(Exception ex){}   
		
		
		
		
		// Closes the handle opened at the top. Every step above has run or failed by this point.
		db.close();
		
		
   
	}
    
    
}
