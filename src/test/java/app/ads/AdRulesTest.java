/*
 * Robolectric tests of the ad rules: how an ad configuration is parsed, and which network
 * AdRequest3 picks for a zone. parse feeds the configuration to parseAdConfig of a TaggedHolder of
 * kind 27, the kind TCCActionBarActivity uses to fetch its configuration. The first test checks
 * the parsed SDKs, preloads and zones. The second checks successive selectNetwork calls against
 * page, filter and coverage rules.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.TaggedHolder;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the ads rest on: the ad configuration as parsed, and the choice of a zone's network.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /**
     * Each single quote becomes a double quote, so the test JSON stays readable but its values
     * cannot hold an apostrophe.
     */
    private static AdSettings parse(String json) throws Exception {
        return new TaggedHolder(RuntimeEnvironment.getApplication(), 27).parseAdConfig(new JSONObject(json.replace('\'', '"')));
    }

    @Test
    public void configGivesSdksPreloadsZonesAndTheirNetworks() throws Exception {
        AdSettings settings = parse("{'tcc':{'data':'1','cmp':'google','sdk':{'google':{},'ogury':{},'teads':{}},"
                + "'preloads':[{'preload':{'id':'p1','qty':2,'networks':[{'network':{'tipo':'html','unita':'u'}}]}}],"
                + "'zone':[{'zona':{'codice':'list_inline','frequency_cap':30,'size':'300x250','position':'home|4,home|9',"
                + "'preload_id':'p1','backup':{'network':{'tipo':'empty'}},'networks':["
                + "{'network':{'tipo':'gam_prebid','unita':'/1/a','prebid':'a|b|c','google_contenturl':'read'}},"
                + "{'network':{'tipo':'native','unita':'/1/b'}},{'network':{'tipo':'vast'}},"
                + "{'network':{'tipo':'html','unita':'u','html_height':90}}]}}]}}");

        assertEquals("google", settings.cmp);
        assertEquals(300, settings.cmpSdkId);
        assertTrue(settings.hasKey("google") && settings.hasKey("teads"));
        // Ogury counts only with its asset key
        assertFalse(settings.hasKey("ogury"));
        // The preload gives no ttl, and the parsed preload is expected to carry 60 seconds.
        AdRequest2 preload = settings.preloads.get("p1");
        assertEquals(2, preload.quantity);
        assertEquals(60, preload.ttlSeconds);
        assertEquals(1, preload.networks.size());

        ZoneConfig zone = settings.zonesByName.get("list_inline");
        assertEquals(30, zone.intervalSeconds);
        assertEquals("300x250", zone.format);
        // "home|4,home|9" holds page|position pairs, and asking for "home" yields 4 and 9 in
        // order.
        assertEquals(List.of(4, 9), zone.getPositions("home"));
        assertEquals("p1", zone.preloadId);
        assertTrue(zone.backupNetwork instanceof EmptyAdNetwork);
        // the unknown type is skipped
        assertEquals(3, zone.networks.size());
        GoogleAdapter gam = (GoogleAdapter) zone.networks.get(0);
        assertEquals("read", gam.contentUrl);
        // The prebid value "a|b|c" is split on the pipe into three parts.
        assertEquals(List.of("a", "b", "c"), List.of(gam.prebidParts));
        assertTrue(zone.networks.get(1) instanceof GoogleAdProvider2 && zone.networks.get(1).inFeed);
        assertEquals(90, ((HtmlBannerAd) zone.networks.get(2)).height);
    }

    @Test
    public void networkChoiceFollowsPageTargetingAndCoverage() throws Exception {
        AdSettings settings = parse("{'tcc':{'data':'1','zone':[{'zona':{'codice':'z','networks':["
                + "{'network':{'tipo':'html','unita':'a','pagine_incluse':'live'}},"
                + "{'network':{'tipo':'html','unita':'b','filter':'team|inter'}},"
                + "{'network':{'tipo':'html','unita':'c','copertura':0}},"
                + "{'network':{'tipo':'empty'}},{'network':{'tipo':'html','unita':'d'}}]}}]}}");

        // On page "live", network a is included by its page list and is first, so it wins.
        assertEquals("a", new AdRequest3(settings, "z", "live", Map.of()).selectNetwork().adUnitId);

        // On "home", a is excluded by its page list. b's filter team|inter matches the team
        // parameter [inter].
        AdRequest3 home = new AdRequest3(settings, "z", "home", Map.of("team", List.of("inter")));
        assertEquals("b", home.selectNetwork().adUnitId);
        // coverage 0 never wins; the empty network is taken and gives no ad; then the next one
        assertNull(home.selectNetwork());
        assertEquals("d", home.selectNetwork().adUnitId);
        // After d the request has no network left to give.
        assertNull(home.selectNetwork());

        // With team milan, b's filter fails and c never wins, so the empty network gives null
        // first and d follows.
        AdRequest3 other = new AdRequest3(settings, "z", "home", Map.of("team", List.of("milan")));
        assertNull(other.selectNetwork());
        assertEquals("d", other.selectNetwork().adUnitId);
        // the zone's own list is left whole
        assertEquals(5, settings.zonesByName.get("z").networks.size());
    }
}
