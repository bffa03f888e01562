package app.core

import android.content.Context
import android.sax.Element
import android.sax.RootElement
import android.util.Xml
import androidx.core.content.ContextCompat
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.tcc.android.common.TCCApplication
import app.ads.AdNetwork
import app.ads.AdRequest2
import app.ads.AdSettings
import app.ads.EmptyAdNetwork
import app.ads.GoogleAdProvider
import app.ads.GoogleAdProvider2
import app.ads.GoogleAdapter
import app.ads.HtmlBannerAd
import app.ads.OguryAd
import app.ads.TeadsAd
import app.ads.ZoneConfig
import app.articles.ArticleTextListener
import app.articles.ItemTextListener
import app.html.ClubRecord
import app.html.SectionList
import app.privanex.parser.ElementEndListener
import app.privanex.parser.ResultCollector
import app.net.NetUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xml.sax.SAXException
import java.io.FileInputStream
import java.io.IOException
import java.util.regex.Pattern

/**
 * Multi-purpose holder: [kind] selects what [primary] and [secondary] hold and which members apply.
 */
class TaggedHolder(@JvmField var kind: Int, @JvmField var primary: Any?, @JvmField var secondary: Any?) :
    AcknowledgePurchaseResponseListener {

    /**
     * Arguments come in the order secondary value, primary value, then kind, and are passed on as
     * (kind, primary, secondary).
     */
    constructor(secondaryValue: Any?, primaryValue: Any?, flag: Boolean, kind: Int) :
            this(kind, primaryValue, secondaryValue)

    /**
     * The context becomes primary. For kind 27, secondary becomes the path string "<storage
     * path>/banner.xml"; for any other kind it is null.
     */
    constructor(context: Context, kind: Int) :
            this(kind, context, if (kind == 27) "${NetUtils.getStoragePath(context)}/banner.xml" else null)

    /**
     * Reads every setting from the object under "tcc", with each key optional, in this order:
     * serial, cmp, accept-or-pay, sdk, preloads, zone. primary must be a Context or null. Any
     * exception ends the whole parse silently, such as a missing "tcc", a missing preload "id", a
     * missing zone "codice", or a missing "tipo" thrown from parseNetwork. Settings read before
     * the failure stay in the returned config.
     */
    fun parseAdConfig(json: JSONObject): AdSettings {
        val config = AdSettings(primary as Context?)
        try {
            if (json.getJSONObject("tcc").has("data")) {
                json.getJSONObject("tcc").getString("data")
            }
            if (json.getJSONObject("tcc").has("seriale")) {
                config.serial = json.getJSONObject("tcc").getString("seriale")
            }
            if (json.getJSONObject("tcc").has("cmp")) {
                config.cmp = json.getJSONObject("tcc").getString("cmp")
                // Only the exact value "google" sets the CMP SDK id (300); other cmp values keep 0.
                if (config.cmp == "google") {
                    config.cmpSdkId = 300
                }
            }
            // Only the exact string "1" turns acceptOrPay on; values such as "0" or "true" leave
            // it false.
            if (json.getJSONObject("tcc").has("accept-or-pay")) {
                config.acceptOrPay = json.getJSONObject("tcc").getString("accept-or-pay") == "1"
            }
            if (json.getJSONObject("tcc").has("sdk")) {
                val sdk = json.getJSONObject("tcc").getJSONObject("sdk")
                // For google, and for teads below, the map stays empty: only the key's presence in
                // sdkSettings is recorded.
                if (sdk.has("google")) {
                    val settings = HashMap<String, String>()
                    config.sdkSettings.put("google", settings)
                }
                // Each of host, status and id is stored twice: in prebidSettings as a one-element
                // list and in the "prebid" map. The "prebid" map is registered even when none of
                // the three keys is present.
                if (sdk.has("prebid")) {
                    val prebid = sdk.getJSONObject("prebid")
                    val settings = HashMap<String, String>()
                    if (prebid.has("host")) {
                        val host = prebid.getString("host")
                        config.prebidSettings.put("host", arrayListOf(host))
                        settings.put("host", prebid.getString("host"))
                    }
                    if (prebid.has("status")) {
                        val status = prebid.getString("status")
                        config.prebidSettings.put("status", arrayListOf(status))
                        settings.put("status", prebid.getString("status"))
                    }
                    if (prebid.has("id")) {
                        val id = prebid.getString("id")
                        config.prebidSettings.put("id", arrayListOf(id))
                        settings.put("id", prebid.getString("id"))
                    }
                    config.sdkSettings.put("prebid", settings)
                }
                // Unlike the other SDKs, ogury is registered only when "asset-key" is present.
                if (sdk.has("ogury")) {
                    val ogury = sdk.getJSONObject("ogury")
                    if (ogury.has("asset-key")) {
                        val settings = HashMap<String, String>()
                        settings.put("asset-key", ogury.getString("asset-key"))
                        config.sdkSettings.put("ogury", settings)
                    }
                }
                if (sdk.has("teads")) {
                    val settings = HashMap<String, String>()
                    config.sdkSettings.put("teads", settings)
                }
                // The four Nielsen keys are each optional, and the map is registered even if it
                // ends up empty.
                if (sdk.has("nielsen")) {
                    val nielsen = sdk.getJSONObject("nielsen")
                    val settings = HashMap<String, String>()
                    if (nielsen.has("appid")) {
                        settings.put("appid", nielsen.getString("appid"))
                    }
                    if (nielsen.has("assetid")) {
                        settings.put("assetid", nielsen.getString("assetid"))
                    }
                    if (nielsen.has("section")) {
                        settings.put("section", nielsen.getString("section"))
                    }
                    if (nielsen.has("privacy-url")) {
                        settings.put("privacy-url", nielsen.getString("privacy-url"))
                    }
                    config.sdkSettings.put("nielsen", settings)
                }
            }
            if (json.getJSONObject("tcc").has("preloads")) {
                val preloads: JSONArray = json.getJSONObject("tcc").getJSONArray("preloads")
                // Each array entry wraps its data as {"preload": {...}}; entries without "preload"
                // are skipped. Defaults are size null, qty 0 and ttl 0. ttl is read as an int and
                // then widened to Long.
                for (index in 0 until preloads.length()) {
                    val entry = preloads.getJSONObject(index)
                    if (entry.has("preload")) {
                        val item = entry.getJSONObject("preload")
                        val id = item.getString("id")
                        val size = if (item.has("size")) item.getString("size") else null
                        val quantity = if (item.has("qty")) item.getInt("qty") else 0
                        val ttl: Long = if (item.has("ttl")) {
                            item.getInt("ttl").toLong()
                        } else {
                            0L
                        }
                        // The backup is read from backup.network. It is null when the key is
                        // absent or when parseNetwork does not recognise the tipo.
                        val backup = if (item.has("backup"))
                            parseNetwork(item.getJSONObject("backup").getJSONObject("network")) else null
                        val preload = AdRequest2(id, size, quantity, ttl, backup)
                        if (item.has("networks")) {
                            val networks = item.getJSONArray("networks")
                            // Networks whose tipo is unknown come back null and are dropped. An
                            // entry without a "network" object throws and ends parseAdConfig.
                            for (networkIndex in 0 until networks.length()) {
                                val network = parseNetwork(networks.getJSONObject(networkIndex).getJSONObject("network"))
                                if (network != null) {
                                    preload.networks.add(network)
                                }
                            }
                        }
                        // Preloads are keyed by id, so a later entry with the same id replaces the
                        // earlier one.
                        config.preloads.put(id, preload)
                    }
                }
            }
            if (json.getJSONObject("tcc").has("zone")) {
                val zones: JSONArray = json.getJSONObject("tcc").getJSONArray("zone")
                // Zones follow the same wrapper pattern under "zona". frequency_cap defaults to 0,
                // size and position default to null, and preload_id defaults to "" rather than
                // null.
                for (index in 0 until zones.length()) {
                    val entry = zones.getJSONObject(index)
                    if (entry.has("zona")) {
                        val item = entry.getJSONObject("zona")
                        val code = item.getString("codice")
                        val frequencyCap = if (item.has("frequency_cap")) item.getInt("frequency_cap") else 0
                        val size = if (item.has("size")) item.getString("size") else null
                        val position = if (item.has("position")) item.getString("position") else null
                        val preloadId = if (item.has("preload_id")) item.getString("preload_id") else ""
                        val backup = if (item.has("backup"))
                            parseNetwork(item.getJSONObject("backup").getJSONObject("network")) else null
                        val zone = ZoneConfig(code, frequencyCap, size, position, backup)
                        zone.preloadId = preloadId
                        if (item.has("networks")) {
                            val networks = item.getJSONArray("networks")
                            for (networkIndex in 0 until networks.length()) {
                                val network = parseNetwork(networks.getJSONObject(networkIndex).getJSONObject("network"))
                                if (network != null) {
                                    zone.networks.add(network)
                                }
                            }
                        }
                        // Zones are keyed by codice, and a duplicate code replaces the earlier
                        // zone.
                        config.zonesByName.put(code, zone)
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        // Reached on success and after any caught exception. For example, if the second zone lacks
        // "codice", the first zone and all earlier sections are kept, and later zones are lost.
        return config
    }

    /**
     * The billing client calls this once an acknowledge request finishes, and it goes straight to
     * checkPurchase.
     */
    override fun onAcknowledgePurchaseResponse(result: BillingResult) = checkPurchase(result)

    /**
     * primary must be a Purchase and secondary the TCCApplication. Only response code 0 (OK) is
     * considered. The first product found in premiumProduct stores the purchase and that product
     * id as the token, marks the app premium, and returns. With any other code, or no match,
     * nothing changes.
     */
    fun checkPurchase(result: BillingResult) {
        val purchase = primary as Purchase
        if (result.responseCode == 0) {
            val products = purchase.products
            val size = products.size
            for (index in 0 until size) {
                val product = products[index] as String
                if (TCCApplication.premiumProduct.contains(product)) {
                    val application = secondary as TCCApplication
                    application.purchase = purchase
                    application.token = product
                    TCCApplication.setPremium(application, true)
                    return
                }
            }
        }
    }

    /**
     * Builds an android.sax tree for tcc/groups/group/sections/section and registers listeners
     * that write text into fields selected by index. One ClubRecord and one SectionList are shared
     * by every listener for the whole parse. Because sections are nested inside a group, each
     * section's end listener fires before its group's end listener, which receives the groups list
     * that is returned.
     */
    fun parseSectionGroups(): ArrayList<Any?> {
        val groups = ArrayList<Any?>()
        val section = ClubRecord()
        val group = SectionList()
        val root = RootElement("tcc")
        val groupElement: Element = root.getChild("groups").getChild("group")
        val sectionElement: Element = groupElement.getChild("sections").getChild("section")
        groupElement.setEndElementListener(ElementEndListener(this, groups, group, false, 4))
        groupElement.getChild("name").setEndTextElementListener(ItemTextListener(group, 0))
        groupElement.getChild("description").setEndTextElementListener(ItemTextListener(group, 1))
        sectionElement.setEndElementListener(ResultCollector(group, section, 8))
        sectionElement.getChild("name").setEndTextElementListener(ArticleTextListener(section, 2))
        sectionElement.getChild("idsection").setEndTextElementListener(ArticleTextListener(section, 3))
        sectionElement.getChild("idteam").setEndTextElementListener(ArticleTextListener(section, 4))
        sectionElement.getChild("tornei").setEndTextElementListener(ArticleTextListener(section, 5))
        sectionElement.getChild("channel").setEndTextElementListener(ArticleTextListener(section, 6))
        sectionElement.getChild("url").setEndTextElementListener(ArticleTextListener(section, 0))
        sectionElement.getChild("thumb").setEndTextElementListener(ArticleTextListener(section, 1))
        // secondary must be a FileInputStream. Parsing is synchronous, so groups is complete when
        // returned. IO and SAX failures are rethrown unchecked, with "Network error" or "Parse
        // error" prefixed to the message.
        try {
            Xml.parse(secondary as FileInputStream?, Xml.Encoding.UTF_8, root.contentHandler)
            return groups
        } catch (ex: IOException) {
            throw RuntimeException("Network error (" + ex.message + ")")
        } catch (ex: SAXException) {
            throw RuntimeException("Parse error (" + ex.message + ")")
        }
    }

    /**
     * Returns null for an unknown tipo, and "empty" always yields EmptyAdNetwork. A missing tipo
     * throws JSONException to the caller, which ends parseAdConfig.
     */
    @Throws(JSONException::class)
    fun parseNetwork(json: JSONObject): AdNetwork? {
        // getString throws JSONException when "tipo" is missing. The branches below compare
        // against distinct strings, so at most one of them matches.
        val type = json.getString("tipo")
        var network: AdNetwork?
        if (type == "html") {
            val html = HtmlBannerAd(json)
            network = html
            html.height = 50
            try {
                if (json.has("html_height")) {
                    html.height = json.getInt("html_height")
                }
            } catch (ignored: Exception) {
            }
        } else {
            // Setting null here means a tipo that matches none of the branches below returns null.
            network = null
        }
        // The "prebid" value is split on "|". For example, "a|b" gives ["a","b"] and is kept. "a"
        // gives one part and "a|" gives ["a"], because split drops trailing empty strings, so both
        // leave prebidParts null. A blank value is never split.
        if (type == "gam_prebid") {
            val gamPrebid = GoogleAdapter(json)
            network = gamPrebid
            gamPrebid.prebidParts = null
            try {
                if (json.has("prebid") && json.getString("prebid").trim { it <= ' ' }.length > 0) {
                    val ids = Pattern.compile("[\\|]").split(json.getString("prebid"))
                    // Without a second part Prebid stays off.
                    gamPrebid.prebidParts = if (ids.size > 1) ids else null
                }
                // contentUrl defaults to "home,read" when the key is absent. An exception while
                // reading prebid skips this step, because both steps share one try block.
                if (json.has("google_contenturl")) {
                    gamPrebid.contentUrl = json.getString("google_contenturl")
                } else {
                    gamPrebid.contentUrl = "home,read"
                }
            } catch (ignored: Exception) {
            }
        }
        // Native ads start not closed, in-feed and without Prebid ids. prebidIds uses the same "|"
        // split rule as gam_prebid.
        if (type == "native") {
            ContextCompat.getColor(primary as Context, 2131100468)
            val nativeNetwork = GoogleAdProvider2(json)
            network = nativeNetwork
            nativeNetwork.closed = false
            nativeNetwork.prebidIds = null
            nativeNetwork.inFeed = true
            try {
                if (json.has("prebid") && json.getString("prebid").trim { it <= ' ' }.length > 0) {
                    val ids = Pattern.compile("[\\|]").split(json.getString("prebid"))
                    // Without a second part Prebid stays off.
                    nativeNetwork.prebidIds = if (ids.size > 1) ids else null
                }
                if (json.has("google_contenturl")) {
                    json.getString("google_contenturl")
                }
            } catch (ignored: Exception) {
            }
        }
        // The three Google types share one class, and no extra fields are read for them.
        if (type == "dfp" || type == "adx" || type == "admob") {
            network = GoogleAdProvider(json)
        }
        if (type == "ogury") {
            val ogury = OguryAd(json)
            network = ogury
            ogury.cancelled = false
        }
        // Teads ads start not cancelled, with an empty placementId and hasData false. Only
        // "infeed" and "inread" are recognised for teads_type. Only "infeed" also sets inFeed, and
        // any other value leaves teadsType as the constructor set it.
        if (type == "teads") {
            val teads = TeadsAd(json)
            network = teads
            teads.cancelled = false
            teads.placementId = ""
            teads.hasData = java.lang.Boolean.FALSE
            try {
                if (json.has("teads_type")) {
                    val teadsType = json.getString("teads_type")
                    if (teadsType == "infeed") {
                        teads.teadsType = teadsType
                        teads.inFeed = true
                    } else if (teadsType == "inread") {
                        teads.teadsType = teadsType
                    }
                }
            } catch (ignored: Exception) {
            }
        }
        // "empty" is checked last and always yields an EmptyAdNetwork; every other tipo returns
        // the network built above, or null.
        return if (type == "empty") EmptyAdNetwork(json) else network
    }
}
