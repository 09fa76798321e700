/*
 * Runs the order-entry screen for one customer or one restaurant table: pending items live in the
 * pos table under the customer name in column a1, products come from the pum table, and a
 * completed bill is copied into dic rows before the pos rows are deleted. Each data method opens
 * the database into the shared sqlDatabase and database fields, works, closes them and nulls them,
 * so calls must not overlap. reloadOrder rebuilds the static parallel lists that OrderListAdapter
 * draws and recomputes totalAmount, and every change to pos is followed by reloadOrder and
 * notifyDataSetChanged. The keypad, discount and received watchers keep balanceDue and the change
 * text in step. The bill, print, cancel and back buttons hand the current order or the saved slip
 * to the printer classes.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity that holds one open order; the mode ("ger" customer or "tables") is fixed in onCreate
 * from the launching intent and decides the price column, the printers used and which table gets
 * the running total.
 */
public class table2_dtl extends Activity {
	/**
	 * Shared by every method: each one reopens the database here and closes it again, so a method
	 * that is running must not rely on the value another method left behind.
	 */
	private SQLiteDatabase	sqlDatabase;
	/**
	 * Reused cursor for the read in progress; reset to null after each method closes it.
	 */
	private Cursor		database;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Acquired once in onCreate and released only by the back key in onKeyDown.
	 */
	private WifiManager.WifiLock wifiLock = null;
	private EditText	barcodeEdit,discountEdit,memoEdit,quantityEdit,priceEdit;
	private RadioButton cashRadio,cardRadio,otherRadio;
	private TextView totalLabel,receivedEdit,receivedLabel,dueText,changeText,paymentTypeLabel,customerNameText,totalAmountText,
	itemTitleText,unpaidText;
	private ListView orderList;
	private OrderListAdapter orderAdapter;
	private GridView pumGrid,categoryGrid,percentGrid;
	private Button billModeButton,backButton,billButton2,cancelOrderButton,printButton,cancelButton,priceButton,
	closeEditButton,saveButton,tenThousandButton,clearButton,digit0Button,digit1Button,digit2Button,digit3Button,digit4Button,digit5Button,digit6Button,digit7Button,digit8Button,digit9Button,searchButton,serviceButton;
	private FrameLayout mainFrame,billFrame,editPanel;
	private RadioGroup paymentGroup;
	/**
	 * todayKey is the first field of getMyInfo() with dashes removed and is passed to
	 * uploadDicByUser; saveEnabled comes from readDateRange(813), and only the value "1" makes
	 * saveBill upload each written dic row.
	 */
	private String todayKey="",saveEnabled="1";
	/**
	 * Category grid data: names, subtitles and keys are kept at equal length by loadCategories,
	 * which always ends them with the "전체" entry.
	 */
	private static List<String> categoryNames = new ArrayList<String>();
	private static List<String> categorySubtitles = new ArrayList<String>();
	private static List<String> categoryKeys = new ArrayList<String>();
	/**
	 * Discount choices for percentGrid, filled by loadPercentOptions; the key is the index of the
	 * choice as text.
	 */
	private static List<String> percentLabels = new ArrayList<String>();
	private static List<String> percentSubtitles = new ArrayList<String>();
	private static List<String> percentKeys = new ArrayList<String>();
	/**
	 * posIds and the eight lists below it are parallel, one entry per pos row shown, all cleared
	 * and refilled together in reloadOrder; OrderListAdapter counts posIds and reads the others at
	 * the same index, so they must always be the same length.
	 */
	public static List<String> posIds = new ArrayList<String>();
	/**
	 * Display label: item name, spec and a service suffix when the row's a8 flag is not "N".
	 */
	private static List<Object> itemLabels = new ArrayList<Object>();
	private static List<String> itemNames = new ArrayList<String>();
	private static List<String> itemCategories = new ArrayList<String>();
	/**
	 * Quantity, unit price and line amount are kept as display strings formatted with thousands
	 * separators, so readers must strip commas before parsing.
	 */
	private static List<String> quantityTexts = new ArrayList<String>();
	private static List<String> priceTexts = new ArrayList<String>();
	private static List<String> amountTexts = new ArrayList<String>();
	/**
	 * The raw a8 value of each row: "N" for normal items, "S" for service items added at price 0.
	 */
	private static List<String> serviceFlags = new ArrayList<String>();
	/**
	 * VAT type of each row (pos column a5), used by the adapter to choose the row icon.
	 */
	private static List<Integer> vatTypes = new ArrayList<Integer>();
	/**
	 * Product grid data, parallel and refilled by loadProducts; addOrderItem reads these by the
	 * grid index when no barcode is given.
	 */
	private static List<String> pumNames = new ArrayList<String>();
	private static List<String> pumSpecs = new ArrayList<String>();
	/**
	 * Price already resolved from the grade column in priceColumn, falling back to a4 when that is
	 * 0.
	 */
	private static List<Double> pumPrices = new ArrayList<Double>();
	private static List<Integer> pumVatTypes = new ArrayList<Integer>();
	private static List<String> pumIds = new ArrayList<String>();
	/**
	 * Read from readDateRange(8121); index 0 equal to "1" makes the statement print twice and
	 * index 1 equal to "1" asks before the second copy.
	 */
	private String[] settings;
	/**
	 * lastDicId holds the dic _id that the bill printers receive after saveBill; priceColumn is
	 * the pum column read as the price, set from the customer's grade in onCreate and left at a4
	 * otherwise.
	 */
	private String	lastDicId="0",priceColumn="a4";
	/**
	 * focusTarget picks the keypad target (1 discount, 2 received); watcherGuard and refreshGuard
	 * stop the text watchers from re-entering when they call setText; serviceMode 1 makes the next
	 * added item a service line; selectedIndex is the row open in the edit panel.
	 */
	private int focusTarget=2,watcherGuard=0,serviceMode=0,selectedIndex=0,refreshGuard=0;
	/**
	 * sortDescFlag "1" lists pos rows oldest first by a9 and is also passed on to the printers;
	 * tableType is both the mode and the table name ("ger" or "tables") whose a12 column holds the
	 * running total.
	 */
	private String sortByItemFlag="0",sortDescFlag="0",today="",tableType="";
	/**
	 * paymentMethod is 1 cash, 2 card, 3 or 0 other; suppressClick is set by the context menu so
	 * the grid click that arrives after a long press is dropped.
	 */
	private int paymentMethod=1,suppressClick=0;
	private int longPressIndex;
	/**
	 * totalAmount is the order sum with VAT added, vatTotal the VAT part, and balanceDue the
	 * amount still owed after the discount; reloadOrder resets balanceDue to totalAmount.
	 */
	double totalAmount=0,balanceDue=0,vatTotal=0;
	private String dicId="";
	/**
	 * The grid adapters wrap the static lists themselves, so refilling the lists and calling
	 * notifyDataSetChanged is enough to redraw the grids.
	 */
	private PumGridAdapter pumAdapter = new PumGridAdapter(this, pumNames,pumPrices,pumIds,pumSpecs,pumVatTypes);
	private CategoryGridAdapter categoryAdapter = new CategoryGridAdapter(this, categoryNames,categorySubtitles,categoryKeys); 
	CategoryGridAdapter percentAdapter = new CategoryGridAdapter(this, percentLabels,percentSubtitles,percentKeys); 
	private SalesDataHelper settingsStore;
	/**
	 * Comes from the "Ger_name" extra and is the key for pos.a1 and for column a2 of the ger or
	 * tables row.
	 */
	private String customerName = "";
	/**
	 * Lets onResume skip the first call, which comes right after onCreate.
	 */
	private boolean resumed = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == -1) return;
		switch (requestCode) {
		case 811: { break;}
		default:
			String contents = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data).getContents();
			if (contents != null) { 
				barcodeEdit.setText(contents);
				// The index 0 is not used here because a non-empty barcode makes addOrderItem look
				// the product up by pum.a1 instead.
				addOrderItem(0,1,contents);
				reloadOrder("",1);
				orderAdapter.notifyDataSetChanged();			// 리스트 업데이트
				// The field is cleared again so the next scan or typed barcode starts from empty.
				barcodeEdit.setText("");
				Log.w("GCM","barcode~~~");
			}
			break;
		}
	}

	/**
	 * Registered in onCreate for the PUSH action and unregistered in onDestroy; a "pos" or "pos2"
	 * title reloads this order from the database, and a "jumun" title prints msg as a kitchen
	 * order in table mode when an order printer is set.
	 */
	private final BroadcastReceiver pushReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();

			String msg = extras.getString("msg");
			String title =     intent.getStringExtra("title");
			Log.w("GCM","$$$$$$$$ table2_dtl"+title+"  msg:"+msg+" ticker:"+intent.getStringExtra("ticker"));

			if(title.equals("pos")||title.equals("pos2")){
				reloadOrder("",0);

				orderAdapter.notifyDataSetChanged();
				orderList.setAdapter(orderAdapter);
			}
			if(title.equals("jumun")){
				// Only table mode prints kitchen orders, and only when at least one of the two
				// order printer strings is non-empty.
				if(tableType.compareTo("ger")!=0) {
					if(!ApiDemos.orderPrinter.equals("") || !ApiDemos.orderPrinterAlt.equals("") ){
						// The same printer choice appears throughout: isM240 with printerType 0
						// selects ReceiptPrinter2, everything else ReceiptPrinter.
						if (ApiDemos.isM240 && ApiDemos.printerType == 0) {
							ReceiptPrinter2 Slip_Printer = new ReceiptPrinter2(table2_dtl.this);
							Slip_Printer.printKitchenOrder(msg, "", sortDescFlag);
						} else {
							kr.solnelio.salsesmanagerPro.ReceiptPrinter	m_Printer = new kr.solnelio.salsesmanagerPro.ReceiptPrinter(table2_dtl.this);
							m_Printer.printOrderTicket(msg,"",sortDescFlag);
						}
					}
				}
			}
		}
	};
	/**
	 * Set just before printing the finished bill and passed to the statement printers.
	 */
	String userId;

	/**
	 * List adapter over the parallel order lists; getFilter returns null, so the list cannot be
	 * filtered.
	 */
	public class OrderListAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater inflater;
		private Context context;
		private Bitmap iconBitmap;
		public OrderListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context=context;
		}

		@Override
		public int getCount() {
			// The row count is taken from posIds alone, which works because reloadOrder fills
			// every parallel list in the same loop.
			return posIds.size();
		}
		@Override
		public Filter getFilter() {
			return null;
		}

		@Override
		public Object getItem(int position) {
			return posIds.get(position);
		}
		@Override
		public long getItemId(int position) { return position; }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			getItemViewType(position);
			ItemViewHolder		holder;
			if (convertView == null) {

				convertView = inflater.inflate(kr.solnelio.salsesmanagerPro.R.layout.adaptor_content_m, null);
				holder = new ItemViewHolder();
				holder.titleText = (TextView) convertView.findViewById(kr.solnelio.salsesmanagerPro.R.id.textLine);
				holder.iconImage = (ImageView) convertView.findViewById(kr.solnelio.salsesmanagerPro.R.id.iconLine);
				holder.minusButton = (Button) convertView.findViewById(kr.solnelio.salsesmanagerPro.R.id.buttonLine);
				holder.plusButton = (Button) convertView.findViewById(kr.solnelio.salsesmanagerPro.R.id.buttonp);
				holder.deleteButton = (Button) convertView.findViewById(kr.solnelio.salsesmanagerPro.R.id.DbuttonLine);
				holder.subtitleText = (TextView) convertView.findViewById(kr.solnelio.salsesmanagerPro.R.id.textLine2);
				holder.checkBox = (CheckBox) convertView.findViewById(kr.solnelio.salsesmanagerPro.R.id.checkBox1);
				holder.danText = (TextView) convertView.findViewById(kr.solnelio.salsesmanagerPro.R.id.textDan);
				holder.donText = (TextView) convertView.findViewById(kr.solnelio.salsesmanagerPro.R.id.textDon);
				holder.dateText = (TextView) convertView.findViewById(kr.solnelio.salsesmanagerPro.R.id.date2);
				// Final copy of the holder so the anonymous listeners can read its current
				// position.
				final ItemViewHolder viewHolder = holder;
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) { 
						// Stores the long-pressed row and asks the activity for its managed dialog
						// with id 1.
						longPressIndex=viewHolder.position;
						showDialog(1);
						return true;
					}
				});
				System.out.println("aa"+"");
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the edit panel filled with the row's formatted price and quantity;
						// the other buttons and both grids are disabled until close or save, so
						// the row chosen in selectedIndex cannot change underneath the edit.
						selectedIndex=viewHolder.position;
						String 	itemName=itemNames.get(selectedIndex);
						String itemSpec=itemCategories.get(selectedIndex);
						String itemPrice=priceTexts.get(selectedIndex);
						priceEdit.setText(itemPrice);
						String quantity=quantityTexts.get(selectedIndex); 
						quantityEdit.setText(quantity);
						itemTitleText.setText("["+itemName+" "+itemSpec +"] 수정");
						editPanel.setVisibility(View.VISIBLE);
						billModeButton.setEnabled(false);
						cancelOrderButton.setEnabled(false);
						backButton.setEnabled(false);
						printButton.setEnabled(false);
						pumGrid.setEnabled(false);
						categoryGrid.setEnabled(false);
						priceEdit.requestFocus();
						// The 150 ms delay lets priceEdit take focus before the soft keyboard is
						// toggled.
						Handler delayHandler = new Handler();
						delayHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								mgr.toggleSoftInput(0,0);
							}
						}, 150);
					}
				});

				// Lowers the quantity in pos by one and rebuilds the list; the update has no
				// floor, and in storeType "1" a row that reaches 0 is hidden by reloadOrder's
				// a4!=0 filter, while otherwise it stays listed.
				holder.minusButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos=viewHolder.position;
						String 	posId=posIds.get(pos);
						String itemName=itemNames.get(pos);
						String itemSpec=itemCategories.get(pos);
						String servey=serviceFlags.get(pos);
						sqlDatabase = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
						String sql="update  pos set a4=a4-1 where _id="+posId;
						sqlDatabase.execSQL(sql);
						sqlDatabase.close();
						// reloadOrder refills the lists, and setAdapter after notifyDataSetChanged
						// forces the whole list to rebind.
						reloadOrder("",1);
						orderAdapter.notifyDataSetChanged();			// 리스트 업데이트
						orderList.setAdapter(orderAdapter);
					}
				});
				// Raises the quantity in pos by one, then rebuilds the list the same way as the
				// minus button.
				holder.plusButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos=viewHolder.position;
						String 	posId=posIds.get(pos);
						String itemName=itemNames.get(pos);
						String itemSpec=itemCategories.get(pos);
						String servey=serviceFlags.get(pos);
						sqlDatabase = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
						String sql="update  pos set a4=a4+1 where _id="+posId;
						sqlDatabase.execSQL(sql);
						sqlDatabase.close();
						reloadOrder("",1);
						orderAdapter.notifyDataSetChanged();			// 리스트 업데이트
						orderList.setAdapter(orderAdapter);
					}
				});

				// In storeType "1" the row is kept with quantity 0 and disappears through
				// reloadOrder's filter; in the other mode the pos row is deleted.
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos=viewHolder.position;
						String 	posId=posIds.get(pos);
						String itemName=itemNames.get(pos);
						String itemSpec=itemCategories.get(pos);
						String servey=serviceFlags.get(pos);
						sqlDatabase = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
						String sql;
						if(ApiDemos.storeType.equals("1")) {
							sql = "update pos set a4=0 where _id="+posId;
						}
						else {
							sql = "delete from pos where _id="+posId;
						}
						sqlDatabase.execSQL(sql);
						reloadOrder("",1);
						orderAdapter.notifyDataSetChanged();			// 리스트 업데이트
						orderList.setAdapter(orderAdapter);
					}
				});
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos=viewHolder.position;
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			// Picks the VAT icon by type: 2 gives vat_3, 1 gives vat_2, anything else vat_1.
			int a8=vatTypes.get(position);
			String uri = "vat_1";
			if(a8 == 2) { uri = "vat_3";}
			else if(a8 == 1) {uri = "vat_2"; }		// 면세
			// The drawable is looked up by name under the package named in the package_str string;
			// when it is not found (0), iconBitmap keeps the bitmap of the previous row, because
			// the field belongs to the adapter and not to the row.
			int imageResource = context.getResources().getIdentifier(uri, "drawable", context.getString(kr.solnelio.salsesmanagerPro.R.string.package_str));
			if (imageResource != 0) { 
				iconBitmap = BitmapFactory.decodeResource(context.getResources(), imageResource);
			}
			holder.iconImage.setImageBitmap(iconBitmap);

			// The date field of the row layout shows the pos _id.
			holder.dateText.setText(""+posIds.get(position));
			holder.titleText.setText(""+itemLabels.get(position));
			holder.subtitleText.setText(""+quantityTexts.get(position));
			holder.danText.setText(""+priceTexts.get(position));
			holder.donText.setText(""+amountTexts.get(position));
			holder.titleText.setTag(position);	
			holder.titleText.setVisibility(View.VISIBLE);	
			// Must be set on every bind so the listeners installed at inflate time act on the row
			// now shown.
			holder.position=position;
			return convertView;
		}

		class ItemViewHolder {
			TextView titleText,danText,donText;
			TextView subtitleText;
			TextView dateText;
			ImageView iconImage;
			Button minusButton,plusButton,deleteButton;
			CheckBox checkBox;
			int position;
		}
	}

	/**
	 * Turns the pending pos rows of this customer into dic rows: one row per item plus, when there
	 * is more than one pos row, a summary row whose id is also the slip number; then it deletes
	 * the pos rows, zeroes the stored total and reloads the now empty list.
	 */
	private void saveBill() {
		// Commas are removed because the received watcher reformats the field with thousands
		// separators.
		String	receivedText = receivedEdit.getText().toString().replace(",", "");
		double received = (receivedText.compareTo("")==0 ? 0 : Double.valueOf(receivedText));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String saveTime;

		// In storeType other than "0", sales before 04:59 are dated the day before: at 02:30
		// "0230" < "0459" takes yesterday, while at 04:59 "0459" is not less, so today is used; in
		// customer mode the date passed in the "toDay" extra is used.
		if(!ApiDemos.storeType.equals("0"))
		{
			Date now=new Date();
			if(new SimpleDateFormat("HHmm").format(now).compareTo("0459")<0)	// 4:59분 까지는 어제 날짜로 저장
			{
				Calendar cal = Calendar.getInstance();
				cal.setTime(now);
				cal.add(Calendar.DATE, -1);
				saveTime  = dateFormat.format(cal.getTime());
			}
			else {
				// Also overwrites the today field with the current date.
				today = dateFormat.format(now);
				saveTime=today;
			}
		}
		else 	saveTime=today;
		String memo = memoEdit.getText().toString();
		if(memo.equals("")) memo = "POS";

		// The payment type comes from the label of the checked radio button, not from
		// paymentMethod: the cash label gives 1, card 2, credit 0.
		String billStatus = ((RadioButton)findViewById(paymentGroup.getCheckedRadioButtonId())).getText().toString();
		int inOutType=0;
		if (billStatus.compareTo("현금") == 0) inOutType = 1;
		if (billStatus.compareTo("카드") == 0) inOutType = 2;
		if (billStatus.compareTo("외상") == 0) inOutType = 0;
		// only a partial payment on credit or card keeps the received amount
		if(!((inOutType == 0 || inOutType ==2) && received < balanceDue)) received = 0;

		sqlDatabase = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		// The counter from nextDicCount is the base: item rows get dic_id+1, dic_id+2 and so on,
		// and dic_id itself stays free for the summary row when attachjp is set.
		int dic_id=settingsStore.nextDicCount(sqlDatabase, ApiDemos.userId, "dic_id");
		lastDicId=String.valueOf(dic_id);
		dicId=String.valueOf(dic_id);
		try
		{
			// Counts every pos row of the customer, whatever its quantity.
			String sq="SELECT count(*) as nn  FROM pos WHERE  a1='"+customerName+"' ";
			database = sqlDatabase.rawQuery(sq,null);			// 구매 갯수
			database.moveToNext();
			int perBuy_items=database.getInt(0);
			database.close();
			// Example: three pos rows and dic_id 100 give attachjp 100, items 101 to 103 and a
			// summary row 100; a single row gives attachjp 0, and that row gets id 101.
			int attachjp = perBuy_items>1 ? dic_id : 0;			// 전표번호 채번
			// The left join on item name and spec (pos.a6 to pum.a7) brings the purchase cost as
			// column 7, and the barcode sits in column 9.
			String	sql = "select a._id,a.a1,a.a2,a.a3,a.a4,a.a5,a.a6,b.a3 as wga ,b.a10,a.barcode from pos a";
			sql += " left join pum b on(a.a2=b.a2 AND a.a6=b.a7)";
			sql += " where a.a1='"+customerName+"' ";
			if(ApiDemos.storeType.equals("1")) sql +=" And a.a4>0 ";
			database = sqlDatabase.rawQuery(sql,null);
			String tableName = customerName;
			String discountText = discountEdit.getText().toString().replace(",", "");
			double discount = (discountText.compareTo("")==0 ? 0 : Double.valueOf(discountText));
			String summaryName="", spec="", korName="";
			double totalDiscount = discount;
			double firstReceived = received;
			double sumNet=0, sumQty=0, sumPaid=0, sumSupply=0, sumVat=0, sumCost=0, sumBalance=0, sumQty2=0, sumTotal=0;
			int rowCount=0, newId=0, vatFlag=0;
			// Advances one row per pass until the cursor sits on the last row; every column read
			// below uses the index order of this select.
			while(!database.isLast()) {
				rowCount++;
				database.moveToNext();
				int perVatType = database.getInt(5);
				double unitPrice = database.getDouble(3);
				double unitNet, unitVat;
				// VAT type 0 adds 10 % on top, rounded per unit; type 1 treats the price as gross,
				// e.g. 11,000 gives net round(11,000/1.1) = 10,000 and VAT 1,000; any other type
				// is tax free.
				if(perVatType==0) {
					unitVat=Math.round(unitPrice*0.1);
					unitNet=unitPrice;
				}
				else if(perVatType==1) {
					unitNet=Math.round(unitPrice/1.1);
					unitVat=unitPrice-unitNet;
				}
				else {
					unitNet=unitPrice;		//  면세
					unitVat=0;
				}
				double qty=database.getDouble(4);
				double netAmount = qty*unitNet;			// 부가세 제외 금액
				spec = database.getString(6);
				// Table mode stores the generic label "고객" as kor, customer mode the customer
				// name.
				korName = tableType.compareTo("tables")==0 ? "고객" : customerName;
				String barcode = database.getString(9);
				String itemName = database.getString(2);
				// The first item's name followed by "외" becomes the summary row's name.
				if(summaryName.compareTo("")==0) summaryName = itemName+"외";
				if(perVatType==0 || perVatType==1) vatFlag=1;
				else vatFlag=0;
				double vatAmount = unitVat*qty;
				double rowTotal = netAmount+vatAmount;
				// discount is non-zero only on the first row, since it is reset after each insert,
				// so the whole discount comes off the first item.
				double rowBalance = rowTotal-discount;
				double cost = database.getDouble(7);				// 판매시 입고가
				double paid;
				// Cash and card rows count as fully paid; for credit, only the first row carries
				// the received amount and the rest carry 0.
				if(inOutType!=1 && inOutType!=2) paid = (rowCount==1 ? received : 0);
				else paid = rowBalance;
				double costAmount = cost*qty;
				sumQty+=qty;
				sumNet+=unitNet;
				sumSupply+=netAmount;
				sumVat+=vatAmount;
				sumCost+=costAmount;
				sumBalance+=rowBalance;
				sumQty2+=qty;
				sumPaid+=paid;
				sumTotal+=rowTotal;
				// Ids are consecutive because dic_id is moved to newId at the end of each pass.
				newId = dic_id+1;

				String queryStr = "insert into dic(_id,cnt,flg,viet,kor,mp3,eng,desc,eng2,dan,don,vat,vatm,inout,don0,don1,";
				queryStr += "don2,don3,don4,ccc,qty1,don00,qty2,xgroup,xgroupid,don6,tablename,";
				// The column named by buildCheckKey() is written as 1, and jp_number carries
				// attachjp so every item row points to its slip.
				queryStr += "dc,user_id,wday,"+settingsStore.buildCheckKey()+",jp_number) values(";
				queryStr += newId+",0,"+qty+",'"+spec+"','"+korName+"','"+barcode+"','"+itemName+"','"+memo+"','"+saveTime+"',"+unitNet+","+rowTotal+","+vatFlag+","+vatAmount+",";
				queryStr += "3,"+paid+","+0.0+","+0.0+","+rowBalance+","+netAmount+","+inOutType+",0,"+firstReceived+",";
				queryStr += qty+",0,"+attachjp+","+costAmount+",'"+tableName+"',";
				queryStr += discount+","+ApiDemos.userId+",'"+settingsStore.getToday()+"',1,"+attachjp+")";
				Log.w("aaa", queryStr);
				sqlDatabase.execSQL(queryStr);
				// Each row is uploaded right after its insert, but only when saveEnabled is "1".
				if(saveEnabled.equals("1")) {
					settingsStore.uploadDicByUser(todayKey, ApiDemos.userId, newId+"");
				}
				// memo, discount and received go only to the first row
				memo="";
				discount=0;
				firstReceived=0;
				dic_id=newId;
			}

			// Stores the last id used, so the next bill starts above the rows just written.
			settingsStore.updateDicCount(sqlDatabase, ApiDemos.userId, dic_id, "dic_id");
			// discount has been reset to 0 once any row was written, so in that case totalPaid
			// equals sumPaid.
			double totalPaid = sumPaid-discount;
			// Summary row for a slip with more than one pos row: it takes id attachjp and carries
			// the totals, and it is marked xgroup 1 with xgroupid 0, while item rows have xgroup 0
			// and xgroupid attachjp.
			if(attachjp>0) {
				// summary row for a slip with several items
				String memoText = memoEdit.getText().toString();
				String queryStr = "insert into dic(_id,cnt,flg,viet,kor,mp3,desc,eng,desc,eng2,dan,don,vat,vatm,inout,don0,don1,";
				queryStr += "don2,don3,don4,ccc,qty1,don00,qty2,xgroup,xgroupid,don6,tablename";
				queryStr += ",dc,user_id,wday,"+settingsStore.buildCheckKey()+",jp_number) values(";
				queryStr += attachjp+",0,"+sumQty+",'"+spec+"','"+korName+"','','"+memoText+"','";
				queryStr += summaryName+"','"+memoText+"','"+saveTime+"',"+sumNet+","+sumTotal+",";
				queryStr += vatFlag+","+sumVat+",3,"+totalPaid+","+0.0+",";
				queryStr += 0.0+","+sumBalance+","+sumSupply+","+inOutType+",0,"+received+",";
				queryStr += sumQty2+",1,0,"+sumCost+",'"+tableName+"',";
				queryStr += totalDiscount+","+ApiDemos.userId+",'"+settingsStore.getToday()+"',1,"+attachjp+")";
				Log.w("aaa", queryStr);
				sqlDatabase.execSQL(queryStr);
				if(saveEnabled.equals("1")) {
					settingsStore.uploadDicByUser(todayKey, ApiDemos.userId, ""+attachjp);
				}
			}
			else lastDicId=String.valueOf(newId);

			// The order is closed by deleting its pos rows and zeroing a12 of the ger or tables
			// row.
			String sqlStr="delete  FROM pos WHERE  a1='"+customerName +"' ";
			sqlDatabase.execSQL(sqlStr);
			sqlStr="update "+tableType+" set a12=0  WHERE a2='"+customerName +"' ";
			sqlDatabase.execSQL(sqlStr);
			database.close();
			sqlDatabase.close();
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		// Runs even when the save failed, so the screen always shows what is left in pos.
		reloadOrder("", 1);
		orderAdapter.notifyDataSetChanged();
		orderList.setAdapter(orderAdapter);
		database = null;	sqlDatabase=null;
	}


	/**
	 * Fills the category grid with the distinct non-blank pum.a5 values and then adds "전체" with
	 * key " "; the filter argument is not read.
	 */
	private void loadCategories(String filter) {
		sqlDatabase = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		categoryNames.clear();
		categorySubtitles.clear();
		categoryKeys.clear();
		try {
			// a5>' ' leaves out NULL, empty strings and values that sort at or below a space.
			String	sql = "SELECT a5 FROM pum Where a5>' '  group by a5 ";
			database = sqlDatabase.rawQuery(sql,null);
			// On an empty result the first read throws and the empty catch swallows it, so the
			// grid shows only "전체".
			while(!database.isLast()) {    		   
				database.moveToNext();
				categoryNames.add(database.getString(0)); 
				categorySubtitles.add(""); 
				categoryKeys.add(database.getString(0)); 	
			}
		} catch (Exception e) {
		}
		categoryNames.add("전체"); 			// 전체 첨부
		categorySubtitles.add(""); 
		categoryKeys.add(" "); 	

		database.close();
		sqlDatabase.close();
		database = null;	sqlDatabase=null;	   	    
	}


	@SuppressWarnings("deprecation")
	private void reloadOrder(String keyword, int sort) {
		getResources();
		sqlDatabase = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		// Cursor index map: 0 _id, 1 customer, 2 name, 3 unit price, 4 quantity, 5 spec (a6), 6
		// VAT type (a5), 7 service flag (a8).
		String[] columns = new String[]{"_id","a1","a2","a3","a4","a6","a5","a8"};
		String strSelection = "a1='"+customerName +"'";
		// In storeType "1", zero-quantity rows (left by the minus and delete buttons) are left
		// out.
		if(ApiDemos.storeType.equals("1")) strSelection += "And a4!=0 ";
		// a9 is the HHmmss time addOrderItem wrote, so "1" lists oldest first and anything else
		// newest first.
		String orderby= (sortDescFlag.equals("1") ? " a9" : " a9 desc");
		posIds.clear();
		itemLabels.clear();itemNames.clear();itemCategories.clear();quantityTexts.clear();priceTexts.clear();amountTexts.clear();
		serviceFlags.clear();vatTypes.clear();
		int per_cnt=0;
		try {
			database = sqlDatabase.query("pos", columns, strSelection, null, null, null, orderby);
			DecimalFormat df = new DecimalFormat("###,###,##0");
			totalAmount=0;
			vatTotal=0;
			per_cnt=0;
			while(!database.isLast()) {    
				// The local balanceDue here holds the unit price and hides the field of the same
				// name until the loop ends.
				double quantity,balanceDue, per_vat=0;
				database.moveToNext();
				quantity=database.getDouble(4);
				balanceDue=database.getDouble(3);
				int perVatType=database.getInt(6);
				String servey=(database.getString(7).equals("N")?"":"(서비스)");
				double tval=quantity*balanceDue;
				// Only type 0 adds VAT, without rounding: qty 2 at 5,000 gives 10,000 plus 1,000,
				// a line of 11,000; types 1 and 2 count the price as is.
				if(perVatType==0)per_vat=tval*0.1;
				double pmpm =tval+per_vat;
				totalAmount +=pmpm;
				vatTotal+=per_vat;
				String perOne=df.format(balanceDue);
				String perQty=df.format(quantity);
				String perTot=df.format(pmpm);
				per_cnt++;

				posIds.add(database.getString(0));
				itemLabels.add(database.getString(2)+" "+database.getString(5)+servey);
				itemNames.add(database.getString(2));
				itemCategories.add(database.getString(5));
				quantityTexts.add(perQty);
				priceTexts.add(perOne);
				amountTexts.add(perTot);
				serviceFlags.add(database.getString(7));
				vatTypes.add(perVatType);
			}
			// Any discount applied earlier is dropped here; the discount watcher sets balanceDue
			// again when that field changes.
			balanceDue=totalAmount;
			String r=df.format(totalAmount);
			totalLabel.setText("합계 : "+r+" 원");
			totalAmountText.setText(r);
			dueText.setText(r);
		} catch (Exception e) {
		}
		billModeButton.setEnabled((per_cnt!=0?true:false));
		cancelOrderButton.setEnabled((per_cnt!=0?true:false));
		printButton.setEnabled((per_cnt!=0?true:false));
		// Saves the current order total as a12, keyed by the customer name in column a2.
		String	sql="update "+tableType+" set a12="+totalAmount+" WHERE a2='"+customerName +"' ";
		sqlDatabase.execSQL(sql);

		database.close();
		sqlDatabase.close();
		database = null;	sqlDatabase=null;
	}

	/**
	 * Builds the discount buttons from the comma list returned by readDateRange(164), or the
	 * built-in list when it is empty; values up to 100 get a "%" sign and larger ones are shown as
	 * plain amounts, e.g. "5,10,15000" becomes "5%", "10%", "15000".
	 */
	private void loadPercentOptions(String filter) {
		sqlDatabase = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		percentLabels.clear();
		percentSubtitles.clear();
		percentKeys.clear();
		String 	perVal=(settingsStore.readDateRange(164))[0];
		if(perVal.equals("")) perVal="5,10,15,20,25,30,35";
		// Dots are removed before parsing, so "2.5" becomes the choice 25.
		perVal=perVal.replace(".", "");
		String[] a=perVal.split(",");		
		double perNum=0.0;
		for(int i=0;i<a.length;i++)
		{
			perNum=Double.valueOf(a[i]);
			percentLabels.add((perNum>100.0 ? a[i] : a[i]+"%"));
			percentSubtitles.add(""); 
			percentKeys.add(""+i); 
		}
	}

	/**
	 * Mode 0 lists one category, or every product for "전체"; mode 1 searches names containing the
	 * text or a1 values starting with it. Rows with a11_1 other than 0 are skipped, and prices
	 * come from the grade column with a fallback to a4.
	 */
	private void loadProducts(String filter, int mode) {
		sqlDatabase = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		String[] columns = new String[]{"_id","a2",priceColumn,"a7","a10","a4"};
		String strSelection;
		String[] selectionArgs;
		if (mode == 0) {
			if (filter.compareTo("전체")==0) {
				strSelection = "   a11_1=0";
				selectionArgs = null;
			}
			else {
				strSelection = " a5=? AND a11_1=0";
				selectionArgs = new String[]{filter};
			}
		}
		else {
			// Because of the parentheses, the a11_1=0 test applies only to the name match; a row
			// whose a1 starts with the text is listed whatever its a11_1.
			strSelection = " (a2 like ? AND a11_1=0) Or a1 like ?";
			selectionArgs = new String[]{"%"+filter+"%", filter+"%"};
		}
		Log.w("GCM", strSelection);
		// Sorts by a14 then name when the flag read from readDateRange(166) is "1", otherwise by
		// name only.
		String orderby=(sortByItemFlag.equals("1") ? "a14,a2" : "a2");
		pumNames.clear();
		pumSpecs.clear();
		pumPrices.clear();
		pumVatTypes.clear();
		pumIds.clear();
		try {
			database = sqlDatabase.query("pum", columns, strSelection, selectionArgs, null, null, orderby);
			while(!database.isLast()) {    	
				database.moveToNext();
				pumNames.add(database.getString(1)); 
				pumSpecs.add(database.getString(3));
				Double price=database.getDouble(2);
				// Example: a grade-B customer reads a41; when a41 is 0 the base price in a4 is
				// used.
				if(price==0)price=database.getDouble(5);	// 등급 단가가 없으면 기본 단가
				pumPrices.add(price);
				pumVatTypes.add(database.getInt(4)); 
				pumIds.add(database.getString(0)); 
			}
		} catch (Exception e) {
		}
		database.close();
		sqlDatabase.close();
		database = null;	sqlDatabase=null;			
	}

	/**
	 * Adds q of one product to this customer's order: from grid index i when bar is blank, else by
	 * barcode. A matching pos row (same customer, name, spec and service flag) gets its quantity
	 * raised and its time refreshed, otherwise a new row is inserted with _id one above the
	 * current maximum.
	 */
	public void addOrderItem(int i, int q,String bar) {
		sqlDatabase = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
		String posBarcode = bar.trim();
		double don602;
		int vatType;
		String sq;
		String da0,viet;
		if(posBarcode.equals("")) {
			da0=pumNames.get(i);
			viet=pumSpecs.get(i);
			don602=pumPrices.get(i);
			vatType=pumVatTypes.get(i); 
			// In customer mode, unless skipLastPrice is set, the price of the latest earlier dic
			// row for this customer, item and spec (newest eng2, then rowid) replaces the grid
			// price.
			if(!ApiDemos.skipLastPrice && tableType.equals("ger")) {                
				// 이전 거래 단가 적용
				sq="SELECT dan,vatm,flg  FROM dic WHERE  kor=?";
				sq +=" AND eng=? AND viet=? And dan>0";
				sq += " ORDER BY eng2 desc,rowid desc LIMIT 1";
				Cursor cursor = sqlDatabase.rawQuery(sq,new String[]{customerName, da0, viet});
				if (!cursor.isLast()) {
					cursor.moveToNext();	
					try {
						double don3602=cursor.getDouble(0);
						double vatv3=cursor.getDouble(2);
						// flg is the stored quantity; 0 is replaced by 1 so the division below
						// cannot divide by zero.
						if(vatv3==0)vatv3=1;
						// For VAT type 1 the per-unit VAT is added back: dan 10,000, vatm 2,000
						// and flg 2 give 1,000 per unit and a price of 11,000.
						if(vatType==1) {
							don602=cursor.getDouble(1)/vatv3;
							don3602+=don602;
						}
						else if(cursor.getDouble(1)/vatv3>=don3602) {
							try {
								cursor.getDouble(1);
							} catch (Exception e) {}
						}
						// Any read failure inside this try leaves the grid price in don602.
						don602=don3602;
					} catch (Exception e) {}
				}
				cursor.close();
			}
			else {
				// Without the last-price lookup, the product's barcode is read from pum so the pos
				// row stores it.
				sq="select a1 from pum Where a2=? And a7=?";
				Cursor cursor = sqlDatabase.rawQuery(sq,new String[]{da0, viet});
				try {
					if (!cursor.isLast()) {
						cursor.moveToNext(); 
						posBarcode= cursor.getString(0);
					}
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		else {		
			// Barcode path: unlike loadProducts, the price is the grade column with no fallback to
			// a4, and an unknown barcode yields an empty name with price 0.
			sq="select a2,a7,a3,"+priceColumn+",a10 from pum Where trim(a1)=?";
			Cursor cursor = sqlDatabase.rawQuery(sq,new String[]{posBarcode});
			try {
				if (!cursor.isLast()) {
					cursor.moveToNext(); 
					da0= cursor.getString(0);
					viet=cursor.getString(1);
					don602=cursor.getDouble(3);
					vatType=cursor.getInt(4);
				}
				else {
					da0="";
					viet="";
					don602=0;
					vatType=0;
				}
				cursor.close();
			} catch (Exception e) {
				da0="";
				viet="";
				don602=0;
				vatType=0;
			}
		}

		// max(_id) always returns one row; on an empty pos table it is NULL, getInt gives 0, and
		// the new id becomes 1.
		sq="select max(_id) as mx from pos ";
		int v1;
		Cursor cursor = sqlDatabase.rawQuery(sq,null);
		if (!cursor.isLast()) {
			cursor.moveToNext(); 
			v1= cursor.getInt(0);
		}
		else v1 = 0;
		v1++;
		cursor.close();
		String servey;
		// Service mode applies to one item only: it is switched off here, the button look is
		// reset, and the item is stored with flag "S" at price 0.
		if(serviceMode==1) { 
			serviceMode=0;
			serviceButton.setBackgroundResource(kr.solnelio.salsesmanagerPro.R.drawable.button001_x);
			servey="S";	
			don602=0;
		}
		else servey="N";

		// The service flag is part of the match, so a service line and a paid line of the same
		// item stay separate rows.
		sq="select a2 from pos where a1=? AND a2=? AND a6=? And a8=?";		// a8:서비스여부
		Cursor existing = sqlDatabase.rawQuery(sq,new String[]{customerName, da0, viet, servey});
		String jID;
		try {
			if (!existing.isLast()) {
				existing.moveToNext(); 
				jID=existing.getString(0);
			}
			else jID="";
		} catch (Exception e) {
			jID="";
		}
		// HHmmss time written to a9, which reloadOrder sorts by.
		SimpleDateFormat df = new SimpleDateFormat("HHmmss");
		String formattedDate = df.format(Calendar.getInstance().getTime());
		Object[] bindArgs;
		if(jID.compareTo("")==0){
			// Text values are bound as arguments; price, quantity and VAT type are numbers built
			// into the statement, and a7 is always 0.
			sq = "insert into pos(_id,a1,a2,a3,a4,a5,a6,a7,a8,a9,barcode) values("+(v1)+"";
			sq += ",?";
			sq += ",?";
			sq += ","+don602+"";
			sq += ","+q+"";
			sq += ","+vatType+"";
			sq += ",?";
			sq += ",0,?,?,?)";
			bindArgs = new Object[]{customerName, da0, viet, servey, formattedDate, posBarcode};
		}
		else {
			sq="update pos set a4=a4+"+q+",a9=?  where a1=?";
			sq += " AND a2=?";
			sq += "  AND a6=? And a8=?";
			bindArgs = new Object[]{formattedDate, customerName, da0, viet, servey};
		}
		existing.close();

		sqlDatabase.execSQL(sq, bindArgs);

		sq=customerName+"\t"+da0+"\t"+don602+"\t"+q+"\t"+vatType+"\t"+viet+"\t"+0+"\t"+servey+"\t"+formattedDate+"\t"+ApiDemos.userId;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		suppressClick=1;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int listViewPosition = info.position;
		String code = pumIds.get(listViewPosition);
		addOrderItem(listViewPosition,10,"");
		reloadOrder("",1);
		orderAdapter.notifyDataSetChanged();			// 리스트 업데이트
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			Toast.makeText(this, "Delete Folder", Toast.LENGTH_SHORT).show();
			return true;
		case 1:
			Toast.makeText(this, "Rename Folder", Toast.LENGTH_SHORT).show();
			return true;
		case 2:
			Toast.makeText(this, "Copy Folder", Toast.LENGTH_SHORT).show();
			return true;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		StrictMode.enableDefaults();
		super.onCreate(savedInstanceState);

		setContentView(kr.solnelio.salsesmanagerPro.R.layout.table2_dtl);
		// Stays true while this screen is open and is set back to false on the back key and in
		// onDestroy.
		table2.suspended=true;
		registerReceiver(pushReceiver2, new IntentFilter("kr.solnelio.salsesmanagerPro.PUSH"));

		if (wifiLock == null ) {    									// WIFI LOCK
			WifiManager mgr = (WifiManager) getBaseContext().getSystemService(getBaseContext().WIFI_SERVICE);

			wifiLock = mgr.createWifiLock("wifilock");
			// Reference counted, so each acquire must be matched by a release; the only release is
			// in onKeyDown.
			wifiLock.setReferenceCounted(true);
			wifiLock.acquire();
		}
		final Spinner spinner = (Spinner) findViewById(kr.solnelio.salsesmanagerPro.R.id.spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this,kr.solnelio.salsesmanagerPro.R.array.planets, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		settingsStore = new SalesDataHelper(this);
		settings=settingsStore.readDateRange(8121);
		String sitemByGroup=(settingsStore.readDateRange(166))[0];
		// Read once here; later setting changes apply from the next launch.
		if(sitemByGroup.equals("1")) sortByItemFlag="1";
		else sortByItemFlag="0";
		String sortDescString=(settingsStore.readDateRange(167))[0];
		if(sortDescString.equals("1")) sortDescFlag="1";
		else sortDescFlag="0";

		serviceButton = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.button_service);
		barcodeEdit = (EditText) findViewById(kr.solnelio.salsesmanagerPro.R.id.editBarcode);
		quantityEdit = (EditText) findViewById(kr.solnelio.salsesmanagerPro.R.id.a4);
		priceEdit = (EditText) findViewById(kr.solnelio.salsesmanagerPro.R.id.don4);
		itemTitleText = (TextView) findViewById(kr.solnelio.salsesmanagerPro.R.id.textViewPum);
		editPanel = (FrameLayout) findViewById(kr.solnelio.salsesmanagerPro.R.id.frame4);
		editPanel.setVisibility(View.INVISIBLE);

		LinearLayout slayout = (LinearLayout) findViewById(kr.solnelio.salsesmanagerPro.R.id.barcode00);
		slayout.setVisibility(View.VISIBLE);
		serviceButton.setVisibility(View.VISIBLE);
		printButton = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.button4);
		searchButton = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.search_button);

		String[] saveflag_key =(settingsStore.readDateRange(813));
		String[] myInfo = settingsStore.getMyInfo();
		saveEnabled=saveflag_key[0];
		// Dashes are removed so the first field of getMyInfo() can be passed to uploadDicByUser as
		// todayKey.
		todayKey=myInfo[0].replace("-", "");
		Intent intent = getIntent();
		// A static shared with the rest of the app: the "tbl" extra "ger" selects customer mode
		// "0", anything else table mode "1".
		ApiDemos.storeType = "ger".equals(intent.getStringExtra("tbl")) ? "0" : "1";	// customers or restaurant tables, as the list screen says
		customerName = intent.getStringExtra("Ger_name");
		today = intent.getStringExtra("toDay");
		if(ApiDemos.storeType.equals("0")) {
			tableType="ger";
			sqlDatabase=openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
			String sql="select a20 from ger Where a2='"+customerName+"'" ;						// 업체 등급
			Cursor cursor = sqlDatabase.rawQuery(sql,null);
			if(!cursor.isLast()) {    		   
				cursor.moveToNext();
				// 등급별 단가 컬럼
				String grade=cursor.getString(0);
				// Grades A to K map to the price columns a4 and a41 to a50; a missing or unknown
				// grade keeps a4.
				if(grade.equals("A"))priceColumn="a4";
				if(grade.equals("B"))priceColumn="a41";
				if(grade.equals("C"))priceColumn="a42";
				if(grade.equals("D"))priceColumn="a43";
				if(grade.equals("E"))priceColumn="a44";
				if(grade.equals("F"))priceColumn="a45";
				if(grade.equals("G"))priceColumn="a46";
				if(grade.equals("H"))priceColumn="a47";
				if(grade.equals("I"))priceColumn="a48";
				if(grade.equals("J"))priceColumn="a49";
				if(grade.equals("K"))priceColumn="a50";
			}
			cursor.close();

			printButton.setBackgroundResource(kr.solnelio.salsesmanagerPro.R.drawable.print2_x);
		}
		else {
			tableType="tables";
			printButton.setBackgroundResource(kr.solnelio.salsesmanagerPro.R.drawable.print_x);
		}
		// The last-price notice shows only once: writing "1" to slot 30001 makes the empty-value
		// test fail on later launches.
		if(!ApiDemos.skipLastPrice && tableType.equals("ger")&&settingsStore.readDateRange(30001)[0].equals("")){
			AlertDialog.Builder builder = new AlertDialog.Builder(table2_dtl.this);
			builder.setMessage( "이전 거래 단가가 적용됩니다.(설정-판매입력-업체등급별단가적용에서 변경가능)");
			builder.show();
			settingsStore.writeDateRange(30001,"1","");			// 한 번만 안내
		}

		discountEdit = (EditText) findViewById(kr.solnelio.salsesmanagerPro.R.id.editText1);
		memoEdit = (EditText) findViewById(kr.solnelio.salsesmanagerPro.R.id.editText22);
		receivedEdit = (EditText) findViewById(kr.solnelio.salsesmanagerPro.R.id.editText2);
		dueText = (TextView) findViewById(kr.solnelio.salsesmanagerPro.R.id.editText3);
		changeText = (TextView) findViewById(kr.solnelio.salsesmanagerPro.R.id.editText4);
		receivedLabel = (TextView) findViewById(kr.solnelio.salsesmanagerPro.R.id.textView520);
		paymentTypeLabel = (TextView) findViewById(kr.solnelio.salsesmanagerPro.R.id.textView5205);
		customerNameText = (TextView) findViewById(kr.solnelio.salsesmanagerPro.R.id.textView1);
		customerNameText.setText(customerName);
		totalLabel = (TextView) findViewById(kr.solnelio.salsesmanagerPro.R.id.textViewTOT);
		totalAmountText = (TextView) findViewById(kr.solnelio.salsesmanagerPro.R.id.textView22);

		mainFrame  = (FrameLayout) findViewById(kr.solnelio.salsesmanagerPro.R.id.frame_main);
		billFrame = (FrameLayout) findViewById(kr.solnelio.salsesmanagerPro.R.id.frame_bill);
		paymentGroup = (RadioGroup) findViewById(kr.solnelio.salsesmanagerPro.R.id.radioORD);
		mainFrame.setVisibility(View.VISIBLE);
		billFrame.setVisibility(View.INVISIBLE);

		billModeButton = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.button1);   
		cancelOrderButton = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.button2);   
		backButton = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.button3);   
		printButton = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.button4);   

		orderAdapter = new OrderListAdapter(this);
		orderList = (ListView) findViewById(kr.solnelio.salsesmanagerPro.R.id.list);  

		orderList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0,
				0xFFCCCCCC, 0 }));
		orderList.setDividerHeight(1);
		orderList.setAdapter(orderAdapter);
		orderList.setItemsCanFocus(false);

		pumNames.clear();
		pumSpecs.clear();
		pumPrices.clear();
		pumVatTypes.clear();
		pumIds.clear();

		// Restores the category chosen last time, which the category grid click saves at slot 161.
		loadProducts(settingsStore.readDateRange(161)[0],0);		// 마지막 선택 카테고리

		loadPercentOptions(""); 
		loadCategories("");

		// 미수금 구하기
		Date goodDate= new Date();
		// The pattern has literal zeros for month and day, so for a year Y the start bound becomes
		// "Y-00-00", which sorts before any real date of that year.
		String goodDateString = new SimpleDateFormat("yyyy-00-00").format(goodDate);
		new SimpleDateFormat("yyyy-MM-dd");
		String today=(this.today);

		// The local balanceDue here is the customer's outstanding amount from getSumByKor and does
		// not touch the field of the same name.
		double balanceDue= 	 settingsStore.getSumByKor(customerName,"1",goodDateString,today,"<=");
		unpaidText = (TextView) findViewById(kr.solnelio.salsesmanagerPro.R.id.textView10);
		String totalDueStr=settingsStore.formatNumber(balanceDue, 0);

		unpaidText.setText("미수금:"+totalDueStr);
		// Loads the pending order before the grids are wired, so totals and button states are
		// right when the screen first shows.
		reloadOrder("",0);

		pumGrid = (GridView) findViewById(kr.solnelio.salsesmanagerPro.R.id.gridView1);

		categoryGrid = (GridView) findViewById(kr.solnelio.salsesmanagerPro.R.id.gridView2);

		percentGrid = (GridView) findViewById(kr.solnelio.salsesmanagerPro.R.id.gridView3);
		// Long presses on the product grid go through onCreateContextMenu.
		registerForContextMenu(pumGrid);

		cashRadio = (RadioButton) findViewById(kr.solnelio.salsesmanagerPro.R.id.radioButton1);
		// Cash: resets the received and change fields; when readDateRange(800) is not empty it
		// also starts another activity with the customer, the amount due and the VAT, all without
		// commas, and gub "0".
		cashRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paymentMethod = 1;			// 현금
				receivedLabel.setText("받은돈:");
				paymentTypeLabel.setText("거스름:");
				receivedEdit.setText("");
				changeText.setText("0");
				if(settingsStore.readDateRange(800)[0].compareTo("")!=0) {
					String coco=settingsStore.formatNumber(table2_dtl.this.balanceDue,0).replace(",", "");
					String dict=settingsStore.formatNumber(vatTotal,0).replace(",", "");
					Intent m_Intent=new Intent(table2_dtl.this,woosim_msr2.class);
					m_Intent.putExtra("ger",customerName);
					m_Intent.putExtra("amount",coco);
					m_Intent.putExtra("vat",dict);
					m_Intent.putExtra("gub","0");
					startActivity(m_Intent);
				}
			}
		});
		cardRadio = (RadioButton) findViewById(kr.solnelio.salsesmanagerPro.R.id.radioButton2);
		cardRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				receivedLabel.setText("입금액:");
				paymentTypeLabel.setText("카    드:");
				receivedEdit.setText("");
				changeText.setText("0");
				// Card mode is 2; the amount and VAT are passed in the same way as for cash.
				paymentMethod = 2;
				if(settingsStore.readDateRange(800)[0].compareTo("")!=0) {
					String coco=settingsStore.formatNumber(table2_dtl.this.balanceDue,0).replace(",", "");
					String dict=settingsStore.formatNumber(vatTotal,0).replace(",", "");
					Intent m_Intent=new Intent(table2_dtl.this,woosim_msr.class);
					m_Intent.putExtra("ger",customerName);
					m_Intent.putExtra("amount",coco);
					m_Intent.putExtra("vat",dict);
					m_Intent.putExtra("gub","0");
					startActivity(m_Intent);
				}
			}
		});
		otherRadio = (RadioButton) findViewById(kr.solnelio.salsesmanagerPro.R.id.radioButton3);
		// Credit only relabels the fields and clears them; no other activity is started.
		otherRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paymentMethod = 3;
				receivedLabel.setText("입금액:");
				paymentTypeLabel.setText("외    상:");
				receivedEdit.setText("");
				changeText.setText("0");
			}
		});

		Button scan = (Button)this.findViewById(kr.solnelio.salsesmanagerPro.R.id.button33);
		scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				try
				{
					// The ZXing scan result comes back in onActivityResult.
					new com.google.zxing.integration.android.IntentIntegrator(table2_dtl.this).initiateScan();
				}
				catch(Exception e) { }
			}
		});

		barcodeEdit.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
				Log.w("GCM",keyCode+"~~~~");
				// Only key-down of Enter or numpad Enter adds the typed barcode; returning true
				// consumes it so the field does not get a newline.
				if((keyEvent.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER)||(keyEvent.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_ENTER)){
					String bb=barcodeEdit.getText().toString();
					addOrderItem(0,1,bb);
					reloadOrder("",1);
					orderAdapter.notifyDataSetChanged();			// 리스트 업데이트
					barcodeEdit.setText("");
					return true;
				}
				Log.w("GCM","else~~~");
				return false;
			}
		});

		// Keeps the cursor at the end and reformats the price with formatNumber(r,3) after each
		// change; refreshGuard stops the nested call that setText would start.
		priceEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Editable etext =  priceEdit.getText();
				Selection.setSelection(etext, etext.length());
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(refreshGuard==1) return;
				refreshGuard=1;
				try {
					String rt=priceEdit.getText().toString().replace(",", "");
					if(!rt.equals(""))
					{
						double r=Double.valueOf(rt);		
						priceEdit.setText(settingsStore.formatNumber(r,3));
					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
					// The guard is also cleared when parsing fails, so a bad entry does not block
					// later formatting.
					refreshGuard=0;
				}
				refreshGuard=0;
			}
		});

		pumGrid.setAdapter(pumAdapter);
		pumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {		// 제품
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Drops the click that follows a long press, which has already added 10 of the
				// item.
				if(suppressClick==1) {
					suppressClick=0;
					return;			// 처리안함
				}
				TextView textView = (TextView) v.findViewById(kr.solnelio.salsesmanagerPro.R.id.key);
				String name = textView.getText().toString();
				// The text of the cell's key view is parsed as the index into the product lists.
				addOrderItem(Integer.valueOf(name),1,"");
				reloadOrder("",1);
				orderAdapter.notifyDataSetChanged();			// 리스트 업데이트
			} 
		});
		categoryGrid.setAdapter(categoryAdapter);
		categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {	
				TextView textView = (TextView) v.findViewById(kr.solnelio.salsesmanagerPro.R.id.grid_item_label);
				// The cell label is the category name; "전체" hits the all-products branch of
				// loadProducts.
				String name = textView.getText().toString();
				loadProducts(name,0);
				settingsStore.writeDateRange(161, name, "");		// 선택카테고리 기억
				pumAdapter.notifyDataSetChanged();
				pumGrid.setAdapter(pumAdapter);
			} 
		});

		percentGrid.setAdapter(percentAdapter);
		percentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Up to 100 the value is a percentage of totalAmount, above that a fixed amount:
				// 10 % of 55,000 is 5,500 and leaves 49,500 due. Writing the discount field starts
				// its watcher, which sets balanceDue again from the same number.
				double perVal3=0;
				TextView textView = (TextView) v.findViewById(kr.solnelio.salsesmanagerPro.R.id.grid_item_label);
				String name= textView.getText().toString().replace("%", "");
				double value = Double.valueOf(name);
				// up to 100 it is a percentage, above that an amount
				perVal3=(value>100.0 ? value	: value/(double) 100.0*totalAmount);
				table2_dtl.this.balanceDue =totalAmount-perVal3;
				DecimalFormat df1 = new DecimalFormat("###,###,##0");
				String result= df1.format(perVal3);
				discountEdit.setText(result);		// 할인 입력
			} 
		});

		// Recomputes the amount due as totalAmount minus the discount, reformats both fields, and
		// shows the absolute difference to the received amount: total 55,000, discount 5,000 and
		// received 60,000 show 50,000 due and 10,000 change.
		discountEdit.addTextChangedListener(new TextWatcher() {
			@Override	public void beforeTextChanged(CharSequence s, int start, int count,int after) {	  
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {	 
				Editable etext =  discountEdit.getText();
				Selection.setSelection(etext, etext.length());
			}
			@Override
			public void afterTextChanged(Editable etext) {
				// Set before setText so the nested call from reformatting returns at once; it is
				// cleared at the end.
				if(watcherGuard==1)return;
				watcherGuard=1;
				// A lone minus sign is left as typed so a negative number can still be entered.
				if(discountEdit.getText().toString().compareTo("-")==0)
				{
					return;		// 아무처리안함.
				}
				String 	disty=discountEdit.getText().toString().replace(",", "");
				double discount = (disty.compareTo("")==0 ? 0 :  Double.valueOf(disty));

				DecimalFormat df1 = new DecimalFormat("###,###,##0");
				table2_dtl.this.balanceDue =totalAmount-discount;
				String result= df1.format(table2_dtl.this.balanceDue);
				discountEdit.setText(df1.format(discount));
				dueText.setText(result);

				String disty1=receivedEdit.getText().toString().replace(",", "");
				if(disty1.compareTo("")!=0) Double.valueOf(disty1);
				double perVal3 = (disty1.compareTo("")==0 ? 0 :  Double.valueOf(disty1));
				if(perVal3==0) changeText.setText("0");
				else {
					double d=(perVal3-table2_dtl.this.balanceDue);
					if(d<0) d*=-1;
					changeText.setText(df1.format(d));
				}
				watcherGuard=0;
			}
		});

		receivedEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Editable etext =  discountEdit.getText();
				Selection.setSelection(etext, etext.length());
			}

			// A received amount that covers the balance switches to cash; a partial amount while
			// in cash switches to credit. The change field shows the absolute difference, so
			// 30,000 against 50,000 shows 20,000.
			@Override
			public void afterTextChanged(Editable s) {
				if(watcherGuard==1) return;
				watcherGuard=1;
				if(receivedEdit.getText().toString().compareTo("-")==0)
				{
					return;		// 아무처리안함.
				}
				String disty=receivedEdit.getText().toString().replace(",", "");
				double perVal3 = (disty.compareTo("")==0 ? 0 : Double.valueOf(disty));
				if(perVal3>=table2_dtl.this.balanceDue)  {
					paymentMethod=1;			// 현금처리	
					// setChecked does not fire the radio's click listener, so the cash handler's
					// field reset and activity launch do not run here.
					cashRadio.setChecked(true);
					paymentTypeLabel.setText("거서름:");
				}
				else if(paymentMethod==1&& perVal3>0 ) {		// 현금이었는데 일부만 입금
					paymentMethod=0;
					otherRadio.setChecked(true);
					paymentTypeLabel.setText("외    상:");
				}

				DecimalFormat df1 = new DecimalFormat("###,###,##0");
				String result2 = df1.format(perVal3);
				receivedEdit.setText(result2);

				String result= "0";
				if(perVal3==0) changeText.setText(result);
				else {
					double d=(perVal3-table2_dtl.this.balanceDue);
					if(d<0) d*=-1;
					result= df1.format(d);
					// The card branch computes the same difference and only relabels the field.
					if(paymentMethod==2) {
						d=(perVal3-table2_dtl.this.balanceDue);
						if(d<0) d*=-1;
						result= df1.format(d);
						paymentTypeLabel.setText("카    드:");
						changeText.setText(result);
					}
					else
						changeText.setText(result);
				}
				watcherGuard=0;
			}
		});	
		billModeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the payment panel in place of the order panel; the received field gets
				// focus, so the keypad starts by typing into it.
				mainFrame.setVisibility(View.INVISIBLE);
				billFrame.setVisibility(View.VISIBLE);
				receivedEdit.requestFocus();
			}
		});
		cancelButton = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainFrame.setVisibility(View.VISIBLE);
				billFrame.setVisibility(View.INVISIBLE);
				// The delay lets the frame switch finish before the keyboard is hidden.
				Handler delayHandler = new Handler();
				delayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(discountEdit.getWindowToken(),0);
					}
				}, 150);
			}
		});
		priceButton = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.button_bill);
		// Saves the bill after a confirmation and closes the screen, without printing.
		priceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(table2_dtl.this);
				builder.setMessage( "계산 할까요?");
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						saveBill();			// 저장
						finish();
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) 
					{
					}
				});
				builder.show();
			}
		});

		// TYPE_NULL blocks the soft keyboard, so these fields are filled only by the on-screen
		// keypad, and focus decides which one it types into.
		receivedEdit.setInputType(InputType.TYPE_NULL);
		receivedEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v == receivedEdit && hasFocus == true) {
					focusTarget = 2;
					Handler delayHandler = new Handler();
					delayHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							mgr.hideSoftInputFromWindow(receivedEdit.getWindowToken(),0);
						}
					}, 150);
				}
			}
		});
		discountEdit.setInputType(InputType.TYPE_NULL);
		discountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v == discountEdit && hasFocus == true) {
					focusTarget = 1;
					Handler delayHandler = new Handler();
					delayHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							mgr.hideSoftInputFromWindow(discountEdit.getWindowToken(),0);
						}
					}, 150);
				}
			}
		});
		// Each digit is appended to the focused field and the watcher reformats it: "1,234" plus
		// "5" is read as 12345 and shown as "12,345".
		digit0Button = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.num0);
		digit0Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (focusTarget==1) discountEdit.setText(discountEdit.getText() + "0");
				else receivedEdit.setText(receivedEdit.getText() + "0");
			}
		});

		digit1Button = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.num1);
		digit1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (focusTarget==1) discountEdit.setText(discountEdit.getText() + "1");
				else receivedEdit.setText(receivedEdit.getText() + "1");
			}
		});
		digit2Button = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.num2);
		digit2Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (focusTarget==1) discountEdit.setText(discountEdit.getText() + "2");
				else receivedEdit.setText(receivedEdit.getText() + "2");
			}
		});
		digit3Button = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.num3);
		digit3Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (focusTarget==1) discountEdit.setText(discountEdit.getText() + "3");
				else receivedEdit.setText(receivedEdit.getText() + "3");
			}
		});
		digit4Button = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.num4);
		digit4Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (focusTarget==1)discountEdit.setText(discountEdit.getText() + "4");
				else receivedEdit.setText(receivedEdit.getText() + "4");
			}
		});
		digit5Button = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.num5);
		digit5Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (focusTarget==1) discountEdit.setText(discountEdit.getText() + "5");
				else receivedEdit.setText(receivedEdit.getText() + "5");
			}
		});
		digit6Button = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.num6);
		digit6Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (focusTarget==1) discountEdit.setText(discountEdit.getText() + "6");
				else receivedEdit.setText(receivedEdit.getText() + "6");
			}
		});
		digit7Button = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.num7);
		digit7Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (focusTarget==1)discountEdit.setText(discountEdit.getText() + "7");
				else receivedEdit.setText(receivedEdit.getText() + "7");
			}
		});
		digit8Button = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.num8);
		digit8Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (focusTarget==1) discountEdit.setText(discountEdit.getText() + "8");	
				else receivedEdit.setText(receivedEdit.getText() + "8");
			}
		});
		digit9Button = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.num9);
		digit9Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (focusTarget==1) discountEdit.setText(discountEdit.getText() + "9");
				else receivedEdit.setText(receivedEdit.getText() + "9");
			}
		});

		// Backspace for the focused field: "12,345" loses its last character, becomes "12,34", and
		// the watcher shows "1,234".
		clearButton = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.button_clear);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str="";
				if(focusTarget==1)
				{
					str = discountEdit.getText().toString();
					if(str.length()>1)
						str=str.substring(0, str.length()-1);
					else
						str="";
					discountEdit.setText(str);
				}
				else{
					str = receivedEdit.getText().toString();
					if(str.length()>1)
						str=str.substring(0, str.length()-1);
					else
						str="";
					receivedEdit.setText(str);
				}
			}
		});

		// Multiplies the focused value by 10,000: "3" becomes "30000.0", which the watcher
		// reformats as "30,000"; an empty field is left alone.
		tenThousandButton = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.man);
		tenThousandButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (focusTarget==1) {
					String 	tot=discountEdit.getText().toString();
					if(tot.length()>=1) {
						double totoo=Double.valueOf(tot.replace(",", ""))*10000.0;
						discountEdit.setText(""+totoo);
					}
				} else {
					String 	tot=receivedEdit.getText().toString();	
					if(tot.length()>=1) {
						double totoo=Double.valueOf(tot.replace(",", ""))*10000.0;
						receivedEdit.setText(""+totoo);
					}
				}
			}
		});
		closeEditButton = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.close2_btn);
		// Closes the edit panel without saving and enables the controls that opening it disabled.
		closeEditButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editPanel.setVisibility(View.INVISIBLE);
				billModeButton.setEnabled(true);
				cancelOrderButton.setEnabled(true);
				backButton.setEnabled(true);   
				printButton.setEnabled(true);
				pumGrid.setEnabled(true);
				categoryGrid.setEnabled(true);
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(priceEdit.getWindowToken(),0);
			}
		});
		// Writes the edited price and quantity to the selected pos row; commas are stripped
		// because both fields are formatted, and an empty field makes the statement fail, in which
		// case a toast appears and the panel stays open.
		saveButton = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.save2_btn);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String 	 posId=posIds.get(selectedIndex);		
				String   per1=priceEdit.getText().toString().replace(",", "");
				String   per2=quantityEdit.getText().toString().replace(",", "");

				sqlDatabase= openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
				String sql="update  pos set a3="+per1+",a4="+per2+" where _id="+posId;
				try {
					sqlDatabase.execSQL(sql);
				} catch (Exception e) {
					sqlDatabase.close();
					Toast.makeText(table2_dtl.this, e.toString(), Toast.LENGTH_LONG).show();
					return;
				}
				priceTexts.set(selectedIndex, per1);	
				sqlDatabase.close();
				editPanel.setVisibility(View.INVISIBLE);
				billModeButton.setEnabled(true);
				cancelOrderButton.setEnabled(true);
				backButton.setEnabled(true);   
				printButton.setEnabled(true);
				pumGrid.setEnabled(true);
				categoryGrid.setEnabled(true);
				reloadOrder("",1);
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(priceEdit.getWindowToken(),0);
			}
		});
		// Toggles service mode for the next item added; addOrderItem switches it back off once it
		// has been used.
		serviceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (serviceMode==0) {
					serviceMode = 1;
					Toast.makeText(table2_dtl.this ,"서비스 메뉴를 선택하세요!", Toast.LENGTH_SHORT).show();		
					serviceButton.setBackgroundResource(kr.solnelio.salsesmanagerPro.R.drawable.button001_pressed);
				}
				else {
					serviceMode=0;
					Toast.makeText(table2_dtl.this ,"서비스 취소", Toast.LENGTH_SHORT).show();			
					serviceButton.setBackgroundResource(kr.solnelio.salsesmanagerPro.R.drawable.button001_x);
				}
			}
		});
		billButton2 = (Button) findViewById(kr.solnelio.salsesmanagerPro.R.id.button_bill2);
		// The label shows a trade statement in customer mode and a bill in table mode.
		if(tableType.compareTo("ger")==0) billButton2.setText("완료(거래명세서)");
		else billButton2.setText("완료(Bill)");
		// After confirmation the bill is saved and the slip is printed with lastDicId; "No" closes
		// the screen without saving. A settings[0] of "1" prints a second copy, with last argument
		// "1", and with settings[1] also "1" the second copy waits for a dialog that then closes
		// the screen.
		billButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(table2_dtl.this);
				builder.setMessage((tableType.compareTo("ger")==0?"계산할까요? (계산 후 거래명세서 출력)":"계산할까요? (계산 후 영수증 출력)"));
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						saveBill();			// 저장
						// Waits one second on its own thread.
						new Thread() {
							@Override
							public void run() { 
								try {
									synchronized (this) {
										wait(1000);
									}
								}
								catch(InterruptedException ex){      
								}                
							}
						}.start();

						userId = ApiDemos.userId;
						if(tableType.compareTo("ger")==0) {
							if (ApiDemos.isM240 && ApiDemos.printerType==0 )
							{
								ReceiptPrinter2 Receipt_Printer2 = new ReceiptPrinter2(table2_dtl.this);
								if(settings[0].equals("1")) {
									Receipt_Printer2.printTradeStatement(lastDicId, "dic", userId, "0", "0"); 
									Receipt_Printer2.printTradeStatement(lastDicId, "dic", userId, "0", "1"); 
								}
								else
									Receipt_Printer2.printTradeStatement(lastDicId, "dic", userId, "0", "0"); 
								return;
							}
							else {
								ReceiptPrinter3 Receipt_Printer3 = new ReceiptPrinter3(table2_dtl.this);

								if(settings[0].equals("1")) {
									Receipt_Printer3.printReceipt(lastDicId, "dic", userId, "0", "0");
									if(settings[1].equals("1")) {
										AlertDialog.Builder builder1 = new AlertDialog.Builder(table2_dtl.this);
										builder1.setMessage("다음장 출력");
										builder1.setPositiveButton("확인", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												ReceiptPrinter3 Receipt_Printer3 = new ReceiptPrinter3(table2_dtl.this);
												Receipt_Printer3.printReceipt(lastDicId, "dic", userId, "0", "1");
												finish();
											}
										});
										builder1.show();
										return;
									}
									else Receipt_Printer3.printReceipt(lastDicId, "dic", userId, "0", "1");  
								}
								else Receipt_Printer3.printReceipt(lastDicId, "dic", userId, "0", "0");  
							}
						} else {								// 영수증 
							if (ApiDemos.isM240 && ApiDemos.printerType==0 )
							{
								ReceiptPrinter2 Receipt_Printer2 = new ReceiptPrinter2(table2_dtl.this);
								Receipt_Printer2.printCustomerLedger(lastDicId, "dic", ApiDemos.userId); 
							}
							else {			        	    				
								kr.solnelio.salsesmanagerPro.ReceiptPrinter	m_Printer = new kr.solnelio.salsesmanagerPro.ReceiptPrinter(table2_dtl.this);
								m_Printer.printDepositReceipt(lastDicId, "dic", ApiDemos.userId); 
							}
						}
						finish();
					}
				});

				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						finish();
					}
				});
				builder.show();
			}
		});

		// After confirmation, table mode with an order printer first prints a cancel ticket and
		// then a plain ticket for the customer, then the pos rows are deleted, the stored total is
		// zeroed and the list is reloaded.
		cancelOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(table2_dtl.this);
				builder.setMessage( "취소를 할까요?");
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						if(!tableType.equals("ger")) {
							if(ApiDemos.orderPrinter.equals("")&&ApiDemos.orderPrinterAlt.equals("")) ;
							else {
								if(ApiDemos.isM240 && ApiDemos.printerType==0 )
								{
									ReceiptPrinter2	 Slip_Printer = new ReceiptPrinter2(table2_dtl.this);
									Slip_Printer.printKitchenOrder(customerName,"cancel",sortDescFlag);
									Slip_Printer.printKitchenOrder(customerName,"",sortDescFlag);
								}
								else {
									kr.solnelio.salsesmanagerPro.ReceiptPrinter	m_Printer = new kr.solnelio.salsesmanagerPro.ReceiptPrinter(table2_dtl.this);
									m_Printer.printOrderTicket(customerName,"cancel",sortDescFlag);
									m_Printer.printOrderTicket(customerName,"",sortDescFlag);
								}
							}
						}
						sqlDatabase = openOrCreateDatabase(ApiDemos.dbName, Context.MODE_PRIVATE, null);
						String	sql = "delete  FROM pos WHERE  a1='"+customerName +"' ";
						sqlDatabase.execSQL(sql);
						sql="update "+tableType+" set a12=0  WHERE a2='"+customerName +"' ";
						sqlDatabase.execSQL(sql);
						reloadOrder("",1);
						orderAdapter.notifyDataSetChanged();
						orderList.setAdapter(orderAdapter);
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) 
					{
					}
				});

				builder.show();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In table mode with an order printer, leaving prints the kitchen order first, and
				// the screen closes only when the printer returns non-zero.
				if(tableType.compareTo("ger")!=0&&(!ApiDemos.orderPrinter.equals("") || !ApiDemos.orderPrinterAlt.equals("")) ) {
					// close only when the order ticket was printed
					int printed;
					if (ApiDemos.isM240 && ApiDemos.printerType==0 )
					{
						ReceiptPrinter2	 Slip_Printer = new ReceiptPrinter2(table2_dtl.this);
						printed = Slip_Printer.printKitchenOrder(customerName,"",sortDescFlag);
					}
					else {
						kr.solnelio.salsesmanagerPro.ReceiptPrinter	m_Printer = new kr.solnelio.salsesmanagerPro.ReceiptPrinter(table2_dtl.this);
						printed = m_Printer.printOrderTicket(customerName,"",sortDescFlag);
					}
					if(printed!=0) finish();
				}	
				else finish();

				Handler delayHandler = new Handler();
				delayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {	 		            	
						InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(discountEdit.getWindowToken(),0);
					}
				}, 150);
			}
		});

		// Prints the open order from pos, not a saved slip: a statement in customer mode, using
		// the same copy rules as the bill button, and a table bill otherwise.
		printButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				if(tableType.compareTo("ger")==0) {
					if (ApiDemos.isM240 && ApiDemos.printerType==0 )
					{
						ReceiptPrinter2	 Receipt_Printer2 = new ReceiptPrinter2(table2_dtl.this);
						if(settings[0].equals("1")) Receipt_Printer2.printTradeStatement(customerName, "pos", ApiDemos.userId, sortDescFlag,"1");
						else Receipt_Printer2.printTradeStatement(customerName, "pos", ApiDemos.userId, sortDescFlag,"0");
					}
					else {			        	    				
						ReceiptPrinter3	 Receipt_Printer3 = new ReceiptPrinter3(table2_dtl.this);
						if(settings[0].equals("1")) {
							Receipt_Printer3.printReceipt(customerName, "pos", ApiDemos.userId, sortDescFlag,"0");
							if(settings[1].equals("1")) {
								AlertDialog.Builder builder1 = new AlertDialog.Builder(table2_dtl.this);
								builder1.setMessage("다음장 출력");
								builder1.setPositiveButton("확인", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ReceiptPrinter3 Receipt_Printer3 = new ReceiptPrinter3(table2_dtl.this);
										Receipt_Printer3.printReceipt(customerName, "pos", ApiDemos.userId, sortDescFlag, "1");
									}
								});
								builder1.show();
							}
							else	Receipt_Printer3.printReceipt(customerName, "pos", ApiDemos.userId, sortDescFlag, "1");  
						}
						else	Receipt_Printer3.printReceipt(customerName, "pos", ApiDemos.userId, sortDescFlag, "0");  
					}
				}
				else {
					if (ApiDemos.isM240 && ApiDemos.printerType==0 )
					{
						ReceiptPrinter2 Slip_Printer = new ReceiptPrinter2(table2_dtl.this);
						Slip_Printer.printBill(customerName, "pos",sortDescFlag);
					}
					else {			        	    				
						kr.solnelio.salsesmanagerPro.ReceiptPrinter	m_Printer = new kr.solnelio.salsesmanagerPro.ReceiptPrinter(table2_dtl.this);
						m_Printer.printSeatBill(customerName, "pos", sortDescFlag);
					}
				}
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The barcode field also serves as the search box, in mode 1 of loadProducts.
				String key = barcodeEdit.getText().toString();
				loadProducts(key,1);

				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(discountEdit.getWindowToken(),0);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
			if (wifiLock != null) {
				wifiLock.release();
				wifiLock = null;
			}
			table2.suspended=false;

			finish();
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!resumed) {
			resumed = true;
			return;
		}
		suppressClick = 0;
	}

	@Override
	public void onStart() {
		super.onStart();
		ApiDemos.orderPrinter.equals("");
		int printerType = ApiDemos.printerType;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(pushReceiver2);
		table2.suspended=false;
	}
}
