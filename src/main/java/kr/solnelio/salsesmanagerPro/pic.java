/*
 * Lets the user attach a picture to one product: it is taken with the camera or picked from the
 * gallery, passed through the system crop activity, shown, written as a PNG on external storage
 * and stored as a blob in the images table under the product's id. The product id and name arrive
 * as the "_id" and "pname" extras, and any saved picture is loaded when the screen opens. Requests
 * chain through onActivityResult: a capture or pick result starts a crop, and the crop result does
 * the saving. imageUri carries the source picture between these steps.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class pic extends Activity implements View.OnClickListener {
	private Button albumButton ;
	private Button cameraButton ;
	private Button selectButton ;
	/**
	 * Key for the images row and part of the saved file name; it is null if the launching intent
	 * has no "_id" extra.
	 */
	String productId;
	private ImageView   imageView;
	private TextView titleView;

	private static final int REQUEST_PICTURE = 0;
	private static final int REQUEST_CAMERA = 1;
	/**
	 * Gallery picks are sent with REQUEST_CAMERA and camera captures with REQUEST_PICTURE, and
	 * onActivityResult dispatches on these codes, not on the names.
	 */
	private static final int REQUEST_CROP = 2;
    
	/**
	 * Set by captureImage to the capture file or by a gallery result to the picked item; read by
	 * both crop requests and by the cleanup after a crop.
	 */
	private Uri imageUri;
	private SQLiteDatabase db;
   

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        // The result comes back as REQUEST_CAMERA, where the returned data URI becomes imageUri.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void captureImage() {
    	File imgFileDir = new File(Environment.getExternalStorageDirectory()+"/tmp_img/");
		if (!imgFileDir.exists()) {
			imgFileDir.mkdirs();
		}	
    	final String CAPTURED_IMAGE_PATH = "tmp_";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The current time in milliseconds keeps each capture name distinct: tmp_, then the
        // millis, then .png.
        String newFileName = CAPTURED_IMAGE_PATH + String.valueOf(System.currentTimeMillis()) + ".png";
        File captureFile = new File(Environment.getExternalStorageDirectory()+"/tmp_img/", newFileName);
        // Kept in the field because the camera writes to this file, and the REQUEST_PICTURE branch
        // crops from this field rather than from the result intent.
        imageUri = Uri.fromFile(captureFile);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_PICTURE);
    }

	
	protected void loadImage(String productId) {
    	db=openOrCreateDatabase(  ApiDemos.dbName, MODE_PRIVATE, null);
    	// Only the first matching row is shown; with no row, the image view keeps whatever the
    	// layout gives it.
    	Cursor cur= db.rawQuery("SELECT * FROM images where _id=?;", new String[] { String.valueOf(productId) });
        if (cur.getCount() > 0 ) {
        	cur.moveToNext();
    		ImageView imgView = (ImageView) findViewById(R.id.image);
    		byte[] inImage = cur.getBlob(cur.getColumnIndex("image"));
    		Bitmap image = BitmapFactory.decodeByteArray(inImage, 0, inImage.length);
    		imgView.setImageBitmap(image);
        }
	}

   

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results stop here, so no crop, save or cleanup runs.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_CAMERA:
			try {

            imageUri = data.getData();
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", "true");
        	// Gallery picks are cropped to a 640 by 640 square with scaling on; camera captures
        	// use 480 by 480 with scaling off.
        	intent.putExtra("outputX", 640);
			intent.putExtra("outputY", 640);
         	intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CROP);
         
			
			
			
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
			}
			 break;
		case REQUEST_CROP:
                // With return-data set, the cropped bitmap arrives in the "data" extra; with no
                // extras nothing is saved, but the cleanup below still runs.
                Bundle imageData = data.getExtras();
                if ( imageData  != null )   {
                    Bitmap photo = imageData.getParcelable("data"); 
                    imageView.setImageBitmap(photo);        
                    // For example, product id 12 gives image12.png; an existing file of that name
                    // is deleted first, so each product keeps one file.
                    String fileName = "image" + productId + ".png";
    				try {
    					File sdCard = Environment.getExternalStorageDirectory();
    					File dirImg = new File(sdCard.getAbsolutePath()+"/판매관리Pro/image");
    					dirImg.mkdirs();
    					File imgFile = new File(dirImg, fileName);
    					if ( imgFile.exists()) {
    						try { imgFile.delete();  } catch (Exception e) {
    							Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
    						}
    					}
    					FileOutputStream out = new FileOutputStream(imgFile);
   				     	photo.compress(Bitmap.CompressFormat.PNG, 100, out);        
   				    	out.flush();
   				     	out.close();

    					db = openOrCreateDatabase(ApiDemos.dbName, MODE_PRIVATE, null);
    					Cursor cur = db.rawQuery("SELECT * FROM images where _id=?;", new String[] { String.valueOf(productId) });
    					// Counted before writing, so the row is inserted the first time and
    					// updated afterwards, keeping one row per id.
    					int cntImg = cur.getCount();
    					cur.close();
				        // The PNG just written is read back through a file URL, byte by byte into
				        // a growing buffer, so the blob holds the same bytes as the file on disk.
				        String urlString = "file://"+Environment.getExternalStorageDirectory()+"/판매관리Pro/image/"+ fileName;
    					URL gpsUrl = new URL(urlString);
    					URLConnection gpsConn = gpsUrl.openConnection();					
    					InputStream is = gpsConn.getInputStream();
    					BufferedInputStream bis = new BufferedInputStream(is, 128);
    					ByteArrayBuffer baf = new ByteArrayBuffer(128);
         				int current = 0;
    					while ((current = bis.read()) != -1) {
    						baf.append((byte) current);            
    					} 
    					ContentValues values = new ContentValues();
   				        values.put("image", baf.toByteArray());
   				        values.put("_id"  , productId);    		
   				    	if (cntImg == 0) db.insert("images", null, values);
			    		else db.update("images", values, "_id=?", new String[] { String.valueOf(productId) });  	
    				} catch (Exception e) { Toast.makeText(this, "file error/", Toast.LENGTH_SHORT).show();}    					
                }
				
				
				// Removes the source picture after a crop; when no file exists at the URI path,
				// the method returns here instead of reaching break.
				File f = new  File(imageUri.getPath());                   
				if ( !f.exists() ) return;
				try {
					f.delete();
					} catch(Exception e) { Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();}
			 break;
			
			
		case REQUEST_PICTURE:
			try {
				Intent intent = new Intent("com.android.camera.action.CROP");
				// Crops the file the camera wrote, whose location captureImage stored in imageUri.
				intent.setDataAndType(imageUri, "image/*");
				intent.putExtra("outputX", 480);
				intent.putExtra("outputY", 480);
	         	intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("scale", false);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, REQUEST_CROP);

			}  catch (Exception e) {
				Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
			}
			break;
					
	 
	}	
	}

	@Override
	public void onClick(View v) {
		// Dialog offering camera, gallery or cancel; each choice calls the matching method.
		DialogInterface.OnClickListener camera = new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) { captureImage(); }	
		};

		DialogInterface.OnClickListener gallery = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { pickImageFromGallery(); }
		};
		
		DialogInterface.OnClickListener dismiss = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { dialog.dismiss();  }
		};

		new AlertDialog.Builder(this)
    .setTitle("상품 이미지 선택")
    .setPositiveButton("사진촬영", camera)
    .setNeutralButton("앨범선택", gallery)
    .setNegativeButton("취소", dismiss).show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic);
		
		
		selectButton=(Button)findViewById(R.id.button);
		imageView = (ImageView) findViewById(R.id.image);
		selectButton.setOnClickListener(this);
		
		titleView=(TextView)findViewById(R.id.textView1);
		
		Intent it = getIntent(); 
		productId = it.getStringExtra("_id");   
		String pn = it.getStringExtra("pname");
		titleView.setText(pn);				
        // Shows any stored picture before the user picks a new one.
        loadImage(productId);  
        
        cameraButton =(Button)findViewById(R.id.button1);
        cameraButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { captureImage();  	}    		         
        });  		
        
        albumButton =(Button)findViewById(R.id.button2);
        albumButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  pickImageFromGallery(); }    		         
        });  
        
		// setOnClickListener replaces the listener set earlier on this same button, so a tap now
		// opens the gallery directly.
		selectButton=(Button)findViewById(R.id.button);
		selectButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  pickImageFromGallery(); }
		});

	}
}
