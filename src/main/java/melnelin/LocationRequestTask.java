/*
 * Runnable posted to the main thread that subscribes the LocationFinder to the passive and network
 * providers, with at least 1000 ms and 1 m between updates.
 */
package melnelin;

import android.location.LocationManager;

import java.util.List;

 class LocationRequestTask implements Runnable {

     final LocationFinder owner;

     LocationRequestTask(LocationFinder owner) {
         this.owner = owner;
     }

     @Override
     public void run() {
         // A provider the device lacks is skipped.
         List<String> providers = owner.locationManager.getAllProviders();
         if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
             owner.locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 1, owner);
         }
         if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
             owner.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, owner);
         }
     }
 }
