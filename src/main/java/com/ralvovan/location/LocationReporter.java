package com.ralvovan.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import com.igexin.sdk.PushManager;
import com.ralvovan.base.App;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Gets one location fix, reverse-geocodes it and posts it with the push client id. It then stops
 * listening.
 */
public class LocationReporter {
	LocationManager locationManager = null;
	private Location lastLocation = null;
	private LocationListener listener = null;
	@SuppressWarnings("deprecation")
	public LocationReporter() {
		locationManager = (LocationManager) App.getInstance()
				.getSystemService(Context.LOCATION_SERVICE);
		// The cached fix is read at construction, before any updates are requested.
		lastLocation = getLastLocation();
	}

	/**
	 * Prefers GPS over network. Returns null when neither provider has a cached fix. Throws
	 * SecurityException without location permission.
	 */
	public Location getLastLocation() {
		Location location =
				locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (location == null) {
			location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		
		return location;
	}
	
	public void requestUpdates() {
		if (locationManager != null) {
			// One listener is shared by every registration, so the single removeUpdates in
			// reportLocation stops all of them.
			listener = new LocationUpdateListener(this);
			String provider = getProvider();
			try {
			// Updates arrive at most every 100 ms and 100 m. Because all four calls share one try,
			// a throw from an early provider skips the registrations after it.
			locationManager.requestLocationUpdates(provider, 100, 100, listener);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 
					100, 100, listener);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 
					100, 100, listener);
			locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 
					100, 100, listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LogUtils.log(getClass().getSimpleName(), 
					"can't get current location# LocationManager is null");
		}
	}

	/**
	 * Runs the same way for a null fix, for no address, and for a geocoder IOException. It always
	 * ends by removing the listener, so each requestUpdates gives at most one report.
	 */
	final void reportLocation(Location loc) {
		Geocoder geocoder = new Geocoder(App.getInstance());
		lastLocation = loc;
		if (lastLocation == null) {
			LogUtils.log(getClass().getSimpleName(), "can't get current location");
		} else {
			LogUtils.log(getClass().getSimpleName(), "get location# ProviderName # ",
				loc.getProvider());
			LogUtils.log(getClass().getSimpleName(), "##############");
			try {
				// The geocoder does blocking network I/O on the calling thread. Only the best
				// match is requested.
				List<Address> addresses = geocoder.getFromLocation(
						lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
				if (addresses != null && addresses.size() > 0) {
					Address address = addresses.get(0);
					HashMap<String,String> params = new HashMap<String,String>();
					params.put("cid", PushManager.getInstance().getClientid(App.getInstance()));
					params.put("longitude", String.valueOf(loc.getLongitude()));
					params.put("latitude", String.valueOf(loc.getLatitude()));
					// Address fields can be null, and they are sent as they are.
					params.put("province", address.getAdminArea());
					params.put("city",address.getLocality());
					ApiClient.postSignedAsync(App.getInstance(),
							"https://api.app.example/account/api/add_users_device/", params,
							new ApiRequest(new Handler()));
				} 
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		locationManager.removeUpdates(listener);
	}

	final String getProvider() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// Always the network provider, which requestUpdates also registers explicitly.
		return LocationManager.NETWORK_PROVIDER;
	}
	
	/** Determines whether one Location reading is better than the current
	 * Location fix
	 * 
	 * @param location
	 * The new Location that you want to evaluate
	 * @param currentBestLocation
	 * The current Location fix, to which you want to compare the new one */
	protected boolean isBetterLocation(Location location,
			Location
			currentBestLocation) {
		// A new location is always better than no location
		boolean isBetter = true;
		// 2 × 60 × 1000 = 120000 ms.
		int TWO_MINUTES = 1000 * 60 * 2;
		if (currentBestLocation != null) {
			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;
			// If it's been more than two minutes since the current location,
			// use the new location
			// because the user has likely moved
			if (isSignificantlyNewer) {
				isBetter = true;
				return true;
			} else if (isSignificantlyOlder) {
				// If the new location is more than two minutes older,
				// it must be worse
				return false;
			}

			// Check whether the new location fix is more or less accurate
			int accuracyDelta =
					(int) (location.getAccuracy() -
							currentBestLocation.getAccuracy());
			boolean isLessAccurate = accuracyDelta > 0;
			boolean isMoreAccurate = accuracyDelta < 0;
			// Worse by more than 200 m rejects even a newer fix from the same provider.
			boolean isSignificantlyLessAccurate = accuracyDelta > 200;
			// Check if the old and new location are from the same provider
			boolean isFromSameProvider =
					isSameProvider(location.getProvider(),
							currentBestLocation.getProvider());
			// Determine location quality using a combination of timeliness
			// and accuracy
			if (isMoreAccurate) {
				isBetter = true;
			} else if (isNewer && !isLessAccurate) {
				isBetter = true;
			} else if (isNewer && !isSignificantlyLessAccurate
					&& isFromSameProvider) {
				isBetter = true;
			} else {
				isBetter = false;
			}
		}
		return isBetter;
	}

	/** Checks whether two providers are the same */
	private boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
}
