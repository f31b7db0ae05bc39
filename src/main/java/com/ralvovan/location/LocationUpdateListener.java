/*
 * Android location callbacks land here; status and provider changes are only logged, while each
 * new fix is weighed against the provider's last known location and whichever isBetterLocation
 * favours is passed to the reporter.
 */
package com.ralvovan.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.ralvovan.util.LogUtils;

class LocationUpdateListener implements LocationListener {
	/**
	 * Supplies the location manager, provider name, comparison and reporting that
	 * onLocationChanged relies on.
	 */
	final LocationReporter reporter;

	LocationUpdateListener(LocationReporter reporter) {
		this.reporter = reporter;
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		LogUtils.log(getClass().getSimpleName(), "onStatusChanged# ");
	}

	@Override
	public void onProviderEnabled(String provider) {
		LogUtils.log(getClass().getSimpleName(), "onStatusChanged# ");
	}

	@Override
	public void onProviderDisabled(String provider) {
		LogUtils.log(getClass().getSimpleName(), "onProviderDisabled# ");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onLocationChanged(Location loc) {
		LogUtils.log(getClass().getSimpleName(), "get location# ");
		// Read fresh on every callback, so the comparison uses whatever fix the manager holds at
		// that moment.
		Location lastLocation =
				reporter.locationManager.getLastKnownLocation(reporter
						.getProvider());
		if (reporter.isBetterLocation(loc, lastLocation)) {
			reporter.reportLocation(loc);
		} else {
			reporter.reportLocation(lastLocation);
		}
	}

}
