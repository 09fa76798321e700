/*
 * Lists backup files from a storage location the user picks and lets them restore, delete, email
 * or copy a chosen backup for viewing. loadBackupList is the single place that picks the folder:
 * it sets currentDir and refills backupAdapter. Long-pressing a row stores its name in
 * selectedFileName. Every context-menu action then joins currentDir and selectedFileName, so it
 * works on the folder that was listed last. Delete actions call loadBackupList again afterwards,
 * and onResume reloads when the helper's counter reads 1.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Date;

/**
 * Row clicks and its own onClick do nothing; all work on a backup starts from the long-press
 * context menu.
 */
public class restore_list extends Activity implements View.OnClickListener
{
	private ListView listView;
	private TextView countLabel;
	
	/**
	 * Holds the value at index 4 of the long-pressed row's getValues(), set in onCreateContextMenu
	 * and read by every menu action as a file name inside currentDir.
	 */
	private String selectedFileName = "";
	private RadioButton radioUsb;
	private RadioButton radioDownloads;
	private RadioButton radioPublic;
	/**
	 * Source code for loadBackupList: 0 is the app folder under the storage path, 1 is Downloads,
	 * 3 is a fixed USB path and 4 is a backup folder on the second external files directory. It is
	 * kept so deletes and onResume can reload the same source.
	 */
	private int sourceMode = 0;
	private RadioButton radioAppDir;
	/**
	 * Folder of the last listing; restore, delete, email and copy all resolve selectedFileName
	 * against it, so it must be set before any of them runs.
	 */
	private String currentDir = "";
	private SalesDataHelper store;
	
	private void onSourceSelected() {
	}
 
	/**
	 * Refills backupAdapter from one folder. It keeps only files whose name before the first
	 * underscore is exactly "KManager", or whose name contains ".smg" after its first character.
	 * Each kept file adds a row with its modified time and size, and the count label goes up by
	 * one.
	 */
	private void loadBackupList(int sourceMode2) {
	
		try{
			Resources res = getResources();
			 
			String sysdcard = store.getStoragePath();
			// An empty storage path stops here, before the adapter is cleared or rebound, so the
			// rows already shown stay on screen.
			if(sysdcard.equals("")) {
				Toast.makeText(this,"외장 메모리를 사용할 수 없습니다.",Toast.LENGTH_LONG).show();
				return;
			}
			backupAdapter.clear();
	 
			final File sdroot;
			if(sourceMode2==1) {// downloads
			    sdroot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			    currentDir = sdroot.getPath().toString();
			}else if(sourceMode2==0) {// app dir
				currentDir = sysdcard+"//판매관리Pro";
			    sdroot = new File(currentDir);
			}else if(sourceMode2==3) {// usb dir
				currentDir = "/storage/usbdisk0/aaa";
				sdroot = new File(currentDir);
			}else if(sourceMode2==4) {// sd card dir
				// Index 1 is the second storage volume reported by the platform; on a device with
				// only one volume the lookup throws and the catch below shows the error as a
				// toast.
				String filePlace = ContextCompat.getExternalFilesDirs(restore_list.this, null)[1]+"//backup";
				currentDir = filePlace;
				
			    sdroot = new File(filePlace);
			}else {
			    sdroot = null; 
			}
		
			
		    // A folder that does not exist makes listFiles return null; the exception that follows
		    // is caught below and shown as a toast.
		    final File[] files = sdroot.listFiles();
		    
		    Log.d("aaaa","Size: "+ files.length);
			
		    Arrays.sort(files, FileDateComparator.descending); 
		    
		    int count = 0;
		    for (int i=0; i < files.length; i++)
		    { 	 	
			    Log.d("Files", "FileName:" + files[i].getName());
			   
			    long date = files[i].lastModified();
				// Uses a 12-hour hour with no AM/PM marker, so a file modified at 13:05:02 shows
				// as "1:05:02".
				String dateString = DateFormat.format("yyyy-MM-dd h:mm:ss", new Date(date)).toString();

			    String fullName = files[i].getName();
			    // Adding "_ _" makes fn[0] exist even when the name has no underscore: "KManager"
			    // becomes "KManager_ _" and fn[0] is "KManager", while "KManager_a.db" gives fn[0]
			    // "KManager".
			    String[] fn = (fullName+"_ _").split("_");
			    if(fn[0].compareTo("KManager")==0) {
				    // mega byte  0.999M  1.00M형태로 get
				    double fl = (double)files[i].length()/1024/1000;
				    
					String size1 = store.formatNumber(fl, 3)+"Mb"; 
	
					backupAdapter.add( new ListItem(res.getDrawable(R.drawable.arrow_r),dateString,size1,fullName,"",fullName,""));  
				
					count++;
					countLabel.setText(""+count);
			    }else if(fullName.indexOf(".smg")>0){
				   // mega byte  0.999M  1.00M형태로 get
				    double fl = (double)files[i].length()/1024/1000;
				    
					String size1 = store.formatNumber(fl, 3)+"Mb"; 
	
				    backupAdapter.add( new ListItem(res.getDrawable(R.drawable.arrow_r),dateString,size1,fullName,"",fullName,""));  
					count++;
					countLabel.setText(""+count);
			    }
		    }
		
		}catch (Exception e){
			Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
		}
	    // Runs after the catch as well, so rows added before an exception are still shown.
	    backupAdapter.notifyDataSetChanged();
	    listView.setAdapter(backupAdapter);
	}

	/**
	 * Shared by loadBackupList, onCreateContextMenu and the delete-all action; positions from the
	 * list view index into it.
	 */
	private BackupAdapter backupAdapter = new BackupAdapter(this);
	/**
	 * Lets onResume skip its first call, which comes right after onCreate has already loaded mode
	 * 0.
	 */
	private boolean resumed = false;
	@Override
	public void onClick(View v) {
	}
	private String sendByEmail(String backupName) {
		File filePath=null;
		try {
			  filePath = Environment.getExternalStorageDirectory();
			  Boolean mt = filePath.canWrite();
			  // Stops when the external storage root is not writable.
			  if(!mt){
			   Toast.makeText(getBaseContext(),"DB카드가 없습니다!",Toast.LENGTH_LONG).show();
			   return "";
			 }
			  String texte1 = currentDir;
			  File fiye = new File(texte1,backupName);
			  // Only shows a toast when the file exists; a missing file does not stop the intent
			  // from being built.
			  if(fiye.exists()){  
				  Toast.makeText(getBaseContext(),"exist",Toast.LENGTH_LONG).show();
			  }

			String es = store.getMyInfo()[7];
			String emessage = 
				" 복원방법\n\n"+
				" 1) 메일 내 첨부 파일을 클릭 후 다운로드가 완료되면 복원이 가능합니다.(주의: Gmail에서 보내고,받아야 복원가능) \n\n"+
				" 2) 메일첨부파일을 다운로드 받은 후  앱메뉴 중: 백업/복원-백업목록-다운로드폴더 선택 후 복원을 합니다.";
			
			String subject = "판매관리Pro 안드로이드용 백업 (앱버전:"+ApiDemos.appVersion+")";
			
			Intent email = new Intent(Intent.ACTION_SEND);
			email.setAction(Intent.ACTION_SEND);
			
			String name = "file://" + currentDir +"/"+ backupName;
			email.setType("application/vnd.ms-excel");
			email.putExtra(Intent.EXTRA_STREAM, Uri.parse(name));
			
            // setType replaces the earlier type, so the intent goes out as "text/html".
            email.setType("text/html");
            
            String toPlaces[] = {es}; 
            email.putExtra(Intent.EXTRA_EMAIL, toPlaces);
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            email.putExtra(Intent.EXTRA_TEXT, emessage);
            // send email
            startActivity(Intent.createChooser(email,"이메일 전송"));
	    
		}catch (Exception e){
			Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
		}
		return "";       
	 }
	   
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  // 상단 제목이름 감추기

		setContentView(R.layout.restore_list); 

		store = new SalesDataHelper(this);
		countLabel = (TextView) findViewById(R.id.lb_don6);
		// 리스드 뷰 설정
		listView = (ListView) findViewById(R.id.myListview);
		// Transparent, grey, transparent: the one-pixel divider fades out toward both ends.
		final int[] colors = new int[] { 0, 0xffcccccc, 0 };
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,colors);
		//세로기준 TOP_BOTTOM,RIGHT_LEFT
		listView.setDivider(gd);;
		listView.setDividerHeight(1); 
		
		radioPublic = (RadioButton) findViewById(R.id.radioButton4);
		// Probes for a second storage volume; if the lookup throws, the mode-4 radio is disabled
		// so that source cannot be chosen.
		try {
			String filePlace = ContextCompat.getExternalFilesDirs(restore_list.this, null)[1].toString();
			Log.i("eee",filePlace);
		}catch (Exception e){
			Log.i("aaa",e.toString());
			radioPublic.setEnabled(false);
		}
		
		 // 처음 백업목록 보여줌 (판매관리 프로 폴더)
		loadBackupList(0);  //  0-app dir   1-downloads   3-usb-dir
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);

		radioAppDir = (RadioButton) findViewById(R.id.radioButton1);
		radioAppDir.setOnClickListener(new View.OnClickListener(){
			  @Override
			  public void onClick(View v){    
					sourceMode = 0;
				    loadBackupList(sourceMode);
				    onSourceSelected();
			  }
		});
		radioDownloads = (RadioButton) findViewById(R.id.radioButton2);
		radioDownloads.setOnClickListener(new View.OnClickListener(){
			  @Override
			  public void onClick(View v){    
					sourceMode = 1;
				    loadBackupList(sourceMode);
				    onSourceSelected();
			  }
		});
		
		radioUsb = (RadioButton) findViewById(R.id.radioButton3);
		radioUsb.setOnClickListener(new View.OnClickListener(){
			  @Override
			  public void onClick(View v){    
					sourceMode = 3;   
				    loadBackupList(sourceMode);
				    onSourceSelected();
			  }
		});
		
		
		// Reloads from source 4 only; unlike the other radios it does not call onSourceSelected.
		radioPublic.setOnClickListener(new View.OnClickListener(){
			  @Override
			  public void onClick(View v){    
					sourceMode = 4;   
				    loadBackupList(sourceMode);
			  }
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position,long id) 
			{ 
			}  
		});
		
	}//OnCreate
 
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo){
		super.onCreateContextMenu(menu, view, menuInfo);
		// The position indexes backupAdapter directly, because that adapter is the one set on
		// listView.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int pos=info.position;
		
		ListItem listrow = (ListItem)backupAdapter.getItem(pos);
		String itemlist[] = listrow.getValues();
		selectedFileName = itemlist[4];

		menu.setHeaderTitle("복원관리 & 삭제");    
		// Item ids 0 to 4 are the case labels in onContextItemSelected.
		menu.add(Menu.NONE,0,Menu.NONE,"복원하기");
		menu.add(Menu.NONE,1,Menu.NONE,"개별삭제");
		menu.add(Menu.NONE,2,Menu.NONE,"전체삭제");
		menu.add(Menu.NONE,3,Menu.NONE,"메일로 전송");		
		menu.add(Menu.NONE,4,Menu.NONE,"조회용 자료로 전송");				
	}
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    boolean result = super.onCreateOptionsMenu(menu);
	    return result;
    }
	@Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data)		  { 

	}
	
	/**
	 * Restore, single delete, delete all and copy for viewing each wait behind a Yes/No dialog;
	 * email runs at once. The method returns true for every id.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AlertDialog.Builder dialog ;
		switch (item.getItemId()) {
		case 0: // 복원하기
			dialog = new AlertDialog.Builder(restore_list.this); 
			dialog.setMessage("선택한 백업본으로 복원이되며 기존자료는 지워집니다. 복원할까요?");
			dialog.setPositiveButton("Yes",
				  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// Checked again when Yes is pressed, since storage can change while the
						// dialog is open.
						if(store.getStoragePath().equals("")) {
							Toast.makeText(restore_list.this,"외장 메모리를 사용할 수 없습니다.",Toast.LENGTH_LONG).show();
							return;
						}
						
						File from = null, to = null;
				        from = Environment.getExternalStorageDirectory();
				        to = Environment.getDataDirectory();
				    	try {
				    		  Boolean dbcard_true = from.canWrite();
				    		  if(!dbcard_true){
				 	       			Toast.makeText(getBaseContext(),"DB카드가 없습니다!",Toast.LENGTH_LONG).show();
				    			   return;
				    		  }
				    				    		
				            	// The app's own database file: the copy overwrites the live
				            	// database outright.
				            	String texte = "//data//kr.solnelio.salsesmanagerPro//databases//"+ApiDemos.dbName;
				            	// 백업파일 위치
				                File Datei1 = new File(currentDir, selectedFileName);
				                // Resolves to the app's database file for ApiDemos.dbName; opening
				                // a FileOutputStream on it truncates it before the copy.
				                File Datei2 = getDatabasePath(ApiDemos.dbName);
				                FileChannel source = null;
				                FileChannel destination = null;
				                try {
				                    //Simple file copy from file Datei1 to Datei2
				                    if (Datei1.exists()) {
				                        source = new FileInputStream(Datei1).getChannel();
				                        destination = new FileOutputStream(Datei2).getChannel();
				                        destination.transferFrom(source, 0, source.size());
				                        // The finally block closes both channels again. A second
				                        // close on a FileChannel has no effect, and when the
				                        // backup file is missing both channels are still null, so
				                        // the empty catches absorb the errors.
				                        source.close();
				                        destination.close();
				                        // Only names containing "backup.smg" run
				                        // store.migrateDatabase, after the copy and before the
				                        // success toast that asks for an app restart.
				                        if(selectedFileName.indexOf("backup.smg")>=0) {
				                            store.migrateDatabase();
				                        }
				                        Toast.makeText(getBaseContext(),"복원이 완료 되었습니다! (어플을 재시작하세요)",Toast.LENGTH_LONG).show();
				                    }
				                } catch (IOException e) {
				                    Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
				                } finally {
				                    try {
										source.close();
									} catch (Exception e){}
				                    try {
										destination.close();
									}catch (Exception e){}
				                }
						    }catch (Exception e){
						       Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
						    }
					}
				});
				dialog.setNegativeButton("No",
					  new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							Toast.makeText(getApplicationContext(),"취소",Toast.LENGTH_SHORT).show();
						}
					});
				dialog.show();
		
			break;		
		case 1: // 개별 삭제
			dialog = new AlertDialog.Builder(restore_list.this); 
			dialog.setMessage("삭제할까요?");
			dialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						if(store.getStoragePath().equals("")) {
							Toast.makeText(restore_list.this,"외장 메모리를 사용할 수 없습니다.",Toast.LENGTH_LONG).show();
							return;
						}
						File from = null;
				        from = Environment.getExternalStorageDirectory();
				        try {
				        	Boolean dbcard_true = from.canWrite();
				        	if(dbcard_true){
									// The listing is reloaded only when the file existed; the
									// result of delete is not checked.
									File source = new File(currentDir,selectedFileName);
								    if(source.exists()){
								    	source.delete();
								    	Toast.makeText(getBaseContext(),"삭제되었습니다!",Toast.LENGTH_LONG).show();
								    	loadBackupList(sourceMode);
								    }
					       }else{    
					       		Toast.makeText(getBaseContext(),"DB카드가 없습니다!",Toast.LENGTH_LONG).show();
				       }
				       } catch (Exception e){
				       			Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
						}
					}
				});
				dialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							Toast.makeText(getApplicationContext(),"취소",Toast.LENGTH_SHORT).show();
						}
					});
				dialog.show();
		
			break;          			
		case 2: // 전체 삭제
			dialog = new AlertDialog.Builder(restore_list.this); 
			dialog.setMessage("전체백업을 삭제할까요?");
			dialog.setPositiveButton("Yes",
				  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						try{
							if(store.getStoragePath().equals("")) {
								Toast.makeText(restore_list.this,"외장 메모리를 사용할 수 없습니다.",Toast.LENGTH_LONG).show();
								return;
							}
							// Clears the rows first; loadBackupList at the end refills them from
							// whatever remains in the folder.
							backupAdapter.clear();
							
							// Works on currentDir, the folder of the last listing, not on the
							// current source radio.
							final File sdroot = new File(currentDir);      
						    final File[] files = sdroot.listFiles();
						    
						    Log.d("aaaa","Size: "+ files.length);
						    
						    for (int i=0; i < files.length; i++)
						    { 	 	
							    Log.d("Files", "FileName:" + files[i].getName());
							    // 구분자를 둬서 문자열 앞부분으로 백업파일 식별
								String[] fm = (files[i].getName()+"_ _").split("_");
								String fn = files[i].getName();
								// Only files whose name before the first underscore is "KManager"
								// are deleted, so ".smg" files without that prefix stay and
								// reappear after the reload.
								if(fm[0].compareTo("KManager")==0) {
								    File file = new File(currentDir,fn);
								    if(file.exists()){  
						
								    	file.delete();
								    }
								}
						    }  
						    
						    loadBackupList(sourceMode);

						    Toast.makeText(getBaseContext(),"삭제되었습니다!",Toast.LENGTH_LONG).show();

						}catch (Exception e){
							Toast.makeText(restore_list.this,e.toString(),Toast.LENGTH_LONG).show();
						}
					}
				});
			dialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						Toast.makeText(getApplicationContext(),"취소",Toast.LENGTH_SHORT).show();
					}
				});
			dialog.show();
		
			break;          	
		
		case 3: // send by email
			// Sends the file from currentDir, the folder currently listed.
			sendByEmail(selectedFileName);
			break;

		case 4: // 조회용 자료로 전송
			dialog = new AlertDialog.Builder(restore_list.this); 
			dialog.setMessage("선택한 자료를 전송할까요?  (전송 후 자료를 조회할 수 있습니다 설정->판매자료관리 참조)");
			dialog.setPositiveButton("Yes",
				  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						if(store.getStoragePath().equals("")) {
							Toast.makeText(restore_list.this,"외장 메모리를 사용할 수 없습니다.",Toast.LENGTH_LONG).show();
							return;
						}
						
						File from = null, to = null;
				        from = Environment.getExternalStorageDirectory();
				        to = Environment.getDataDirectory();
				    	try {
				    		// 현재 복사하는 백업 파일명
				    		String inputName = selectedFileName;
				    		// 원자료쪽으로 복사할때 파일명
				    		String outputName = selectedFileName.replace(".smg", ".mp3");
				    		
				    		  Boolean dbcard_true = from.canWrite();
				    		  if(!dbcard_true){
				 	       			Toast.makeText(getBaseContext(),"DB카드가 없습니다!",Toast.LENGTH_LONG).show();
				    			   return;
				    		  }
				    				    		
				            	String texte = "//data//kr.solnelio.salsesmanagerPro//databases//"+outputName;
				            	// 백업파일 위치
				                File Datei1 = new File(currentDir, inputName);
				                // Unlike restore, the target here is a separate file named
				                // outputName, so the live database from ApiDemos.dbName is left as
				                // it is.
				                File Datei2 = getDatabasePath(outputName);
				                FileChannel source = null;
				                FileChannel destination = null;
				                try {
				                    //Simple file copy from file Datei1 to Datei2
				                    if (Datei1.exists()) {
				                        source = new FileInputStream(Datei1).getChannel();
				                        destination = new FileOutputStream(Datei2).getChannel();
				                        destination.transferFrom(source, 0, source.size());
				                        Toast.makeText(getBaseContext(),"조회용으로 전송 되었습니다!  설정->판매자료관리에서 확인하세요!",Toast.LENGTH_LONG).show();
				                    }
				                } catch (IOException e) {
				                    Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
				                } finally {
				                    try {
										// In this branch the channels are closed only here, after
										// the success toast has been shown.
										source.close();
									} catch (Exception e){}
				                    try {
										destination.close();
									}catch (Exception e){}
				                }
						    }catch (Exception e){
						       Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
						    }
					}
				});
				dialog.setNegativeButton("No",
					  new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							Toast.makeText(getApplicationContext(),"취소",Toast.LENGTH_SHORT).show();
						}
					});
				dialog.show();
		
			break;

		default:
			break;
		}
		
		// Returning true marks the item as handled, even for ids that match no case.
		return true;
	}
	 
    @Override
    protected void onResume() {
    	super.onResume();
    	// Skips the first resume after onCreate, which has already loaded the list.
    	if(resumed==false){
    		resumed = true;
    		return;    		
    	}

   		// A new helper is built on each later resume. A counter of 1 reloads the current source
   		// and then calls setMode(0) on the helper.
   		store = new SalesDataHelper(this);
   		int counter = store.getCounter();
   		if(counter==1) {
   			loadBackupList(sourceMode);
   			store.setMode(0);
   		}
 
    }
}
