package com.torrelio.ui.refill;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

/** The wallet's cash-in points: the map after the cash-in limit, and the metro stations of the user's city. */
public class CashPointJobsTest extends StartedApp {

    @Test
    public void theMapShowsNoProgressAfterTheLimitAndTheMetroTabAsksForTheCitysStations() throws Exception {
        signUp("9161234567");
        String limit = act("tap action_map");
        assertTrue(limit, limit.contains("#dialog_message \"You can top up your wallet by no more than 1000 RUB\""));
        // the map's several point requests leave no progress behind once their answer is in
        String map = act("tap OK");
        assertTrue(map, map.startsWith("screen: com.torrelio.ui.refill.map.CashPointActivity\n  FitWindowsLinearLayout")
                && map.contains("#tab_metro"));
        // the phone has no geocoder: the city comes from the web geocoder, and the stations (listed by letter) from the geo gate
        String metro = act("tap tab_metro");
        assertTrue(metro, metro.contains("#metro_items") && metro.contains("#titleText \"Арбатская (3)\""));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("geocode 55.750000,37.616667: Москва") && log.contains("metro_station_request=0"));
    }
}
