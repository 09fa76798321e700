package kr.solnelio.salsesmanagerPro;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

// Database and server helpers for sales records: tax invoices, admin requests to the
// PC server, ledger entries, last unit prices, balances and the configuration date check.
public class SalesDataHelper{

		public final Context context;

		public  String saveTaxInvoice(String kor, String user_id)
		{
			SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, 0,null);

			String sql;
			// number of items in the group
			Cursor cc;
			int clm=-1;
			sql = "SELECT  count(kor) as nn " +
					" FROM dic Where xgroupid= " + kor;
			cc = db.rawQuery(sql+" And user_id="+user_id, null);
			if (!cc.isLast())
			{
				cc.moveToNext();
				try
				{
					clm = cc.getInt(0);
				}
				catch(Exception e)
				{
					clm=-1;
				}
			}
			cc.close();

			sql="SELECT kor,viet,desc,eng,eng2,flg,dan,don,_id,cnt,vat,inout,vatm"; //0-12
			sql=sql+" ,don4,xgroup,xgroupid,ccc,user_id FROM dic";	//13-17

			if (clm<=4 && clm!=-1 && clm!=0)
			{
				sql=sql+" WHERE xgroupid= "+kor; //코드로 그룹에 속한 아이템 구하기.
			}
			else
			{
				sql=sql+" WHERE _id= "+kor;
				sql=sql+" AND xgroupid=0"; //코드로 그룹핑된 하위 목록에서 하나만.
			}

			sql = sql+" And user_id="+user_id;
			sql=sql+" ORDER BY don desc";

			Cursor c = db.rawQuery(sql, null);
			String ccc="";

			int i_seq=1;
			String ger="";
			String eng2="";
			String user="0";
			int tax_id=0;
			int tax_dtl=0;
			double sum_money=0;
			double sum_vat2=0;
			double vatm=0;

			while (!c.isLast()) {
				c.moveToNext();
					            ger=c.getString(0);
					            String viet=c.getString(1);
					            String eng=c.getString(3);
					            eng2=c.getString(4);
					            double flg=c.getDouble(5);
					            double dan=c.getDouble(6);
					            double don4=c.getDouble(13);
					            vatm=c.getDouble(12);
					            c.getDouble(7);
					            ccc=c.getString(16);
					            user=c.getString(17);
					            sum_vat2 = sum_vat2 + vatm;
					            sum_money = sum_money + don4;
					            if (tax_dtl==0) {
					            	tax_id=nextDicCount(db, user, "tax_id");
					            	tax_dtl=nextDicCount(db, user, "tax_dtl");
					            }
					            //insert tax_detail
					            sql="insert into tax_detail (_id , tax_id , serialNum , purchaseDT , itemName";
								sql=sql+", spec , qty  , unitCost  , supplyCost  , tax  , remark,user_id ) Values(?,?,?,?,?,?,?,?,?,?,?,?)";
									db.execSQL(sql, new Object[] {String.valueOf(tax_dtl), String.valueOf(tax_id), String.valueOf(i_seq),
											eng2, eng, viet, String.valueOf(flg), String.valueOf(dan), String.valueOf(don4),
											String.valueOf(vatm), "", user});

								i_seq=i_seq+1;
								tax_dtl=tax_dtl+1;
			}//while
			String a2="";
			if (ccc.equals("0"))
			{
				a2="청구";
			}
			else
			{
				a2="영수";
			}

			String a1="";

			Cursor c2 = db.query("ger", new String[] {"a1"}, "a2=?", new String[] {ger}, null, null, null);

			if (!c2.isLast())
			{
			   c2.moveToNext();
			try{
			    	a1 = c2.getString(0);
			   }
			   catch(Exception e){
			    	a1="";
			   }
			}
			c2.close();

			String a3=sum_money+"";
			String a4=sum_vat2+"";

			String a5=(sum_money+sum_vat2)+"";

			String a10="";
			if (vatm>0)
			{
				a10="과세";
			}
			else
			{
				a10="비과세";
			}

			String tax_idx="0";
			String processType="";
			Cursor c3 = db.query("tax", new String[] {"_id", "processType"}, "user_id="+user+" And from_id="+kor, null, null, null, null);
			if (!c3.isLast())
			{
			   c3.moveToNext();
			try{
			    	tax_idx = c3.getString(0);
			    	processType = c3.getString(1);
			   }
			   catch(Exception e){
			    	processType="";
			   }
			}
			c3.close();

			String ans="";
			if (tax_idx.equals("0"))
			{
					String invoicerMgtKey=eng2+"-"+user+"-"+String.valueOf(tax_id);

					String invoiceeType="사업자";
					String invoiceeCorpName= ger;

					String supplyCostTotal=a3;
					String taxTotal=a4;
					String totalAmount=a5;
					String taxType=a10;
					String modifyCode="";
					String originalTaxinvoiceKey="";
					String serialNum="0";
					String cash=""; //현금
					String chkBill=""; //수표
					String note="";
					String credit="";
					String remark1="";

					String purposeType=a2;
					String writeDate=eng2;

					String kwon="0";
					String ho="0";
					String chargeDirection="정과금";
					String issueType="정발행";
					String issueTiming="승인시자동발행";

					sql="insert into tax(invoiceeCorpNum ,invoiceeType   ,invoiceeCorpName ,supplyCostTotal ,taxTotal";
					sql=sql+",totalAmount ,modifyCode ,originalTaxinvoiceKey ,serialNum ,cash";
					sql=sql+",chkBill ,note ,credit ,remark1   ,kwon,ho ";
					sql=sql+" ,_id   , writeDate , chargeDirection , issueType";
					sql=sql+", purposeType , issueTiming , taxType,user_id,invoicerMgtKey,processType,from_id) Values(";
					sql=sql+"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,";
					sql=sql+"'보류',";
					sql=sql+kor+")";
					db.execSQL(sql, new Object[] {a1, invoiceeType, invoiceeCorpName, supplyCostTotal, taxTotal,
							totalAmount, modifyCode, originalTaxinvoiceKey, serialNum, cash,
							chkBill, note, credit, remark1, kwon, ho,
							String.valueOf(tax_id), writeDate, chargeDirection, issueType,
							purposeType, issueTiming, taxType, user, invoicerMgtKey});

					ans="1"+"<f>"+"전자세금계산서에 보관완료"+"<f>"+tax_id;
			  ans=ans+"<f>"+user;
			}
			else
			{
				db.close();
				ans="-1"+"<f>"+"("+processType+") 이미 등록되어 있습니다."+"<f>"+tax_idx;
				  ans=ans+"<f>"+user;
			}

			return ans;

		}

		public  String postAdminRequest(String a4,String p1,String p2,String p3,String p4)
		{
			    String ret="0";

			    HttpClient client = new DefaultHttpClient();
				client.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE,false);
				HttpParams httpParameters = client.getParams();
				Integer timeoutConnection = 5000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// 소켓 타임아웃 설정
				Integer timeoutSocket = 5000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		    	HttpPost request = new HttpPost("http://server.example/upload/pc_set_admin.asp");

		    	try
		    	{
		    		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    		nameValuePairs.add(new BasicNameValuePair("p1", p1));
		    		nameValuePairs.add(new BasicNameValuePair("p2",p2));
		    		nameValuePairs.add(new BasicNameValuePair("p3", p3));
		    		nameValuePairs.add(new BasicNameValuePair("p4", p4));
		    		nameValuePairs.add(new BasicNameValuePair("a4", a4));

				    request.setEntity(new UrlEncodedFormEntity(nameValuePairs,"euc-kr"));
					HttpResponse response = client.execute(request);
					String jsonString = EntityUtils.toString(response.getEntity(),"euc-kr");
					client.getConnectionManager().shutdown();

					String ss[]=jsonString.split("&");
					if (ss.length==3)
					{
						ret=ss[1];
					}

				}
		    	catch (ClientProtocolException e) {
					Toast.makeText(context, "PC서버와 연결할 수 없습니다("+e.toString()+")", Toast.LENGTH_LONG).show();

					} catch (IOException e) {
					Toast.makeText(context, "PC서버와 연결할 수 없습니다. (인터넷 연결 확인요!)", Toast.LENGTH_LONG).show();
					}

		    	return ret;
		}

		public void ensureGjEntry(String a1,int a5) {
			SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, 0,null);
 		    String sql2 = "SELECT * from gj where a1=?";

 		   Cursor ccc = db.rawQuery(sql2, new String[] {a1});
 		   int i=0;
 		   int next_idx=0;
		   while (ccc.moveToNext())
		   {
			   i=1;
		   }

		   ccc.close();

		   if(i==0)
		   {
				 sql2 ="select max(_id) as mx from gj ";
				 ccc = db.rawQuery(sql2, null);
				    next_idx =0;
				   while (!ccc.isLast())
				   {
				    ccc.moveToNext();
				    next_idx=ccc.getInt(0);
				   }
				   ccc.close();
				  next_idx=next_idx+1;
		    sql2="insert into gj(_id,a1,a2,a3,a4,a5";
           sql2=sql2+") VALUES("+next_idx+",?,'일반관리비',0,"+a5+",'"+"')";
          db.execSQL(sql2, new Object[] {a1});
		   }
		}


		public void updateLastGerDan(String ger,String pum,String kuk,String xgroup){
			SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, 0,null);
	  		String sql = "select";
	  		sql=sql+" kor,eng,viet, count(dan) as nn  from dic ";
	  		List<String> args = new ArrayList<String>();
		    if (ger.equals(""))
		    	sql = sql+" Where kor>' '";
		    else
		    {
		    	sql = sql+" Where kor=?";
		    	args.add(ger);
		    }

		    if (pum.equals(""))
		    	sql=sql+" and eng>' '";
		    else
		    {
		    	sql=sql+" and eng=?";
		    	args.add(pum);
		    }

		    if (!kuk.equals(""))
		    {
		    	sql=sql+" and viet=?";
		    	args.add(kuk);
		    }

		    if (!xgroup.equals(""))
		    {
		    	sql=sql+" and eng2=?";
		    	args.add(xgroup);
		    }

		    		sql=sql+" And xgroup=0";
		    		sql=sql+" And flg>0 ";
		    		sql=sql+" Group by kor,eng,viet";
		    Cursor cc = db.rawQuery(sql, args.toArray(new String[args.size()]));
		    double ds=0;
		    int vat=0;
		    String lastd="";
		    String kor0;
		    String eng0;
		    String viet0;


		    if (xgroup.equals("") && !ger.equals(""))
		    {
		    	List<String> delArgs = new ArrayList<String>();
		    	sql="delete from  last_ger_dan Where ger=?";
		    	delArgs.add(ger);
		    	if (!pum.equals(""))
		    	{
		    		sql=sql+" And pum=?";
		    		delArgs.add(pum);
		    	}
		    	if (!kuk.equals(""))
		    	{
		    		sql=sql+" And kuk=? ";
		    		delArgs.add(kuk);
		    	}
		    		db.execSQL(sql, delArgs.toArray());
		    }

		    while (!cc.isLast()) {
		    	try
		    	{
		    	cc.moveToNext();
		    	kor0=cc.getString(0);
		    	eng0=cc.getString(1).trim();
		    	viet0=cc.getString(2);
		    	ds=0;
		    	vat=0;
		    	lastd="";

		                		        sql="SELECT a.dan,a.vatm,a.flg,a.eng2,b.a10,a.don4   FROM dic a Left join pum b On(a.eng =b.a2 And ";
		    	                		sql=sql+" a.viet=b.a7 ) WHERE ";

		    			                	sql = sql+" a.kor=?";

		    	                	    	sql=sql+" AND a.eng=?";
		    	                	    	sql=sql+" AND a.viet=?";

		    	                	    sql=sql+" And flg>0";

		    	                		        sql=sql+" ORDER BY a.eng2 desc LIMIT 1";

		    		    		Cursor ccc = db.rawQuery(sql, new String[] {kor0, eng0, viet0});
		    		    		int i=0;
		    						while (!ccc.isLast())
		    						{
		    							ccc.moveToNext();
		    							lastd=ccc.getString(3);
		    							int flg=ccc.getInt(2);
		    							ds=ccc.getDouble(0);
		    							double vvat=ccc.getDouble(1);
		    							double vvat0=ccc.getDouble(5);
		    							int a10=ccc.getInt(4);
		    							double per0=vvat0/flg;
		    							if (vvat>ds || flg>1)
		    								vvat=vvat/flg;
		    							if (a10==1)
		    							{
		    								ds=per0+vvat;
		    							}
		    							vat=ccc.getInt(4);
		    							i=1;
		    						}
		    						if (i==0)
		    						{
		    							ds=0;
		    							lastd="";
		    							vat=0;
		    						}
		    			         ccc.close();
				    		    sql="update last_ger_dan set ";
				    		    sql=sql+" dan=?";
				    		    sql=sql+",vat=?";
				    		    sql=sql+",lastdate=?";
				    		    sql=sql+" Where ger=?";
				    		    sql=sql+" And pum=?";
				    		    sql=sql+" And kuk=? ";
				    				    db.execSQL(sql, new Object[] {String.valueOf(ds), String.valueOf(vat), lastd, kor0, eng0, viet0});
				    		long id = getAffectedRowCount(db);
		    						// no existing row was updated, so add one
		    						if(id == 0)
		    						{
	    							    sql="insert into last_ger_dan(ger,pum,kuk,dan,vat,lastdate) values(?,?,?,?,?,?)";
	    		    		    		db.execSQL(sql, new Object[] {kor0, eng0, viet0, ds, vat, lastd});
		    						}

		    	} catch(Exception d) {
		    	}
		    }//while

		    db.close();
		}

		public double getBankBalance(String bank_code,String a,String b,String d) {
			// d: comparison operator for the end date
			if (bank_code.compareTo("")==0) return 0f;
			double bank=0;
			double im=0;
			double sul=0;
			double ho=0;
		SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, 0,null);
		String sql = "SELECT sum(don0) as d,sum(don1) as mm,sum(vatm) as vvat,sum(don5) as iw";
	  		sql=sql+"  FROM dic";

	  			sql=sql+" WHERE (inout=0 OR inout=1)";
				sql=sql+" AND eng2>=?";
				sql=sql+" and eng2 "+d +" ?";
	  			sql=sql+" AND bank=?";

	  			sql=sql+" AND xgroup=0";
	  		Cursor c = db.rawQuery(sql, new String[] {a, b, bank_code});
	        if(c.moveToNext())
	        {
	        		bank=c.getDouble(0);
	        		sul=c.getDouble(1);
	        		im=c.getDouble(3);

	            bank=bank+im-sul;
				ho=bank;
	        }

		    return ho;
		}

public double getSumByKor(String ger,String ms,String a,String b,String d) {

			if (ger.compareTo("")==0)
				return 0f;
			double bank=0;
			double im=0;
			double sul=0;
			int a10 = 0;
			SQLiteDatabase db = context.openOrCreateDatabase(ApiDemos.H1, 0,null);
		    int x0_=1;
		    Cursor c2 = db.rawQuery("select a10 from ger Where a2=?", new String[] {ger});
			if(c2.moveToNext()){
					a10=c2.getInt(0);
			}
		    c2.close();

			//2:매입,1:매출
			if (ms.compareTo("2")==0 && a10==2 && ApiDemos.X0!=0 )
				x0_=-1;

			String sql;

			if (ms.compareTo("1")==0)
			{
				if (ApiDemos.X0==0)
				{
		  		sql =  "SELECT sum(don3 ) as d,sum(don0+idc ) as mm,sum(vatm) as vvat,sum(don5) as iw  FROM dic";
	  			sql=sql+" WHERE (inout=0 OR inout=3) AND ";
				}
				else
				{
					sql =  "SELECT sum(don3-don2) as d,sum(don0+idc-(don1+idc2)) as mm,sum(vatm) as vvat,sum(don5) as iw  FROM dic";
					sql=sql+" WHERE ";
				}

				sql=sql+" eng2>=?";
				sql=sql+" and eng2 "+d +" ?";
				sql=sql+" AND kor=?";

			}
			else
			{
				if (ApiDemos.X0==0)
				{
		  		sql = "SELECT sum(don2 ) as d,sum(don1+idc2 ) as mm,sum(vatm) as vvat,sum(don5) as iw  FROM dic";
				sql=sql+" WHERE  (inout=1 OR inout=2) AND";
				}
				else
				{
					sql = "SELECT sum(don2-don3) as d,sum(don1+idc2-(don0+idc)) as mm,sum(vatm) as vvat,sum(don5) as iw  FROM dic";
					sql=sql+" WHERE ";
				}
				sql=sql+" eng2>=?";
				sql=sql+" and eng2 "+d +" ?";
				sql=sql+" AND kor=?";
			}

	  			sql=sql+" AND xgroupid=0";
	  		Cursor c = db.rawQuery(sql, new String[] {a, b, ger});
	    if(c.moveToNext())
		{
					bank=c.getDouble(0);
					sul=c.getDouble(1);
					im=c.getDouble(3)*x0_;
				bank=bank+im-sul;
        }

		return bank;
		}


public int checkConfigDate(int clm) {
	//소급한계치(clm) 판단

    Date dt = new Date();
    Date tt;
    String myDate = null;
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	Calendar week;

	week = Calendar.getInstance();
	week.setTime(dt);
	week.add(Calendar.DATE, clm * -1);

	tt  = week.getTime();
	myDate =  formatter.format(tt);
	SQLiteDatabase db_config = context.openOrCreateDatabase(ApiDemos.H1, 0,null);
	       String gg="";

		   String[] selectColumns = new String[]{"a7"};
		   try
		    {
					Cursor ccc = db_config.query("config", selectColumns, "", null, null, null, null);

							  if (ccc.moveToNext())
							  {
								  gg=ccc.getString(0);
							  }
							  if (gg.compareTo("")==0)
							  {
								  db_config.execSQL("update config set a7='"+formatter.format(dt)+"' ");
								  ccc.close();
								  db_config.close();
								  return 0;
							  }
							  ccc.close();
							  db_config.close();
							  if (gg.compareTo(myDate)<0)
							  {
								  return 1;
							  }
		    }
		    catch(Exception e)
		    {

		    }

	return 0;
}

}
