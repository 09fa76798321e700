package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

// Excerpt: this file shows part of the sales22 activity, the list adapter that draws
// the sales items and the handlers for their quantity, check and price controls.
// Members used here but declared elsewhere in the class:
//   private static List<String> categoryLabels
//   private static List<String> categorySuffixes
//   private static List<String> categoryCodes2
//   private void showItemDetails(String s1, String s2, String s3, String s4)
//   private void updateCheckFlags(String s1, int i1, int i2, String s2)
//   private void updateCountButton(int i1)
public class sales22 extends Activity implements View.OnClickListener {
	private int dateVisible = 0;
	private GridView gridView ;
	private static List<String> dateLabels = new ArrayList<>();
	private static List<String> cachedItems = new ArrayList<>();  //물품명 
	private static List<String> nameLabels = new ArrayList<>(); //규격
	private static List<String> categoryNames = new ArrayList<>();  //단가, 최종단가
	private static List<String> categoryCodes = new ArrayList<>();
	private static List<Integer> checkFlags = new ArrayList<>();
	private static List<Integer> amountValues = new ArrayList<>();
	private CategoryGridAdapter categoryAdapter =  new CategoryGridAdapter(sales22.this, categoryLabels, categorySuffixes,
		categoryCodes2);
    private EditText searchField;
    ListView itemList;
    private SalesListAdapter adapter;
    private String currentId = "0";

	private double unitPrice = 0;
    private Button confirmButton3;
	private Button addButton3;
    private double totalAmount = 0;
    private long groupId = 0;
    private String allFilter = "전체";
    private TextView countText;
    private String priceGrade = "A";
    private Button addGroupButton;
    private boolean autoSave = true;
    private Button backButton;
    private int firstVisiblePosition;
    private int firstVisibleTop ;
    int itemCount;
    int cursor=0;
    int errorCount=0;
	public static List<String> allNames = new ArrayList<>();
	private static List<Integer> checkCounts = new ArrayList<>();
    int checkedCount = 0;
    private int colorMode = 0;


    public class SalesListAdapter extends BaseAdapter implements Filterable
    {
		private LayoutInflater inflater;
		private Context context;

        public SalesListAdapter(Context context){
			inflater = LayoutInflater.from(context);
			this.context = context;
        }

        @Override
        public int getCount() {
            return allNames.size();
        }

        @Override
        public Filter getFilter() {
            return null;
        }

        @Override
        public Object getItem(int position) {
            return allNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ItemViewHolder {
			ImageView vatIcon;
			android.widget.TextView name, spec, price, supplyPrice,finalPriceLabel;
			EditText quantityEdit;
			Button plusButton, minusButton;
			/**
			 * Set on every bind in getView; listeners created once per recycled row read it at
			 * event time, so they act on the item the row shows now, not the one it was first
			 * inflated for.
			 */
			int position;
			CheckBox checkBox;
			
		}

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Saved on every bind so the list's scroll position can be put back after the data is
            // reloaded.
            firstVisiblePosition = itemList.getFirstVisiblePosition();
            View v = itemList.getChildAt(0);
            firstVisibleTop = (v == null) ? 0 : v.getTop();
			
			// Views and listeners are built only for a new row; a recycled row reuses its holder,
			// so per-item values must be set below, not here.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.listitem_pum_s, null);
				holder=new ItemViewHolder();
				
				holder.vatIcon = (ImageView) convertView.findViewById(R.id.iconItem);
				holder.name = (android.widget.TextView) convertView.findViewById(R.id.dataItem01);
				holder.spec = (android.widget.TextView) convertView.findViewById(R.id.dataItem02);
                holder.quantityEdit = (EditText) convertView.findViewById(R.id.dataItem03);
                holder.price = (android.widget.TextView) convertView.findViewById(R.id.dataItem04);
				holder.supplyPrice = (android.widget.TextView) convertView.findViewById(R.id.dataItem05);
				TextView supplyPriceLabel = (android.widget.TextView) convertView.findViewById(R.id.dataItem06);
	            holder.plusButton = (Button) convertView.findViewById(R.id.button1);
	            holder.minusButton = (Button) convertView.findViewById(R.id.button2);
	            holder.finalPriceLabel = (android.widget.TextView) convertView.findViewById(R.id.textView1);
	            holder.checkBox=(CheckBox) convertView.findViewById(R.id.checkBox1);
                final ItemViewHolder h = holder;/* short long콜 넣기 */
				 convertView.setOnLongClickListener(new View.OnLongClickListener() {
				        @Override
				        public boolean onLongClick(View v) {
				        	 itemCount=h.position;
						 	 showDialog(1);
				            return true;
				        }
				    });
				System.out.println( new StringBuilder().append("aa").append("").toString() );
			    convertView.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			            	// Detail view opens only when no row is checked; with one or more
			            	// checked, a tap only shows a toast.
			            	if ( outerActivity().checkedCount >=1) {
								Toast.makeText(context, "다중 선택", Toast.LENGTH_SHORT).show();
							} else {

				                int pos=h.position;
								String name=cachedItems.get(pos);
								String spec=nameLabels.get(pos);
								String date=dateLabels.get(pos);
								String amount=categoryNames.get(pos);
								String amount2=amount.replace(",", "");
				            	// The price text may contain thousands separators; "12,500"
				            	// becomes 12500.0. Unlike the checkbox path, a non-numeric price
				            	// is not caught here.
				            	unitPrice=Double.valueOf(amount2);
				            	showItemDetails(name, spec, date, amount);
								autoSave=true;
                                backButton.setEnabled(true);
                                addButton3.setEnabled(true);
								addButton3.setTextColor(addGroupButton.getResources().getColor(R.color.button_color));
								backButton.setTextColor(backButton.getResources().getColor(R.color.button_color));
								//해당물품 정보내용 보여주고 수정, 확인 버튼으로 처리//
							}
			            }
			    });

				//plus버튼 처리
				holder.plusButton.setOnTouchListener(new View.OnTouchListener()
		        {
		            @Override
		            public boolean onTouch(View v, MotionEvent event)
		            {
		                int action = event.getAction();
		                Integer d1;
		                String amount3;
		                
		                Log.i("aaa","aaa="+action);
		                // Action values match MotionEvent constants: 0 down, 1 up, 2 move, 11
		                // button press. cursor counts move events since the last reset.
		                if (action == 11) {
		                	cursor=0;
				            return true;
		                } else if (action == 0) {
				           
				           int pos=h.position;
				           // A press adds 1 at once and sets errorCount to 1 so the first hold
				           // step below can take that 1 back.
				           d1=checkCounts.get(pos)+1;
					       h.quantityEdit.setText(String.valueOf(d1));
					       checkCounts.set(pos, d1);
					       String name=allNames.get(pos);
					       Integer d2=checkFlags.get(pos);
					       String amount=categoryNames.get(pos);
					          
                           amount3 = amount;

					       updateCheckFlags(name, d2, d1, amount3);
					       cursor=0;
					       // Marks that this press already changed the count by 1.
					       errorCount=1;
			        	   return true;
		                } else if (action ==1) {
				        	cursor=0;
		                   return true;
		                } else if (action==2) {
		                	
		                	// Every 20th move event while held adds 10. Right after a press
		                	// errorCount is 1, so the first step adds 9, giving +10 over the whole
		                	// gesture instead of +11; later steps add the full 10.
		                	cursor++;
		                	if (cursor==20) {
		                		int pos=h.position;
		    					d1 = checkCounts.get(pos) + 10;
		    					if(errorCount==1)d1--;
		    					h.quantityEdit.setText(String.valueOf(d1));
		    					checkCounts.set(pos, d1);
		    					String name = allNames.get(pos);
		    					Integer d2 = checkFlags.get(pos);
		    					String amount = categoryNames.get(pos);

                                amount3 = amount;

		    					updateCheckFlags(name, d2, d1, amount3);
		    					cursor=0;
		    					errorCount=0;
	                		}
                    		return true;
		                } else {
		                	// Other actions return false so the button keeps its default handling.
		                	return false;
		                }
		            }
			    });

	            holder.minusButton.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						Integer d1;
						String amount3;

						Log.i("aaa", "aaa=" + action);
						if (action == 11) {
                            cursor = 0;
                            return true;
                        } else if (action == 0) {

                            int pos = h.position;
                            // No lower bound is checked, so the count can go below zero.
                            d1 = checkCounts.get(pos) - 1;
                            h.quantityEdit.setText(String.valueOf(d1));
                            checkCounts.set(pos, d1);
                            String name = allNames.get(pos);
                            Integer d2 = checkFlags.get(pos);
                            String amount = categoryNames.get(pos);

						amount3 = amount;

						updateCheckFlags(name, d2, d1, amount3);
						cursor = 0;
						errorCount = 1;
                            return true;
                        } else if (action == 1) {
                            cursor = 0;
                            return true;
                        } else if (action == 2) {

                            // Same timing as the plus button: every 20th move event takes 10 off,
                            // and the first step after a press takes 9 because the press already
                            // took 1.
                            cursor++;
                            if (cursor == 20) {

                                    int pos = h.position;
                                    d1 = checkCounts.get(pos) - 10;
                                    if (errorCount == 1) d1++;
                                    h.quantityEdit.setText(String.valueOf(d1));
                                    checkCounts.set(pos, d1);
                                    String name = allNames.get(pos);
                                    Integer d2 = checkFlags.get(pos);
                                    String amount = categoryNames.get(pos);

                                    amount3=amount;

                                    updateCheckFlags(name, d2, d1, amount3);
                                cursor = 0;
                                errorCount = 0;


                            }
                            return true;

                        } else {

                            return false;

                        }

                    }});

                /* 체크박스 */
						  holder.checkBox.setOnClickListener(new View.OnClickListener() {
							    @Override
							    public void onClick(View v) {  
							        final int pos=h.position;  
							        double amount2=0; 
							        double amount3; 
							       
							        // Checking sets the quantity to 1 and shows the controls;
							        // unchecking sets it to 0 and hides them. checkedCount moves
							        // by one each time and drives the count label and the confirm
							        // button.
							        if(h.checkBox.isChecked()){
							        	checkFlags.set(pos, 1);
							        	checkCounts.set(pos, 1);
							        	h.quantityEdit.setText("1");
							        	h.plusButton.setVisibility(View.VISIBLE);
							        	h.minusButton.setVisibility(View.VISIBLE);
							        	h.plusButton.setVisibility(View.VISIBLE);
							        	h.quantityEdit.setVisibility(View.VISIBLE);
							        	checkedCount++;
                                        updateCountButton(checkedCount);
							        	String amount=categoryNames.get(pos);
							        	try {
							    			// A price that will not parse leaves amount2 at 0,
							    			// which below sends the original price string instead
							    			// of a number.
							    			amount2=Double.valueOf(amount.replace(",", ""));
							        	}
							        	catch(Exception e){
							        		amount2=0;

                                        }
						        	
							    	}
							        else {
							        	checkFlags.set(pos, 0);
							        	checkCounts.set(pos, 0);
							        	h.quantityEdit.setText("0");
							        	h.plusButton.setVisibility(View.INVISIBLE);
							        	h.minusButton.setVisibility(View.INVISIBLE);
							        	h.plusButton.setVisibility(View.INVISIBLE);
							        	h.quantityEdit.setVisibility(View.INVISIBLE);
							        	checkedCount--;
                                        updateCountButton(checkedCount);
                                        amount2=0;

                                    }

                                    countText.setText("선택상품 수:" + checkedCount);
							        // Confirm is enabled only while at least one row is checked.
							        if (checkedCount==0) {
                                        confirmButton3.setEnabled(false);
					            		confirmButton3.setTextColor(backButton.getResources().getColor(R.color.button_color_disable));
									}else {
										confirmButton3.setEnabled(true);
										confirmButton3.setTextColor(backButton.getResources().getColor(R.color.button_color));
									}
							        String name=allNames.get(pos);
					       Integer d2=checkFlags.get(pos);
					       int d1=checkCounts.get(pos);
					       String amount;
					       // amount2 is 0 after unchecking, after a parse failure or for a zero
					       // price; then the raw list string is passed. Otherwise the parsed value
					       // goes as a double string, so "12,500" is sent as "12500.0".
					       if (amount2==0){
					    	   amount=categoryNames.get(pos);
					       }
					       else {
					    	   amount3=amount2;
                               amount = String.valueOf(amount3);

                               }
					       updateCheckFlags(name, d2, d1, amount);
							    }
							});	        	

	            convertView.setTag(holder);
			}
			else {
				holder=(ItemViewHolder) convertView.getTag(); 
			}

            // A code of "0", "1" or "2" picks a VAT icon; any other code leaves img at 0 and the
            // icon is cleared.
            String vatCode=dateLabels.get(position);
			int img=0;
			if(vatCode.equals("0")) img=R.drawable.vat_1;
			else if(vatCode.equals("1")) img=R.drawable.vat_2;
			else if(vatCode.equals("2")) img=R.drawable.vat_3;
			
			holder.name.setText(""+cachedItems.get(position));
			holder.spec.setText(""+nameLabels.get(position));
			holder.quantityEdit.setText(""+String.valueOf(checkCounts.get(position)));
			holder.price.setText(""+categoryNames.get(position));
			holder.supplyPrice.setText(""+categoryCodes.get(position));
			// Value 1 marks a final price: blue text with the "최종단가" label. Anything else gets
			// black text and "단가".
			if(amountValues.get(position)==1){
				holder.price.setTextColor(Color.parseColor("#1E90FF"));
				holder.finalPriceLabel.setText("최종단가");
			}else{
				holder.price.setTextColor(Color.parseColor("#000000"));
				holder.finalPriceLabel.setText("단가");
			}
			int btnVisible= View.INVISIBLE;
			// Checked state and control visibility are set on every bind, because a recycled row
			// still holds the previous item's state.
			if(checkFlags.get(position)==1){
				holder.checkBox.setChecked(true);
				btnVisible= View.VISIBLE;
			}else{
				holder.checkBox.setChecked(false);
				btnVisible= View.INVISIBLE;
			}
			holder.minusButton.setVisibility(btnVisible);
        holder.plusButton.setVisibility(btnVisible);
        holder.quantityEdit.setVisibility(btnVisible);
        holder.name.setTag(Integer.valueOf(position));
			
			holder.vatIcon.setImageResource(img);

			holder.position=position;
			
	        return convertView;
        }
        /**
         * Gives the anonymous listeners access to the activity's checkedCount counter.
         */
        final sales22 outerActivity(){
			return sales22.this;

		}
	}
}
