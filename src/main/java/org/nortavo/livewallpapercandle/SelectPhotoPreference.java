/*
 * A Preference that, when clicked, registers a one-shot broadcast receiver and starts SelectPhoto.
 * When the receiver gets the photo broadcast, it passes the file name to onPhotoChanged, which
 * persists a new non-null path and tells the change listener. mValue mirrors the persisted string,
 * loaded in init, so an unchanged path is neither stored again nor reported.
 */
package org.nortavo.livewallpapercandle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Preference that lets the user pick a photo
 */
public class SelectPhotoPreference extends Preference
	implements Preference.OnPreferenceClickListener, SelectPhoto.OnPhotoChangedListener {
	
	/**
	 * Stays the default value when the preference is not persistent.
	 */
	private String mValue = mDefaultValue;
    /**
     * A static compile-time constant, so it is already set when the instance field mValue above is
     * initialised.
     */
    private static final String mDefaultValue = "";

    private BroadcastReceiver setPhotoReceiver;
    
    public SelectPhotoPreference(Context context) {
        super(context);

        init(context, null);
    }

    public SelectPhotoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public SelectPhotoPreference(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
	    try {
	    	if (isPersistent()) {
	    		// If the stored key holds a non-string value, this throws ClassCastException and
	    		// the default is used instead.
	    		mValue = getPersistedString(mDefaultValue);
	    	}
	    } catch (ClassCastException e) {
	    	mValue = mDefaultValue;
	    }
    	
    	setOnPreferenceClickListener(this);
    }

    /**
     * Suffix appended to the package name to form the broadcast action; SelectPhoto builds the
     * action the same way.
     */
    public static final String INTENT_PHOTO_SET = "PHOTO_SET_RESULT";

    private void unregisterBroadcast() {
		// The null checks make repeated calls harmless, since both onReceive and the next click
		// call this.
		if (getContext() != null && setPhotoReceiver != null) {
			getContext().unregisterReceiver(setPhotoReceiver);
			setPhotoReceiver = null;
		}       
    }
    
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// A new receiver is made on each click, after the previous one is unregistered; it
		// unregisters itself after the first broadcast it gets.
		unregisterBroadcast();
		// A new receiver is made on each click, after the previous one is unregistered. It
		// unregisters itself after the first broadcast it gets.
		setPhotoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String fileName = intent.getStringExtra("fileName");
				onPhotoChanged(fileName);
				unregisterBroadcast();
			}
		};

		IntentFilter intFilter = new IntentFilter(getContext().getPackageName() + INTENT_PHOTO_SET);
		getContext().registerReceiver(setPhotoReceiver, intFilter);
    	Intent i = new Intent(getContext(), SelectPhoto.class);
		getContext().startActivity(i);
        // Returning false reports the click as not consumed to the Preference framework.
        return false;
    }
    
    /**
     * Opens the photo picker activity.
     * 
     * @param state Not used.
     */
    protected void showDialog(Bundle state) {
    	// Unlike onPreferenceClick, this registers no receiver, so a photo picked from this launch
    	// is not delivered to onPhotoChanged.
    	Intent i = new Intent(getContext(), SelectPhoto.class);
		getContext().startActivity(i);
    }

	@Override
	public void onPhotoChanged(String newPhotoFileName) {
		// A null name, sent by SelectPhoto.finish on cancel or error, and a path equal to the
		// current value are both ignored.
		if (newPhotoFileName != null && !mValue.equals(newPhotoFileName)) {
	        // Persist to the SharedPreferences
	        if (isPersistent()) {
	            // Persisted before mValue is updated and before the listener runs, so the listener
	            // sees the new value in storage.
	            persistString(newPhotoFileName);
	        }
			mValue = newPhotoFileName;
			// With no change listener set, the listener is null and the NullPointerException is
			// swallowed; the listener's boolean result is not checked, and the new value stays
			// persisted either way.
			try {
				final OnPreferenceChangeListener listener = getOnPreferenceChangeListener(); 
				// Notify listeners
				listener.onPreferenceChange(this, newPhotoFileName);
			} catch (NullPointerException e) {}
		}
	}

}
