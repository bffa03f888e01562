/*
 * Keeps two untyped slots, primary and secondary, whose contents are fixed by the integer kind
 * that each constructor picks. Every method casts those slots to the types it expects, so a method
 * only works on an instance built by the matching constructor. The roles served include
 * RecyclerView-style position bookkeeping in a doubling IntArray padded with -1, child-view bound
 * checks through one reused t0_2, WebSocket upgrade handling that parses Sec-WebSocket-Extensions,
 * HTTP transport and request building, JSON parsing, gzip writing, binary record serialization
 * into a reused buffer, and inset merging for a ViewPager. Several methods fill a slot lazily on
 * first use and reuse it later, such as the backend map in createBackend and the span string in
 * c(). For an instance built as a transport holder, loadTrustCertificates must run before
 * createHttpTransport so that primary holds the socket factory.
 */
package app.core

import N6.N_2
import P.K0_2
import P.O_2
import P.d0_2
import P.m0_2
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Rect
import android.os.BaseBundle
import android.sax.Element
import android.sax.RootElement
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.SparseIntArray
import android.util.Xml
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.P_2
import androidx.recyclerview.widget.S_2
import androidx.recyclerview.widget.q0_2
import androidx.recyclerview.widget.t0_2
import androidx.viewpager.widget.ViewPager
import app.ads.AdConfig
import app.ads.AdNetwork
import app.ads.EmptyNetwork
import app.ads.GamPrebidNetwork
import app.ads.GoogleNetwork
import app.ads.HtmlNetwork
import app.ads.NativeNetwork
import app.ads.OguryNetwork
import app.ads.Preload
import app.ads.TeadsNetwork
import app.ads.Zone
import app.handlers.GroupTextListener
import app.handlers.SectionTextListener
import app.listeners.GroupEndListener
import app.listeners.SectionEndListener
import app.sections.Section
import app.sections.SectionGroup
import app.util.StorageUtils
import com.android.billingclient.api.Purchase
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.api.client.http.HttpTransport
import com.tcc.android.common.TCCApplication
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xml.sax.SAXException
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.Proxy
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.time.Duration
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import java.util.zip.GZIPOutputStream
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

/**
 * Multi-purpose holder: [kind] selects what [primary] and [secondary] hold and which members apply.
 */
class TaggedHolder(@JvmField var kind: Int, @JvmField var primary: Any?, @JvmField var secondary: Any?) :
    S3.l_2, Y3.B_2, W2.b_2, P.x_2, androidx.emoji2.text.p_2, androidx.work.s_2, N6.l_2, i.a_2 {

    /**
     * Both slots start null, and the Char is not stored; it only separates this overload from the
     * Byte one.
     */
    constructor(kind: Int, tag: Char) : this(kind, null, null)


    /**
     * Kind 3 keeps the content in primary and the encoding in secondary, which is where writeTo
     * reads them back.
     */
    constructor(content: Y3.B_2, encoding: B3.e_2) : this(3, content, encoding)

    /**
     * Kind 26 puts in primary an e4.a_2 built from the token and an expiry Date, and puts the
     * scopes in secondary. The expiry is the current time plus expiresInSeconds times 1000, so
     * 3600 gives a Date one hour ahead. A null expiry passes null, and the two ignored strings are
     * dropped.
     */
    constructor(
        accessToken: String?,
        ignoredFirst: String?,
        ignoredSecond: String?,
        expiresInSeconds: Long?,
        scopes: ArrayList<*>?
    ) : this(
        26,
        e4.a_2(accessToken, expiresInSeconds?.let { Date(it * 1000L + System.currentTimeMillis()) }),
        scopes
    )

    /**
     * Kind 2 keeps the back-off in primary and S3.e_2.w6 in secondary, and d() consults both when
     * a response fails.
     */
    constructor(backOff: Y3.p_2) : this(2, backOff, S3.e_2.w6)

    /**
     * Kind 9 shares the source's primary but copies its secondary collection into a new HashSet,
     * so keys added to the copy do not reach the source.
     */
    constructor(builder: TaggedHolder) :
            this(9, builder.primary as B3.e_2?, HashSet<Any?>(builder.secondary as Collection<*>))


    /**
     * Kind 17 pairs the helper with a single t0_2 whose a starts at 0. findViewInRange and
     * isViewWithinBounds overwrite that t0_2's fields on every check instead of allocating a new
     * one.
     */
    constructor(helper: P_2) : this(17, helper, t0_2().also { it.a = 0 })

    /**
     * The caller picks the kind, and secondary starts as an empty set of wrapper keys, which
     * parseAndClose takes to mean no wrapper check.
     */
    constructor(jsonFactory: B3.e_2, kind: Int) : this(kind, jsonFactory, HashSet<String>())

    /**
     * Kind 11 stores a name in primary and its bytes in secondary.
     */
    constructor(name: String, bytes: ByteArray) : this(11, name, bytes)

    /**
     * Kind 29 keeps the EditText and an f0.i_2 made for it, and that f0.i_2 is registered as the
     * EditText's text-change listener.
     */
    constructor(editText: EditText) : this(29, editText, f0.i_2(editText)) {
        editText.addTextChangedListener(secondary as f0.i_2)
        // This is double-checked lazy creation of the shared f0.a_2.b. The outer test skips the
        // lock once the value is set, and the inner test under the f0.a_2.a lock stops two threads
        // from both creating one.
        if (f0.a_2.b == null) {
            synchronized(f0.a_2.a) {
                if (f0.a_2.b == null) {
                    val factory = f0.a_2()
                    try {
                        // The lookup passes false, so the class is not initialized. Any failure is
                        // swallowed and only leaves f0.a_2.c unset; the factory is still
                        // published.
                        f0.a_2.c = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            f0.a_2::class.java.classLoader
                        )
                    } catch (ignored: Throwable) {
                    }
                    // b is assigned only after the class lookup has been tried, so a thread that
                    // sees b non-null finds that attempt already finished.
                    f0.a_2.b = factory
                }
            }
        }
        // Each EditText given here gets the same shared factory, whether it was created just now
        // or by an earlier call.
        editText.setEditableFactory(f0.a_2.b)
    }

    /**
     * this(0) resolves to the single-Int constructor, so kind is 25. The slots are then filled
     * with the token taken from credentials.d (or null) and with credentials.i.
     */
    constructor(credentials: e4.o_2) : this(0) {
        val holder = credentials.d
        setAccessToken(holder?.a)
        secondary = credentials.i
    }

    /**
     * Kind 10 keeps a scratch Rect that k() reuses on every call, together with the pager.
     */
    constructor(viewPager: ViewPager) : this(10, Rect(), viewPager)

    /**
     * The flag starts false, meaning the extension has not yet been found missing; createExtractor
     * sets it to true on ClassNotFoundException.
     */
    constructor(loader: B0.c_2) : this(0, loader, AtomicBoolean(false))

    /**
     * Both slots start null; the credentials constructor delegates here and then fills them
     * itself.
     */
    constructor(unused: Int) : this(25, null, null) {
        val defaultMargin: Duration = e4.x_2.f_3
    }

    /**
     * The Byte is not stored; the kind alone decides what the two slots hold.
     */
    constructor(kind: Int, tag: Byte) : this(kind, null, null) {
        when (kind) {
            18 -> {
                // The DataOutputStream writes into the buffer kept in primary, which lets
                // serialize reset it and read it back. 512 is only the starting capacity, and the
                // buffer grows as needed.
                val stream = ByteArrayOutputStream(512)
                primary = stream
                secondary = DataOutputStream(stream)
            }

            19 -> {
                primary = androidx.lifecycle.B_2()
                secondary = l2.j_2()
                // The D6 state is pushed right away, so both holders have a value before any
                // caller hands over another state.
                handleActivityResult(androidx.work.s_2.D6)
            }

            else -> {
                // Every other kind gets two SparseIntArrays, and clearCache empties only the
                // first.
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
        }
    }

    companion object {
        @JvmStatic
        fun countBlocks(length: Int, size: Int): Int {
            var filled = 0
            var blocks = 0
            for (index in 0 until length) {
                if (++filled == size) {
                    blocks++
                    filled = 0
                } else if (filled > size) {
                    blocks++
                    filled = 1
                }
            }
            return if (filled + 1 > size) blocks + 1 else blocks
        }
    }

    /**
     * The state goes to the lifecycle holder first. The future is then completed with the state
     * itself if it is an r_2, or with its c if it is a p_2; any other state only updates primary.
     */
    fun handleActivityResult(state: W1.a_2) {
        val future = secondary as l2.j_2

        (primary as androidx.lifecycle.B_2).j(state)

        if (state is androidx.work.r_2) {
            future.h(state)
            return
        }

        if (state is androidx.work.p_2) {
            future.i(state.c)
            return
        }
    }

    @Throws(
        IOException::class, KeyManagementException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, CertificateException::class
    )
    /**
     * Builds an empty in-memory JKS store; load(null, null) is needed before any entry can be set.
     * Each certificate in the stream is added under the aliases "0", "1" and so on. A TLS context
     * is then built whose trust managers come from PKIX over that store, and its socket factory
     * goes into primary. Key managers and the random source are left at their defaults, and the
     * stream is not closed here.
     */
    fun loadTrustCertificates(stream: FileInputStream) {
        val keyStore = KeyStore.getInstance("JKS")
        keyStore.load(null, null)
        var index = 0
        for (certificate in CertificateFactory.getInstance("X.509").generateCertificates(stream)) {
            // The aliases come from a counter, so each certificate gets its own entry even when
            // two certificates are identical.
            val alias = index.toString()
            index++
            keyStore.setCertificateEntry(alias, certificate)
        }
        val sslContext = SSLContext.getInstance("TLS")
        val trustManagerFactory = TrustManagerFactory.getInstance("PKIX")
        trustManagerFactory.init(keyStore)
        sslContext.init(null, trustManagerFactory.trustManagers, null)
        primary = sslContext.socketFactory
    }

    /**
     * Hands the item click straight to the wrapped callback held in primary.
     */
    override fun a(mode: i.b_2, item: MenuItem): Boolean {
        return (primary as i.a_2).a(mode, item)
    }

    /**
     * After the wrapped callback finishes, the e.B_2 in secondary is updated. Its pending callback
     * x is removed when w is set. When v is set, the previous y gets b() and is replaced by a new
     * m0_2, so only the newest one is kept. The host is then told the mode has finished.
     */
    override fun b(mode: i.b_2) {
        (primary as i.a_2).b(mode)
        val delegate = secondary as e.B_2
        if (delegate.w != null) {
            delegate.l.decorView.removeCallbacks(delegate.x)
        }
        if (delegate.v != null) {
            delegate.y?.b()
            val animator: m0_2 = d0_2.a(delegate.v)
            animator.a(0.0f)
            delegate.y = animator
            animator.d(e.s_2(this, 2))
        }
        (delegate.n_2 as e.k_2).onSupportActionModeFinished(delegate.u)
        // u is cleared only after onSupportActionModeFinished has received it.
        delegate.u = null
        val group: ViewGroup = delegate.A
        val animators: WeakHashMap<*, *>? = d0_2.a
        // The same O_2.c call on A runs in g() before the wrapped callback prepares its menu.
        O_2.c(group)
        delegate.K()
    }

    /**
     * Metadata whose c has bit 4 set is skipped, but true is still returned. Otherwise the
     * sequence is wrapped once in a z_2, reusing it when it is already Spannable and copying it
     * into a SpannableString when not. Each later match adds a span over start..end to that same
     * z_2, which getResult returns.
     */
    override fun c(sequence: CharSequence, start: Int, end: Int, metadata: androidx.emoji2.text.w_2): Boolean {
        if ((metadata.c and 4) > 0) {
            return true
        }
        if (primary == null) {
            primary = androidx.emoji2.text.z_2(
                if (sequence is Spannable)
                    sequence
                else
                    SpannableString(sequence)
            )
        }
        secondary as a6.a_2
        val span = androidx.emoji2.text.x_2(metadata)
        (primary as androidx.emoji2.text.z_2).setSpan(span, start, end, 33)
        return true
    }

    /**
     * A retry is tried only when the caller allows it and S3.e_2.h accepts the response; the
     * result of m4.a_2.M on the back-off decides the answer.
     */
    override fun d(request: S3.h_2, response: S3.j_2, supportsRetry: Boolean): Boolean {
        if (supportsRetry && (secondary as S3.e_2).h(response)) {
            try {
                return m4.a_2.M(primary as Y3.p_2)
            } catch (ex: InterruptedException) {
                // The interrupt flag is restored so later blocking calls still see it, and false
                // is returned so no retry happens.
                Thread.currentThread().interrupt()
            }
        }
        return false
    }

    /**
     * When the system property is set, secondary is replaced by T3.c_2.b(), which is later read as
     * a Proxy. A non-null secondary is wrapped in k2.g_2, and otherwise null is passed. The socket
     * factory comes from primary and may be null.
     */
    fun createHttpTransport(): T3.c_2 {
        if (System.getProperty("com.google.api.client.should_use_proxy") != null) {
            secondary = T3.c_2.b()
        }
        return if (secondary != null) {
            val defaultMethods = T3.c_2.e
            val socketFactory = primary as SSLSocketFactory?
            val proxy = secondary as Proxy
            T3.c_2(k2.g_2(proxy, 24), socketFactory, false)
        } else {
            val defaultMethods = T3.c_2.e
            val socketFactory = primary as SSLSocketFactory?
            T3.c_2(null, socketFactory, false)
        }
    }

    @Throws(IOException::class)
    fun buildRequest(requestMethod: String, url: S3.d_2?, content: S3.f?): S3.h_2 {
        val transport = primary as HttpTransport
        val request = S3.h_2(transport)
        url?.let { request.k = url }

        val initializer = secondary as S3.i_2?
        initializer?.b(request)

        request.d(requestMethod)
        content?.let { request.h = content }

        return request
    }

    override fun g(mode: i.b_2, menu: Menu): Boolean {
        val group = (secondary as e.B_2).A
        val animators: WeakHashMap<*, *>? = d0_2.a
        O_2.c(group)
        return (primary as i.a_2).g(mode, menu)
    }

    /**
     * Builds a new object on every call. Kind 7 combines the I4.c_2 context with the config from
     * the k2.g_2. Every other kind builds a b3.g_2 from fresh a6.a_2 and c_2 objects, b3.a_2.f,
     * the scheduler from primary and the provider in secondary.
     */
    override fun get(): Any {
        return when (kind) {
            7 -> {
                val context = (primary as I4.c_2).b as Context
                val config = (secondary as k2.g_2).get() as V2.d_2
                V2.e_2(context, config)
            }

            else -> {
                val first = a6.a_2(7)
                val second = androidx.emoji2.text.c_2(6)
                val value = (primary as X5.a_2).get()
                val provider = secondary as X5.a_2
                val scheduler = value as b3.i_2
                b3.g_2(first, second, b3.a_2.f, scheduler, provider)
            }
        }
    }

    /**
     * Stays null until c() has set at least one span.
     */
    override fun getResult(): Any? = primary as androidx.emoji2.text.z_2?

    fun clearIndexes() {
        val data = primary as IntArray?
        if (data != null) {
            Arrays.fill(data, -1)
        }
        secondary = null
    }

    override fun i(mode: i.b_2, menu: Menu): Boolean {
        return (primary as i.a_2).i(mode, menu)
    }

    /**
     * Resets the shared buffer first so that each call returns only this message. Both strings are
     * followed by a zero byte, the two longs take 8 bytes each, and e follows as raw bytes. For
     * example, a = "ab", b = "c" and a 3-byte e give 2+1+1+1+16+3 = 24 bytes.
     */
    fun serialize(message: b1.a_2): ByteArray {
        val output = secondary as DataOutputStream
        val buffer = primary as ByteArrayOutputStream
        buffer.reset()
        try {
            output.writeBytes(message.a)
            output.writeByte(0)
            output.writeBytes(message.b)
            output.writeByte(0)
            output.writeLong(message.c)
            output.writeLong(message.d)
            output.write(message.e)
            // flush pushes every buffered byte into the ByteArrayOutputStream before it is copied.
            output.flush()
            return buffer.toByteArray()
        } catch (ex: IOException) {
            // IOException is rethrown unchecked, so callers do not have to declare it.
            throw RuntimeException(ex)
        }
    }

    /**
     * Applies the insets to the pager first, and when applied.a.m() is true returns that result as
     * is. Otherwise the reused Rect is seeded with the pager's four values and lowered to the
     * per-side minimum over the children. If the pager's left is 40 and its children report 40 and
     * 0, the returned left is 0.
     */
    override fun k(view: View, insets: K0_2): K0_2 {
        val pager: ViewGroup = secondary as ViewPager
        val applied = d0_2.i(view, insets)

        if (applied.a.m()) {
            return applied
        }

        val bounds = primary as Rect
        bounds.left = applied.b()
        bounds.top = applied.d()
        bounds.right = applied.c()
        bounds.bottom = applied.a()
        val childCount = pager.childCount
        for (index in 0 until childCount) {
            val childInsets = d0_2.b(pager.getChildAt(index), applied)
            bounds.left = Math.min(childInsets.b(), bounds.left)
            bounds.top = Math.min(childInsets.d(), bounds.top)
            bounds.right = Math.min(childInsets.c(), bounds.right)
            bounds.bottom = Math.min(childInsets.a(), bounds.bottom)
        }

        return applied.f(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    /**
     * The first call allocates max(position, 10) + 1 slots, so position 3 gives 11 and position 25
     * gives 26. Later calls double the size until it exceeds position: size 11 with position 30
     * goes to 22 and then 44. Old values are copied across and every new slot becomes -1.
     */
    fun ensureCapacity(position: Int) {
        val current = primary
        if (current == null) {
            val created = IntArray(Math.max(position, 10) + 1)
            primary = created
            Arrays.fill(created, -1)
            return
        }

        val data = current as IntArray
        if (position >= data.size) {
            var length = data.size
            while (length <= position) {
                length *= 2
            }
            val grown = IntArray(length)
            primary = grown
            System.arraycopy(data, 0, grown, 0, data.size)
            Arrays.fill(grown, data.size, grown.size, -1)
        }
    }

    /**
     * Walks from fromIndex toward toIndex, excluding toIndex, in whichever direction the two lie.
     * It returns the first child that passes preferredFlags. Failing that, it returns the last
     * child seen that passed acceptableFlags, or null. A flags value of 0 turns that test off.
     */
    fun findViewInRange(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        val boundFlags = secondary as t0_2
        val helper = primary as P_2
        val parentStart = helper.d()
        val parentEnd = helper.c()
        val step = if (toIndex > fromIndex) 1 else -1

        var acceptable: View? = null
        var index = fromIndex
        while (index != toIndex) {
            val child = (helper.b as S_2).u(index)
            val childStart = helper.b(child)
            val childEnd = helper.a(child)
            // The bounds are rewritten for every child because the same t0_2 is shared by all
            // checks.
            boundFlags.b = parentStart
            boundFlags.c = parentEnd
            boundFlags.d = childStart
            boundFlags.e = childEnd
            if (preferredFlags != 0) {
                boundFlags.a = preferredFlags
                if (boundFlags.a()) {
                    return child
                }
            }

            if (acceptableFlags != 0) {
                boundFlags.a = acceptableFlags
                if (boundFlags.a()) {
                    acceptable = child
                }
            }

            index += step
        }

        return acceptable
    }

    /**
     * On the first call, backend names are read from service metadata and cached in secondary.
     * Because the cache is kept even when empty, later calls never read the metadata again. Each
     * key starting with "backend:" gives its class name, which is the key minus those 8
     * characters, to every trimmed, non-empty name in its comma-separated value. A later key that
     * repeats a name replaces the earlier class.
     */
    fun createBackend(name: String): CctBackendFactory? {
        if (secondary == null) {
            val context = primary as Context
            var bundle: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java), 128
                    )
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (ex: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }

            val backends: Map<String, String>
            if (bundle == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                backends = Collections.emptyMap()
            } else {
                val found = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    if (value is String && key.startsWith("backend:")) {
                        for (part in value.split(",")) {
                            val backendName = part.trim { it <= ' ' }
                            if (backendName.isNotEmpty()) {
                                found.put(backendName, key.substring(8))
                            }
                        }
                    }
                }
                backends = found
            }

            secondary = backends
        }

        // An unknown name returns null before any reflection takes place.
        val className = (secondary as Map<*, *>)[name] as String? ?: return null

        // The class must extend CctBackendFactory and have a no-argument constructor. The listed
        // reflection failures are logged and give null.
        return try {
            Class.forName(className)
                .asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor()
                .newInstance()
        } catch (ex: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", ex)
            null
        } catch (ex: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", ex)
            null
        } catch (ex: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", ex)
            null
        } catch (ex: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", ex)
            null
        } catch (ex: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", ex)
            null
        }
    }

    /**
     * The constructor lookup runs under the AtomicBoolean's lock, and only until a
     * ClassNotFoundException marks the extension as missing. After that, every call returns null
     * without trying again, while other lookup errors are rethrown. The constructor itself is
     * invoked outside the lock with the given args.
     */
    fun createExtractor(vararg args: Any?): n? {
        val extensionMissing = secondary as AtomicBoolean

        val constructor: Constructor<*>? = synchronized(extensionMissing) {
            if (!(secondary as AtomicBoolean).get()) {
                try {
                    (primary as B0.c_2).e()
                } catch (ex: ClassNotFoundException) {
                    (secondary as AtomicBoolean).set(true)
                    null
                } catch (ex: Exception) {
                    throw RuntimeException("Error instantiating extension", ex)
                }
            } else {
                null
            }
        }

        if (constructor == null) {
            return null
        }
        try {
            return constructor.newInstance(*args) as n
        } catch (ex: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", ex)
        }
    }

    /**
     * Failures before any response are reported with a null response.
     */
    override fun onFailure(call: N6.k_2, error: IOException) {
        (primary as b7.g_2).c(error, null)
    }

    /**
     * a() checks the response, and d() on the exchange supplies the streams. If either throws
     * IOException, the exchange gets b(true, true, null), the failure is reported along with the
     * response, O6.b_2.c runs on the response, and the method returns.
     */
    override fun onResponse(call: N6.k_2, response: N_2) {
        val exchange = response.m
        val streams: R6.k_2 = try {
            (primary as b7.g_2).a(response, exchange)
            exchange.d()
        } catch (ex: IOException) {
            if (exchange != null) {
                exchange.b(true, true, null)
            }
            (primary as b7.g_2).c(ex, response)
            O6.b_2.c(response)
            return
        }

        // Every Sec-WebSocket-Extensions header, matched without regard to case, is parsed. Each
        // comma-separated extension must be permessage-deflate, and its ';'-separated parameters
        // are split at '='. For example, "permessage-deflate; server_max_window_bits=10" sets the
        // deflate flag and a server value of 10 with nothing unexpected.
        val headers = response.f
        val size = headers.size()
        var perMessageDeflate = false
        var clientMaxWindowBits: Int? = null
        var clientNoContextTakeover = false
        var serverMaxWindowBits: Int? = null
        var serverNoContextTakeover = false
        var unexpectedValues = false
        var index = 0
        while (index < size) {
            val next = index + 1
            if (u6.q_2.s0(headers.b(index), "Sec-WebSocket-Extensions", true)) {
                val header = headers.f(index)
                var pos = 0
                while (pos < header.length) {
                    val extensionEnd = O6.b_2.g(header, ',', pos, 0, 4)
                    val extensionTokenEnd = O6.b_2.f(header, ';', pos, extensionEnd)
                    val extensionToken = O6.b_2.y(pos, extensionTokenEnd, header)
                    pos = extensionTokenEnd + 1
                    if (extensionToken.equals("permessage-deflate", ignoreCase = true)) {
                        // A second permessage-deflate entry, whether in the same header or a later
                        // one, is flagged as unexpected.
                        if (perMessageDeflate) {
                            unexpectedValues = true
                        }
                        while (pos < extensionEnd) {
                            val parameterEnd = O6.b_2.f(header, ';', pos, extensionEnd)
                            var equalsIndex = O6.b_2.f(header, '=', pos, parameterEnd)
                            val parameterName = O6.b_2.y(pos, equalsIndex, header)
                            var value: String?
                            if (equalsIndex < parameterEnd) {
                                equalsIndex++
                                value = O6.b_2.y(equalsIndex, parameterEnd, header)
                                // A value of two or more characters that ends in a quote, and that
                                // passes the x0 check with a quote, loses its first and last
                                // character.
                                if (value.length >= 2 && u6.q_2.x0(value, "\"", false) && value.endsWith("\"")) {
                                    value = value.substring(1, value.length - 1)
                                }
                            } else {
                                value = null
                            }
                            pos = parameterEnd + 1

                            when {
                                parameterName.equals("client_max_window_bits", ignoreCase = true) -> {
                                    // A repeated parameter, a missing value, or a null from p0
                                    // marks the header as unexpected; the latest value read is
                                    // kept.
                                    if (clientMaxWindowBits != null) {
                                        unexpectedValues = true
                                    }
                                    clientMaxWindowBits = if (value == null) null else u6.p_2.p0(value)
                                    if (clientMaxWindowBits == null) {
                                        unexpectedValues = true
                                    }
                                }

                                parameterName.equals("client_no_context_takeover", ignoreCase = true) -> {
                                    if (clientNoContextTakeover) {
                                        unexpectedValues = true
                                    }
                                    // The no_context_takeover flags must have no value, so "=x"
                                    // after either of them is flagged as unexpected.
                                    if (value != null) {
                                        unexpectedValues = true
                                    }
                                    clientNoContextTakeover = true
                                }

                                parameterName.equals("server_max_window_bits", ignoreCase = true) -> {
                                    if (serverMaxWindowBits != null) {
                                        unexpectedValues = true
                                    }
                                    serverMaxWindowBits = if (value == null) null else u6.p_2.p0(value)
                                    if (serverMaxWindowBits == null) {
                                        unexpectedValues = true
                                    }
                                }

                                parameterName.equals("server_no_context_takeover", ignoreCase = true) -> {
                                    if (serverNoContextTakeover) {
                                        unexpectedValues = true
                                    }
                                    if (value != null) {
                                        unexpectedValues = true
                                    }
                                    serverNoContextTakeover = true
                                }

                                else -> unexpectedValues = true
                            }
                        }

                        perMessageDeflate = true
                    } else {
                        unexpectedValues = true
                    }
                }
            }
            index = next
        }

        // The parsed result is stored on the b7.g_2 before validation, so it is kept there even
        // when the check below fails.
        val extensions = b7.h_2(
            perMessageDeflate, clientMaxWindowBits, clientNoContextTakeover,
            serverMaxWindowBits, serverNoContextTakeover, unexpectedValues
        )
        (primary as b7.g_2).d = extensions

        var extensionsValid = false
        // The header passes only with nothing unexpected, no client_max_window_bits, and either no
        // server value or one of at least 8 and at most the b of the 8..15 range.
        if (!unexpectedValues && clientMaxWindowBits == null) {
            val windowBits = serverMaxWindowBits
            if (windowBits == null) {
                extensionsValid = true
            } else {
                val windowBitsRange: r6.a_2 = r6.c_2(8, 15, 1)
                if (8 <= windowBits && windowBits <= windowBitsRange.b) {
                    extensionsValid = true
                }
            }
        }

        if (!extensionsValid) {
            val webSocket = primary as b7.g_2
            // When the check fails, o is cleared and b is called under the socket's lock. The code
            // then still goes on to d, onOpen and e below.
            synchronized(webSocket) {
                webSocket.o.clear()
                webSocket.b(1010, "unexpected Sec-WebSocket-Extensions in response header")
            }
        }

        // Any exception while setting up the streams or inside onOpen is passed to c with a null
        // response instead of being thrown.
        try {
            val name = O6.b_2.g + " WebSocket " + (secondary as N6.H_2).a.g()
            (primary as b7.g_2).d(name, streams)
            val webSocket = primary as b7.g_2
            webSocket.a.onOpen(webSocket, response)
            (primary as b7.g_2).e()
        } catch (ex: Exception) {
            (primary as b7.g_2).c(ex, null)
        }
    }


    /**
     * Only the first SparseIntArray is cleared, and secondary keeps its entries.
     */
    fun clearCache() {
        (primary as SparseIntArray).clear()
    }

    /**
     * Makes the same check as one step of findViewInRange, but with the fixed flags 24579.
     */
    fun isViewWithinBounds(view: View): Boolean {
        val boundFlags = secondary as t0_2
        val helper = primary as P_2
        val parentStart = helper.d()
        val parentEnd = helper.c()
        val childStart = helper.b(view)
        val childEnd = helper.a(view)
        boundFlags.b = parentStart
        boundFlags.c = parentEnd
        boundFlags.d = childStart
        boundFlags.e = childEnd
        boundFlags.a = 24579
        return boundFlags.a()
    }

    /**
     * Does nothing when no array exists yet or when position is beyond it. With 11 slots, position
     * 2 and count 3, six slots starting at 2 move to 5, the last three old values are dropped, and
     * slots 2 to 4 become -1. Full-span items at or after position move up by the count.
     */
    fun offsetForAddition(position: Int, itemCount: Int) {
        val data = primary as IntArray?
        if (data != null && position < data.size) {
            val end = position + itemCount
            ensureCapacity(end)
            val grown = primary as IntArray
            System.arraycopy(grown, position, grown, end, grown.size - position - itemCount)
            Arrays.fill(primary as IntArray, position, end, -1)
            val fullSpanItems = secondary as ArrayList<*>?
            if (fullSpanItems != null) {
                for (index in fullSpanItems.size - 1 downTo 0) {
                    val item = (secondary as ArrayList<*>)[index] as q0_2
                    val itemPosition = item.a
                    if (itemPosition >= position) {
                        item.a = itemPosition + itemCount
                    }
                }
            }
        }
    }

    /**
     * With 11 slots, position 2 and count 3, six slots starting at 5 move to 2 and the last three
     * become -1. Full-span items inside 2..4 are removed and later ones move down by 3. The list
     * is walked backward so that removeAt does not skip an element.
     */
    fun offsetForRemoval(position: Int, itemCount: Int) {
        val data = primary as IntArray?
        if (data != null && position < data.size) {
            val end = position + itemCount
            ensureCapacity(end)
            val grown = primary as IntArray
            System.arraycopy(grown, end, grown, position, grown.size - position - itemCount)
            val cleared = primary as IntArray
            Arrays.fill(cleared, cleared.size - itemCount, cleared.size, -1)
            val fullSpanItems = secondary as ArrayList<*>?
            if (fullSpanItems != null) {
                for (index in fullSpanItems.size - 1 downTo 0) {
                    val item = (secondary as ArrayList<*>)[index] as q0_2
                    val itemPosition = item.a
                    if (itemPosition >= position) {
                        if (itemPosition < end) {
                            (secondary as ArrayList<*>).removeAt(index)
                        } else {
                            item.a = itemPosition - itemCount
                        }
                    }
                }
            }
        }
    }



    @Throws(IOException::class)
    override fun writeTo(stream: OutputStream) {
        val encoding = secondary as B3.e_2
        val content = primary as Y3.B_2
        val wrapped = S3.c_2(stream)
        val compressed: OutputStream = GZIPOutputStream(wrapped)
        content.writeTo(compressed)
        compressed.close()
    }

    @Throws(IOException::class)
    fun parseAndClose(stream: InputStream, charset: Charset?, type: Class<*>): Any? {
        val factory = primary as B3.e_2
        val parser: W3.c_2
        if (charset == null) {
            val reader = InputStreamReader(stream, StandardCharsets.UTF_8)
            parser = W3.c_2(factory, K4.a_2(reader))
        } else {
            val reader = InputStreamReader(stream, charset)
            parser = W3.c_2(factory, K4.a_2(reader))
        }
        @Suppress("UNCHECKED_CAST")
        val wrapperKeys = secondary as HashSet<String>
        if (!wrapperKeys.isEmpty()) {
            try {
                W1.a_2.o(
                    parser.I(wrapperKeys) != null && parser.f_3 != V3.f.END_OBJECT,
                    "wrapper key(s) not found: %s", wrapperKeys
                )
            } catch (ex: Throwable) {
                parser.close()
                throw ex
            }
        }
        return parser.p(type, true)
    }


    /**
     * Replaces primary outright; the credentials constructor uses it to store the token it read.
     */
    fun setAccessToken(token: e4.a_2?) {
        primary = token
    }
}
