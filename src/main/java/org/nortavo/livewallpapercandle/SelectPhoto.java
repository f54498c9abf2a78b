/*
 * Activity that gets read permission for external storage, opens the system chooser for images,
 * turns the picked URI into a file path and broadcasts it. The broadcast action is the package
 * name plus SelectPhotoPreference.INTENT_PHOTO_SET, which matches the filter that preference
 * registers before starting this activity. finish() sends one more broadcast without a file name,
 * so the preference's receiver still hears back and unregisters when the user cancels.
 */
package org.nortavo.livewallpapercandle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

public class SelectPhoto extends Activity {

    private final static String TAG = "SelectPhoto";

    /**
     * Request code checked in onRequestPermissionsResult to recognise this permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 100;

    /**
     * Receives the path of the selected image.
     */
	public interface OnPhotoChangedListener {
		public void onPhotoChanged(String newPhotoFileName);
	}

    /**
     * Request code checked in onActivityResult to recognise the chooser's result.
     */
    private static final int ACTIVITY_SELECT_IMAGE = 1;
    private OnPhotoChangedListener mOnChangedListener;

    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Check whether we have permission granted
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                // In this branch no permission request is made and the chooser is not opened; only
                // the toast is shown.
                Toast.makeText(this, "Please try requesting permissions again", Toast.LENGTH_SHORT).show();

            } else {

                // No explanation needed, we can request the permission.
                // The result arrives in onRequestPermissionsResult().
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        } else {

            // Permission already held, so the chooser opens directly from onCreate.
            startPhotoIntent();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was just granted, so the chooser opens the same way as in
                    // onCreate.
                    startPhotoIntent();

                } else {

                    // permission denied
                    Toast.makeText(this,
                            "Storage permission denied. You can enable storage access permission for this app in device settings",
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }


    protected void startPhotoIntent() {
        Intent intent = new Intent();
        // Any image MIME type is accepted, and only openable content is offered by the chooser.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Asks for content already on the device, so the result can resolve to a file path.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), ACTIVITY_SELECT_IMAGE);        
    }
    
	/**
	 * Handles the image picked in the chooser and broadcasts its path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 

		switch(requestCode) { 
		case ACTIVITY_SELECT_IMAGE:
			if(resultCode == RESULT_OK){ 
				try {
					// A null URI or scheme makes the following calls throw a NullPointerException,
					// which the catch below turns into the error toast.
					final Uri imageUri = imageReturnedIntent.getData();
					Log.d(TAG, "======================= Have image URI: " + imageUri.toString());
					String fileName = "";
					// A file: URI already holds the path; any other scheme is resolved through the
					// MediaStore DATA column.
					if (imageUri.getScheme().equals("file")) {
						fileName = imageUri.getPath();
					} else {
					    // Try to get an image
					    final String[] filePath = { Images.Media.DATA };
					    // A null cursor or a missing column also throws, and lands in the same
					    // catch block.
					    final Cursor cursor = getContentResolver().query(imageUri, filePath, null, null, null);
					    try {
					    	cursor.moveToFirst();
					    	fileName = cursor.getString(cursor.getColumnIndex(filePath[0]));
					    } finally {
					    	cursor.close();
					    }
					}
				    // The DATA column can hold null, so the name is logged only when present; a
				    // null name is still broadcast, and the receiver ignores it.
				    if (fileName != null) {
				    	Log.d(TAG, fileName);
				    }				
				    if (mOnChangedListener != null) {
					    mOnChangedListener.onPhotoChanged(fileName);
				    }
		    		Intent intent = new Intent();
		    		// Package name plus the shared suffix gives the exact action that
		    		// SelectPhotoPreference.onPreferenceClick registered for.
		    		intent.setAction(getPackageName() + SelectPhotoPreference.INTENT_PHOTO_SET);
		    		intent.putExtra("fileName", fileName);
		    		sendBroadcast(intent);
				} catch (Exception e) {
                    Toast.makeText(this, R.string.error_retrieving_image, Toast.LENGTH_SHORT).show();
                    Log.w(TAG, e.getClass().toString());
				} 
			} 
		}
		// Reached for every request code and result, including a cancelled chooser, so the
		// activity always closes after the chooser returns.
		finish();
	}

    /**
     * Set listener to receive the selected image path.
     * @param listener The listener.
     */
    public void setOnPhotoChangedListener(OnPhotoChangedListener listener) {
        mOnChangedListener = listener;
    }
    @Override
    public void finish() {
    	// After a successful pick this broadcast follows the one carrying fileName; on cancel or
    	// error it is the only one. Its null file name is ignored by
    	// SelectPhotoPreference.onPhotoChanged, but its receiver still unregisters itself.
    	super.finish();
		Intent intent = new Intent();
		intent.setAction(getPackageName() + SelectPhotoPreference.INTENT_PHOTO_SET);
		sendBroadcast(intent);
    }
}
