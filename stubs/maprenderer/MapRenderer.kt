/*
 * STAND-IN for the Google Play services map renderer (Play services do not run on this host, so
 * MapView.getMapAsync would never call back). It stands behind play-services-maps' own entry: the
 * renderer's creator that MapView and MapsInitializer ask for their delegates (in play-services-maps
 * 20.1.0 the static field zzc of com.google.android.gms.maps.internal.zzcc), so MapView.getMapAsync,
 * CameraUpdateFactory and BitmapDescriptorFactory work as the app calls them.
 *
 * Each MapView shows a plain [Surface] where the map would be. Its GoogleMap keeps the markers,
 * polylines, polygons and circles that the app adds (their options) and the camera position, which
 * moveCamera/animateCamera move before the camera-idle listener is told. It draws nothing and
 * computes nothing the app doesn't hand it. The start installs it (AppStart, through the tests'
 * StubBackendRule); app code never does.
 */
package maprenderer

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzaj
import com.google.android.gms.internal.maps.zzao
import com.google.android.gms.internal.maps.zzar
import com.google.android.gms.internal.maps.zzk
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IMapViewDelegate
import com.google.android.gms.maps.internal.zzat
import com.google.android.gms.maps.internal.zzcc
import com.google.android.gms.maps.internal.zzf
import com.google.android.gms.maps.internal.zzp
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import com.google.android.gms.internal.maps.zzn as CircleDelegate

object MapRenderer {

    /** Puts the stand-in behind play-services-maps' entry, for the MapViews created from now on. */
    @JvmStatic
    fun install() = creatorField().set(null, creator)

    /** Takes it away again: MapViews created then show that Play services are missing. */
    @JvmStatic
    fun uninstall() = creatorField().set(null, null)

    private fun creatorField() = zzcc::class.java.getDeclaredField("zzc").apply { isAccessible = true }

    private val creator: zzf = standIn(zzf::class.java) { method, args ->
        when (method.name) {
            "zze" -> cameraUpdates
            "zzj" -> bitmapDescriptors
            "zzg" -> mapView(Surface(ObjectWrapper.unwrap(args[0] as IObjectWrapper) as Context, args[1] as GoogleMapOptions?))
            else -> Unanswered
        }
    }

    /** CameraUpdateFactory's updates: each a move of the camera position, applied by moveCamera/animateCamera. */
    private val cameraUpdates: ICameraUpdateFactoryDelegate = standIn(ICameraUpdateFactoryDelegate::class.java) { method, args ->
        val move: (CameraPosition) -> CameraPosition = when (method.name) {
            "newCameraPosition" -> { _ -> args[0] as CameraPosition }
            "newLatLng" -> { c -> CameraPosition(args[0] as LatLng, c.zoom, c.tilt, c.bearing) }
            "newLatLngZoom" -> { c -> CameraPosition(args[0] as LatLng, args[1] as Float, c.tilt, c.bearing) }
            "newLatLngBounds", "newLatLngBoundsWithSize" -> { c -> CameraPosition((args[0] as LatLngBounds).center, c.zoom, c.tilt, c.bearing) }
            "zoomTo" -> { c -> CameraPosition(c.target, args[0] as Float, c.tilt, c.bearing) }
            else -> { c -> c } // scrolls and relative zooms need the renderer's projection: the camera stays
        }
        ObjectWrapper.wrap(move)
    }

    /** BitmapDescriptorFactory's descriptors: what the app made each from (a bitmap, a resource, a hue). */
    private val bitmapDescriptors: zzk = standIn(zzk::class.java) { _, args -> ObjectWrapper.wrap(args.firstOrNull() ?: "default marker") }

    private fun mapView(surface: Surface): IMapViewDelegate = standIn(IMapViewDelegate::class.java) { method, args ->
        when (method.name) {
            "getView" -> ObjectWrapper.wrap(surface)
            "getMap" -> surface.map
            "getMapAsync" -> Handler(Looper.getMainLooper()).post { if (!surface.destroyed) (args[0] as zzat).zzb(surface.map) }
            "onDestroy" -> surface.destroyed = true
            else -> Unanswered
        }
    }

    /** The plain view where a map would be, and what the app gave its map. */
    class Surface(context: Context, options: GoogleMapOptions?) : View(context) {
        val markers = mutableListOf<MarkerOptions>()
        val polylines = mutableListOf<PolylineOptions>()
        val polygons = mutableListOf<PolygonOptions>()
        val circles = mutableListOf<CircleOptions>()
        var camera: CameraPosition = options?.camera ?: CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)
            private set
        internal var destroyed = false
        private var idleListener: zzp? = null

        init {
            setBackgroundColor(Color.rgb(0xE4, 0xE2, 0xD6))
        }

        internal val map: IGoogleMapDelegate = standIn(IGoogleMapDelegate::class.java) { method, args ->
            when (method.name) {
                "getCameraPosition" -> camera
                "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" -> move(args[0] as IObjectWrapper)
                "setOnCameraIdleListener" -> idleListener = args[0] as zzp?
                "addMarker" -> shape(method, markers, args[0] as MarkerOptions)
                "addPolyline" -> shape(method, polylines, args[0] as PolylineOptions)
                "addPolygon" -> shape(method, polygons, args[0] as PolygonOptions)
                "addCircle" -> shape(method, circles, args[0] as CircleOptions)
                "clear" -> listOf(markers, polylines, polygons, circles).forEach { it.clear() }
                else -> Unanswered
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun move(update: IObjectWrapper) {
            camera = (ObjectWrapper.unwrap(update) as (CameraPosition) -> CameraPosition)(camera)
            Handler(Looper.getMainLooper()).post { idleListener?.zzb() }
        }

        /** A shape kept as its options; its delegate removes it, keeps its tag and, for a marker, moves it. */
        private fun <T> shape(add: Method, shapes: MutableList<T>, options: T): Any {
            shapes.add(options)
            var tag = noTag
            val (remove, getTag, setTag) = shapeNames.getValue(add.returnType)
            return standIn(add.returnType) { method, args ->
                val marker = options as? MarkerOptions
                when {
                    method.name == remove -> shapes.remove(options)
                    method.name == getTag -> tag
                    method.name == setTag -> tag = args[0]
                    marker == null -> Unanswered
                    else -> when (method.name) {
                        "zzj" -> marker.position
                        "zzm" -> marker.title
                        "zzw" -> marker.position(args[0] as LatLng)
                        "zzx" -> marker.rotation(args[0] as Float)
                        "zzp" -> marker.alpha(args[0] as Float)
                        "zzt" -> marker.icon((args[0] as IObjectWrapper?)?.let { BitmapDescriptor(it) })
                        else -> Unanswered
                    }
                }
            }
        }
    }

    /** What play-services-maps 20.1.0 names remove, getTag and setTag on each shape's delegate. */
    private val shapeNames = mapOf<Class<*>, Triple<String, String, String>>(
        zzaj::class.java to Triple("zzo", "zzi", "zzz"), // Marker; also getPosition zzj, getTitle zzm, setPosition zzw, setRotation zzx, setAlpha zzp, setIcon zzt
        zzar::class.java to Triple("zzp", "zzi", "zzz"), // Polyline
        zzao::class.java to Triple("zzo", "zzj", "zzy"), // Polygon
        CircleDelegate::class.java to Triple("zzn", "zzj", "zzv"), // Circle
    )

    /** No tag: a wrapped null, as Marker.setTag(null) gives (ObjectWrapper.wrap is declared non-null). */
    private val noTag: Any? = ObjectWrapper::class.java.getMethod("wrap", Any::class.java).invoke(null, null)

    private object Unanswered

    /**
     * A delegate of [type] whose calls [answer] answers; one it leaves [Unanswered] gets false, 0, a
     * further stand-in (for an interface) or null, and a delegate's equals of its own type compares itself.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> standIn(type: Class<T>, answer: (Method, Array<out Any?>) -> Any? = { _, _ -> Unanswered }): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, given ->
            val args = given ?: emptyArray()
            val answered = when (method.name) {
                "equals" -> self === args[0]
                "hashCode" -> System.identityHashCode(self)
                "toString" -> "stand-in ${type.simpleName}"
                "asBinder" -> null
                else -> answer(method, args)
            }
            when {
                answered !== Unanswered -> answered
                method.parameterTypes.singleOrNull() == type -> self === args[0]
                else -> when (method.returnType) {
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Float.TYPE -> 0f
                    java.lang.Double.TYPE -> 0.0
                    java.lang.Long.TYPE -> 0L
                    else -> if (method.returnType.isInterface) standIn(method.returnType) else null
                }
            }
        } as T
}
